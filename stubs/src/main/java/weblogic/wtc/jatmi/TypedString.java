// Stand-in for WebLogic Tuxedo Connector (WTC) weblogic.wtc.jatmi.TypedString (the WebLogic host can't be had):
// working replacement written from the callers (.../commands/misc/WtcInvocation*).
package weblogic.wtc.jatmi;

/**
 * Tuxedo STRING buffer: text held in a StringBuffer.
 */
public class TypedString extends StandardTypes {

	private static final long serialVersionUID = 1L;

	private StringBuffer _string;

	public TypedString() {
		this("");
	}

	public TypedString(String pValue) {
		super("STRING");
		_string = new StringBuffer(pValue == null ? "" : pValue);
	}

	public StringBuffer getStringBuffer() {
		return _string;
	}

	@Override
	public StandardTypes copy() {
		return new TypedString(_string.toString());
	}

	@Override
	public String toString() {
		return _string.toString();
	}
}
