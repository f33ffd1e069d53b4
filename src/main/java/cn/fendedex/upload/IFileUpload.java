package cn.fendedex.upload;

import java.io.File;
import java.util.List;
import java.util.Properties;

/**
 * 上传文件接口
 */
public interface IFileUpload {

	/**
	 * 设置初始化参数
	 */
	public void setProperties(Properties properties);
	
	/**
	 * 上传文件
	 * @param file
	 * @param fileName
	 * @return 返回访问路径
	 */
	public String upload(File file, String fileName);
	
	/**
	 * 上传文件 
	 * @param file
	 * @param fileName
	 * @param rename 是否按时间重命名文件
	 * @return 返回访问路径
	 */
	public String upload(File file, String fileName, boolean rename);
	
	/**
	 * 获取文件列表
	 * @param path
	 * @return
	 */
	public List<FileInfo> getFileList(String path);
}
