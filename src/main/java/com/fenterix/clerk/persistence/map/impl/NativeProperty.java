/*
 * Combines Property, HasVisibility and RdfBean into one type, adding no members.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface NativeProperty
  extends Property,HasVisibility,RdfBean
{
	
}
