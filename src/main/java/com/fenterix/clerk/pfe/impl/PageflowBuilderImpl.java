/*
 * Builds a pageflow from a definition and a Groovy binding. The constructor wraps the definition
 * in a new PageflowImpl and copies the caller's variables into a fresh insertion-ordered binding,
 * so later additions leave the caller's map untouched. It then stores the locale, an artifacts
 * map, three reserved pageflow variables, and the pageflow with its context under reserved names.
 * Later calls pass variables, transitions and mappings on to the pageflow, while newStep and
 * addLocalBinding add named entries to the binding.
 */
package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.I18N;
import com.fenterix.clerk.pfe.api.PageflowBuilder;
import com.fenterix.clerk.pfe.api.PageflowDefinition;
import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.Step;
import com.fenterix.clerk.pfe.api.Transition;
import com.fenterix.clerk.pfe.api.Variable;

import groovy.lang.Binding;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple Pageflow builder.
 */

public class PageflowBuilderImpl implements PageflowBuilder {

    //--------- FIELDS
    private static final Logger LOG = LoggerFactory.getLogger(PageflowBuilderImpl.class);

    private Binding _bindings;

    private PageflowImpl _pf;


    //--------- METHODS
    public PageflowBuilderImpl(PageflowDefinition pDef, Binding pBindings) throws PfException {
        _pf = new PageflowImpl(checkNonNull(pDef));

        _bindings = new Binding(new LinkedHashMap<String, Object>());
        // A null binding throws IllegalArgumentException only after the pageflow has been created
        // from the definition.
        _bindings.getVariables().putAll(checkNonNull(pBindings).getVariables());

        _bindings.setVariable("__LOCALE", I18N.getLocale());
        // The artifacts map is a snapshot taken here: it holds the caller's variables plus
        // __LOCALE, and afterwards grows only through addLocalBinding.
        _bindings.setVariable("__ARTIFACTS", new LinkedHashMap<String, Object>(_bindings.getVariables()));

        // If the pageflow has no such variable, the name is bound to null and is not added to the
        // artifacts.
        addLocalBinding("__WRONG_VALUE", _pf.getVariable("__WRONG_VALUE"));
        addLocalBinding("__USER_OPTION", _pf.getVariable("__USER_OPTION"));
        addLocalBinding("__START_POINT", _pf.getVariable("__START_POINT"));

        _bindings.setVariable("__PF", _pf);
        _bindings.setVariable("__PFC", _pf.getContext());


    }

    public Binding getBindings() {
        return _bindings;
    }

    public PageflowImpl getPageflow() {
        return _pf;
    }

    public Variable getVariable(String pVarName) {
        return _pf.getVariable(pVarName);
    }

    public void addVariable(Variable pVar) throws PfException {
        _pf.putVariable(pVar);
    }

    public void addTransition(Transition pTransition) {
        _pf.addTransition(pTransition);
    }

    public Step newStep(String pStepVarName, String pStepId) {
        StepImpl newStep = new StepImpl(pStepId);
        addLocalBinding(pStepVarName, newStep);
        return newStep;
    }

    public void setInputMapping(String pInputMapping, Variable pVar) {
        _pf.setInputMapping(pInputMapping, pVar);
    }

    public void setOutputMapping(String pOutputMapping,Object pValue ) {
        _pf.setOutputMapping(pOutputMapping, pValue);
    }

    /**
     * An existing name is overwritten. Only Variable values are also copied into the artifacts
     * map.
     */
    public void addLocalBinding(String pName, Object pValue) {
        _bindings.setVariable(pName, pValue);
        if (pValue instanceof Variable){
            ((Map<String, Object>)_bindings.getVariable("__ARTIFACTS")).put(pName, pValue);
        }
    }

    //--------- PRIVATE METHODS
    private static <T> T checkNonNull(T t){
        if(t == null){
            throw new IllegalArgumentException("Null not allowed");
        }
        return t;
    }

}
