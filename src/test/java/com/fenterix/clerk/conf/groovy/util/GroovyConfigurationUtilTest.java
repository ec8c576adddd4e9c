package com.fenterix.clerk.conf.groovy.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GroovyConfigurationUtilTest {

    @Test
    public void unescapesConsecutivePairs() {
        // a stored UNC path: \\server\share escaped as \\\\server\\share
        assertEquals("\\\\server\\share", GroovyConfigurationUtil.unescapeBackslash("\\\\\\\\server\\\\share"));
    }
}
