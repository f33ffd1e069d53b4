package cn.fendedex;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the project's applicationContext.xml once for every test in the run, as a caller of the
 * library does; a second context would register the Proxool pool alias twice.
 */
public class TestContext {

	private static ApplicationContext context;

	public static synchronized ApplicationContext get() {
		if (context == null) {
			context = new ClassPathXmlApplicationContext("applicationContext.xml");
		}
		return context;
	}
}
