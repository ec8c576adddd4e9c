package com.fenterix.clerk.persistence.api.database;

import java.io.Serializable;

/**
 * What could be learnt about a data source by connecting to it: whether the connection worked,
 * the database product, the catalog and the user name.
 */
public class DataSourceInfo implements Serializable {

    /**
     * A fixed value keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Fields stay null or false until set. Nothing ties them to connected, so a product name may
     * be present while connected is false.
     */
    private boolean connected;
    private String productName;
    private String catalog;
    private String userName;

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean pConnected) {
        connected = pConnected;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String pProductName) {
        productName = pProductName;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String pCatalog) {
        catalog = pCatalog;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String pUserName) {
        userName = pUserName;
    }

    /**
     * Lists every field; an unset field shows as "null".
     */
    @Override
    public String toString() {
        return "DataSourceInfo[connected=" + connected + ", productName=" + productName + ", catalog=" + catalog
                + ", userName=" + userName + "]";
    }
}
