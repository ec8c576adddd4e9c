/*
 * A read-only string variable whose value is looked up again from an I18NRegistry on every read.
 * The lookup uses the reference's document id and string id, plus the current user agent and
 * locale from I18N. The listener, format, constraint, mute and capture methods do nothing or
 * return fixed answers, so no events are ever fired and setValue never changes anything. The
 * one-argument constructor finds the registry in a PicoContainer stored as the "pico" attribute of
 * the current ZK session's web app, so it only works while a ZK session is current.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.I18N;
import com.fenterix.clerk.pfe.api.I18NRegistry;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.util.Collections;
import java.util.List;

import org.picocontainer.PicoContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;

public class I18NizedString implements LiteralVar{

    /**
     * Used only by clone, to log a clone failure before rethrowing it.
     */
    private static Logger LOG = LoggerFactory.getLogger(I18NizedString.class);

    private I18NRegistry _registry;
    private I18NReference _i18nReference;

    private static final long serialVersionUID = 5818973203712008584L;

    /**
     * Resolves the registry once, here, through getPico, which throws IllegalStateException when
     * no ZK session is current. The instance then keeps that registry for its whole life.
     */
    public I18NizedString(I18NReference pRef){
        this(pRef,getI18NRegistry());
    }
    /**
     * Neither argument may be null; checkNonNull turns a null into an IllegalArgumentException
     * before any field is set.
     */
    public I18NizedString(I18NReference pRef, I18NRegistry pRegistry){
        _i18nReference = checkNonNull(pRef,"i18n reference");
        _registry = checkNonNull(pRegistry,"i18n registry");
    }

    /**
     * No format applies to this variable: callers get null here, and setFormat throws.
     */
    @Override
    public ClerzkFormat getFormat(){
        return null;
    }
    @Override
    public void setFormat(String pFormat) {
        throw new UnsupportedOperationException();
    }
    @Override
    public void attach(VarListener varListener) {
        //never notify anybody: we are read only
        //do nothing
    }
    @Override
    public void setAlwaysReevaluate(boolean pAlways) { //no op; never trigger reevaluation
    }
    @Override
    public List<VarListener> getListeners() {
        // we won't fire events
        return Collections.<VarListener> emptyList();
    }
    /**
     * Because _getValue fetches on each call, two calls under different locales can return
     * different strings; the literal is typed xsd:string to match getDatatype.
     */
    @Override
    public Literal getValue() {
        return new Literal(_getValue(), XSD.STRING);
    }
    /**
     * Shared by getValue and toJava, so both give the same text for the same user agent and
     * locale.
     */
    private String _getValue(){
        return _registry.fetch(_i18nReference.getDocId(), _i18nReference.getStringId(), I18N.getUserAgent(), I18N.getLocale());        
    }
    /**
     * Write attempts are refused by returning false rather than by throwing, unlike setFormat.
     */
    @Override
    public boolean setValue(Literal pValue) {
        return false;
        
    }
    @Override
    public VarType getType() {
        return VarType.SIMPLE;
    }
    @Override
    public Object toJava() {
        return _getValue();
    }
    
    @Override
    public boolean isReadOnly() {
        return true;
    }
    @Override
    public boolean isStandalone() {
        return true;
    }
    /**
     * The name is not stored; it is derived from the reference's toString on each call.
     */
    @Override
    public String getName() {
        return _i18nReference.toString();
    }
    @Override
    public void detach(VarListener varListener) {
        // do nothing        
    }
    @Override
    public Constraint getConstraint() {
        return null;
    }
    @Override
    public void setConstraint(Constraint pConstraint) {
        //no op, all values are valid
        
    }
    /**
     * Object.clone makes a shallow copy, so the copy shares the registry and reference objects. A
     * CloneNotSupportedException is logged and rethrown as an Error, so callers never handle a
     * checked exception.
     */
    @Override
    public Variable clone() {
        try {
            return (Variable) super.clone();
        } catch (CloneNotSupportedException e) {
            LOG.error(e.getMessage(), e);
            throw new Error(e);
        }

    }
    @Override
    public void detach() {
        //nothing to do
        
    }
    @Override
    public void rejectListeners() {
        // nothing to do
        
    }
    @Override
    public boolean isMute() {
        return false;
    }
    @Override
    public void setMute(boolean pOn) {
        //no-op
        
    }
    @Override
    public void capture(Object pObject) {
        //no-op
        
    }
    @Override
    public boolean hasDatatype() {
        return true;
    }
    @Override
    public URIRef getDatatype() {
        return XSD.STRING;
    }
    /**
     * Returns its argument unchanged, so it can wrap a value inline in an assignment.
     */
    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        return t;
    }
    /**
     * Needs a current ZK session; without one it fails fast with IllegalStateException rather than
     * reading a web app attribute.
     */
    private static PicoContainer getPico() {
        final Session session = Sessions.getCurrent();
        if(session==null){
            throw new IllegalStateException("Illegal attempt to invoke 'getPico()' in a context where no session is available");
        }
        // The cast expects the web app attribute "pico" to hold the application's PicoContainer.
        return (PicoContainer) session.getWebApp().getAttribute("pico");
    }

    private static I18NRegistry getI18NRegistry() {
        return getPico().getComponent(I18NRegistry.class);
    }
}
