/*
 * Combines ObjectProperty, SimpleProperty and NativeProperty into one type, adding no members.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface NativeSimpleObjectProperty
  extends ObjectProperty,SimpleProperty,NativeProperty,RdfBean
{
	
}
