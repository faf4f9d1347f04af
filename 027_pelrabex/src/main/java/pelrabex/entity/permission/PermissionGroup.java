package pelrabex.entity.permission;

import pelrabex.util.LOGGER;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * A node in a permission graph. Masks flow from parent groups down to child groups, and from a
 * group to its members. Direct and effective masks are kept per permission and per groupable type.
 */
public class PermissionGroup {
    /* *** Variables *** */

    protected String name;

    protected String title;

    /**
     * Type of things for this group
     */
    protected Type type;

    public enum Type {

        USER, QUEUE, HOST, MODULE_GUI, AGENT
    }

    public enum Connection {

        DATABASE, SQL_QUERY
    }

    /**
     * Indicates whether the group is built from the database or via a SQL query
     */
    protected Connection con;

    protected String key;

    /**
     * SQL query of the group
     */
    protected String sqlquery;

    protected int id;

    /**
     * Bitmask storing the permissions of the group independently from its
     * aggregations
     */
    protected int ownBitMask[];

    /**
     * Bitmask storing the permission of the group combined with those of all
     * its parent groups
     */
    protected int combinedGroupMask[];

    /**
     * A hash table containing a vector of granted groups for every
     * permission of this group.
     */
    private Hashtable<Permission, Vector> grantedGroups;

    /**
     * Direct permission bitmasks, per permission and group type.
     */
    private Hashtable<Permission, Hashtable> directMasks;

    /**
     * Effective permission bitmasks (direct masks combined with those
     * inherited from parent groups), per permission and group type.
     */
    private Hashtable<Permission, Hashtable> effectiveMasks;

    /**
     * The manager of the permissions.
     */
    private PermissionManager permissionManager;

    /* *** Collections *** */

    /**
     * To maintain the relations between groups in a tree-like structure, every
     * permission group can have one or more immediate children.
     */
    private Vector<PermissionGroup> childGroups;

    /**
     * On the other hand, every group can belong to one or more supergroups
     * connected to it.
     */
    private Vector<PermissionGroup> parentGroups;

    /**
     * All those elements with permission depending by this group.
     */
    private HashSet<Groupable> members;

 
    /* *** Constructors and init *** */
    /**
     * Constructor
     *
     * @param name of the group
     * @param id of the group
     * @param type of the elements this group contains
     */
    public PermissionGroup(String name, int id, Type type, String title, PermissionManager permissionManager) {

        this.con = Connection.DATABASE;

        this.permissionManager = permissionManager;
        grantedGroups = new Hashtable();
        directMasks = new Hashtable();
        effectiveMasks = new Hashtable();
        childGroups = new Vector();
        parentGroups = new Vector();
        members = new HashSet<Groupable>();

        this.name = name;
        this.id = id;
        this.type = type;
        this.title = title;
    }


