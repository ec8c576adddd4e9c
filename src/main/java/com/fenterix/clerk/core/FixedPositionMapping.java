package com.fenterix.clerk.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One fixed-width slice: start and length, each a literal or a variable name.
 */
@XmlRootElement( name = "FixedPositionMapping" )
@XmlAccessorType( XmlAccessType.FIELD )
public class FixedPositionMapping {

	////
	//// Attributes
	////
	
	/**
	 * value of initial position. Could be set as a literal or a variable name.
	 */
	private Object initialPosition;
			
	/**
	 * value of length. Could be set as a literal or a variable name.
	 */	
	private Object length;
	
	/**
	 * Variable name which holds value of initial position
	 */
	private String initialPostionVar;
	
	/**
	 * Variable name which holds value of length
	 */
	private String lengthVar;
	
	////
	//// Constructors
	////

	public FixedPositionMapping(){
		
	}
	
	/**
	 * The variable-name fields stay null with this constructor.
	 */
	public FixedPositionMapping( Object ip, Object l ){
		initialPosition = ip;
		length = l;
	}

		
	////
	//// Methods: getters && setters
	////


	public Object getInitialPosition() {
		return initialPosition;
	}

	public void setInitialPosition(Object index) {
		this.initialPosition = index;
	}

	public Object getLength() {
		return length;
	}

	public void setLength(Object value) {
		this.length = value;
	}
	
    public String getInitialPositionVar() {
		return initialPostionVar;
	}

	public void setInitialPositionVar(String valueVar) {
		this.initialPostionVar = valueVar;
	}

	public String getLengthVar() {
		return lengthVar;
	}

	public void setLengthVar(String indexVar) {
		this.lengthVar = indexVar;
	}
}
