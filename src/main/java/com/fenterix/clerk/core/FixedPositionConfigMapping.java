/*
 * JAXB bean that pairs a pattern and a default flag with a collection of FixedPositionMapping
 * entries. Its fields are bound directly through field access.
 */
package com.fenterix.clerk.core;

import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement( name = "FixedPositionConfigMapping" )
@XmlAccessorType( XmlAccessType.FIELD )
public class FixedPositionConfigMapping {
	
	////
	//// Attributes
	////
	
	/**
	 * Pattern which should be use for this mapping
	 */
	private String pattern;
	/**
	 * Indicates if this mapping is set as default
	 */
	private boolean isDefault;
	
	/**
	 * Collection of column mapping positions
	 */
	private Collection<FixedPositionMapping> positions;
	
	////
	//// Constructors
	////
	
	public FixedPositionConfigMapping(){
		
	}
	
	/**
	 * Keeps the caller's collection reference rather than a copy, so later changes to that
	 * collection show up in getPositions.
	 */
	public FixedPositionConfigMapping( String pPattern, boolean pIsDefault, Collection<FixedPositionMapping> pPositions ){
		pattern = pPattern;
		isDefault = pIsDefault;		
		positions = pPositions;
	}
	
	
	////
	//// Methods: getters && setters
	////

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}	

	/**
	 * Returns null after the no-argument constructor until positions are set.
	 */
	public Collection<FixedPositionMapping> getPositions() {
		return positions;
	}

	/**
	 * Accepts only a List, although the field and the constructor take any Collection; the list
	 * reference is stored directly.
	 */
	public void setPositions( List<FixedPositionMapping> positions) {
		this.positions = positions;
	}
}
