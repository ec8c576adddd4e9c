package com.fenterix.clerk.psm;

import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmUnit;

/**
 * This class represents a modification of the index.
 * Refer to {@link IndexModification} for a detailed explanation and specification.
 *
 */
public abstract class AbstractIndexModification implements IndexModification {

    /** PROJECT WHERE THE INDEX MODIFICATION WILL BE APPLIED. **/
    private Project _project;

    /** THE INDEX TO BE MODIFIED. **/
    private Index _index;

    /** THE PSM-UNIT THAT IS TARGET OF THIS MODIFICATION. **/
    private PsmUnit _target;

    /**
     * This class should not be used directly. Instead, clients must stick to the concrete
     * classes defined for the modification bounded to be performed.
     * @param pProject NOT NULL
     * @param pIndex NOT NULL
     * @param pTarget NOT NULL
     */
    protected AbstractIndexModification(Project pProject, Index pIndex, PsmUnit pTarget) {
        // Every modification is fully bound at construction, so a null argument fails here with
        // IllegalArgumentException instead of later inside execute().
        _project = checkNonNull(pProject);
        _index = checkNonNull(pIndex);
        _target = checkNonNull(pTarget);
    }

    /** @return THE INDEX. **/
    protected Index getIndex() {
        return _index;
    }

    /** @return THE PROJECT. **/
    protected Project getProject() {
        return _project;
    }

    /** @return THE TARGET. **/
    protected PsmUnit getTarget() {
        return _target;
    }

    /**
     * Ensures pParam is not null.
     * @throws IllegalArgumentException if the parameter is null
     * @param pParam
     * @return pParam
     */
    protected static <T> T checkNonNull(T pParam) {
        // Returning the argument lets callers check and assign in one expression, as the
        // constructor does.
        if (pParam == null) {
            throw new IllegalArgumentException("Null not allowed");
        }

        return pParam;
    }

}
