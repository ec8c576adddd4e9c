// Stand-in for WebLogic Tuxedo Connector (WTC) weblogic.wtc.jatmi.Reply (the WebLogic host can't be had):
// working replacement written from the callers (.../commands/misc/WtcInvocation*).
package weblogic.wtc.jatmi;

/**
 * The answer of a Tuxedo service call.
 */
public interface Reply {

	/** @return the buffer the service answered with (may be null) */
	TypedBuffer getReplyBuffer();

	/** @return the application return code (tpurcode) */
	int gettpurcode();
}
