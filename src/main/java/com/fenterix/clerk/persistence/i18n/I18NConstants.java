/*
 * Holds the CSV delimiter and character encoding that DeployI18N uses to read i18n units.
 */
package com.fenterix.clerk.persistence.i18n;

public class I18NConstants {
	
	public static final Character DELIMITER = ',';
	public static final String ENCODING = "UTF8";
	
}
