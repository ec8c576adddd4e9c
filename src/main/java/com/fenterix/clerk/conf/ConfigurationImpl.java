/*
 * Builds the web application's configuration from its servlet context, placing a per-application
 * WebContext folder beneath the home directory reported by IbapInfo.
 */
package com.fenterix.clerk.conf;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletContext;

public class ConfigurationImpl
    implements Configuration
{
    private WebContext _webContext;
    private ServletContext _servletContext;

    /**
     * Creates a new instance of <code>ConfigurationImpl</code>.
     */
    public ConfigurationImpl(ServletContext pServletContext)
        throws IOException
    {
        _servletContext = ConfigurationImpl.checkNonNull(pServletContext);

        String contextPath = pServletContext.getContextPath();

        // The root context has an empty path and maps to the folder name "default"; any other path
        // drops its leading slash, so "/clerk" gives the folder "clerk".
        if (contextPath.length() == 0)
        {
            contextPath = "default";
        }
        else
        {
            contextPath = contextPath.substring(1);
        }

        File brt = new File(IbapInfo.getIbapHome());

        _webContext = new WebContextImpl(new File(brt, contextPath));
    }

    @Override
    public WebContext getWebContext()
    {
        return _webContext;
    }

    public ServletContext getServletContext()
    {
        return _servletContext;
    }

    protected static <T> T checkNonNull(T t)
    {
        if (t == null)
        {
            throw new IllegalArgumentException("Null not allowed");
        }

        return t;
    }

}
