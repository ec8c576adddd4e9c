package com.fenterix.clerk.pfe.api.condition;

import java.io.File;

/**
 * The value of the target {@link Variable} denotes the name of a file, which is checked for existence.
 *
 */
public class FileExists extends BasicCondition {


    public FileExists() {
        super();
    }

    public FileExists(Object pTarget) {
        super( pTarget );
    }


    @Override
    protected void _reevaluate() {
        // The target value must be a String path; existence is checked on each reevaluation.
        String fileName = (String) getValue( getTarget() );
        updateValue( fileName != null && new File( fileName ).exists() ? State.A : State.B  );
    }

}
