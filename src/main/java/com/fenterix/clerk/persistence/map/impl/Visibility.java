/*
 * Declares a bean type that adds no members beyond RdfBean.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.RdfBean;

/**
 * Implementers need only meet the RdfBean contract.
 */
public interface Visibility extends RdfBean {

}
