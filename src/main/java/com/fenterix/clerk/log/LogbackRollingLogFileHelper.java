/*
 * Keeps at most one rolling file appender, named "ROLLING", on the root logger of the Logback
 * context. Each enable first stops and detaches any existing "ROLLING" appender, then builds a new
 * one that writes Lilith-encoded events to a file named from the log folder, a name part and the
 * host name. Old files are rolled into zip archives named by the given date pattern. The static
 * flag and the last pattern are shared, so a caller can switch name parts while keeping the same
 * pattern.
 */
package com.fenterix.clerk.log;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

import de.huxhorn.lilith.logback.encoder.ClassicLilithEncoder;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.slf4j.LoggerFactory;

public class LogbackRollingLogFileHelper {
	private static boolean ENABLED = false;

	/**
	 * Returned by getPreviousFormatString until the first enable replaces it.
	 */
	private static String LAST_USED_FORMAT_STRING = "yyyy-MM-dd";

	public static boolean isEnabled() {
		return ENABLED;
	}

	public static void disable() {
		LoggerContext context = getContext();
		Logger rootLogger = context.getLogger(Logger.ROOT_LOGGER_NAME);

		detachAndStopRFA(rootLogger);

		// The flag is cleared even when no "ROLLING" appender was attached.
		ENABLED = false;
	}

	public static void enable(String pFormatString) {
		enable(getContext(), pFormatString);
	}

	public static void enable(String pMainFilenameParticle, String pFormatString) {
		enable(getContext(), pMainFilenameParticle, pFormatString);
	}

	public static void enable(LoggerContext pContext, String pFormatString) {
		enable(pContext, "ibap", pFormatString);
	}

	public static void enable(LoggerContext pContext, String pMainFilenameparticle, String pFormatString) {
		Logger rootLogger = pContext.getLogger(Logger.ROOT_LOGGER_NAME);

		detachAndStopRFA(rootLogger);

		String ibapLogHome = LogInfo.getIbapLogHome();
		String hostName = "localhost";

		try {
			// If the local host cannot be resolved, "localhost" stays in the file name.
			hostName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			// keep the default host name
		}

		RollingFileAppender rollingFileAppender = new RollingFileAppender();
		rollingFileAppender.setContext(pContext);
		rollingFileAppender.setName("ROLLING");
		// Example: log folder "/opt/x/log", name part "ibap" and host "srv1" give
		// "/opt/x/log/ibap-srv1.lilith".
		rollingFileAppender.setFile(String.format("%s/%s-%s.lilith", ibapLogHome, pMainFilenameparticle, hostName));

		rollingFileAppender.setEncoder(new ClassicLilithEncoder());

		TimeBasedRollingPolicy rollingPolicy = new TimeBasedRollingPolicy();
		rollingPolicy.setContext(pContext);
		rollingPolicy.setParent(rollingFileAppender);
		// "%%d" becomes a literal "%d", so Logback sees its date token; with "yyyy-MM-dd" this
		// gives "/opt/x/log/ibap-srv1.%d{yyyy-MM-dd}.zip", and the ".zip" suffix makes Logback
		// compress each rolled file.
		rollingPolicy.setFileNamePattern(String.format("%s/%s-%s.%%d{%s}.zip", ibapLogHome, pMainFilenameparticle,
				hostName, pFormatString));
		// The policy is linked to its parent appender and started before the appender itself is
		// started.
		rollingPolicy.start();

		rollingFileAppender.setRollingPolicy(rollingPolicy);
		rollingFileAppender.start();
		rootLogger.addAppender(rollingFileAppender);

		ENABLED = true;
		// Remembered so that later enable calls can reuse the same date pattern.
		LAST_USED_FORMAT_STRING = pFormatString;
	}

	public static File getRollingFile() {
		if (!ENABLED)
			throw new IllegalStateException("Rolling file appender disabled");

		Logger rootLogger = getContext().getLogger(Logger.ROOT_LOGGER_NAME);
		RollingFileAppender rfa = (RollingFileAppender) rootLogger.getAppender("ROLLING");

		if (rfa == null)
			throw new IllegalStateException("No file appender named 'ROLLING' has been found");

		// Returns the file currently being written, not an archived one.
		return new File(rfa.getRollingPolicy().getActiveFileName());
	}

	private static void detachAndStopRFA(Logger pRootLogger) {
		RollingFileAppender previousRFA = (RollingFileAppender) pRootLogger.getAppender("ROLLING");
		if (previousRFA != null) {
			previousRFA.stop();
			pRootLogger.detachAppender(previousRFA);
		}
	}

	public static String getPreviousFormatString() {
		return LAST_USED_FORMAT_STRING;
	}

	private static LoggerContext getContext() {
		return (LoggerContext) LoggerFactory.getILoggerFactory();
	}

	/**
	 * Returns its argument, so the check can be used inline in an assignment.
	 */
	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t == null)
			throw new IllegalArgumentException("Null " + pParamName + "not allowed");

		return t;
	}
}
