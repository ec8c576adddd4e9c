/*
 * Changes the values of one LDAP attribute on entries matched by a filter, with the kind of change
 * fixed by the modification id given at construction. The value mapping is unwrapped from a
 * Variable, converted to Java types and always turned into a collection. One call is then made on
 * a borrowed inspector, which is returned in finally.
 */
package com.fenterix.clerk.pfe.impl.commands.jndi;

import com.fenterix.clerk.jndi.LdapInspector;
import com.fenterix.clerk.jndi.LdapInspectorFactory;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.condition.State;
import com.fenterix.clerk.pfe.api.var.LiteralUtils;
import com.fenterix.clerk.pfe.api.var.function.ReadLdapObjectAttribute;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.sw.elements.Literal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.slf4j.LoggerFactory;

public class UpdateLdapAttribute extends AbstractCommand {

    public static final String FILTER = "filter";
    public static final String ATTRIBUTE = "attribute";

    //update attrs only
    public static final String ATTRIBUTE_VALUE = "attributeValue";

    private String _confId;
    /**
     * Ids 1 and 2 both call setLdapAttributeValues, passing false and true as the flag; 3 removes
     * the listed values; any other id borrows an inspector and changes nothing.
     */
    private int _modId;


    protected UpdateLdapAttribute(String pConfId, int pModId) {
        _confId = checkNonNull(pConfId);
        _modId = pModId;
    }

    public boolean execute(PageflowContext pPfContext) throws Exception {

        String filter = getStringMapping(FILTER, true);
        String attr = getStringMapping(ATTRIBUTE, true);
        Object attributeValueMapping = getMapping(ATTRIBUTE_VALUE, true);
        if(attributeValueMapping instanceof Variable) {
            attributeValueMapping = ((Variable) attributeValueMapping).toJava();
        }
        //convert ptb types to java ones, one level into collections
        attributeValueMapping = toJava(attributeValueMapping);
        // Example: a Collection of two Literals becomes an ArrayList of their Java equivalents, a
        // single Literal becomes a one-element set, and null becomes a singleton holding null.
        Collection attributeValues = null;
        if(attributeValueMapping instanceof Collection) {
            Collection aux = (Collection) attributeValueMapping;
            attributeValues = new ArrayList(aux.size());
            for(Object o : aux) {
                attributeValues.add(toJava(o));
            }
        } else {
            attributeValues = Collections.singleton(attributeValueMapping);
        }
        LdapInspectorFactory lif = pPfContext.getLdapInspectorFactory();
        LdapInspector li = null;
        try {
            li = lif.borrowInspector(_confId);
            switch(_modId) {
                case 1:
                    li.setLdapAttributeValues(attr, attributeValues, false, filter);
                    break;
                case 2:
                    li.setLdapAttributeValues(attr, attributeValues, true, filter);
                    break;
                case 3:
                    li.removeLdapAttributeValues(attr, attributeValues, filter);
                    break;
                default:
            }
        } catch(Exception e) {
            // Failures are logged and rethrown, so the flow does not continue as if updated.
            LoggerFactory.getLogger(ReadLdapObjectAttribute.class).error(e.getMessage(), e);
            throw e;
        } finally {
            if(li != null)
                lif.returnInspector(li);
        }
        return true;
    }

    /**
     * Only State.A is mapped to Boolean.TRUE; other State values and non-Literal objects pass
     * through unchanged. Conversion goes one level deep, because execute applies it to the whole
     * value and then to each collection element.
     */
    private Object toJava(Object pVarValue) {
        //convert machine state to boolean
        if(pVarValue == State.A)
            pVarValue = Boolean.TRUE;
        //convert literal to java obj
        if(pVarValue instanceof Literal) {
            pVarValue = LiteralUtils.toJava((Literal)pVarValue);
        }
        return pVarValue;
    }
}
