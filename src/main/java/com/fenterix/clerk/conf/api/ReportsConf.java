/*
 * Configuration group with one setting: the fonts folder path, as text.
 */
package com.fenterix.clerk.conf.api;

public interface ReportsConf extends BrtConfigurationGroup {

  public String getFontsFolderPath();

  public void setFontsFolderPath(String fontsFolderPath);

}
