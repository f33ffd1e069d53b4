/*
 * Checks that passwordEncode changes a password with non-ASCII characters and that passwdDecode
 * turns the result back into the original.
 */
package cn.fendedex.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class JuProxoolDataSourceTest {

	@Test
	public void encodedPasswordDecodesBack() throws Exception {
		JuProxoolDataSource dataSource = new JuProxoolDataSource();
		String encoded = dataSource.passwordEncode("s3cret-密码");
		assertNotEquals("s3cret-密码", encoded);
		assertEquals("s3cret-密码", dataSource.passwdDecode(encoded));
	}
}
