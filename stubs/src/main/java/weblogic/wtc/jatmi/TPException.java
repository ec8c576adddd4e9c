// Stand-in for WebLogic Tuxedo Connector (WTC) weblogic.wtc.jatmi.TPException (the WebLogic host can't be had):
// working replacement written from the callers (.../commands/misc/WtcInvocation*).
package weblogic.wtc.jatmi;

/**
 * A failed ATMI call: the Tuxedo error number and, where the service answered, its reply.
 */
public class TPException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Tuxedo error numbers used by the stand-in. */
	public static final int TPEINVAL = 4;
	public static final int TPENOENT = 6;
	public static final int TPEPROTO = 9;
	public static final int TPESVCFAIL = 11;

	private final int _tperrno;

	private final Reply _replyRtn;

	public TPException(int pTperrno) {
		this(pTperrno, null, null);
	}

	public TPException(int pTperrno, String pMessage) {
		this(pTperrno, pMessage, null);
	}

	public TPException(int pTperrno, String pMessage, Reply pReplyRtn) {
		super(pMessage == null ? "Tuxedo error " + pTperrno : pMessage);
		_tperrno = pTperrno;
		_replyRtn = pReplyRtn;
	}

	public int gettperrno() {
		return _tperrno;
	}

	/** @return the reply that came with the failure, or null */
	public Reply getReplyRtn() {
		return _replyRtn;
	}
}
