// Stand-in for WebLogic Tuxedo Connector (WTC) weblogic.wtc.jatmi.TypedXML (the WebLogic host can't be had):
// working replacement written from the callers (.../commands/misc/WtcInvocation*).
package weblogic.wtc.jatmi;

import java.util.Arrays;

/**
 * Tuxedo XML buffer: the encoded document in the public field {@code xmlarray}.
 */
public class TypedXML extends StandardTypes {

	private static final long serialVersionUID = 1L;

	/** The encoded XML document (callers read and write the field directly). */
	public byte[] xmlarray;

	public TypedXML() {
		super("XML");
		xmlarray = new byte[0];
	}

	@Override
	public StandardTypes copy() {
		TypedXML copy = new TypedXML();
		copy.xmlarray = xmlarray == null ? null : Arrays.copyOf(xmlarray, Math.min(getSendSize(), xmlarray.length));
		copy.setSendSize(copy.xmlarray == null ? 0 : copy.xmlarray.length);
		return copy;
	}
}
