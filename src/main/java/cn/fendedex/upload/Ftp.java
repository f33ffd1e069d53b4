/*
 * One FTP connection over commons-net: log in, store a file in a folder that is made when missing,
 * list a folder, log out. Failures are logged and reported as false or an empty listing.
 */
package cn.fendedex.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Ftp {
	private String host;
	private int port;
	private String userName;
	private String passwd;
	/**
	 * The one client every method shares. ftpLogin must succeed before uploadFile or listFiles,
	 * and ftpLogOut ends the connection. The working directory that uploadFile changes stays set
	 * on this connection from one call to the next.
	 */
	private FTPClient ftpClient = new FTPClient();

	Logger logger = LoggerFactory.getLogger(Ftp.class);

	public Ftp(String host, int port, String userName, String passwd) {
		this.host = host;
		this.port = port;
		this.userName = userName;
		this.passwd = passwd;
	}

	/**
	 * 连接并登录
	 */
	public boolean ftpLogin() {
		try {
			ftpClient.connect(host, port);
			if (ftpClient.login(userName, passwd)) {
				// Passive mode is set only after a successful login. It makes the client open the
				// data connections that storeFile and listFiles use.
				ftpClient.enterLocalPassiveMode();
				return true;
			}
			ftpClient.disconnect();
		} catch (IOException e) {
			logger.error("ftp登录出错", e);
		}
		return false;
	}

	/**
	 * 上传文件，path中不存在的目录逐级创建
	 */
	public boolean uploadFile(File file, String path, String fileName) {
		try (InputStream in = new FileInputStream(file)) {
			// An absolute path is walked from the root. A relative one starts from whatever
			// working directory the previous upload left behind.
			if (path.startsWith("/") && !ftpClient.changeWorkingDirectory("/"))
				return false;
			// For "/img/a/" the split gives "", "img" and "a". Empty parts are skipped. Each other
			// part is entered if it exists, or else made and then entered. Any failure returns
			// false before anything is stored.
			for (String dir : path.split("/")) {
				if (dir.isEmpty() || ftpClient.changeWorkingDirectory(dir))
					continue;
				if (!ftpClient.makeDirectory(dir) || !ftpClient.changeWorkingDirectory(dir))
					return false;
			}
			// Binary type sends the bytes unchanged, whereas the default ASCII type could rewrite
			// line ends.
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
			return ftpClient.storeFile(fileName, in);
		} catch (IOException e) {
			logger.error("ftp上传文件出错", e);
		}
		return false;
	}

	/**
	 * 列出目录下的文件，目录不存在时为空
	 */
	public FTPFile[] listFiles(String path) {
		try {
			return ftpClient.listFiles(path);
		} catch (IOException e) {
			logger.error("ftp获取文件列表出错", e);
		}
		return new FTPFile[0];
	}

	/**
	 * 退出并断开连接
	 */
	public void ftpLogOut() {
		try {
			ftpClient.logout();
			ftpClient.disconnect();
		} catch (IOException e) {
			logger.error("ftp退出出错", e);
		}
	}
}
