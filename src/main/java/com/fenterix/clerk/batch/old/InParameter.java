/*
 * Describes one typed job input parameter with a name, value, description and optional flag, and
 * is serializable. The type arrives as a string and is mapped to the TYPE enum by toType. The is*
 * checks and getType all work from that enum value.
 */
package com.fenterix.clerk.batch.old;

import java.io.Serializable;
import java.util.Arrays;

public class InParameter implements Serializable{

	public enum TYPE {BOOLEAN, DOUBLE, FLOAT, INT, LONG, STRING, DATE, TIME, LIST};
	
	private String               name ;
	private Object               value;
	private TYPE                 type;
	private String               description;
	private boolean              optional;
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
	
	public void setType(String type){
		this.type = toType(type);
	}
	
	/**
	 * Matching ignores case, so "date" gives DATE. An unrecognised name yields null, and a null
	 * string throws NullPointerException at toUpperCase.
	 */
	public static TYPE toType(String s){
	  TYPE type = null;
	  s = s.toUpperCase();
	  if (s.equals("BOOLEAN")) return TYPE.BOOLEAN ;
	  if (s.equals("DOUBLE"))  type = TYPE.DOUBLE ;
      else
    	if (s.equals("FLOAT"))  type = TYPE.FLOAT ;
        else 
          if (s.equals("INT"))    type = TYPE.INT ;
          else 
              if (s.equals("LONG"))   type = TYPE.LONG ;
              else 
                if (s.equals("STRING")) type = TYPE.STRING ;
                else
                	if (s.equals("DATE")) type = TYPE.DATE ;
                	else{
                	  if (s.equals("TIME")) type = TYPE.TIME ;
                	  else
              			if (s.equals("LIST")) type = TYPE.LIST ;
                	}
      return type ;
	}
	
	
	public boolean isText() {
	  if (this.type==TYPE.STRING) return true;
	  return false;
		
	}
	
	/**
	 * True only for the integer kinds INT and LONG.
	 */
	public boolean isDecimal(){
	  if (this.type==TYPE.INT || this.type==TYPE.LONG) return true;
	  return false;
	}
	
	public boolean isFloat(){
      if (this.type==TYPE.FLOAT || this.type==TYPE.DOUBLE) return true;
      return false;
    }
	
    public boolean isBoolean(){
      if (this.type==TYPE.BOOLEAN) return true;
      return false;
    }
    
    public boolean isDate(){
      if (this.type==TYPE.DATE) return true;
      return false;
    }
    
    public boolean isTime(){
      if (this.type==TYPE.TIME) return true;
      return false;
    }
    
    public boolean isList() {
		if (this.type==TYPE.LIST) return true;
		return false;
	}

	/**
	 * For a LIST holding a String[], the brackets are stripped from Arrays.toString, so {"a","b"}
	 * becomes "[a, b]" and then "a, b". Every other case uses value.toString(), so value must not
	 * be null.
	 */
	public String getListValue() {
		if (isList() && value instanceof String[]) {
			String s = Arrays.toString((String[]) value);
			return s.substring(1, s.length()-1);
		} else {
			return value.toString();
		}
		
	}

	/**
	 * Needs a recognised type to have been set; with a null type this throws NullPointerException.
	 */
	public String getType() {
		return type.toString();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	@Override
	public String toString() {
		return name + " - " + value;
	}
	
}
