// Stand-in for WebLogic Tuxedo Connector (WTC) weblogic.wtc.jatmi.TypedBuffer (the WebLogic host can't be had):
// working replacement written from the callers (.../commands/misc/WtcInvocation*).
package weblogic.wtc.jatmi;

/**
 * A typed Tuxedo buffer: its type name and the bytes it carries.
 */
public interface TypedBuffer {

	/** @return the Tuxedo buffer type, e.g. STRING, CARRAY, XML */
	String getType();

	/** @return the buffer subtype, null when the type has none */
	String getSubtype();
}
