/*
 * Looks up the LdapInspectorFactory from the Pico container and requires both the connectionId and
 * property mappings. It then borrows an inspector for that connection and returns it immediately,
 * before reporting completion.
 */
package com.fenterix.clerk.pfe.impl.commands.jndi;

import com.fenterix.clerk.commons.Util;
import com.fenterix.clerk.jndi.LdapInspectorFactory;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

public class LdapQuery extends AbstractCommand {
    //mappings
    public static final String CONNECTION_ID = "connectionId";
    public static final String PROPERTY = "property";
    static final private long serialVersionUID = -7266035269197758051L;

    public boolean execute(PageflowContext pPfContext) throws Exception {

        LdapInspectorFactory lif = Util.getPico().getComponent(LdapInspectorFactory.class);
        String connectionId = getStringMapping(CONNECTION_ID, true);
        getStringMapping(PROPERTY, true);
        lif.returnInspector(lif.borrowInspector(connectionId));

        return true;
    }
}
