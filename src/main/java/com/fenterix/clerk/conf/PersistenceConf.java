/*
 * Declares getter and setter pairs for one data source's persistence settings: data and index
 * tablespace names and configuration strings, four JNDI keys for online and batch select and
 * transaction access, legacy data source values with a count, id, JNDI key and configured and
 * ignored flags, a native-configured flag, and free string properties by key. Besides the setters,
 * only deleteLegacyDs removes anything, by id, and getProperties returns a list of strings.
 */
package com.fenterix.clerk.conf;

import java.util.List;

/**
 * General persistence configuration for a data source. Must create/manage all
 * required values of configuration.
 *
 */
public interface PersistenceConf
{
  String getDataTablespaceName();

  void setDataTablespaceName(String pRes);

  String getDataTablespaceConfiguration();

  void setDataTablespaceConfiguration(String pRes);

  String getIndexesTablespaceName();

  void setIndexesTablespaceName(String pRes);

  String getIndexesTablespaceConfiguration();

  void setIndexesTablespaceConfiguration(String pRes);

  void setOnlineSelectJndiKey(String pJndiKey);

  String getOnlineSelectJndiKey();

  void setOnlineTxJndiKey(String pJndiKey);

  String getOnlineTxJndiKey();

  void setBatchSelectJndiKey(String pJndiKey);

  String getBatchSelectJndiKey();

  void setBatchTxJndiKey(String pJndiKey);

  String getBatchTxJndiKey();
  
  void setLegacyDs(String pDsNameCount);

  String getLegacyDs();

  void setLegacyCount(int pDsCount);

  int getLegacyCount();

  void setLegacyId(String pLegacyId);

  String getLegacyId();

  void setLegacyJndiKey(String pDsJndiKey);

  String getLegacyJndiKey();

  void setLegacyConfigured(boolean pLegacyConfigured);

  boolean isLegacyConfigured();
  
  void setLegacyIgnored(boolean pLegacyIgnored);
  
  boolean isLegacyIgnored();

  void setNativeConfigured(boolean pReaderConfigured);

  boolean isNativeConfigured();

  void setProperty(String pKey, String pProperty);

  String getProperty(String pKey);

  List<String> getProperties();

  void deleteLegacyDs(String pId);
}
