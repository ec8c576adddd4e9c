/*
 * Reads a classpath properties resource once, when the class loads, and then writes the resolved
 * home folder and log folder back into that same Properties object, so the getters only read it.
 * The home folder takes the resource entry first, then the JVM property, then the environment
 * variable, then a fallback under user.home. The log folder takes the JVM property first, then the
 * environment variable, then the resource entry, then "log" under the resolved home, so the home
 * folder must be resolved first.
 */
package com.fenterix.clerk.log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogInfo {
	public static final String LOG_FILE_DISALLOWED = "log.file.disallowed";

	public static final String PERF4J_ENABLED = "perf4j.enabled";

	public static final String IBAP_BUILD_PROPS_PATH = "ibap_build.properties";

	public static final String IBAP_HOME = "ibap.home";

	public static final String IBAP_LOG_HOME = "ibap.log.home";

	public static final String APPLICATION_DEFAULT = "APPLICATION_DEFAULT";

	/**
	 * Filled once by the static initializer and never replaced; every getter reads from it.
	 */
	private static Properties _ibapProps;

	static {
		_ibapProps = initProps();
	}

	public static boolean isPerf4JEnabled() {
		// The value is trimmed and defaults to "false", so "TRUE " gives true, while a missing
		// entry or any text other than "true" (in any case) gives false.
		return Boolean.parseBoolean(_ibapProps.getProperty(PERF4J_ENABLED, "false").trim());
	}

	public static boolean isLogFileDisallowed() {
		return Boolean.parseBoolean(_ibapProps.getProperty(LOG_FILE_DISALLOWED, "false").trim());
	}

	public static String getIbapLogHome() {
		return _ibapProps.getProperty(IBAP_LOG_HOME);
	}

	public static String getIbapHome() {
		return _ibapProps.getProperty(IBAP_HOME);
	}

	private static void initIbapLogHome(Properties pProps) {
		String home = null;
		
		// check for JVM variable first - overrides all normal checks !!
		home = System.getProperty(IBAP_LOG_HOME);
		
		// check for OS env variable - overrides normal checks !!
		if (home == null) {
			home = System.getenv("IBAP_LOG_HOME");
		}
		
		if (home == null) {
			// A missing entry falls through to the "log" folder under the home folder.
			String propHome = pProps.getProperty(IBAP_LOG_HOME);

			// The APPLICATION_DEFAULT marker counts as no entry, so it also falls through to the
			// home-based default.
			if (propHome != null && !APPLICATION_DEFAULT.equals(propHome.trim()))
				home = propHome.trim();
		}

		// Example: a home of "/opt/x" gives "/opt/x/log" on Unix; the home is never null here
		// because initIbapHome has already stored one.
		if (home == null)
			home = pProps.getProperty(IBAP_HOME) + File.separator + "log";

		// The resolved value is stored back so getIbapLogHome returns it rather than the raw
		// resource entry.
		pProps.setProperty(IBAP_LOG_HOME, home);
	}

	private static void initIbapHome(Properties pProps) {
		String home = null;
		String propHome = pProps.getProperty(IBAP_HOME);

		if (propHome != null)
			propHome = propHome.trim();

		// A resource entry equal to APPLICATION_DEFAULT after trimming is skipped, so the JVM
		// property, the environment variable and user.home decide instead.
		if (propHome != null && !propHome.equals(APPLICATION_DEFAULT))
			home = propHome;

		if (home == null)
			home = System.getProperty(IBAP_HOME);

		if (home == null)
			home = System.getenv("IBAP_HOME");

		if (home == null)
			home = System.getProperty("user.home") + File.separator + ".brt";

		pProps.put(IBAP_HOME, home);
	}

	private static Properties initProps() {
		Properties ibapProps = new Properties();
		InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(IBAP_BUILD_PROPS_PATH);

		try {
			ibapProps.load(is);
		} catch (IOException ex) {
			Logger.getLogger("LOG_INFO").log(Level.SEVERE, "Could not read ibap properties", ex);
		}

		// The order is required: initIbapLogHome reads the home folder that this call stores.
		initIbapHome(ibapProps);
		initIbapLogHome(ibapProps);

		return ibapProps;
	}
}
