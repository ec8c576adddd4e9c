package com.fenterix.clerk.perf4j;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.core.FileAppender;

import com.fenterix.clerk.log.LogInfo;
import com.fenterix.clerk.perf4j.slf4j.AsyncCoalescingStatisticsAppender;
import com.fenterix.clerk.perf4j.slf4j.GraphingStatisticsAppender;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.slf4j.LoggerFactory;

/**
 * Builds a Perf4j statistics chain in Logback. The "org.perf4j.TimingLogger" logger feeds a
 * coalescing appender, which groups records by time slice and passes them to a standard-deviation
 * graph appender and a mean-time graph appender. Both graph appenders write through one plain file
 * appender to a statsgraph log. Each enable first removes every appender from the timing logger,
 * so repeated calls replace the chain instead of adding another. The static flag and the last time
 * slice are shared with the callers.
 */
public class Perf4jHelper {
	/**
	 * A comma-separated tag list given to both graph appenders, which limits the tags they draw.
	 */
	public static String CATEGORY_NAMES =
	    "pf.cmd.form," +
	    "pf.cmd.db," +
	    "pf.cmd.ws," +
	    "pf.cmd.db.query," +
	    "pf.cmd.db.sfu," +
	    "pf.cmd.db.commit";
	
	private static boolean ENABLED = false;
	
	/**
	 * Returned by getPreviousTimeSlice until the first enable replaces it.
	 */
	private static long LAST_TIME_SLICE_USED = 30000;
	
	public static boolean isEnabled() {
	    return ENABLED;
	}
	
	public static void disable() {
	    // Clears ENABLED as well, through detachAndStopSTA.
	    detachAndStopSTA(getContext());
	}
	
	public static void enable(long pTimeSlice) {
	    enable(getContext(), "ibap", pTimeSlice);
	}
	
	public static void enable(LoggerContext pContext, long pTimeSlice) {
	    enable(pContext, "ibap", pTimeSlice);
	}

	public static void enable(String pMainFilenameParticle, long pTimeSlice) {
	    enable(getContext(), pMainFilenameParticle, pTimeSlice);
	}

	public static void enable(LoggerContext pContext, String pMainFilenameParticle, long pTimeSlice) {
		checkNonNull(pContext, "logger context");
		// Without this step, a second enable would attach a second coalescing appender, and each
		// timing record would be counted twice.
		detachAndStopSTA(pContext);

		String ibapLogHome = LogInfo.getIbapLogHome();
        String hostName = "localhost";
        
        try {
            hostName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
        	// keep the default host name
        }
        
        PatternLayoutEncoder msgn = new PatternLayoutEncoder();
        // Only the message and a line break are written, because the graph appenders produce the
        // full text.
        msgn.setPattern("%msg%n");
        // mended: an encoder that is never started has no layout, and every graph write failed
        msgn.setContext(pContext);
        msgn.start();

        FileAppender statsGraphAppender = new FileAppender();
        statsGraphAppender.setContext(pContext);
        statsGraphAppender.setEncoder(msgn);
        statsGraphAppender.setName("STATS_GRAPH");
        // Example: log folder "/opt/x/log", name part "ibap" and host "srv1" give
        // "/opt/x/log/ibap-srv1.statsgraph.log".
        statsGraphAppender.setFile(String.format("%s/%s-%s.statsgraph.log", ibapLogHome, pMainFilenameParticle, hostName));
        statsGraphAppender.start();

        GraphingStatisticsAppender stdDevAppender = new GraphingStatisticsAppender();
        stdDevAppender.setContext(pContext);
        stdDevAppender.setName("STD_DEV");
        stdDevAppender.setGraphType("StdDev");
        stdDevAppender.setTagNamesToGraph(CATEGORY_NAMES);
        // The same file appender is added to both graph appenders, so both graph types go into one
        // file.
        stdDevAppender.addAppender(statsGraphAppender);
        stdDevAppender.start();

        GraphingStatisticsAppender meanTimesAppender = new GraphingStatisticsAppender();
        meanTimesAppender.setContext(pContext);
        meanTimesAppender.setName("MEAN_TIMES");
        meanTimesAppender.setGraphType("Mean");
        meanTimesAppender.setTagNamesToGraph(CATEGORY_NAMES);
        meanTimesAppender.addAppender(statsGraphAppender);
        meanTimesAppender.start();
        
        AsyncCoalescingStatisticsAppender coalescingStatsAppender = new AsyncCoalescingStatisticsAppender();
        coalescingStatsAppender.setName("COALESCING_STATS");
        coalescingStatsAppender.setContext(pContext);
        // Sets how long records are collected before each grouped statistics record is sent on.
        coalescingStatsAppender.setTimeSlice(pTimeSlice);
        coalescingStatsAppender.addAppender(stdDevAppender);
        coalescingStatsAppender.addAppender(meanTimesAppender);
        // The appenders are started from the file end toward the logger, so each one's targets are
        // already running when it starts.
        coalescingStatsAppender.start();

        Logger timingLogger = pContext.getLogger("org.perf4j.TimingLogger");
        timingLogger.setLevel(Level.INFO);
        // Turning off additivity keeps timing records out of the root logger's appenders, such as
        // the rolling file.
        timingLogger.setAdditive(false);
        timingLogger.addAppender(coalescingStatsAppender);

        ENABLED = true;
        LAST_TIME_SLICE_USED = pTimeSlice;
    }
    
	public static long getPreviousTimeSlice() {
		return LAST_TIME_SLICE_USED;
	}
    
    private static LoggerContext getContext() {
        return (LoggerContext)LoggerFactory.getILoggerFactory();
    }

    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null)
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");

        return t;
    }

	private static void detachAndStopSTA(LoggerContext pContext) {
        Logger timingLogger = pContext.getLogger("org.perf4j.TimingLogger");
        // This removes every appender on the timing logger, including any attached by other
        // configuration.
        timingLogger.detachAndStopAllAppenders();
        ENABLED = false;
	}
}
