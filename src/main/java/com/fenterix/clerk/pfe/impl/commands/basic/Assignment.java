/*
 * Copies the value mapped as "from" into the variable mapped as "to". A source variable is first
 * resolved to its current Java value, so the target receives a value rather than the variable
 * object itself.
 */
package com.fenterix.clerk.pfe.impl.commands.basic;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Assigns the value mapped as {@code from} to the {@link com.fenterix.clerk.pfe.api.Variable} mapped as {@code to}.
 */
public class Assignment extends AbstractCommand {

    public static final String TO = "to";
    public static final String FROM = "from";


    private static final long serialVersionUID = -5175562739559260453L;
    private static final Logger LOG = LoggerFactory.getLogger("PAGEFLOW");

    public boolean execute(PageflowContext pPfContext) throws Exception {
        Variable to = getMapping(TO, true);
        checkNonNull(to);
        // Both mappings are compulsory; a non-variable source, such as a literal, is passed on
        // unchanged.
        Object from = checkNonNull(getMapping(FROM, true));
        if (from instanceof Variable) {
            from = asVar(from).toJava();
        }

        LOG.debug("{} <- {}", to, from);

        // Literal variables take the value through capture, and the others through setValue.
        if (to instanceof LiteralVar) {
            ((LiteralVar)to).capture(from);
        } else {
            to.setValue(from);
        }
        return true;
    }

    private static Variable asVar(Object pObject) {
        return (Variable)pObject;
    }
}
