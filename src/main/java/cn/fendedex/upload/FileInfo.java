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

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
