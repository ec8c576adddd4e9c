// Stand-in for WebLogic Tuxedo Connector (WTC) weblogic.wtc.gwt.TuxedoConnectionFactory (the WebLogic host can't be
// had): working replacement written from the callers (.../commands/misc/WtcInvocation*), which look it up in
// JNDI (default name "tuxedo.services.TuxedoConnection"); bind an instance there (public no-arg constructor).
package weblogic.wtc.gwt;

import weblogic.wtc.jatmi.TPException;

/**
 * Hands out a new {@link TuxedoConnection} per call.
 */
public class TuxedoConnectionFactory {

	public TuxedoConnectionFactory() {
	}

	public TuxedoConnection getTuxedoConnection() throws TPException {
		return new TuxedoConnection();
	}
}
