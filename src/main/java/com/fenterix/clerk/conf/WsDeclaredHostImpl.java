/*
 * Declared web-service host whose value holds a URL. It is JAXB-serializable and can probe that
 * URL over HTTP to decide whether the host is available.
 */
package com.fenterix.clerk.conf;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.bind.annotation.XmlRootElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of {@link WsDeclaredHost} dedicated to register the declared Ws objects.
 */
@XmlRootElement(name = "WsDeclaredHostImpl")
public class WsDeclaredHostImpl extends DeclaredConfigObjectImpl implements WsDeclaredHost {

    /**
     * Connect timeout for the availability probe, in milliseconds, so three seconds.
     */
    private static final int TIMEOUT = 3000;

    private static Logger LOG = LoggerFactory.getLogger(WsDeclaredHostImpl.class);

    public WsDeclaredHostImpl() {
        super();
    }

    /**
     * Copies the id, name, description and value from any declared object.
     */
    public WsDeclaredHostImpl(DeclaredConfigObject dobj) {
        super(dobj.getId(), dobj.getName(), dobj.getDescription(), dobj.getValue());
    }

    public WsDeclaredHostImpl(String id, String name) {
        super(id, name);
    }

    public WsDeclaredHostImpl(String id, String name, String desc, String url) {
        super(id, name, desc, url);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean isAvailable() {
        try {
            String url = getValue();
            // A null or empty value is reported unavailable without any network call.
            if ((url == null) || url.isEmpty()) {
                LOG.warn("Unavailable {}: No valid url", toString());
                return false;
            }
            URL u = new URL(url);

            HttpURLConnection huc = (HttpURLConnection) u.openConnection();
            huc.setConnectTimeout(TIMEOUT);
            huc.connect();
            // getResponseCode sends the request and waits for the status line.
            int responseCode = huc.getResponseCode();
            // a server error still means the host answered
            switch (responseCode) {
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                LOG.debug("Available {}.", toString());
                return true;
            // Any other status, for example 404, counts as unavailable.
            default:
                LOG.warn("Unavailable {}. Reasons {}", toString(), "Error code " + responseCode + ", " + huc.getResponseMessage());
                break;
            }
            return false;
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            return false;
        }
    }
}
