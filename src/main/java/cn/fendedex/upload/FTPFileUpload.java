/*
 * Uploads a local file to an FTP server into a year/month folder and returns a public URL built
 * from the configured base url. Each upload logs in on its own connection and logs out afterwards.
 * setProperties must run before upload, because it fills every connection field.
 */
package cn.fendedex.upload;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.ftp.FTPFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FTPFileUpload implements IFileUpload{
	private String host;
	private int port;
	private String userName;
	private String passwd;
	private String url;
	private String path;
	
	Logger logger = LoggerFactory.getLogger(FTPFileUpload.class);

	@Override
	public List<FileInfo> getFileList(String path) {
		// path is a folder below ftp.path in upload's form, such as "2026/12/"
		Ftp ftp = new Ftp(host, port, userName, passwd);
		if(!ftp.ftpLogin()){
			return null;
		}
		List<FileInfo> list = new ArrayList<FileInfo>();
		for(FTPFile file : ftp.listFiles(this.path + path)){
			if(file.isFile())
				list.add(new FileInfo(file.getName(), file.getSize(), url + this.path + path + file.getName()));
		}
		ftp.ftpLogOut();
		return list;
	}

	@Override
	public void setProperties(Properties properties) {
		// Every key except ftp.path is trimmed, so a missing key throws NullPointerException here;
		// ftp.path is kept exactly as given.
		userName = properties.getProperty("ftp.username").trim();
		passwd = properties.getProperty("ftp.password").trim();
		host = properties.getProperty("ftp.host").trim();
		port = Integer.parseInt(properties.getProperty("ftp.port").trim());
		path = properties.getProperty("ftp.path");
		url = properties.getProperty("ftp.url").trim();
	}

	@Override
	public String upload(File file, String fileName) {
		return upload(file, fileName, true);
	}

	@Override
	public String upload(File file, String fileName, boolean rename) {
		if(StringUtils.isBlank(fileName))
			fileName = file.getName();
		
		Ftp ftp = new Ftp(host, port, userName, passwd);
		if(!ftp.ftpLogin()){
			return null;
		}

		SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM");
		// path is joined directly to the year/month text, so it must end with a separator: "/img/"
		// gives "/img/" plus four-digit year, "/", two-digit month and "/".
		String newPath = path + monthFormat.format(new Date()) + "/";
        
        SimpleDateFormat timeFormat = new SimpleDateFormat("ddHHmmss");
		String newFileName = fileName;
		if(rename){
			// Renaming keeps only the text after the last dot: "photo.jpg" uploaded on day 05 at
			// 14:30:07 becomes "05143007.jpg"; a name with no dot keeps the whole name as its
			// extension.
			newFileName = timeFormat.format(new Date())+"."+fileName.substring(fileName.lastIndexOf(".") + 1);
		}
		
		boolean result=ftp.uploadFile(file, newPath, newFileName);
		// Logout runs whether or not the upload succeeded, so no connection stays open for either
		// result.
		ftp.ftpLogOut();
		if(!result)
			return null;
		// No separator is added between url and newPath.
		return url + newPath+newFileName;
	}

}
