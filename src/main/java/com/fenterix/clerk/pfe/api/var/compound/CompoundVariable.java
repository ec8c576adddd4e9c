/*
 * Holds a read-only literal whose value comes from running a script. The constructor wraps the
 * language and script text in a ScriptSupport variable, attaches this variable to it and evaluates
 * once. When the script support reports a change through notify, the value is recomputed at once,
 * or only marked dirty while this variable is muted. Each recomputation turns the script result
 * into a Literal and passes it to updateValue. Writes, format changes and capture are rejected,
 * while detach and the always-reevaluate setting are passed on to the script support.
 */
package com.fenterix.clerk.pfe.api.var.compound;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.ClerzkFormat;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.MuteableVariable;
import com.fenterix.clerk.pfe.api.var.ScriptSupport;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

import javax.script.ScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A read-only variable that receives its value by applying a scriptlet to the values of the variables it depends
 * on.
 *
 *
 */
public class CompoundVariable
        extends MuteableVariable<Literal>
        implements LiteralVar {


  private static final Logger LOG = LoggerFactory.getLogger(CompoundVariable.class);
  private static final DatatypeMappings DTM = DatatypeMappings.getInstance();


  // This default constructor should actually not do anything at all but it's required for serialization
  public CompoundVariable() {
    // nothing to do here on purpose
  }


  /**
   * The script support is named after the variable plus the suffix "Script", and both language and
   * script text must be non-null. It is attached before reevaluate runs, because _reevaluate reads
   * _scriptSupport and change events from it reach notify only after attaching.
   */
  public CompoundVariable(String pName, String pLang, String pScript, Serializable... pParams)
          throws ScriptException
  {
    super(pName);
    _scriptSupport = new ScriptSupport(pName + "Script", checkNonNull(pLang), checkNonNull(pScript), pParams);
    _scriptSupport.attach(this);
    reevaluate();
  };


  @Override
  public ClerzkFormat getFormat() {
    return null;
  }


  @Override
  public void setFormat(String pFormat) {
    throw new UnsupportedOperationException();
  }


  @Override
  public void setAlwaysReevaluate(boolean pAlways) {
    super.setAlwaysReevaluate(pAlways);
    // Passed on so that the script support uses the same reevaluation setting as this variable.
    _scriptSupport.setAlwaysReevaluate(pAlways);
  }


  @Override
  public void detach() {
    super.detach();
    _scriptSupport.detach();
  }


  @Override
  public boolean isStandalone() {
    return false;
  }


  @Override
  public VarType getType() {
    return VarType.SIMPLE;
  }


  @Override
  public boolean isReadOnly() {
    return true;
  }


  @Override
  public void capture(Object value) {
    throw new UnsupportedOperationException();
  }


  /**
   * Read from the current value on each call, so it follows the script result and is null while
   * the value is null.
   */
  @Override
  public URIRef getDatatype() {
    Literal l = getValue();
    return l==null ? null : l.getDatatype();
  }


  @Override
  public boolean hasDatatype() {
    return getDatatype() != null;
  }


  @Override
  public void notify(VarEvent event) {
    // While muted, no recomputation happens here; the dirty flag records that the value may be
    // stale.
    if (!isMute()) {
      reevaluate();
    } else {
      setDirty(true);
    }
  }


  @Override
  public Object toJava() {
    Literal value = getValue();
    return value == null ? null : DTM.toJava(getValue());
  }


  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    // The inherited state is written first and the script support second; readExternal reads them
    // back in the same order.
    super.writeExternal(out);
    out.writeObject(_scriptSupport);
  }


  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    super.readExternal(in);
    _scriptSupport = (Variable) in.readObject();
  }


  @Override
  protected void _reevaluate() {
    try {

      // A result that is already a Literal is kept as it is and null stays null. Any other Java
      // object, such as an Integer, becomes a typed literal through the datatype mappings.
      Object newValue = _scriptSupport.getValue();
      Literal actualNewValue =
              (newValue instanceof Literal) ? (Literal) newValue :
                      newValue == null ? null : DTM.toTypedLiteral(newValue);
      updateValue(actualNewValue);
    } catch (Exception e) {
      // A failure in the script or in the conversion is only logged at debug level, so updateValue
      // is skipped and the previous value remains.
      LOG.debug(e.getMessage(), e);
    }
  }

  // the internal script variable
  private Variable _scriptSupport;


  private static final long serialVersionUID = -943749518699155048L;

}
