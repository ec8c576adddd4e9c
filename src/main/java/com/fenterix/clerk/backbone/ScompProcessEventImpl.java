/*
 * Holds one schema compilation event as a fixed pair of type and project. The constructor rejects
 * nulls, so both getters always return a value and toString can always read the project's name.
 */
package com.fenterix.clerk.backbone;

import com.fenterix.clerk.backbone.api.ScompProcessEvent;
import com.fenterix.clerk.backbone.api.ScompProcessEventType;
import com.fenterix.clerk.conf.Project;

/**
 * A schema compilation process event: its type (start or end) and the project being compiled.
 */
public class ScompProcessEventImpl implements ScompProcessEvent {

    private final ScompProcessEventType _type;
    private final Project _project;

    public ScompProcessEventImpl(ScompProcessEventType pType, Project pProject) {
        if (pType == null || pProject == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        _type = pType;
        _project = pProject;
    }

    public ScompProcessEventType getType() {
        return _type;
    }

    public Project getProject() {
        return _project;
    }

    @Override
    public String toString() {
        // Gives the type's own text, then a space, then the project's name.
        return _type + " " + _project.getName();
    }
}
