package com.fenterix.clerk.conf.events;

import com.fenterix.clerk.conf.ProjectEventType;

/**
 * A configuration event that is thrown at the beginning of a project
 * configuration operation
 */
public class ConfStart extends AbstractProjectEvent {

    private String _projectId;

    /**
     * Instantates a new one
     * 
     * @param pProjectId
     *            project id
     * @param pDbPath
     *            database path of the project that is going to be configured
     */
    public ConfStart(String pProjectId, String pDbPath) {
        super(pDbPath);
        // Unlike the path, the project id is not null-checked, so getProjectId() may return null
        // and callers must allow for it.
        _projectId = pProjectId;
    }

    @Override
    public ProjectEventType getType() {
        return ProjectEventType.PROJECT_CONF_START;
    }

    /**
     * Getter for project id
     * 
     * @return project id
     */
    public String getProjectId() {
        return _projectId;
    }

}
