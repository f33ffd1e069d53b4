/*
 * Extends the Proxool data source so that the configured database password is DES-decoded with one
 * class-wide key before the pool gets it; passwordEncode makes values in the form that setPassword
 * expects.
 */
package cn.fendedex.datasource;

import cn.fendedex.util.DES;

import org.logicalcobwebs.proxool.ProxoolDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 使用加密数据库密码的数据源
 */
public class JuProxoolDataSource extends ProxoolDataSource {

	Logger logger = LoggerFactory.getLogger(JuProxoolDataSource.class);
	private static String KEY = "DES_KEY_PLACEHOLDER";

	@Override
	public void setPassword(String password) {
		try {
			super.setPassword(passwdDecode(password));
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * 数据库密码加密
	 */
	public String passwordEncode(String passwd) throws Exception {
		return DES.encode(passwd, KEY);
	}
	/**
	 * 数据库密码解密
	 */
	public String passwdDecode(String passwd) throws Exception {
		return DES.decode(passwd, KEY);
	}
	
	public static void main(String[] args) throws Exception {
		System.out.println(new JuProxoolDataSource().passwordEncode(args[0]));
	}

}
