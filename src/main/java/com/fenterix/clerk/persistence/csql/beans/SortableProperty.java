package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

/**
 * The sortable property.
 */
public interface SortableProperty extends Property, RdfBean {
}
