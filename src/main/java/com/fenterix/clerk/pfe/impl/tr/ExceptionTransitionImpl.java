package com.fenterix.clerk.pfe.impl.tr;

import com.fenterix.clerk.commons.Util;
import com.fenterix.clerk.pfe.api.ExceptionRegistry;
import com.fenterix.clerk.pfe.api.ExceptionTransition;
import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.ScriptRunner;
import com.fenterix.clerk.pfe.api.Step;
import com.fenterix.clerk.pfe.api.Transition;
import com.fenterix.clerk.pfe.api.TransitionType;
import com.fenterix.clerk.pfe.impl.PageflowBuilderFactory;

import java.util.Arrays;

/**
 * A transition that is taken if the linked-from step raises
 * one of the registered exceptions.
 */
public class ExceptionTransitionImpl extends AbstractTransition implements ExceptionTransition {
    
    private Class<? extends Exception>[] _exceptionClasses;
    private int _order;
    private static final long serialVersionUID = -2711381971551752575L;

    /**
     * Create a new ExceptionTransitionImpl transition with a given from and to step and 
     * an array of ids of exceptions related to this transition.
     * <br>
     * This constructor will resolve each id to the registered exception class.
     *  
     * @param pFrom
     * @param pTo
     * @param pExceptionIds
     * @throws PfException
     */
    public ExceptionTransitionImpl(Step pFrom, Step pTo, String[] pExceptionIds, int pOrder) throws PfException {
        // Null or empty ids resolve to Exception.class, so the transition then catches any
        // exception.
        this(pFrom, pTo, ids2classes(pExceptionIds), pOrder);
    }

    public ExceptionTransitionImpl(Step pFrom, Step pTo, Class<? extends Exception>[] pExceptionClass, int pOrder) {
        super(pFrom, pTo);
        _exceptionClasses = checkNonNull(pExceptionClass);
        _order = pOrder;
    }

    @Override
    public Class<? extends Exception>[] getExceptionClasses() {
        return _exceptionClasses;
    }

    @Override
    public int getOrder() {
        return _order;
    }

    @Override
    protected String getTransitionDescr() {
        return String.format("EXT(%s)", Arrays.toString(_exceptionClasses));
    }

    @Override
    public TransitionType getType() {
        return TransitionType.EXCEPTION;
    }

    /**
     * Among exception transitions this compares by order number; equal order numbers
     * compare as equal.
     */
    @Override
    public int compareTo(Transition t) {
        int compResult = 0;
        switch (t.getType()) {
            case DEFAULT:
            case CONDITIONAL: 
                compResult = -1;
                break;
                
            case OPTION:
                compResult = 1;
                break;
                
            case EXCEPTION: 
                ExceptionTransition ct2 = (ExceptionTransition) t;
                compResult = (getOrder() > ct2.getOrder() ? 1 : (getOrder() == ct2.getOrder() ? 0 : -1));
                break;
        }
        
        return compResult;
    }

    
    // ----------------------------------------------------------------------
    // Private Members
    // ----------------------------------------------------------------------
    private static Class<? extends Exception>[] ids2classes(String[] pExceptionIds) throws PfException {
        Class<? extends Exception>[] eclasses;
        if (pExceptionIds == null || pExceptionIds.length == 0) {
            // A single Exception.class entry acts as a catch-all.
            eclasses = new Class[] { Exception.class };
        } else {
            ExceptionRegistry ereg = getExceptionRegistry();
            eclasses = new Class[pExceptionIds.length];
            for (int i = 0; i < pExceptionIds.length; i++) {
                eclasses[i] = ereg.get(pExceptionIds[i]);
            }
        }
        return eclasses;
    }

    private static ExceptionRegistry getExceptionRegistry() {
        // The registry is fetched from the component held under ScriptRunner, which is cast to
        // PageflowBuilderFactory; a component of any other type fails with a ClassCastException.
        return ((PageflowBuilderFactory) Util.getPico().getComponent(ScriptRunner.class)).getExceptionRegistry();
    }

}
