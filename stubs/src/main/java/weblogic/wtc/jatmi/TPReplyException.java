// Stand-in for WebLogic Tuxedo Connector (WTC) weblogic.wtc.jatmi.TPReplyException (the WebLogic host can't be had):
// working replacement written from the callers (.../commands/misc/WtcInvocation*).
package weblogic.wtc.jatmi;

/**
 * A service failure (TPESVCFAIL) whose reply buffer the service still sent back.
 */
public class TPReplyException extends TPException {

	private static final long serialVersionUID = 1L;

	private final Reply _exceptionReply;

	public TPReplyException(int pTperrno, String pMessage, Reply pExceptionReply) {
		super(pTperrno, pMessage, pExceptionReply);
		_exceptionReply = pExceptionReply;
	}

	/** @return the reply the failing service sent */
	public Reply getExceptionReply() {
		return _exceptionReply;
	}
}
