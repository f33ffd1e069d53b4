/*
 * Uploads into a temporary folder through LocalFileUpload, configured by upload.path and
 * upload.url. It checks the URLs for a generated and a kept name, the copied bytes, null for a
 * missing source, and the listing of the month folder. assertListed is shared with the FTP test so
 * both uploaders meet the same listing rules.
 */
package cn.fendedex.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalFileUploadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void uploadsIntoTheDatedFolderAndListsIt() throws Exception {
		File source = tmp.newFile("photo.jpg");
		Files.write(source.toPath(), "jpeg bytes".getBytes("UTF-8"));
		File base = tmp.newFolder("up");
		Properties properties = new Properties();
		properties.setProperty("upload.path", base.getPath());
		properties.setProperty("upload.url", "http://img.localhost/");
		LocalFileUpload upload = new LocalFileUpload();
		upload.setProperties(properties);
		String month = new SimpleDateFormat("yyyy/MM/").format(new Date());

		String renamed = upload.upload(source, null);
		assertTrue(renamed, renamed.matches("http://img\\.localhost/" + month + "\\d{8}\\.jpg"));
		String kept = upload.upload(source, "kept.jpg", false);
		assertEquals("http://img.localhost/" + month + "kept.jpg", kept);
		assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(base, month + "kept.jpg").toPath()));
		// A source file that does not exist gives null, not an exception.
		assertNull(upload.upload(new File(base, "missing.jpg"), "x.jpg"));

		assertListed(upload, month, kept, renamed);
	}

	/** The folder lists the uploaded 10-byte files at their URLs; an absent folder lists none. */
	static void assertListed(IFileUpload upload, String month, String... urls) {
		List<FileInfo> files = upload.getFileList(month);
		assertEquals(urls.length, files.size());
		for (FileInfo file : files) {
			// Each file holds "jpeg bytes", which is 10 bytes in UTF-8.
			assertEquals(10, file.getSize());
			assertTrue(file.getUrl(), Arrays.asList(urls).contains(file.getUrl()));
		}
		// This folder is never written, so its listing must be empty rather than null or an error.
		assertTrue(upload.getFileList("1999/01/").isEmpty());
	}
}
