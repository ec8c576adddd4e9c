package com.fenterix.clerk.perf4j.slf4j;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.Context;
import ch.qos.logback.core.UnsynchronizedAppenderBase;

/**
 * perf4j's logback {@link org.perf4j.logback.AsyncCoalescingStatisticsAppender} as an
 * {@code Appender<ILoggingEvent>}, so it can be attached to a logback logger: the events a logger
 * hands over (logback LoggingEvent objects) are passed on to perf4j's appender, which groups the
 * StopWatch timings into time slices and sends the statistics to the attached appenders.
 */
public class AsyncCoalescingStatisticsAppender extends UnsynchronizedAppenderBase<ILoggingEvent> {

    /**
     * Every setting and event is forwarded to this perf4j appender. The logback base keeps only
     * the name, the context and the started flag.
     */
    private final org.perf4j.logback.AsyncCoalescingStatisticsAppender _delegate = new org.perf4j.logback.AsyncCoalescingStatisticsAppender();

    @Override
    public void setName(String pName) {
        super.setName(pName);
        _delegate.setName(pName);
    }

    @Override
    public void setContext(Context pContext) {
        super.setContext(pContext);
        _delegate.setContext(pContext);
    }

    public void setTimeSlice(long pTimeSlice) {
        _delegate.setTimeSlice(pTimeSlice);
    }

    /**
     * The raw cast bridges ILoggingEvent to the event type the delegate's appenders are declared
     * for.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void addAppender(Appender<ILoggingEvent> pAppender) {
        _delegate.addAppender((Appender) pAppender);
    }

    /**
     * The base is started last, so doAppend drops events until the delegate runs.
     */
    @Override
    public void start() {
        _delegate.start();
        super.start();
    }

    /**
     * Stops perf4j's appender, which sends the pending slice and flushes the attached appenders
     * that are Flushable (the graphing appenders write their graphs).
     */
    @Override
    public void stop() {
        super.stop();
        _delegate.stop();
    }

    /**
     * An event that is not a logback LoggingEvent fails with ClassCastException once the delegate
     * handles it.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected void append(ILoggingEvent pEvent) {
        ((Appender) _delegate).doAppend(pEvent);
    }
}
