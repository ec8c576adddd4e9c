/*
 * Base class for print renderers. It keeps the key that places a value and an optional format
 * string. It also lets subclasses reach the PicoContainer stored as the "pico" attribute of the
 * current ZK session's web app.
 */
package com.fenterix.clerk.reports.api.renderers;

import com.fenterix.clerk.pfe.api.I18NRegistry;

import org.picocontainer.PicoContainer;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;

public abstract class AbstractPrintRenderer implements PrintRenderer {

	protected String _key;
	protected String _format;

	public AbstractPrintRenderer(String key) {
		_key = key ;
	}

	public String getKey() {
		return _key;
	}
	
	@Override
	public String getFormat() {
		return _format;
	}
	
	@Override 
	public void setFormat(String format) {
		_format = format;
	}
	
	protected static PicoContainer getPico() {
    	Session session = Sessions.getCurrent();
        // Without a current ZK session, getPico fails with this explicit IllegalStateException
        // before it reads the web app.
        if (session == null) {
            throw new IllegalStateException(
                "Illegal attempt to invoke 'getPico()' in a context where no session is available");
        }
        return (PicoContainer) session.getWebApp().getAttribute("pico");
    }

	/**
	 * Looks up I18NRegistry through the container, so it needs a current session just as getPico
	 * does.
	 */
	protected static I18NRegistry getI18NRegistry() {
		return getPico().getComponent(I18NRegistry.class);
	}
}
