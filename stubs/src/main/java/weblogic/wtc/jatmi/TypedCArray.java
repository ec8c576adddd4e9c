// Stand-in for WebLogic Tuxedo Connector (WTC) weblogic.wtc.jatmi.TypedCArray (the WebLogic host can't be had):
// working replacement written from the callers (.../commands/misc/WtcInvocation*).
package weblogic.wtc.jatmi;

import java.util.Arrays;

/**
 * Tuxedo CARRAY buffer: raw bytes in the public field {@code carray}.
 */
public class TypedCArray extends StandardTypes {

	private static final long serialVersionUID = 1L;

	/** The bytes carried (callers read and write the field directly). */
	public byte[] carray;

	public TypedCArray() {
		super("CARRAY");
		carray = new byte[0];
	}

	public TypedCArray(int pSize) {
		super("CARRAY");
		carray = new byte[pSize];
		setSendSize(pSize);
	}

	@Override
	public StandardTypes copy() {
		TypedCArray copy = new TypedCArray();
		copy.carray = carray == null ? null : Arrays.copyOf(carray, Math.min(getSendSize(), carray.length));
		copy.setSendSize(copy.carray == null ? 0 : copy.carray.length);
		return copy;
	}
}
