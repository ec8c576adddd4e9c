/*
 * JAXB-bound settings for one sort key: the variable naming the sort field, the direction, and
 * whether null values sort first. Fields bind directly through field access. The no-argument
 * constructor lets JAXB create instances before filling the fields.
 */
package com.fenterix.clerk.batch.mapping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "SortElementMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class SortElementMapping {

	private String sortByVar;
	private boolean ascending;
	private boolean nullFirst;
	
	public SortElementMapping() {
	}
	
	public SortElementMapping(String sortByVar, boolean asecending, boolean nullFirst) {
		this.sortByVar = sortByVar;
		this.ascending = asecending;
		this.nullFirst = nullFirst;
	}

	public boolean isAscending() {
		return ascending;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	public boolean isNullFirst() {
		return nullFirst;
	}

	public void setNullFirst(boolean nullFirst) {
		this.nullFirst = nullFirst;
	}

	public String getSortByVar() {
		return sortByVar;
	}

	public void setSortByVar(String sortByVar) {
		this.sortByVar = sortByVar;
	}
}
