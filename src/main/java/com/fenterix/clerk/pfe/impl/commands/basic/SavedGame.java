/*
 * Snapshot of variable values keyed by variable name. save records a variable's current value, and
 * restore writes every recorded value back to the variable of the same name in a pageflow context.
 */
package com.fenterix.clerk.pfe.impl.commands.basic;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SavedGame implements Serializable {

   private String _name;
   /**
    * Keyed by variable name, so saving a second variable with the same name overwrites the earlier
    * value.
    */
   private Map<String, Object> _var2value = new HashMap<String, Object>(5);
   private static final long serialVersionUID = -4997779546860025119L;

   public SavedGame(String pName) {
       _name = checkNonNull(pName);
   }

   public void restore(PageflowContext pCtx) {
       for(Map.Entry<String, Object> entry : _var2value.entrySet()) {
           // Each recorded name is looked up in the given context, and the restore order follows
           // HashMap iteration, which is not defined.
           pCtx.getVariable(entry.getKey()).setValue(entry.getValue());
       }
   }

   public void save(Variable pVar) {
       checkNonNull(pVar);
       // A null variable is rejected first; the value is then stored as getValue returns it.
       _var2value.put(pVar.getName(), pVar.getValue());
   }

   public String getName() {
       return _name;
   }

   /**
    * Equality and hash code both depend on the name and the recorded values, so the two stay
    * consistent.
    */
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      SavedGame savedGame = (SavedGame) o;

      if (!_name.equals(savedGame._name)) return false;
      if (!_var2value.equals(savedGame._var2value)) return false;

      return true;
   }

   public String toString() {
      final StringBuilder sb = new StringBuilder();
      sb.append("SavedGame");
      sb.append("{_name='").append(_name).append('\'');
      sb.append(", _var2value=").append(_var2value);
      sb.append('}');
      return sb.toString();
   }

   public int hashCode() {
      int result = _name.hashCode();
      result = 31 * result + _var2value.hashCode();
      return result;
   }

   /**
    * @throws IllegalArgumentException if the argument is null
    */
   protected static <T> T checkNonNull(T pObj) {
       if(pObj == null) {
           throw new IllegalArgumentException("Null not allowed");
       }
       return pObj;
   }
}
