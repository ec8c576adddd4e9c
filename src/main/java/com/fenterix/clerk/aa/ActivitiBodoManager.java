/*
 * Answers role and unit membership questions by asking the Activiti identity service for the
 * groups a user belongs to, filtered by group type. Internal roles, external roles and
 * organisational units each use a BomType id as the group type. A check succeeds when any returned
 * group has the requested id. Organisation checks are not looked up and always pass.
 */
package com.fenterix.clerk.aa;

import com.fenterix.clerk.bodo.BodoManager;
import com.fenterix.clerk.bpm.BomType;

import java.util.List;

import org.activiti.engine.IdentityService;
import org.activiti.engine.identity.Group;

/**
 * An business object driven organization that uses the activiti identify service
 * to get information about the users group/role memberships.
 */
public class ActivitiBodoManager implements BodoManager {
    private IdentityService _idService;

    public ActivitiBodoManager(IdentityService identitiService) {
        _idService = identitiService;
    }

    public boolean hasInternalRole(String user, String role) {
        return hasGroup(user, BomType.INTERNAL_ROLE.getId(), role);
    }

    public boolean hasExternalRole(String user, String role) {
        return hasGroup(user, BomType.EXTERNAL_ROLE.getId(), role);
    }

    public boolean hasOrganisation(String user, String organisation) {
        // organisations are not checked
        return true;
    }

    public boolean hasOrganisationalUnit(String user, String organisationalUnit) {
        return hasGroup(user, BomType.ORGANISATIONAL_UNIT.getId(), organisationalUnit);
    }

    private List<Group> getGroups(String user, String groupType) {
        return _idService.createGroupQuery().groupMember(user)
                .groupType(groupType).list();
    }

    /**
     * Scans the user's groups of one type and compares ids exactly; an empty list gives false. For
     * example, a user in group "clerk" of the internal role type passes hasInternalRole(user,
     * "clerk") but fails for "Clerk".
     */
    private boolean hasGroup(String user, String groupType, String groupId) {
        List<Group> groups = getGroups(user, groupType);

        for (Group group : groups) {
            if (group.getId().equals(groupId)) {
                return true;
            }
        }

        return false;
    }
}
