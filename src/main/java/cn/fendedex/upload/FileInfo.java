/*
 * Holds the name, size in bytes and access URL of one stored file, as the uploaders' file listings
 * return it.
 */
package cn.fendedex.upload;

/**
 * 上传文件信息
 */
public class FileInfo {

	private String name; // 文件名
	private String url; // 访问路径
	private long size; // 文件大小（字节）

	public FileInfo(String name, long size, String url) {
		this.name = name;
		this.size = size;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public long getSize() {
		return size;
	}
}
