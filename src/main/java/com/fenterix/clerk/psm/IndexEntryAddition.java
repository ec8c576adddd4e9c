package com.fenterix.clerk.psm;

import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.psm.api.DeployException;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmUnit;

/**
 * This class represents an entry addition modification.
 * Refer to {@link AbstractIndexModification} for a detailed explanation and specification.
 *
 */
public class IndexEntryAddition extends AbstractIndexModification {

    /**
     * @param pProject NOT NULL
     * @param pIndex NOT NULL
     * @param pTarget NOT NULL
     */
    public IndexEntryAddition(Project pProject, Index pIndex, PsmUnit pTarget) {
        super(pProject, pIndex, pTarget);
    }

    /**
     * Adds the target as given; if its content lies outside the index folder, the index copies it
     * in and deletes the original.
     */
    @Override
    public void execute() throws DeployException {
        // May throw DeployException when that copy fails; the entry is then not added.
        getIndex().addEntry(getTarget());
    }

}
