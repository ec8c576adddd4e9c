package com.fenterix.clerk.psm;

import com.fenterix.clerk.psm.api.DeployException;

/**
 * This class represents a modification of the index.
 * Refer to {@link AbstractIndexModification} for a detailed explanation and specification.
 *
 */
public interface IndexModification {

    /**
     * Executes the modification.
     * @throws DeployException
     */
    void execute() throws DeployException;
}
