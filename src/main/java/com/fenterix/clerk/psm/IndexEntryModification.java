package com.fenterix.clerk.psm;

import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.psm.api.DeployException;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmUnit;

/**
 * This class represents an entry modification.
 * Refer to {@link AbstractIndexModification} for a detailed explanation and specification.
 *
 */
public class IndexEntryModification extends AbstractIndexModification {

    /**
     * @param pProject NOT NULL
     * @param pIndex NOT NULL
     * @param pTarget NOT NULL
     */
    public IndexEntryModification(Project pProject, Index pIndex, PsmUnit pTarget) {
        super(pProject, pIndex, pTarget);
    }

    /**
     * Replaces timestamp and content of an entry that must already exist under the target's id.
     */
    @Override
    public void execute() throws DeployException {

        PsmUnit target = getTarget();
        // The target's location is the new content; it is copied over the file the index already
        // holds, so the stored path stays the same.
        getIndex().modify(target.getId(), target.getTimestamp(), target.getLocation());
    }

}
