/*
 * Declares a configuration group for persistence made of getter and setter pairs. It covers
 * tablespace names and configuration strings for data and for indexes, JNDI keys for datasources,
 * legacy datasource settings, and flags for native and legacy setup.
 */
package com.fenterix.clerk.conf.api;

public interface PersistenceConf extends BrtConfigurationGroup {
  public String getDataTablespaceName();

  public void setDataTablespaceName(String dataTablespaceName);

  public String getDataTablespaceConfiguration();

  public void setDataTablespaceConfiguration(String dataTablespaceConfiguration);

  public String getIndexesTablespaceName();

  public void setIndexesTablespaceName(String indexTablespaceName);

  public String getIndexesTablespaceConfiguration();

  public void setIndexesTablespaceConfiguration(String indexTablespaceConfiguration);

  /**
   * Four JNDI keys split datasource access two ways: online versus batch, and select versus
   * transactional.
   */
  public void setOnlineSelectJndiKey(String onlineSelectJndiKey);

  public String getOnlineSelectJndiKey();

  public void setOnlineTxJndiKey(String onlineTxJndiKey);

  public String getOnlineTxJndiKey();

  public void setBatchSelectJndiKey(String batchSelectJndiKey);

  public String getBatchSelectJndiKey();

  public void setBatchTxJndiKey(String batchTxJndiKey);

  public String getBatchTxJndiKey();

  public void setLegacyDs(String legacyDs);

  public String getLegacyDs();

  /**
   * The legacy count is an int, while the other legacy settings are strings.
   */
  public void setLegacyCount(int legacyCount);

  public int getLegacyCount();

  public void setLegacyId(String legacyId);

  public String getLegacyId();

  public void setLegacyJndiKey(String legacyJndiKey);

  public String getLegacyJndiKey();

  /**
   * Configured and ignored are separate flags, so both can be set at once.
   */
  public void setLegacyConfigured(boolean isLegacyConfigured);

  public boolean isLegacyConfigured();

  public void setLegacyIgnored(boolean isLegacyIgnored);

  public boolean isLegacyIgnored();

  public void setNativeConfigured(boolean configureDs);

  public boolean isNativeConfigured();

  /**
   * A legacy datasource is removed by giving its JNDI key.
   */
  public void deleteLegacyDs(String jndiKey);
}
