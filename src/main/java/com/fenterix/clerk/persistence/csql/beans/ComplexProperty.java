/*
 * Bean contract for a property that carries a script and a Datatype. It builds on the name,
 * sortable, datatype-range and both union contracts it extends. Each of its two values has the
 * same six accessors: get, set, remove, has, a validity check and the reasons for invalidity.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.cre.HasDatatypeRange;
import com.fenterix.commons.beans.HasName;
import com.fenterix.rules.ed.beans.Datatype;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface ComplexProperty extends HasDatatypeRange, HasName, SortableProperty, ComplexPropertyIResourceUnion, ComplexPropertyDerivedPropertyUnion, RdfBean {
	public String getScript();

	public void setScript(String script);

	public void removeScript();

	public boolean hasScript();

	public boolean isScriptValid();

	public Collection<InvalidityReason> getScriptInvalidityReasons() ;

	/**
	 * This Datatype is a bean type, separate from the String returned by the inherited
	 * getDatatypeRange.
	 */
	public Datatype getDatatype();

	public void setDatatype(Datatype datatype);

	public void removeDatatype();

	public boolean hasDatatype();

	public boolean isDatatypeValid();

	public Collection<InvalidityReason> getDatatypeInvalidityReasons() ;
}
