/*
 * Reports State.A when the target value counts as empty and State.B otherwise, checking null,
 * collections, maps and models in that order.
 */
package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.clerk.persistence.api.model.CPTHelper;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.TriplePos;

import java.util.Collection;
import java.util.Map;

/**
 * Returns {@link State#A} if the target value is <tt>null</tt>, an empty
 * collection, map or model, or of an unsupported type.
 *
 * @see Collection
 * @see Collection#isEmpty()
 * @see Model
 * @see Map
 *
 */
public class IsEmpty extends BasicCondition {

    private static final long serialVersionUID = 5946350779513830773L;

    public IsEmpty() {
        super();
    }

    public IsEmpty( Object pTarget ) {
        super( pTarget );
    }

    @Override
	protected void _reevaluate() {
        Object value = getValue( getTarget() );

        boolean empty;
        // A null value counts as empty, and so does any type other than Collection, Map and Model,
        // for example a String.
        if( value == null ) {
            empty =  true;
        } else {
            if( value instanceof Collection ) {
                empty = ( (Collection) value ).isEmpty();
            } else if( value instanceof Map ) {
                empty = ( (Map) value ).isEmpty();
            } else if( value instanceof Model ) {
                Model m = (Model) value;
                empty = m.isEmpty();
                // A model with statements still counts as empty when a find on the object position
                // with a pattern built from CPTHelper.P_CPT_ROOT returns nothing, so a non-empty
                // model gives State.B only when that find has a result.
                if( !empty ) {
                    empty = m.find( TriplePos.OBJECT, MutablePattern.newP( CPTHelper.P_CPT_ROOT ) ).isEmpty();
                }
            } else {
                // unknown type
                empty = true;
            }
        }

        updateValue( empty ? State.A : State.B );
    }


    @Override
    public String toString() {
        return "isEmpty()";
    }
}
