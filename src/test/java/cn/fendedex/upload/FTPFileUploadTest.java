/*
 * Starts Apache FtpServer with one writable user whose home is a temporary folder, and points
 * FTPFileUpload at it through properties. The test uploads once under a generated name and once
 * under a kept name. It then checks the returned URLs, the bytes that land under the home folder
 * and the folder listing, and that a wrong password gives null. The server is stopped after the
 * test whether the assertions passed or not.
 */
package cn.fendedex.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Uploads to a real FTP server, Apache FtpServer, that the test starts on a free loopback port. */
public class FTPFileUploadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private FtpServer server;

	private int startServer(File home) throws Exception {
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		// Port 0 lets the system choose a free port, and startServer reads the bound port back
		// from the listener once the server has started.
		listenerFactory.setPort(0);
		serverFactory.addListener("default", listenerFactory.createListener());
		BaseUser user = new BaseUser();
		user.setName("uploader");
		user.setPassword("secret");
		user.setHomeDirectory(home.getPath());
		// Without WritePermission the server refuses to store files and make folders, and every
		// upload would fail.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		serverFactory.getUserManager().save(user);
		server = serverFactory.createServer();
		server.start();
		return serverFactory.getListener("default").getPort();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static FTPFileUpload upload(int port, String password) {
		Properties properties = new Properties();
		properties.setProperty("ftp.host", "127.0.0.1");
		properties.setProperty("ftp.port", String.valueOf(port));
		properties.setProperty("ftp.username", "uploader");
		properties.setProperty("ftp.password", password);
		// Files land under home/img/. The returned URL is ftp.url followed by this path, month
		// folder and file name, as the assertions below show.
		properties.setProperty("ftp.path", "/img/");
		properties.setProperty("ftp.url", "http://ftp.localhost");
		FTPFileUpload upload = new FTPFileUpload();
		upload.setProperties(properties);
		return upload;
	}

	@Test
	public void uploadsIntoTheDatedFolderAndListsIt() throws Exception {
		File home = tmp.newFolder("home");
		int port = startServer(home);
		File source = tmp.newFile("photo.jpg");
		Files.write(source.toPath(), "jpeg bytes".getBytes("UTF-8"));
		FTPFileUpload upload = upload(port, "secret");
		// Uploads are filed in folders named by year and month of the current date, formatted this
		// same way.
		String month = new SimpleDateFormat("yyyy/MM/").format(new Date());

		// A null name makes the uploader choose eight digits and keep the source's extension.
		String renamed = upload.upload(source, null);
		assertTrue(renamed, renamed.matches("http://ftp\\.localhost/img/" + month + "\\d{8}\\.jpg"));
		String kept = upload.upload(source, "kept.jpg", false);
		assertEquals("http://ftp.localhost/img/" + month + "kept.jpg", kept);
		assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(home, "img/" + month + "kept.jpg").toPath()));

		LocalFileUploadTest.assertListed(upload, month, kept, renamed);
		// A second uploader with a wrong password gets no login, and upload gives null instead of
		// throwing.
		assertNull(upload(port, "wrong").upload(source, "x.jpg"));
	}
}
