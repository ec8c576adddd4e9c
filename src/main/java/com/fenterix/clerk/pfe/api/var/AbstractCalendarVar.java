/*
 * Exposes one field of the current date and time, chosen by subclasses through getCalendarField,
 * as a read-only system literal typed XSD.INT. Each read builds a fresh calendar, so the value is
 * recomputed on every call rather than stored. Writes, capture and format changes throw
 * UnsupportedOperationException. Listener registration is ignored because the variable reports
 * itself mute and never fires change events.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.util.GregorianCalendar;

/**
 * Skeletal read-only system <tt>LiteralVar</tt> whose value is a field of the
 * current date, as selected by {@link #getCalendarField()}.
 */
public abstract class AbstractCalendarVar
    extends AbstractVariable<Literal> implements LiteralVar {

    private static final long serialVersionUID = -2182757215473211995L;


    protected AbstractCalendarVar() {
    }

    protected AbstractCalendarVar(String pName) {
        super(pName);
    }

    @Override
    public boolean hasDatatype() {
        return true;
    }

    @Override
    public void capture(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ClerzkFormat getFormat() {
        return null;
    }

    @Override
    public void setFormat(String pFormat) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean setValue(Literal pLiteral) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detach(VarListener pVarListener) {
    }

    @Override
    public void attach(VarListener pVarListener) {
    }

    @Override
    public boolean isMute() {
        return true;
    }

    @Override
    public Object toJava() {
        // A new GregorianCalendar holds the current instant in the default time zone and locale;
        // with Calendar.MONTH the result is zero-based, so January yields 0.
        return new GregorianCalendar().get(getCalendarField());
    }

    @Override
    public Literal getValue() {
        return new Literal(String.valueOf(toJava()), XSD.INT);
    }

    @Override
    public VarType getType() {
        return VarType.SYSTEM;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public boolean isStandalone() {
        return true;
    }

	@Override
	public URIRef getDatatype() {
		return XSD.INT;
	}

    @Override
    protected String getValueDescr() {
        return getValue().getValue();
    }

    /**
     * Must return a java.util.Calendar field constant accepted by Calendar.get.
     */
    protected abstract int getCalendarField();
}
