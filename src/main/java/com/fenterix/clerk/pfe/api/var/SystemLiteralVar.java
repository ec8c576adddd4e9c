/*
 * Abstract base for read-only literal variables supplied by the system. Every setter throws
 * UnsupportedOperationException. Listener methods do nothing and getListeners is always empty, so
 * no listener is ever notified. A subclass supplies the value through getValue, and toJava
 * converts whatever that returns.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.sw.elements.Literal;

import java.util.Collections;
import java.util.List;

/**
 * Base class for read-only system literal variables.
 *
 */
public abstract class SystemLiteralVar
extends AbstractVariable<Literal>
implements LiteralVar {


   //==================================================================================================================
   // Constants
   //==================================================================================================================

   private static final long serialVersionUID = 7080522390855279714L;


   //==================================================================================================================
   // Constructors
   //==================================================================================================================
   
   /** Only for serialization */
   protected SystemLiteralVar() { }

   
   protected SystemLiteralVar(String pName) {

      super(pName);
   }


   //==================================================================================================================
   // LiteralVar Methods
   //==================================================================================================================

   
   public void capture(Object pObject) { throw new UnsupportedOperationException(); }


   /**
    * Reports true unconditionally, so callers treat every subclass as typed.
    */
   public boolean hasDatatype() { return true; }

   
   public void setFormat(String pFormat) { throw new UnsupportedOperationException(); }

   
   /**
    * There is no format, and setFormat throws, so this is null on every instance.
    */
   public ClerzkFormat getFormat() { return null; }


   /**
    * Assignment is refused and the value comes only from the subclass.
    */
   public boolean setValue(Literal pObject) { throw new UnsupportedOperationException(); }
   

   public Object toJava() { return LiteralUtils.toJava(getValue()); }


   public void setAlwaysReevaluate(boolean pAlways) { throw new UnsupportedOperationException(); }


   //==================================================================================================================
   // Variable Methods
   //==================================================================================================================

   
   public VarType getType() { return VarType.SYSTEM; }


   public boolean isReadOnly() { return true; }


   public boolean isStandalone() { return true; }


   /**
    * Attaching is silently ignored, so getListeners stays empty afterwards.
    */
   public void attach(VarListener pVarListener) { }


   public void detach(VarListener pVarListener) { }


   public List<VarListener> getListeners() { return Collections.emptyList(); }


   /**
    * There is never a constraint, because setConstraint throws.
    */
   public Constraint getConstraint() { return null; }


   public void setConstraint(Constraint pConstraint) { throw new UnsupportedOperationException(); }


   public void detach() { }


   public void rejectListeners() { }


   /**
    * Reports not mute, although no events are ever sent.
    */
   public boolean isMute() { return false; }


   public void setMute(boolean pOn) { throw new UnsupportedOperationException(); }


}
