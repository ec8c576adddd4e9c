package com.fenterix.clerk.perf4j.slf4j;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.Context;
import ch.qos.logback.core.UnsynchronizedAppenderBase;

import java.io.Flushable;

/**
 * perf4j's logback {@link org.perf4j.logback.GraphingStatisticsAppender} as an
 * {@code Appender<ILoggingEvent>}: it draws the statistics it receives (graph type "Mean",
 * "StdDev", ... for the given tags) as chart URLs written to the attached appenders. Flushable like
 * perf4j's own, so the coalescing appender has the graphs written out when it stops.
 */
public class GraphingStatisticsAppender extends UnsynchronizedAppenderBase<ILoggingEvent> implements Flushable {

    /**
     * The graph data lives in this delegate; this class only forwards settings, events and
     * lifecycle calls to it.
     */
    private final org.perf4j.logback.GraphingStatisticsAppender _delegate = new org.perf4j.logback.GraphingStatisticsAppender();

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

    public void setGraphType(String pGraphType) {
        _delegate.setGraphType(pGraphType);
    }

    public void setTagNamesToGraph(String pTagNames) {
        _delegate.setTagNamesToGraph(pTagNames);
    }

    /**
     * The raw cast is needed because the delegate's appenders use a different event type
     * parameter.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void addAppender(Appender<ILoggingEvent> pAppender) {
        _delegate.addAppender((Appender) pAppender);
    }

    /**
     * The delegate starts before the base, so no event reaches it before it runs.
     */
    @Override
    public void start() {
        _delegate.start();
        super.start();
    }

    /**
     * Forwards straight to the delegate, whether or not this appender was started.
     */
    public void flush() {
        _delegate.flush();
    }

    /**
     * The base stops first, so no new events reach the delegate while it shuts down.
     */
    @Override
    public void stop() {
        super.stop();
        _delegate.stop();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected void append(ILoggingEvent pEvent) {
        ((Appender) _delegate).doAppend(pEvent);
    }
}
