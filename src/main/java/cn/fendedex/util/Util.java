/*
 * Small static helpers: random numeric codes, a carrier code from a mobile number prefix, and
 * random UUID strings.
 */
package cn.fendedex.util;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

public class Util {

	/**
	 * 生成随机验证码
	 * 
	 * @param len
	 *            验证码长度
	 * @return
	 */
	public static String genVcode(int len) {
		StringBuffer sb = new StringBuffer();
		Random r = new SecureRandom();
		// Each position is a digit 0-9 drawn from SecureRandom, so len 6 gives six digits and len
		// 0 or less gives an empty string.
		for (int i = 0; i < len; i++) {
			sb.append(r.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * 手机号获取运营商信息
	 * 
	 * @param mobile
	 * @return 运营商类型 1:移动 2:联通 3:电信
	 */
	public static int getMobileType(String mobile) {
		// 移动验证
		if (mobile.startsWith("134") || mobile.startsWith("135")
				|| mobile.startsWith("136") || mobile.startsWith("137")
				|| mobile.startsWith("138") || mobile.startsWith("139")
				|| mobile.startsWith("159") || mobile.startsWith("150")
				|| mobile.startsWith("151") || mobile.startsWith("158")
				|| mobile.startsWith("157") || mobile.startsWith("188")
				|| mobile.startsWith("187") || mobile.startsWith("152")
				|| mobile.startsWith("182") || mobile.startsWith("147")) {
			return 1;
		}

		// 联通验证
		if (mobile.startsWith("130") || mobile.startsWith("131")
				|| mobile.startsWith("132") || mobile.startsWith("155")
				|| mobile.startsWith("156") || mobile.startsWith("185")
				|| mobile.startsWith("186")) {
			return 2;
		}

		// 电信验证
		if (mobile.startsWith("180") || mobile.startsWith("189")
				|| mobile.startsWith("133") || mobile.startsWith("153")) {
			return 3;
		}

		// A prefix in none of the lists falls back to 1, the same code as the first group; a null
		// mobile throws NullPointerException at the first startsWith.
		return 1;
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
}
