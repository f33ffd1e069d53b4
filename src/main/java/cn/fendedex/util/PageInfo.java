/*
 * Holds paging state for a list. It derives the page count from the record count and page size,
 * turns a page number into start and end row offsets, and renders an HTML bar of first, previous,
 * next and last links. getStartNum and getEndNum also store the requested page, so call one of
 * them before getToolsBar to show the right current page. Only the constructors compute pageCount;
 * setPageSize and setRecordCount leave it unchanged.
 */
package cn.fendedex.util;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PageInfo<T> implements Serializable {

	private static final long serialVersionUID = -158693433813670339L;

	Logger logger = LoggerFactory.getLogger(PageInfo.class);
	
	private int pageSize = 24; // 每页记录数
	private int pageCount = 0; // 总页数
	private int pageno = 1; // 当前页
	private int recordCount = 0; // 总记录数
	private String pageUrl = ""; //分页产生链接
	private String charset = "utf-8";
	private List<T> items;
	
	
	public PageInfo(){}
	
	public PageInfo(String url, int recordCount) {
		this.pageUrl = url;
		this.recordCount = recordCount;
		doPage();
	}

	public PageInfo(String url, int recordCount, int pagesize) {
		this.pageUrl = url;
		this.recordCount = recordCount;
		this.pageSize = pagesize;
		doPage();
	}
	
	
	public PageInfo(int recordCount, int pagesize) {
		this.recordCount = recordCount;
		this.pageSize = pagesize;
		doPage();
	}

	private void doPage() {
		// Ceiling division: 50 records at 24 per page gives 2 remainder 2, so 3 pages; 0 records
		// give 0 pages; a page size of 0 throws ArithmeticException.
		this.pageCount = (this.recordCount % this.pageSize) == 0 ? (this.recordCount / this.pageSize)
				: (this.recordCount / this.pageSize + 1);
	}
	
	public int getStartNum(int pageno) {
		this.pageno = pageno;
		// Offset of the page's first row: page 3 with size 24 starts at 48; page 0 or lower is
		// clamped to 0.
		int start =  (pageno-1) * this.pageSize;
		if(start < 0) start=0;
		return start;
	}

	public int getEndNum(int pageno) {
		this.pageno = pageno;
		// Exclusive end, capped at recordCount: with 50 records, page 3 ends at 50, not 72.
		int end = getStartNum(pageno) + pageSize;		
		if(end > recordCount) end = recordCount;
		return end;
	}

	public String getToolsBar() {
		//?symbol 如果 pageUrl 包含参数
		StringBuffer tmp = new StringBuffer();
		String symbol = "?";
		StringBuffer pageUrlEn = new StringBuffer(pageUrl);
		// When pageUrl already has a query, the links join with & and the query is rebuilt: each
		// name=value pair with a non-blank value is kept, with its value URL-encoded in charset,
		// and pairs with an empty value or no = are dropped.
		if(pageUrl.indexOf("?")!=-1){
			symbol = "&";
			String query = pageUrl.substring(pageUrl.indexOf("?")+1);
			pageUrlEn = new StringBuffer(pageUrl.substring(0, pageUrl.indexOf("?")+1));
			StringTokenizer st = new StringTokenizer(query, "&");
			while (st.hasMoreElements()) {
				String pair = st.nextToken();
				try {
					String[] arr = pair.split("=");
					if(arr.length > 1 && StringUtils.isNotBlank(arr[1])) {
						// Adds & only when something already follows the ?, so the first kept pair
						// attaches directly: "list?a=1&b=&c=x y" becomes "list?a=1&c=x+y", and its
						// next link is "list?a=1&c=x+y&pageno=2".
						if(pageUrlEn.charAt(pageUrlEn.length() - 1) != '?')
							pageUrlEn.append("&");
						pageUrlEn.append(arr[0]+"="+URLEncoder.encode(arr[1], charset));
					}
				} catch (UnsupportedEncodingException e) {
					logger.error("error:", e);
				}
			}
		}
		
		tmp.append(" 第 <font color=red>" + pageno + "</font>/<font color=red>"
				+ pageCount + "</font> 页 ");
		
		// First and previous links appear only after page 1, and next and last only before
		// pageCount, so with zero or one page only the page label is shown.
		if (pageno > 1) {
			tmp.append(" <a href=" + pageUrlEn + symbol + "pageno=1>首页</a>");
			tmp.append(" <a href=" + pageUrlEn + symbol + "pageno=" + (pageno - 1)
					+ ">上一页</a>");
		}
		if (pageno < pageCount) {
			tmp.append(" <a href=" + pageUrlEn + symbol + "pageno="
					+ (pageno + 1) + ">下一页</a>");
			tmp.append(" <a href=" + pageUrlEn + symbol + "pageno=" + pageCount
					+ ">尾页</a>");
		}
		return tmp.toString();
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageno() {
		return pageno;
	}

	public void setPageno(int pageno) {
		this.pageno = pageno;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}
	
}
