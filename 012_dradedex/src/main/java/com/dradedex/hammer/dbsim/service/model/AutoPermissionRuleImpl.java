/*
 * Parses a permission rule from three comma-separated strings into lists of target objects,
 * excluded objects and permission names, plus a grant flag. The constructor fills all three lists
 * at once, and AutoPermissionObjectImpl classifies each object token.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.AutoPermissionObject;
import com.dradedex.dbsim.model.AutoPermissionRule;
import com.google.common.collect.Lists;

import java.util.List;

public class AutoPermissionRuleImpl implements AutoPermissionRule {

    private List<AutoPermissionObject> autoPermissionObjects = Lists.newArrayList();
    private List<AutoPermissionObject> excludedObjects = Lists.newArrayList();
    private List<String> permissions = Lists.newArrayList();
    private boolean withGrant;

    public AutoPermissionRuleImpl(String autoPermissionObjectsInput, String excludedObjectsInput,
            String permissionsInput, boolean withGrant) {

        // Each input must be non-null because split is called on it directly; the lists keep the
        // tokens in input order.
        createAutoPermissionObjects(autoPermissionObjectsInput);
        createExcludedObjects(excludedObjectsInput);
        createPermissionsObjects(permissionsInput);
        this.withGrant = withGrant;
    }

    private void createAutoPermissionObjects(String autoPermissionObjectsInput) {

        String[] autoPermissionTokens = autoPermissionObjectsInput.split(","); /// TODO: fix regex. It doesn't
                                                                               // work if there is a white space after a
                                                                               // comma.
        for (String token : autoPermissionTokens) {
            AutoPermissionObject autoPermissionObject = new AutoPermissionObjectImpl(token);
            autoPermissionObjects.add(autoPermissionObject);
        }
    }

    private void createExcludedObjects(String excludedObjectsInput) {

        // String.split drops trailing empty tokens, so "a,b," yields two excluded objects, a and
        // b.
        String[] excludedTokens = excludedObjectsInput.split(",");
        for (String token : excludedTokens) {
            AutoPermissionObject autoPermissionObject = new AutoPermissionObjectImpl(token);
            excludedObjects.add(autoPermissionObject);
        }
    }

    private void createPermissionsObjects(String permissionsInput) {

        // Permission names are stored as raw tokens; unlike objects, they are not classified.
        String[] permissionsTokens = permissionsInput.split(",");
        for (String token : permissionsTokens) {
            permissions.add(token);
        }
    }

    /**
     * The getters return the internal lists themselves, so a caller that modifies a returned list
     * changes this rule.
     */
    public List<AutoPermissionObject> getAutoPermissionObjects() {
        return autoPermissionObjects;
    }

    public List<AutoPermissionObject> getExcludedObjects() {
        return excludedObjects;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public boolean getWithGrant() {
        return withGrant;
    }

}
