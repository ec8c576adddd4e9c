package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.PageflowDefinition;

/**
 *
 * A pageflow definition holding the pageflow id and name.
 */
public class PageflowDefinitionImpl implements PageflowDefinition {

    //--------- FIELDS
    private  String _name;

    private  String _id;

    //--------- METHODS

    public PageflowDefinitionImpl(String pId, String pName) {
        // No null check is made; either value may be null.
        _name = pName;
        _id = pId;
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public String getId() {
        return _id;
    }

}
