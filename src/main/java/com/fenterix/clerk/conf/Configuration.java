package com.fenterix.clerk.conf;

import javax.servlet.ServletContext;

/**
 * Access to BRT settings.
 *
 */
public interface Configuration {

    /** Get server's web context. */
    public WebContext getWebContext ();

    /** Get ServletContext which has been used during obtaining of this configuration. */
    public ServletContext getServletContext ();

}
