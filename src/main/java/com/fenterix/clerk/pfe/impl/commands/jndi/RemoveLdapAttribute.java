/*
 * Removes one attribute from the LDAP entries matched by a filter. It uses an inspector borrowed
 * from the context's LdapInspectorFactory for the configuration id given at construction. Filter
 * and attribute come from required string mappings.
 */
package com.fenterix.clerk.pfe.impl.commands.jndi;

import com.fenterix.clerk.jndi.LdapInspector;
import com.fenterix.clerk.jndi.LdapInspectorFactory;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.function.ReadLdapObjectAttribute;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

import org.slf4j.LoggerFactory;

public class RemoveLdapAttribute extends AbstractCommand {

    public static final String FILTER = "filter";
    public static final String ATTRIBUTE = "attribute";

    private String _confId;


    protected RemoveLdapAttribute(String pConfId) {
        _confId = checkNonNull(pConfId);
    }

    /**
     * Errors from the LDAP call are logged and rethrown; on success this command returns true.
     */
    public boolean execute(PageflowContext pPfContext) throws Exception {

        String filter = getStringMapping(FILTER, true);
        String attr = getStringMapping(ATTRIBUTE, true);

        LdapInspectorFactory lif = pPfContext.getLdapInspectorFactory();
        LdapInspector li = null;
        try {
            // The borrow happens inside try, so a failure there is logged too; li then stays null
            // and nothing is returned to the factory.
            li = lif.borrowInspector(_confId);
            li.removeLdapAttribute(attr, filter);

        } catch(Exception e) {
            LoggerFactory.getLogger(ReadLdapObjectAttribute.class).error(e.getMessage(), e);
            throw e;
        } finally {
            if(li != null)
                lif.returnInspector(li);
        }
        return true;
    }
}
