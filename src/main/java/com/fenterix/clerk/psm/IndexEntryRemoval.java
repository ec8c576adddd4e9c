package com.fenterix.clerk.psm;

import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmUnit;

/**
 * This class represents an entry removal.
 * Refer to {@link AbstractIndexModification} for a detailed explanation and specification.
 *
 */
public class IndexEntryRemoval extends AbstractIndexModification {

    /**
     * @param pProject NOT NULL
     * @param pIndex NOT NULL
     * @param pTarget NOT NULL
     */
    public IndexEntryRemoval(Project pProject, Index pIndex, PsmUnit pTarget) {
        super(pProject, pIndex, pTarget);
    }

    /**
     * Unlike addition and modification, removal declares no checked exception; failures to delete
     * the file are only logged by the index.
     */
    @Override
    public void execute() {
        // This also deletes the target's file and any folders it leaves empty.
        getIndex().removeEntry(getTarget());
    }

}
