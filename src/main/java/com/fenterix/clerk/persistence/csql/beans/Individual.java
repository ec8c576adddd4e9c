/*
 * Declares an individual bean as a SecondArgument that carries one String property, the individual
 * design local name, reached through a getter, setter, remove, has, validity check and invalidity
 * reasons.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface Individual extends SecondArgument, RdfBean{

    public String getIndividualDesignLocalName();

    public void setIndividualDesignLocalName(String pIndividualDesignLocalName);

    public void removeIndividualDesignLocalName();

    public boolean hasIndividualDesignLocalName();

    public boolean isIndividualDesignLocalNameValid();

    public Collection<InvalidityReason> getIndividualDesignLocalNameInvalidityReasons();

}
