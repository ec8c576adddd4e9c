package com.fenterix.clerk.pfe.impl.commands.collection;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.LiteralUtils;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.sw.elements.Literal;

/**
 * Command that targets a collection.<br/>
 * Notes:<br/>
 * - All mutators (ie. operations that change collection content) should have a {@link CollectionVar} target set;
 * - {@link CollectionVar} can be used to expose collection to ui components (ie. form tables),
 * and then user may add/remove elements at runtime.
 * <br/>
 * Params:
 * - collection => subclass of {@link CollectionVar}<br/>
 */
public abstract class CollectionCommand extends AbstractCommand {

    /**
     * Key used to access {@link CollectionVar} that is mutated (or queried) by current command.
     */
    public static final String COLLECTION = "collection";
    public static final String ARG = "arg";
    public static final String POSITION = "position";

    /*
     * (non-Javadoc)
     * @see com.fenterix.clerk.pfe.impl.commands.AbstractCommand#execute()
     */
    @Override
    public boolean execute(PageflowContext pPfContext) throws Exception {
        // The collection mapping is compulsory and must be a CollectionVar, otherwise the cast
        // fails before any subclass work runs.
        CollectionVar cvar = (CollectionVar) getMapping(COLLECTION, true);
        // delegate to mutator.
        _execute(cvar, pPfContext);
        // Always reports success; failures surface only as exceptions from _execute.
        return true;//executed OK
    }

    /**
     * Note: When requesting this in method body you're guaranteed argument is set
     * @return - returns ARG mapping (compulsory)
     */
    protected Object getCompulsoryArg() {
        return getMapping(ARG, true);
    }
    /**
     * Returns optional arg in case subcommands need it
     * @return - ARG mapping
     */
    protected Object getOptionalArg() {
        return getMapping(ARG, false);
    }
    /**
     * Returns the plain value of an argument: variables are unwrapped,
     * literals are converted to java values when requested.
     * @param pArg to process
     * @param pUnwrap - flag for requesting conversion of literals to java values
     * @return the converted argument
     */
    protected Object toArg(Object pArg, boolean pUnwrap) {
        Object result = pArg;
        // LiteralVar is tested before Variable so a LiteralVar becomes a java value when
        // unwrapping is asked for; without the flag it falls through to getValue.
        if(pArg instanceof LiteralVar && pUnwrap) {
            result = ((LiteralVar) pArg).toJava();
        } else if(pArg instanceof Variable) {
            result = ((Variable) pArg).getValue();
        } else if(pArg instanceof Literal && pUnwrap) {
            // Bare Literal objects are converted only when pUnwrap is true; otherwise they are
            // returned unchanged.
            result = LiteralUtils.toJava((Literal) pArg);
        }
        return result;
    }
    /**
     * Get position mapping for position based commands
     * @return the POSITION mapping as int
     */
    protected int getPosition() {
        // The position must resolve to an Integer; any other type throws ClassCastException, and
        // null throws NullPointerException on unboxing.
        return (Integer) toArg(getMapping(POSITION, true), true);
    }
    /**
     * Implement this and enjoy ;)
     * @param pCvar {@link CollectionVar} that is mutated (or queried) by current command.
     * @param pPfContext execution context
     */
    protected abstract void _execute(CollectionVar pCvar, PageflowContext pPfContext);

    private static final long serialVersionUID = -5845794934585493013L;


}
