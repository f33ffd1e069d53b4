/*
 * Static bank-card helpers: account numbers are encrypted and decrypted through DES with the
 * BANK_ACCOUNT key, bank name, withdrawal fee and daily cap are read from the per-bank map that
 * SysConfig.getBankInfo caches, and strUtil masks the middle of a string for display.
 */
package cn.fendedex.util;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class Sundry {
	/**
	 * Key passed to both DES.encode and DES.decode below.
	 */
	public static String BANK_ACCOUNT = "<BANK_ACCOUNT_KEY>";
	public static String READ_IDCARD_KEY = "<READ_IDCARD_KEY>";
	
	public static Map<String, Object> getBangInfo(String bankCode){
		return SysConfig.getBankInfo(bankCode);
	}
	
	
	/**
	 * 用户银行卡账号加密
	 * 
	 * @param bankAccount
	 * @return 成功：加密后的字符串  ；失败：null
	 */
	public static String bankAccountEncrypt(String bankAccount){
		// Only null is rejected here; an empty string is still encrypted, whereas decode also
		// rejects blank input.
		if(null == bankAccount){
			return null;
		}
		try {
			return DES.encode(bankAccount, BANK_ACCOUNT);
		} catch (Exception e) {
			// Any encryption failure is printed and handed back to the caller as null.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 用户银行卡账号解密
	 * @param bankAccount
	 * @return
	 */
	public static String bankAccountDecode(String bankAccount){
		if(StringUtils.isBlank(bankAccount)){
			return null;
		}
		try {
			return DES.decode(bankAccount, BANK_ACCOUNT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据银行ID获取银行名字
	 * @param bankCode
	 * @return
	 */
	public static String bankIDTobankName(String bankCode) {
		Map bankInfo = getBangInfo(bankCode);
		if (null == bankCode) {
			return null;
		}
		return (String) bankInfo.get("bank_name");
	}
	
	
	/**
	 * 用户取现手续费计算
	 * @return 
	 * */
	public static double bankRate(String bankCode, double money) {
		int takeMoneyFee = 0;
		try {
			Map bankInfo = getBangInfo(bankCode);
			double bankRate = ((BigDecimal) bankInfo.get("take_money_fee")).doubleValue();
			// The fee is two for each started block of take_money_fee: money 250 with a block of
			// 100 leaves 250 % 100 = 50, so (2 + 1) * 2 = 6, while money 200 divides evenly and
			// gives 2 * 2 = 4.
			if ((money % bankRate) == 0) {
				takeMoneyFee = ((int) (money / bankRate)) * 2;
			} else{
				takeMoneyFee = ((int) (money / bankRate) + 1) * 2;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return takeMoneyFee;
	}

	/**
	 * 用户单日限额
	 * @param bankCode
	 * @return
	 */
	public static double takeMoneyMaxToEveryday(String bankCode){
		Map bankInfo = getBangInfo(bankCode);
		return ((BigDecimal) bankInfo.get("take_money_max")).doubleValue();
	}
	
	
	public static String strUtil(String str, int headLength, int tailLength) {
		if (str == null) {
			return null;
		}
		int len = str.length();// 获取字符串长度
		if (headLength + tailLength > len) {
			return str;
		}
		try {
			// For example "6222021234" with head 4 and tail 2 has centre "0212" and returns
			// "6222****34"; negative lengths make substring throw, which yields null.
			String strCenter = str.substring(headLength, len - tailLength);// 获取中间需要屏蔽的字符
			String mask = "";
			for (int i = 0; i < strCenter.length(); i++) {
				mask = mask + "*";
			}
			return str.substring(0, headLength) + mask + str.substring(len - tailLength, len);
		} catch (Exception e) {
			return null;
		}
	}
	
	public static void main(String[] args) {
		System.out.println(Sundry.bankAccountEncrypt("sample"));
	}
}
