// Stand-in for WebLogic Tuxedo Connector (WTC) weblogic.wtc.gwt.TuxedoConnection (the WebLogic host and a Tuxedo
// domain can't be had): working replacement written from the callers (.../commands/misc/WtcInvocation*).
// No Tuxedo service is reached: tpcall answers with a copy of the buffer it is sent.
package weblogic.wtc.gwt;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weblogic.wtc.jatmi.Reply;
import weblogic.wtc.jatmi.StandardTypes;
import weblogic.wtc.jatmi.TPException;
import weblogic.wtc.jatmi.TypedBuffer;

/**
 * One conversation with the (absent) Tuxedo domain. A service call returns the request buffer
 * unchanged (a loop-back service); after {@link #tpterm()} no more calls are accepted.
 */
public class TuxedoConnection {

	private static final Logger LOG = LoggerFactory.getLogger(TuxedoConnection.class);

	private boolean _terminated;

	/**
	 * Calls a service and waits for its answer.
	 * 
	 * @param pService the service name (required)
	 * @param pData the request buffer (a standard buffer type)
	 * @param pFlags ATMI flags (kept for the log only)
	 * @return a reply carrying a copy of the request buffer
	 * @throws TPException TPEPROTO after tpterm, TPEINVAL on a missing service name or an unknown buffer type
	 */
	public Reply tpcall(String pService, TypedBuffer pData, int pFlags) throws TPException {
		if (_terminated) {
			throw new TPException(TPException.TPEPROTO, "tpcall after tpterm");
		}
		if (pService == null || pService.isEmpty()) {
			throw new TPException(TPException.TPEINVAL, "No service name");
		}
		final TypedBuffer answer;
		if (pData == null) {
			answer = null;
		} else if (pData instanceof StandardTypes) {
			answer = ((StandardTypes) pData).copy();
		} else {
			throw new TPException(TPException.TPEINVAL, "Unsupported buffer type " + pData.getClass().getName());
		}
		LOG.debug("tpcall( {}, {}, {} ) answered with the sent buffer", new Object[] { pService, pData == null ? null : pData.getType(), pFlags });
		return new Reply() {
			@Override
			public TypedBuffer getReplyBuffer() {
				return answer;
			}

			@Override
			public int gettpurcode() {
				// Always 0 here, whereas WebLogic Tuxedo Connector returns the code the called
				// service sent back.
				return 0;
			}
		};
	}

	/** Ends the conversation; later calls fail. */
	public void tpterm() {
		_terminated = true;
	}

	public boolean isTerminated() {
		return _terminated;
	}
}
