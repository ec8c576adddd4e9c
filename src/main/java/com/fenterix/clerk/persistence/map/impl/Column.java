/*
 * Contract for a column bean with a uniqueness flag, a name and several column attributes. Most
 * properties are multi-valued and offer add, remove, a collection setter, a single-value setter
 * and getOne; columnType and dbColumnType hold one value with plain get and set. Every property
 * also has a has check, a boolean validity check and a method that lists its InvalidityReason
 * objects.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.commons.beans.HasName;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface Column
extends HasUnique,
        HasName,
        RdfBean {

  // // Properties ///////////////////////////////////////////////////////////

  // // * totalDigits

    Collection<Integer> getTotalDigits();

    void addTotalDigits(Integer pValue);

    void removeTotalDigits(Integer pValue);

    void removeTotalDigits();

    void setTotalDigits(Collection<Integer> pValues);

    /**
     * Single-value counterpart of the collection setter above; getOneTotalDigits serves callers
     * that expect only one value.
     */
    void setTotalDigits(Integer pValue);

    Integer getOneTotalDigits();

    boolean hasTotalDigits();

    boolean isTotalDigitsValid();

    Collection<InvalidityReason> getTotalDigitsInvalidityReasons();

  // // * isPk

    Collection<Boolean> getIsPk();

    void addIsPk(Boolean pValue);

    void removeIsPk(Boolean pValue);

    void removeIsPk();

    void setIsPk(Collection<Boolean> pValues);

    void setIsPk(Boolean pValue);

    Boolean getOneIsPk();

    boolean hasIsPk();

    boolean isIsPkValid();

    Collection<InvalidityReason> getIsPkInvalidityReasons();

  // // * columnType

    ColumnTypeEnum getColumnType();

    void setColumnType(ColumnTypeEnum pValue);

    void removeColumnType();

    boolean hasColumnType();

    boolean isColumnTypeValid();

    Collection<InvalidityReason> getColumnTypeInvalidityReasons();

  // // * length

    Collection<Integer> getLength();

    void addLength(Integer pValue);

    void removeLength(Integer pValue);

    void removeLength();

    void setLength(Collection<Integer> pValues);

    void setLength(Integer pValue);

    Integer getOneLength();

    boolean hasLength();

    boolean isLengthValid();

    Collection<InvalidityReason> getLengthInvalidityReasons();

  // // * dbColumnType

    String getDbColumnType();

    void setDbColumnType(String pValue);

    void removeDbColumnType();

    boolean hasDbColumnType();

    boolean isDbColumnTypeValid();

    Collection<InvalidityReason> getDbColumnTypeInvalidityReasons();

  // // * property

    Collection<Property> getProperty();

    void addProperty(Property pValue);

    void removeProperty(Property pValue);

    void removeProperty();

    void setProperty(Collection<Property> pValues);

    void setProperty(Property pValue);

    Property getOneProperty();

    boolean hasProperty();

    boolean isPropertyValid();

    Collection<InvalidityReason> getPropertyInvalidityReasons();

  // // * fractionDigits

    Collection<Integer> getFractionDigits();

    void addFractionDigits(Integer pValue);

    void removeFractionDigits(Integer pValue);

    void removeFractionDigits();

    void setFractionDigits(Collection<Integer> pValues);

    void setFractionDigits(Integer pValue);

    Integer getOneFractionDigits();

    boolean hasFractionDigits();

    boolean isFractionDigitsValid();

    Collection<InvalidityReason> getFractionDigitsInvalidityReasons();

} // end of interface
