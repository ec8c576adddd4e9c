/*
 * Declares a named table bean whose columns list can be read, set, removed, tested for and
 * validated with reasons.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.commons.beans.HasName;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface Table extends HasName, RdfBean {
    ListColumns getColumns();

    void setColumns(ListColumns pColumns);

    void removeColumns();

    boolean hasColumns();

    boolean isColumnsValid();

    Collection<InvalidityReason> getColumnsInvalidityReasons();
}
