/*
 * Declares the contract for a table bean that is at once a class table, a native table and an RDF
 * bean. It adds two string properties, trigger names and sequences, each with collection,
 * single-value, add and remove forms, plus one index-list reference, and every property has
 * presence and validity queries.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface NativeClassTable extends ClassTable, NativeTable, RdfBean {

    public Collection<String> getAboutTriggerName();

    public void addAboutTriggerName(String pAboutTriggerName);

    public void removeAboutTriggerName(String pAboutTriggerName);

    public void removeAboutTriggerName();

    public void setAboutTriggerName(Collection<String> pAboutTriggerName);

    public void setAboutTriggerName(String pAboutTriggerName);

    public String getOneAboutTriggerName();

    public boolean hasAboutTriggerName();

    public boolean isAboutTriggerNameValid();

    public Collection<InvalidityReason> getAboutTriggerNameInvalidityReasons();

    /**
     * Unlike the two string properties, indices have no add or collection form: the contract holds
     * a single ListIndices value.
     */
    public ListIndices getIndices();

    public void setIndices(ListIndices pIndices);

    public void removeIndices();

    public boolean hasIndices();

    public boolean isIndicesValid();

    public Collection<InvalidityReason> getIndicesInvalidityReasons();

    public Collection<String> getAboutSequence();

    public void addAboutSequence(String pAboutSequence);

    public void removeAboutSequence(String pAboutSequence);

    public void removeAboutSequence();

    public void setAboutSequence(Collection<String> pAboutSequence);

    public void setAboutSequence(String pAboutSequence);

    public String getOneAboutSequence();

    public boolean hasAboutSequence();

    public boolean isAboutSequenceValid();

    public Collection<InvalidityReason> getAboutSequenceInvalidityReasons();

}
