/*
 * Joins NativeSimpleDatatypeProperty with RdfBean; declares no members of its own.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface IndividualDescriptionProperty extends
		NativeSimpleDatatypeProperty, RdfBean {
}