    /*
     * Set and get methods
     */
    public void setConnection(Connection con) {
        this.con = con;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public void setSqlQuery(String sqlquery) {
        this.sqlquery = sqlquery;
    }

    public Connection getConnection() {
        return this.con;
    }

    public String getKey() {
        return this.key;
    }

    public String getSqlQuery() {
        return this.sqlquery;
    }

    /**
     * Computed for this group alone and cached after the first call.
     */
    public int[] getOwnBitMask() {
        if (ownBitMask == null) {
            PermissionGroup[] temp = {this};
            ownBitMask = permissionManager.getBitmask(this.type, temp);
        }
        return ownBitMask;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Computed lazily on the first call. Afterwards it is only refreshed by recomputeCombinedMask.
     */
    public int[] getCombinedGroupMask() {
        if (combinedGroupMask == null) {
            recomputeCombinedMask();
        }
        return combinedGroupMask;
    }

    /**
     * Recompute the combined group mask.
     */
    public void recomputeCombinedMask() {
        // Each parent's combined mask is used as cached, so parents must be recomputed before
        // children. recalculateMasks keeps that order. A cycle among parents would recurse without
        // end, which is what checkNoLoops guards against.
        PermissionGroup[] temp = new PermissionGroup[0];
        PermissionGroup[] array = parentGroups.toArray(temp);

        int[] result = getOwnBitMask();
        for (int i = 0; i < array.length; i++) {
            result = PermissionManager.orBitmasks(result, array[i].getCombinedGroupMask());
        }
        combinedGroupMask = result;
    }

    /**
     * Returns the name of the given type.
     *
     * @param type
     * @return the type name, or null for an unknown type
     */
    public static String typenameByType(Type type) {
        // Passing a null type throws NullPointerException from the switch.
        switch (type) {
            case USER:
                return "user";
            case QUEUE:
                return "queue";
            case HOST:
                return "host";
            case AGENT:
                return "agent";
            case MODULE_GUI:
                return "module_gui";
            default:
                return null;
        }
    }

    /**
     * A null typename throws NullPointerException. Matching is case-sensitive, so "User" returns
     * null.
     */
    public static Type typeByTypename(String typename) {
        if (typename.equals("user")) {
            return Type.USER;
        }
        if (typename.equals("queue")) {
            return Type.QUEUE;
        }
        if (typename.equals("host")) {
            return Type.HOST;
        }
        if (typename.equals("agent")) {
            return Type.AGENT;
        }
        if (typename.equals("module_gui")) {
            return Type.MODULE_GUI;
        }
        return null;
    }

    /* *** Utilities *** */
    public String getName() {
        return this.name;
    }

    public int getId() {
        return this.id;
    }

    public Type getType() {
        return type;
    }

    /* ****************************** Permission grant/revoke methods. ****************************** */
    /**
     * Grants the permission on the given group to this group. If the group
     * didn't contain the permitted group yet, it is added and the action
     * reported.
     *
     * @param permission p the permission to be granted
     * @param permittedGroup g the group to give the permission to
     * @return true if the permission was granted, false if the group already
     * had it (no action taken).
     */
    public synchronized boolean grantPermission(Permission permission, PermissionGroup permittedGroup) {
        // The vector for a permission is created on first grant and kept even after all its groups
        // are revoked.
        if (grantedGroups.get(permission) == null) {
            Vector temp = new Vector();
            grantedGroups.put(permission, temp);
        }
        Vector grantedGroupsByPermission = grantedGroups.get(permission);

        // Granting the same group twice returns false and triggers no mask update.
        if (!grantedGroupsByPermission.contains(permittedGroup)) {
            grantedGroupsByPermission.add(permittedGroup);
            // The mask is rebuilt only for the type of the group just granted. Other types under
            // the same permission keep their cached masks.
            updateDirectMasks(permission, permittedGroup.getType(), grantedGroupsByPermission);
            LOGGER.out(6,
                    "Adding permission \"%PERMISSION%\" on group %TGGROUP% to group %GROUP%"
                    .replaceAll("%PERMISSION%", permission.getName()).replaceAll("%TGGROUP%", permittedGroup.getName())
                    .replaceAll("%GROUP%", this.getName()), this);
            return true;
        }

        return false;
    }

    /**
     * Revoke a group right from a granted group.
     *
     * @param permission
     * @param permittedGroup
     * @return true if permission was revoked
     */
    public boolean revokePermission(Permission permission, PermissionGroup permittedGroup) {
        Vector grantedGroupsByPermission = grantedGroups.get(permission);
        if (grantedGroupsByPermission != null) {
            if (grantedGroupsByPermission.remove(permittedGroup)) {
                updateDirectMasks(permission, permittedGroup.getType(), grantedGroupsByPermission);
                return true;
            }
        }
        return false;
    }

    /**
     * Update the direct mask cache for given permission and group type with
     * given list of permission groups. If the resulting mask is null, the
     * cached mask is erased.
     *
     * @param permission
     * @param type
     * @param privileged
     */
    private synchronized void updateDirectMasks(Permission permission, Type type, Vector privileged) {
        /* retrieve or create the permission and type specific component of grants */
        Hashtable components = directMasks.get(permission);
        // Order matters here. The direct mask is stored first, the effective mask is computed from
        // it, then members are notified. Children are refreshed last because they read this
        // group's effective mask.
        if (components == null) {
            components = new Hashtable();
            directMasks.put(permission, components);
        }

        /* retrieve direct bitmask for given permission and group type */
        PermissionGroup[] temp = new PermissionGroup[0];
        PermissionGroup[] array = (PermissionGroup[]) privileged.toArray(temp);
        int[] result = permissionManager.getBitmask(type, array);
        /* insert into cache with null removal */
        if (result == null) {
            // Removing the entry, rather than storing null, makes getDirectMasks return null for
            // "no grant".
            components.remove(type);
        } else {
            components.put(type, result);
        }

        /* notify all objects for which the mask in this group would have changed */
        updateEffectiveMasks(permission, type);
        Groupable[] temp2 = new Groupable[0];
        Groupable[] array2 = members.toArray(temp2);
        for (int i = 0; i < array2.length; i++) {
            array2[i].onPermissionMasksChanged(permission, type);
        }
        // Every descendant recomputes its effective mask for this permission and type. A group
        // reachable through two parents is refreshed once per path.
        propagateToChildren(permission, type);
    }

    /**
     * Return the direct permission bits for the given permission and group
     * type.
     *
     * @param permission the permission looked for
     * @param type the groupable type looked for
     * @return the bit mask
     */
    public int[] getDirectMasks(Permission permission, Type type) {
        Hashtable eligible = directMasks.get(permission);
        if (eligible == null) {
            return null;
        } else {
            try {
                // Only int[] values are stored, so the cast fails only if the table is filled some
                // other way.
                return (int[]) eligible.get(type);
            } catch (ClassCastException e) {
                return null;
            }
        }
    }

    /**
     * Return the effective permission bits for the given permission and group
     * type.
     *
     * @param permission the permission looked for
     * @param type the groupable type looked for
     * @return the effective (recursive) bit mask
     */
    public int[] getEffectiveMasks(Permission permission, Type type) {
        Hashtable eligible = effectiveMasks.get(permission);
        if (eligible == null) {
            return null;
        } else {
            try {
                return (int[]) eligible.get(type);
            } catch (ClassCastException e) {
                LOGGER.out(3, e.toString(), this);
                return null;
            }
        }
    }

    /**
     * Sets the effective masks for a given permission and for a given type.
     * This method should only be called within updateEffectiveMasks, otherwise
     * the data could be set without being calculated from the complete set of
     * parents.
     * @param permission
     * @param type
     * @param value
     */
    private void setEffectiveMasks(Permission permission, Type type, int[] value) {
        Hashtable eligible = effectiveMasks.get(permission);
        if (eligible == null) {
            eligible = new Hashtable();
            effectiveMasks.put(permission, eligible);
        }
        // A null value removes the entry, so a later lookup reports "no effective mask" rather
        // than an empty array.
        if (value == null) {
            eligible.remove(type);
        } else {
            eligible.put(type, value);
            getEffectiveMasks(permission, type);
        }
    }

    /**
     * Checks whether there are loops in the structure below this group.
     *
     * @param cumulator the structure where each visited node is collected. This
     * tells whether a node has already been visited (so a loop).
     * @return false if a loop was detected, true otherwise
     */
    public boolean checkNoLoops(HashSet cumulator) {
        //First check if self in cumulator
        if (cumulator.contains(this)) { //A loop
            // Only reaching a group already in the set counts as a loop. Children already visited
            // are skipped below, so a group shared by two branches is not reported.
            LOGGER.out(3, "Loop detected in permission settings.", this);
            return false;
        }
        if (childGroups.isEmpty()) { // No loops
            cumulator.add(this);
            return true;
        }
        cumulator.add(this);

        PermissionGroup[] temp = new PermissionGroup[0];
        PermissionGroup[] array = childGroups.toArray(temp);

        //Check the child groups not visited yet.
        for (int i = 0; i < array.length; i++) {
            if (!cumulator.contains(array[i])) {
                if (!array[i].checkNoLoops(cumulator)) {
                    return false;
                }
            }
        }
        return true;
    }

    /* ****************************************************
     * Group relations methods: add, remove and browse 
     * ****************************************************/
    /**
     * @param group g the group to add as a child
     * @param recomputeMask if you have to add more than one group, it could be
     * more comfortable and efficient to compute mask only at the last
     * connection
     * @return false if the group is this group or already a child, true otherwise
     */
    public boolean addChildGroup(PermissionGroup group, boolean recomputeMask) {

        // A self-link is rejected before touching the child.
        if (this == group) {
            LOGGER.out(3, "Group " + this.getName() + " can not pass permissions to it self", this);
            return false;
        } else if (childGroups.contains(group)) {
            LOGGER.out(3, "Group " + this.getName() + " already passes permissions to " + group.getName(), this);
            return false;
        } //if not, ask to add the supergroup
        else if (group.addParentGroup(this, recomputeMask)) {
            childGroups.add(group);
            LOGGER.out(6, "Added  child " + group.getName() + " to group " + this.getName(), this);
        }
        return true;
    }

    /**
     * @param g
     * @return
     */
    public boolean removeChildGroup(PermissionGroup g, boolean recomputeMask) {
        // Removing a group that is not a child still asks it to drop this group as a parent.
        if (childGroups.contains(g)) {
            childGroups.remove(g);
        }
        g.removeParentGroup(this, recomputeMask);
        return true;
    }

    /**
     * @return
     */
    public boolean hasChildGroups() {
        return !childGroups.isEmpty();
    }

    /**
     * @param group
     * @return
     */
    public boolean addParentGroup(PermissionGroup group, boolean recomputeMask) {
        if (this == group) {
            LOGGER.out(3, "Group " + this.getName() + " can not pass permissions to tiself", this);
            return false;
        } else if (parentGroups.contains(group)) {
            LOGGER.out(3, "Group " + group.getName() + " is already already supergroup of " + group.getName(), this);
            return false;
        } else {
            parentGroups.add(group);
            LOGGER.out(6, "Added  parent " + group.getName() + " to group " + this.getName(), this);
            // Passing false skips mask recomputation. A caller adding several links can then call
            // recalculateMasks once at the end.
            if (recomputeMask) {
                recalculateMasks();
            }
        }
        return true;
    }

    /**
     * @param g
     * @return
     */
    public boolean removeParentGroup(PermissionGroup g, boolean recomputeMask) {
        if (parentGroups.contains(g)) {
            parentGroups.remove(g);
            if (recomputeMask) {
                recalculateMasks();
            }
        }
        return true;
    }

    /**
     * Returns a Hashset with all ancestor groups, including this group
     * itself.
     *
     * @return
     */
    public HashSet getSelfAndAncestors() {
        HashSet elements = new HashSet();
        collectAncestors(elements);
        elements.add(this);
        return elements;
    }

    /**
     * Recursively adds every supergroup of this group to the given set.
     *
     * @param elements
     * @return
     */
    public HashSet collectAncestors(HashSet elements) {
        PermissionGroup[] temp = new PermissionGroup[0];
        PermissionGroup[] array = parentGroups.toArray(temp);

        for (int i = 0; i < array.length; i++) {
            elements.add(array[i]);
            // Recurses through every parent path. A shared ancestor is visited once per path but
            // stored once in the set.
            array[i].collectAncestors(elements);
        }
        return elements;
    }

    /**
     * @return
     */
    public boolean hasParentGroups() {
        return !parentGroups.isEmpty();
    }

    /* **********************************************************************
     * Effective permissions handling methods 
     * **********************************************************************/
    /**
     * Combine the effective mask bits of all parents for a given permission.
     *
     * @param p the permission
     * @return the parent overall permission bits
     */
    private int[] computeParentMasks(Permission p, Type t) {
        // With no parents the result stays null, meaning nothing is inherited.
        int[] result = null;

        PermissionGroup[] temp = new PermissionGroup[0];
        PermissionGroup[] array = parentGroups.toArray(temp);
        for (int i = 0; i < array.length; i++) {
            int[] inherited = array[i].getEffectiveMasks(p, t);
            result = PermissionManager.orBitmasks(result, inherited);
        }
        return result;
    }

    /**
     * Set the effective mask value for a given permission and entity.
     *
     * @param p the permission
     * @param type of the group
     */
    private void updateEffectiveMasks(Permission p, Type type) {
        // Effective mask = OR of the parents' effective masks and this group's direct mask. For
        // example, a parent with {0b0101} and direct {0b0010} give {0b0111}.
        int[] parentmask = computeParentMasks(p, type);
        int[] directs = getDirectMasks(p, type);
        setEffectiveMasks(p, type, PermissionManager.orBitmasks(parentmask, directs));
    }

    /**
     * Refresh masks for given permission and type, and recursively from all
     * children.
     */
    public void refreshPermission(Permission p, Type t) {
        // Parents must already hold current effective masks, since only this group and its
        // descendants are updated.
        updateEffectiveMasks(p, t);
        propagateToChildren(p, t);
    }

    /**
     * Propagate change notification to all children, which will refresh their
     * masks for the given permission and type.
     */
    private void propagateToChildren(Permission p, Type t) {
        PermissionGroup[] temp = new PermissionGroup[0];
        PermissionGroup[] array = childGroups.toArray(temp);
        for (int i = 0; i < array.length; i++) {
            array[i].refreshPermission(p, t);
        }
    }

    /**
     * <p>
     * Recalculate masks of subordinate things, following a change in the
     * combined group mask. Order of update is:
     * <ul>
     * <li>combined group mask
     * <li>push recalculation down to children (aggregated groups)
     * </ul>
     *
     * <p>
     * Last element updated is the members.
     *
     */
    public void recalculateMasks() {
        //compute the group (own) mask and the whole (parents) mask
        recomputeCombinedMask();

        //push the recalculation down to the children
        PermissionGroup[] temp = new PermissionGroup[0];
        PermissionGroup[] array = childGroups.toArray(temp);
        for (int i = 0; i < array.length; i++) {
            array[i].recalculateMasks();
        }

        //notify immediate members
        Groupable[] temp2 = new Groupable[0];
        Groupable[] array2 = members.toArray(temp2);
        for (int i = 0; i < array2.length; i++) {
            array2[i].onPermissionsChanged();
        }
    }

    /* ****************************************************
     * Membership handling methods 
     * ****************************************************/
    /**
     * Adds a member to this group.
     *
     * @param g
     * @return true if the group has been added or if it was already part of the
     * group members.
     */
    public boolean addMember(Groupable g) {
        if (g == null) {
            return false;
        }
        if (!members.contains(g)) {
            // Only groupables of the group's own type are accepted. A mismatch returns false
            // without linking.
            if (type == g.getType()) {
                members.add(g);
                g.attachPermissionGroup(this);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes a member from this group.
     *
     * @param g
     * @return
     */
    public boolean removeMember(Groupable g) {
        if (g == null) {
            return false;
        }
        // Detach is called even for a non-member. The member callback runs before the set entry is
        // removed.
        g.detachPermissionGroup(this);
        members.remove(g);

        return true;
    }

    /**
     * Unlink all association between this group and other elements.
     */
    public void unlinkAll() {
        /* unlink members */
        Groupable[] contents = getMembers();
        // Members are removed first, so the mask recalculations below notify nobody in this group.
        for (int i = 0; i < contents.length; i++) {
            removeMember(contents[i]);
        }

        // unlink all children
        PermissionGroup[] children = new PermissionGroup[childGroups.size()];
        children = childGroups.toArray(children);
        for (int i = 0; i < children.length; i++) {
            // Each former child recomputes its masks without this group as a parent.
            removeChildGroup(children[i], true);
        }

        /*Now remove this from supergroups -> parentGroups */
        PermissionGroup[] parents = new PermissionGroup[parentGroups.size()];
        parents = parentGroups.toArray(parents);
        for (int i = 0; i < parents.length; i++) {
            // No recomputation is needed: removing a child does not change the parent's own masks.
            parents[i].removeChildGroup(this, false);
        }
    }

    /* ****************************************************
     * Navigation methods 
     * ****************************************************/
    /**
     * Returns an array of members.
     *
     * @return array of groupables
     */
    public Groupable[] getMembers() {
        Groupable[] temp = new Groupable[0];
        return members.toArray(temp);
    }

    /**
     * Rebuild direct masks for all groups starting from this node. This
     * operation is potentially very expensive.
     */
    public void rebuildDirectMasks() {
        Permission[] temp = new Permission[0];
        Permission[] ellas = grantedGroups.keySet().toArray(temp);

        for (int i = 0; i < ellas.length; i++) {
            Vector privileged = grantedGroups.get(ellas[i]);
            if (privileged == null) {
                continue;
            }

            // Null entries are skipped when collecting types. Each distinct type's direct mask is
            // rebuilt once, and each rebuild also refreshes the children.
            PermissionGroup[] pgroups = (PermissionGroup[]) privileged.toArray(new PermissionGroup[0]);
            HashSet types = new HashSet();
            for (int j = 0; j < pgroups.length; j++) {
                if (pgroups[j] != null) {
                    types.add(pgroups[j].getType());
                }
            }
            for (Iterator iter = types.iterator(); iter.hasNext();) {
                PermissionGroup.Type t = (Type) iter.next();
                updateDirectMasks(ellas[i], t, privileged);
            }
        }
        PermissionGroup[] temp2 = new PermissionGroup[0];
        PermissionGroup[] array = childGroups.toArray(temp2);
        for (int i = 0; i < array.length; i++) {
            // A child reachable from several groups is rebuilt once per path.
            array[i].rebuildDirectMasks();
        }
    }
    
}
