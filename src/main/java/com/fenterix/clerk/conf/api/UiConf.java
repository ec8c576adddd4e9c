/*
 * Configuration group with one setting: the decimal number format, as text.
 */
package com.fenterix.clerk.conf.api;

public interface UiConf extends BrtConfigurationGroup {

  public String getDecimalNumberFormat();

  public void setDecimalNumberFormat(String decimalNumberFormat);

}
