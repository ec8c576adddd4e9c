// Stand-in for WebLogic Tuxedo Connector (WTC) weblogic.wtc.jatmi.StandardTypes (the WebLogic host can't be had):
// working replacement written from the callers (.../commands/misc/WtcInvocation*).
package weblogic.wtc.jatmi;

import java.io.Serializable;

/**
 * Common base of the standard Tuxedo buffer types; each keeps the number of bytes to send.
 */
public abstract class StandardTypes implements TypedBuffer, Serializable {

	private static final long serialVersionUID = 1L;

	private final String _type;

	private int _sendSize;

	protected StandardTypes(String pType) {
		_type = pType;
	}

	@Override
	public String getType() {
		return _type;
	}

	@Override
	public String getSubtype() {
		return null;
	}

	/** Sets how many bytes of the buffer are sent. */
	public void setSendSize(int pSendSize) {
		if (pSendSize < 0) {
			throw new IllegalArgumentException("Negative send size: " + pSendSize);
		}
		_sendSize = pSendSize;
	}

	public int getSendSize() {
		return _sendSize;
	}

	/** @return a deep copy of this buffer (a call's reply never shares the request's arrays) */
	public abstract StandardTypes copy();
}
