package com.fenterix.clerk.reports.api.renderers;

import com.fenterix.sw.elements.URIRef;

import java.io.Serializable;

/**
 * Renderers are Serializable, so their fields travel with them.
 */
public interface PrintRenderer extends Serializable {

    /**
     * Return the representation of the object that this Renderer is pretending
     * to show. For example a String or a Date.
     * 
     * @return the object in a representation form.
     */
    public String resolve(URIRef from);
    
    /**
     * The format string is optional; when it is null each renderer uses its own default
     * formatting.
     */
    public String getFormat();
    
    public void setFormat(String format);
}
