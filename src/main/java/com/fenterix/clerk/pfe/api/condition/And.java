package com.fenterix.clerk.pfe.api.condition;

/**
 * Condition compound, which is only verified if all the members of the
 * expression are verified as such.
 */
public class And extends BooleanExpression {

  private static final long serialVersionUID = 8188248818468006807L;

  /**
   * Starts TRUE, so an expression with no members is verified; only an explicit FALSE member turns
   * it off.
   */
  protected void _reevaluate() {
    State newState = State.TRUE;
    
    for (final Condition condition : getMembers()) {
       if (condition.getValue() == State.FALSE) {
         newState = State.FALSE;
         break;
       }
    }
    
    updateValue(newState);
  }
  
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    for (final Condition c : getMembers()) {
      sb.append(c).append(" && ");
    }
    
    // drop the trailing separator
    if (sb.length() > 0) {
      // Example: members a and b give "a && b && "; removing four characters leaves "a && b".
      sb.setLength(sb.length() - " && ".length());
    }
    
    return sb.toString();
  }
}
