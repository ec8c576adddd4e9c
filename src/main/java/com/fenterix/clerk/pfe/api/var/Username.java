/*
 * A system variable named "__USERNAME" whose value is built on every read from the UserProfile
 * given to the constructor, as an xsd:string literal. It cannot be set and ignores listeners. It
 * reports itself mute, read-only and standalone, with no dependencies.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.UserProfile;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

import java.util.Collection;
import java.util.Collections;

public class Username
extends AbstractVariable<Literal> {


   //==================================================================================================================
   // Members
   //==================================================================================================================

   private static final long serialVersionUID = 2144349886615883181L;

   /**
    * Source of the name, which only the non-serialisation constructor sets.
    */
   private UserProfile _usernameProvider;


   //==================================================================================================================
   // Constructors
   //==================================================================================================================


   /** Only for serialisation purposes */
   public Username() {
   }


   public Username(UserProfile pUsernameProvider) {

      super("__USERNAME");
      // The provider is required, since getValue calls it on every read.
      _usernameProvider = checkNonNull(pUsernameProvider);
   }


   //==================================================================================================================
   // Variable Methods
   //==================================================================================================================

   /** Calls {@link Literal#getValue()} on {@link #getValue()}. */
   public Object toJava() { return getValue().getValue(); }


   /**
    * A new Literal is made on each call, so a read always reflects the profile's current username
    * and two reads never share an object.
    */
   public Literal getValue() { return new Literal(_usernameProvider.getUsername(), XSD.STRING); }


   /**
    * Read-only, so assignment is refused.
    */
   public boolean setValue(Literal pObject) { throw new UnsupportedOperationException(); }


   //------------------------------------------------------------------------------------------------------------------
   // Listeners Management
   //------------------------------------------------------------------------------------------------------------------


   public void detach(VarListener pVarListener) { }


   /**
    * Attaching does nothing, because there is no change to report.
    */
   public void attach(VarListener pVarListener) { }


   public boolean isMute() { return true; }


   //------------------------------------------------------------------------------------------------------------------
   // Traits
   //------------------------------------------------------------------------------------------------------------------


   public VarType getType() { return VarType.SYSTEM; }


   public boolean isReadOnly() { return true; }


   public boolean isStandalone() { return true; }


   public Collection<Variable> getDependencies() { return Collections.emptySet(); }


   /**
    * Depends on no variable, only on the profile object.
    */
   public boolean isDependentOn(Variable var) { return false; }


}
