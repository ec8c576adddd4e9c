package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.I18NRegistry;

/**
 * A traceable i18n registry externalises the local access
 * counting to the client of the <code>fetch</code> method.
 * This is also responsible to call the <code>fetch</code>
 * with non-null parameters (prone to null pointer exception).
 *
 */
public interface TraceableI18NRegistry extends I18NRegistry, Traceable
{

}
