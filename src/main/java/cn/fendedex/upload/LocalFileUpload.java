/*
 * Copies an uploaded file into a local folder tree under upload.path, grouped by year/month, and
 * returns a URL made from upload.url plus the same relative path. setProperties must be called
 * first; it makes sure the base path ends with a slash so that the dated folder can be
 * appended.
 */
package cn.fendedex.upload;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalFileUpload implements IFileUpload{

	private String upload_path;
	private String upload_url;

	Logger logger = LoggerFactory.getLogger(LocalFileUpload.class);
	
	public List<FileInfo> getFileList(String path){
		// path is a folder below upload.path in upload's form, such as "2026/12/"
		List<FileInfo> list = new ArrayList<FileInfo>();
		File[] files = new File(upload_path + path).listFiles();
		if(files == null)
			return list;
		for(File file : files){
			if(file.isFile())
				list.add(new FileInfo(file.getName(), file.length(), upload_url + path + file.getName()));
		}
		return list;
	}

	public void setProperties(Properties properties) {
		upload_path = properties.getProperty("upload.path").trim();
		upload_url = properties.getProperty("upload.url").trim();
		if(!upload_path.endsWith("/")){
			upload_path += "/";
		}
	}
	@Override
	public String upload(File file, String fileName) {
		return upload(file, fileName, true);
	}
	@Override
	public String upload(File file, String fileName, boolean rename) {
		if(StringUtils.isBlank(fileName))
			fileName = file.getName();
		
		SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM");
		// The same relative string, year/month followed by a slash, is used both for the disk
		// path and for the returned URL.
		String path = monthFormat.format(new Date())+"/";

		File f=new File(upload_path+path);
		// mkdirs creates the year and month folders in one call; its result is ignored, so a
		// failure shows up later as an IOException from the copy.
		if(!f.exists())
			f.mkdirs();
		
        SimpleDateFormat timeFormat = new SimpleDateFormat("ddHHmmss");
		String newFileName = fileName;
		if(rename){
			newFileName = timeFormat.format(new Date())+"."+fileName.substring(fileName.lastIndexOf(".") + 1);
		}
		
		try {
			FileUtils.copyFile(file, new File(upload_path+path + newFileName));
		} catch (IOException e) {
			logger.error("复制文件出错", e);
			// A failed copy is logged and reported to the caller as null, not thrown.
			return null;
		}

		return upload_url + path + newFileName;
	}
}
