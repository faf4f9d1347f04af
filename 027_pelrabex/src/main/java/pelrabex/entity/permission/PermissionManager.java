package pelrabex.entity.permission;

import pelrabex.PelraBex;
import pelrabex.entity.permission.event.PGroupAddedEvent;
import pelrabex.entity.permission.event.PGroupEventListener;
import pelrabex.entity.permission.event.PGroupIncludeAddedEvent;
import pelrabex.entity.permission.event.PGroupIncludeRemovedEvent;
import pelrabex.entity.permission.event.PGroupMemberAddedEvent;
import pelrabex.entity.permission.event.PGroupMemberRemovedEvent;
import pelrabex.entity.permission.event.PGroupRemovedEvent;
import pelrabex.entity.permission.event.PSystemEvent;
import pelrabex.entity.permission.event.PermissionAddedEvent;
import pelrabex.entity.permission.event.PermissionRemovedEvent;
import pelrabex.util.LOGGER;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Init this beast from the database and use it to evaluate permissions.
 * If you implement new groups please register with addGroupMapper()
 */
public class PermissionManager {

    //All different known typed
    PermissionGroup.Type[] groupTypes = {PermissionGroup.Type.USER,
        PermissionGroup.Type.QUEUE,
        PermissionGroup.Type.HOST,
        PermissionGroup.Type.AGENT};
    // instance of the bottleson ;-)
    private PelraBex pelraBex;
    /*
     Hashtable of Vectors with the same key as the grouptypes array.
     Stores already loaded groups 4 each type.
     */
    private Hashtable<PermissionGroup.Type, Vector> groupsByType;
    // Flat hashtable of all groups
    private Hashtable<Integer, PermissionGroup> groupsById;
    //All defined permissions as hashtable like "userpohone.change"
    private Hashtable<String, Permission> permissionsByName;
    // All groupmappers. This bind a group in the permissionmanager like the Agents of the ACD or the users
    private Vector<GroupMapper> groupMappers;
    //Is set to true after initilaize() call. Now no more fuck up can happen 8-)
    private boolean started = false;
//Is true if all is setup. Events are only dispatched afterwards
    private boolean initialized = false;
    //List of registered event-listeners
    private final HashSet<PGroupEventListener> listeners = new HashSet<PGroupEventListener>();

    /**
     * Initilaize this beast
     *
     * @param pelraBex Instance of Ast-Buttond.
     */
    public PermissionManager(PelraBex pelraBex) {
        this.pelraBex = pelraBex;
        groupsByType = new Hashtable();
        groupsById = new Hashtable();
        groupMappers = new Vector<GroupMapper>();
        permissionsByName = new Hashtable<String, Permission>();
        /*
         Generate vector for every groupTypes
         */
        for (int i = 0; i < groupTypes.length; i++) {
            Vector grouptypeVector = new Vector();
            groupsByType.put(groupTypes[i], grouptypeVector);
        }
    }

    /**
     * Once all Mappers are initialized call this method
     *
     * @return
     */
    public synchronized boolean initialize() {
        // A second call returns false without reloading, so groups, includes, permissions and
        // members are read from the database only once per manager.
        if (started) {
            return false;
        }
        started = true;
        // The load order matters: includes, permissions and members look groups up by id in
        // groupsById, so every group has to exist before they are read.
        loadGroups();
        loadGroupIncludes();
        loadGroupPermissions();
        // Members are resolved through the registered mappers, which is why addGroupMapper refuses
        // mappers once started is true.
        loadGroupMembers();
        /*
         We build up the masks
         We Start with the most upper elements from every type and add up everithing
         */
        //Foreach type start from the top and build up the masks
        PermissionGroup.Type[] types = {};
        types = groupsByType.keySet().toArray(types);
        for (int i = 0; i < types.length; i++) {
            // Only groups without parents are taken as starting points; null means the type has no
            // groups or no root group, and the type is skipped.
            PermissionGroup[] mostTop = getActiveGroups(types[i]);
            if (mostTop == null) {
                continue;
            }
            // All root masks are recalculated before any direct mask is rebuilt, so the second
            // pass can read finished masks from lower groups.
            for (int j = 0; j < mostTop.length; j++) {
                mostTop[j].recalculateMasks();
            }
            //Now we can ask the masks from most lower groups directly
            for (int j = 0; j < mostTop.length; j++) {
                mostTop[j].rebuildDirectMasks();
            }
        }

        // Set only at the end, so the add, include and member calls made while loading fire no
        // events.
        initialized = true;
        return true;
    }

    /**
     * Register a new Permissiongroup with the master class
     *
     * @param id is the unique id of the group.
     * @param name name of the group
     * @param type the type which must be implemented in PermissionGroup.Type
     * @param title a human redable name for the group. Should be more detailed
     * than the name itself
     * @return the group for convenience use or null on fuckup.
     */
    public PermissionGroup addGroup(int id, String name, String type, String title) {
        // Checks run in this order: name, id, type, title; the first failure logs and returns
        // null, and nothing is stored.
        if (name == null || name.trim().length() <= 0) {
            LOGGER.out(3, "Tried to add a permission-group without valid name", this);
            return null;
        }
        if (id <= 0) {
            LOGGER.out(3, "Invalid permission id for group " + name, this);
            return null;
        }
        if (type == null || type.trim().length() <= 0) {
            LOGGER.out(3, "Invalid type for group " + name, this);
            return null;
        }
        type = type.trim();
        // get the type by typename
        PermissionGroup.Type t = PermissionGroup.typeByTypename(type);
        if (t == null) {
            LOGGER.out(4, "Type " + type + " unknown", this);
            return null;
        }
        // A type that typeByTypename knows but that is missing from groupTypes is refused, because
        // it has no vector to hold its bit positions.
        if (!groupsByType.containsKey(t)) {
            LOGGER.out(4, "Type " + type + " not recognized", this);
            return null;
        }
        if (title == null || title.trim().length() <= 0) {
            LOGGER.out(3, "Invalid title for group " + name, this);
            return null;
        }
        //Create a new instance of the group to add
        PermissionGroup newGroup = new PermissionGroup(name, id, t, title, this);

        // Add it 2 the type related vector
        Vector grouptypeVector = getGroupsOfType(t);
        if (grouptypeVector == null) {
            LOGGER.out(4, "Datastructures for group " + type
                    + " missing. This should exist. No good!", this);
            return null;
        }
        // The index in this vector is the group's bit position in every bitmask of its type; the
        // first group of a type is bit 0 of element 0.
        grouptypeVector.add(newGroup);
        //Map group to its id
        groupsById.put(id, newGroup);
        PGroupAddedEvent event = new PGroupAddedEvent(newGroup);
        fireEvent(event);
        return newGroup;
    }

    /**
     * Remove a group from the manager. Must be done tricky to guarentee
     * consistence of group and the permissionmasks
     *
     * @param group the group to remove
     * @return remoed group or null on fuckup
     */
    public PermissionGroup removeGroup(PermissionGroup group) {
        if (group == null) {
            return null;
        }
        // Only groupsById loses the entry; the type vector keeps the group, so the bit positions
        // of the other groups of that type do not shift.
        PermissionGroup thisGroup = groupsById.remove(group.getId());
        if (thisGroup != null) {
            // Links are removed before the event is fired, so listeners see the group already
            // detached.
            thisGroup.unlinkAll();
            PGroupRemovedEvent removedE = new PGroupRemovedEvent(thisGroup);
            fireEvent(removedE);
            return thisGroup;
        }
        return null;
    }

    /**
     * Remove a group by id from the manager. Must be done tricky to guarentee
     * consistence of group and the permissionmasks
     *
     * @param id the id of the group to remove
     * @return the removed group or null on fuckup
     */
    public PermissionGroup removeGroupById(int id) {
        PermissionGroup group = groupsById.get(id);
        if (group == null) {
            return null;
        }
        return removeGroup(group);
    }

    /**
     * Get the vector containig all groups of a given type.
     *
     * @param type of the grousp to identify
     * @return vector containing all foudgroups. Null on failure
     */
    private Vector getGroupsOfType(PermissionGroup.Type type) {
        return groupsByType.get(type);
    }

    /**
     * Get the index of a group inside its vector if any
     *
     * @param g the group to return
     * @return index in the group vector or -2 on fukup.
     */
    private int indexOfGroup(PermissionGroup g) {
        // -2 tells a missing type vector apart from -1, which indexOf returns for a group not in
        // its vector.
        Vector v = getGroupsOfType(g.getType());
        if (v != null) {
            return v.indexOf(g);
        }
        return -2;
    }

    /**
     * After asking which groups has a permission we have to get the leaf
     * entities belonging t the groups. Here we unpack all elements.
     *
     * @param group of PermissionGroups to unpack
     * @return Array of Groupable elements. Can be empty. Null on Error
     */
    public Groupable[] getGroupables(PermissionGroup[] groups) {
        if (groups == null) {
            return null;
        }
//We doesn't allow double entries so we use a HashSet
        HashSet<Groupable> elements = new HashSet();
        //Iterate over all groups and ask for children
        for (int i = 0; i < groups.length; i++) {
            Groupable[] thisMembers = groups[i].getMembers();
            for (int j = 0; j < thisMembers.length; j++) {
                elements.add(thisMembers[j]);
            }
        }
        // After the set is generated we shell put the content into a typed array
        return elements.toArray(new Groupable[elements.size()]);
    }

    /**
     * Take a mask (Integer array) and build the groups from the bits in the
     * mask that are set.
     *
     * @param mask the bitmask with integer elements. Num of elements in the
     * mask is not fixed. More elements than groups are not a problem since we
     * calculate the positions. Valid form for a mask is
     * int[] mask = {0x00000010,0x00000002}
     * @param type the grupotipe to fetch the groups from.
     * @return Array of PermissionGroup-Elements.
     */
    public PermissionGroup[] getGroupsFromBitmask(int[] mask, PermissionGroup.Type type) {
        if (mask == null) {
            return null;
        }
        // Each bit position is used directly as an index into the type vector, e.g. mask {0x10,
        // 0x2} gives positions 4 and 33.
        Integer[] exponents = powsOfTwo(mask);
        if (exponents == null) {
            return null;
        }
        Vector<PermissionGroup> v = getGroupsOfType(type);
        if (v == null) {
            return null;
        }
        HashSet<PermissionGroup> thisGroups = new HashSet<PermissionGroup>();
        for (int i = 0; i < exponents.length; i++) {
            try {
                // Bits beyond the vector size are logged and skipped instead of failing the whole
                // call.
                thisGroups.add(v.elementAt(exponents[i]));
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                LOGGER.out(3, aioobe.toString(), this);
            }
        }

        return thisGroups.toArray(new PermissionGroup[thisGroups.size()]);
    }

    /**
     * Get the Positions of all bits set in a given bitmask
     *
     * @param mask that will be used as source to evaluate the bits
     * @return array of Integer whith the positons of all bits set in the
     * bitmask or null on fuckup
     */
    public static Integer[] powsOfTwo(int[] mask) {
        if (mask == null) {
            return null;
        }
        /*
         Can have any length.
         Possible entries: 00000000000000000000000000000000
         */
//Double elements are not allowed
        HashSet<Integer> longbits = new HashSet<Integer>();
        // now check all positons 4 not null
        for (int i = 0; i < mask.length; i++) {
            if (mask[i] != 0) {
                // 32 bits per int; bit 31 is tested with 1 << 31, which is negative, so the check
                // is != 0 and not > 0.
                int maxmemelementbits = 8 * 4; //Number of elements in int;
                for (int bitnumber = 0; bitnumber < maxmemelementbits; bitnumber++) {
                    //Bitwise and of the mask elem and a 1 shifted to the current bit
                    // !=0 means the bit is aferted.
                    if ((mask[i] & (1 << bitnumber)) != 0) {
                        /*
                         Position of the bit in the whole element-chain:
                         every element holds 32 bits, so bitnumber = 4
                         in element i = 2 results in 68.
                         */
                        int positionOfBit = (bitnumber + (i * 32));
                        longbits.add(new Integer(positionOfBit));
                    }
                }
            }
        }
        // The positions come out in set order, not sorted.
        return longbits.toArray(new Integer[longbits.size()]);
    }

    /**
     * Check for permitted elements in a bitmask. Important: We have to
     * make shure that the mask has alway the lengt it need.
     *
     * @param mask the mask to proof
     * @return true in case of permitted groups false if empty.
     */
    public static boolean evaluetePermitted(int[] mask) {
        if (mask == null) {
            return false;
        }

        for (int i = 0; i < mask.length; i++) {
            if (mask[i] != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get a bitmask of a given set of permissiongroups of same type. The group
     * and the vector to store the group-entites has to match!
     *
     * @param type of groups we are interested in. Groups of an other type will
     * be ignored!
     * @param groups Grouparray from which the bits should be set.
     * @return
     */
    public int[] getBitmask(PermissionGroup.Type type, PermissionGroup[] groups) {
        Vector permGroups = getGroupsOfType(type);
        if (permGroups == null) {
            return null;
        }
        // One int more than size / 32 is always allocated: 40 groups need 2 ints, and 32 groups
        // also get 2 ints.
        int returnLen =  ( Math.abs(permGroups.size() / 32)) +1;
        int[] returnValue = new int[returnLen];
        for (int i = 0; i < groups.length; i++) {
            // Groups of another type are not in this vector, give -1 and are skipped, which is how
            // the type filter works.
            int positionInVector = permGroups.indexOf(groups[i]);
            //Get position in vector.
            if (positionInVector < 0) {
                continue;
            }
            //Now we have to get the bit of the element -.-
            int elementNum = (Math.abs(positionInVector / 32));
            if (elementNum >= returnLen) {
                LOGGER.out(1, "Calculationproblem with bitmask. Report to the programmer.", this);
                return null;
            }
            // Worked example: position 35 gives element 1 and bit 35 - 32 = 3.
            int bitNum = positionInVector - (32 * (elementNum));

            returnValue[elementNum] = returnValue[elementNum] | (1 << bitNum);
        }
        return returnValue;
    }

    /**
     * Or mask a and b
     *
     * @param a First bitmask
     * @param b Second bitmask
     * @return bitmask representing a|b. Can be longer than a or b but caver all
     * bits
     */
    public static int[] orBitmasks(int[] a, int[] b) {
        // When exactly one mask is null the other array itself is returned, not a copy, so a
        // caller writing into the result writes into that argument.
        if (a == null || b == null) {
            if (a == null && b == null) {
                return null;
            }
            if (a == null) {
                return b;
            }
            if (b == null) {
                return a;
            }

            return null;
        }
        int[] biggerMask;
        int[] smallerMask;

        if (a.length >= b.length) {
            biggerMask = a;
            smallerMask = b;
        } else {
            biggerMask = b;
            smallerMask = a;
        }
        //We need a bitmask with the length of the bigger one
        int[] finalMask = new int[biggerMask.length];
        for (int i = 0; i < smallerMask.length; i++) {
            finalMask[i] = smallerMask[i] | biggerMask[i];
        }
        /*
         If the arays are different in length we need to copy the elements
         from the longer array in to the result.
         */
        for (int i = smallerMask.length; i < finalMask.length; i++) {
            finalMask[i] = biggerMask[i];
        }
        return finalMask;
    }

    /**
     * Combine 2 arrays with binary and
     *
     * @param a first operator
     * @param b second oprator
     * @return a & b ||| if both null (null will be issued)
     */
    public static int[] andBitmasks(int[] a, int[] b) {
        // Unlike a real AND, a null mask counts as neutral here and the other mask is returned as
        // it is.
        if (a == null || b == null) {
            if (a == null && b == null) {
                return null;
            }
            if (a == null) {
                return b;
            }
            if (b == null) {
                return a;
            }

            return null;
        }
        int[] biggerMask;
        int[] smallerMask;

        if (a.length >= b.length) {
            biggerMask = a;
            smallerMask = b;
        } else {
            biggerMask = b;
            smallerMask = a;
        }
        //We need a bitmask with the length of the bigger one
        int[] finalMask = new int[biggerMask.length];
        for (int i = 0; i < smallerMask.length; i++) {
            finalMask[i] = smallerMask[i] & biggerMask[i];
        }
        /*
         If the arays are different in length the elements beyond the
         smaller mask have no counterpart, so they are cleared.
         */
        for (int i = smallerMask.length; i < finalMask.length; i++) {
            finalMask[i] = 0;
        }
        return finalMask;
    }

    /**
     * Receini a mask of permitted groups though evchecking all given
     * permissiongroups.
     *
     * @param permission to chek for
     * @param type the permissiontarget type.
     * @param groups the groups to ask trough the groupble
     * @return maks of groups that have the permission defined and are not
     * revoked by an parent gouporgoups.
     */
    public static int[] getPermissionBitMask(Permission permission, PermissionGroup.Type type, PermissionGroup[] groups) {
        // Null or empty groups give an empty mask, but a null permission or type with groups
        // present gives null; callers have to handle both.
        int[] mask = {};
        if (groups == null) {
            return mask;
        }
        if (groups.length <= 0) {
            return mask;
        }
        if (permission == null || type == null) {
            return null;
        }

        for (int i = 0; i < groups.length; i++) {
            int[] thisMask = groups[i].getEffectiveMasks(permission, type);
            if (thisMask == null) {
                continue;
            }
            // The result grows to the longest mask seen; a group with no mask for this permission
            // adds nothing.
            mask = orBitmasks(mask, thisMask);
            if (mask == null) {
                mask = new int[0];
            }
        }
        return mask;
    }

    /**
     * Get the group combination of all given groups.
     *
     * @param groups The ORed groups
     * @return bitmask of the groups. An empty mask will be retruned if no
     * groups set.
     */
    public static int[] getGroupBitMask(PermissionGroup[] groups) {
        int[] mask = {};
        if (groups == null) {
            // Here null groups give null, unlike getPermissionBitMask, which returns an empty
            // mask.
            return null;
        }
        if (groups.length <= 0) {
            return mask;
        }
        for (int i = 0; i < groups.length; i++) {
            int[] thisMask = groups[i].getCombinedGroupMask();
            if (thisMask == null) {
                continue;
            }
            mask = orBitmasks(mask, thisMask);
            if (mask == null) {
                mask = new int[0];
            }
        }
        return mask;
    }

    /**
     * With this method we can check for crossover in between any bitmasks for
     * example the entries in a db-table and received from an other grouble.
     *
     * @param fixed
     * @param test
     * @return
     */
    public static boolean checkCrossover(int[] fixed, int[] test) {
        if (fixed == null || test == null) {
            return false;
        }

        // Null or empty masks never cross, so an empty mask means "no groups" and never "all
        // groups".
        if (fixed.length <= 0 || test.length <= 0) {
            return false;
        }
        int[] crossed = andBitmasks(fixed, test);
        if (crossed == null) {
            return false;
        }
        for (int i = 0; i < crossed.length; i++) {
            if (crossed[i] == 0) {
                continue;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Read all groups from the database and add them as PermissionGroup-SubEntities
     * to the PermissionManager
     */
    private void loadGroups() {
        String[] tn = getTypeNames();
        boolean t = false;
        // Builds a quoted, comma-separated list of the type names for the IN clause; null names
        // are left out, and the extra spaces do not matter to SQL.
        String loadGroups = "";
        for (int i = 0; i < tn.length; i++) {
            String typeName = tn[i];
            if (typeName != null) {
                if (t == false) {
                    loadGroups += " \"" + typeName + "\"";
                    t = true;
                } else {
                    loadGroups += ", \"" + typeName + "\"";
                }
            }
            loadGroups += " ";
        }
        String query = "SELECT "
                + " `grp`.`id`, `grp`.`name`, `grp`.`title`, `grp`.`type`"
                + " ,`gcon`.`type` AS `ctype`, `gcon`.`key`, `gcon`.`connection` "
                + "FROM `groups` AS `grp` "
                + "LEFT JOIN `group_connections` `gcon` ON "
                + " `grp`.`id` = `gcon`.`group` "
                + "WHERE `grp`.`type` IN (" + loadGroups + ") "
                + "ORDER BY `id`;";

        ResultSet rs = pelraBex.query(query);
        if (rs != null) {
            try {
                while (rs.next()) {
                    int id = rs.getInt("id");
                    String name = rs.getString("name");
                    String title = rs.getString("title");
                    String type = rs.getString("type");
                    String cType = rs.getString("ctype");
                    String key = rs.getString("key");
                    String connection = rs.getString("connection");
                    PermissionGroup.Connection connectionType = PermissionGroup.Connection.DATABASE;
                    // Only a ctype equal to "mysql", ignoring case and surrounding blanks, makes
                    // the members come from the group's own query.
                    if (cType != null && cType.trim().toLowerCase().equals("mysql")) {
                        connectionType = PermissionGroup.Connection.SQL_QUERY;
                    }
                    PermissionGroup newGroup = addGroup(id, name, type, title);
                    // invalid rows are already logged by addGroup
                    if (newGroup == null) {
                        continue;
                    }
                    newGroup.setConnection(connectionType);
                    newGroup.setKey(key);
                    newGroup.setSqlQuery(connection);
                }
            } catch (SQLException e) {
                // A failure stops reading, so the groups read before it stay registered and later
                // rows are lost.
                LOGGER.out(3, "Reading permission groups from database failed", this);
                LOGGER.out(3, query, this);
                LOGGER.out(3, e.getMessage(), this);
            }
        }
    }

    /**
     * Read who is included in what group from sql and map the flatenn groups to
     * a hirachy.
     */
    public void loadGroupIncludes() {
        String query = "SELECT `group`, `member` FROM `group_includes`;";
        ResultSet rs = pelraBex.query(query);
        if (rs != null) {
            try {
                while (rs.next()) {
                    int parentgId = rs.getInt("group");
                    int memberId = rs.getInt("member");
                    // Ids of 0 or less are skipped; the ResultSet returns 0 for a SQL NULL.
                    if (parentgId <= 0 || memberId <= 0) {
                        continue;
                    }
                    PermissionGroup parentGroup = groupsById.get(parentgId);
                    PermissionGroup member = groupsById.get(memberId);
                    if (parentGroup == null || member == null) {
                        continue;
                    }
                    LOGGER.out(6, "Found group " + member.getName()
                            + " as child of " + parentGroup.getName(), this);
                    // During loading, includeGroup is used; it fires no event because initialized
                    // is still false.
                    includeGroup(parentGroup, member);
                }
            } catch (SQLException e) {
                LOGGER.out(3, "Error reading group includes", this);
                LOGGER.out(3, query, this);
                LOGGER.out(3, e.getMessage(), this);
            }
        }
    }

    /**
     * Add an inclusion to a first level groups.
     *
     * @param g
     * @param m
     * @return
     */
    public boolean addGroupInclude(int g, int m) {
        PermissionGroup pGroup = groupsById.get(g);
        if (pGroup == null) {
            return false;
        }
        PermissionGroup member = groupsById.get(m);
        if (member == null) {
            return false;
        }
        // checkNoLoops fills the set with the groups below member; if the new parent is among
        // them, the include would close a cycle.
        HashSet<PermissionGroup> loopDetect = new HashSet<PermissionGroup>();
        if (!member.checkNoLoops(loopDetect)) {
            LOGGER.out(3, "Loop detected for group " + pGroup.getName() + " and child " + member.getName(), this);
            LOGGER.out(3, "I will not add child!", pGroup);
            return false;
        }
        if (loopDetect.contains(pGroup)) {
            LOGGER.out(3, "Adding child  " + member.getName() + " to group "
                    + pGroup.getName() + " will cause a loop.", this);
            LOGGER.out(3, "I will not add child!", pGroup);
            return false;
        }
        // Unlike includeGroup, a group added to itself is not refused here before the loop checks.
        if (pGroup.addChildGroup(member, true)) {
            PGroupIncludeAddedEvent event = new PGroupIncludeAddedEvent(pGroup, member);
            fireEvent(event);
            return true;
        }
        return false;
    }

    public boolean removeGroupInclude(int parentGroup, int childGroup) {
        PermissionGroup pGroup = groupsById.get(parentGroup);
        if (pGroup == null) {
            return false;
        }
        PermissionGroup child = groupsById.get(childGroup);
        if (child == null) {
            return false;
        }
        if (pGroup.removeChildGroup(child, true)) {
            PGroupIncludeRemovedEvent r = new PGroupIncludeRemovedEvent(pGroup, child);
            fireEvent(r);
            return true;
        }
        return false;

    }

    /**
     * Read all permissions from the database and map them to the group-graph
     */
    public void loadGroupPermissions() {
        String query = "SELECT `type`, `group`, `permit` FROM `group_permissions`;";
        ResultSet rs = pelraBex.query(query);
        if (rs != null) {
            try {
                while (rs.next()) {
                    int groupId = rs.getInt("group");
                    int permId = rs.getInt("permit");
                    String permissionType = rs.getString("type");
                    if (permissionType == null || groupId <= 0 || permId <= 0) {
                        continue;
                    }
                    PermissionGroup thisGroup = groupsById.get(groupId);
                    if (thisGroup == null) {
                        continue;
                    }
                    PermissionGroup thisPermitted = groupsById.get(permId);
                    if (thisGroup == null || thisPermitted == null) {
                        continue;
                    }
                    // add permission
                    thisGroup.grantPermission(getOrCreatePermission(permissionType), thisPermitted);
                }
            } catch (SQLException ex) {
                Logger.getLogger(PermissionManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public boolean addPermission(int groupId, int permittedId, String permissionName) {
        if (permissionName == null || permissionName.length() <= 0) {
            return false;
        }
        PermissionGroup thisGroup = groupsById.get(groupId);
        if (thisGroup == null) {
            return false;
        }
        PermissionGroup thisPermitted = groupsById.get(permittedId);
        if (thisPermitted == null) {
            return false;
        }
        Permission permission = getOrCreatePermission(permissionName);
        if (thisGroup.grantPermission(permission, thisPermitted)) {
            PermissionAddedEvent e = new PermissionAddedEvent(thisGroup, permission, thisPermitted);
            fireEvent(e);
            return true;
        }
        return false;
    }

    public boolean removePermission(int groupId, int permittedId, String permissionName) {
        if (permissionName == null || permissionName.length() <= 0) {
            return false;
        }
        PermissionGroup thisGroup = groupsById.get(groupId);
        if (thisGroup == null) {
            return false;
        }
        PermissionGroup thisPermitted = groupsById.get(permittedId);
        if (thisPermitted == null) {
            return false;
        }
        // An unknown name still creates a Permission entry even when there is nothing to revoke.
        Permission permission = getOrCreatePermission(permissionName);
        if (thisGroup.revokePermission(permission, thisPermitted)) {
            PermissionRemovedEvent e = new PermissionRemovedEvent(thisGroup, permission, thisPermitted);
            fireEvent(e);
            return true;
        }
        return false;
    }

//------------------------------------------------------------------------------
//Fetch group members in different ways
    /**
     * Read group members from the database registered on the group.
     *
     * @param group the group from which the members should be fetched.
     * @return array of Integers with the member ids. An empty array (loengh 0)
     * will be returned if no elements could be fetched.
     */
    public Integer[] loadMemberIds(PermissionGroup group) {
        Integer[] returnIds = new Integer[]{};
        Vector returnVector = new Vector();
        if (group == null) {
            return returnIds;
        }

        String query = "SELECT `member` FROM `group_members` "
                + "WHERE `group`=%GROUP%;";
        // The id is an int, so only digits go into the query.
        query = query.replaceAll("%GROUP%", Integer.toString(group.getId()));
        ResultSet rs = pelraBex.query(query);
        if (rs != null) {
            try {
                while (rs.next()) {
                    int memberId = rs.getInt("member");
                    if (memberId <= 0) {
                        continue;
                    }
                    //is it already in the vector?
                    if (returnVector.contains(memberId)) {
                        continue;
                    }
                    returnVector.add(memberId);
                }
            } catch (SQLException e) {
                LOGGER.out(3, "SQL erropr reading groupmembers from database", this);
                LOGGER.out(3, e.getMessage(), this);
            }
        }
        returnIds = (Integer[]) returnVector.toArray(returnIds);
        return returnIds;
    }

    /**
     * Experimental way to get members defined by a Mysql query.
     *
     * @param group
     * @return
     */
    public Integer[] queryMemberIds(PermissionGroup group) {
        Integer[] returnIds = new Integer[]{};
        Vector returnVector = new Vector();
        if (group == null) {
            return returnIds;
        }
        String query = group.getSqlQuery();
        if (query == null) {
            LOGGER.out(3, "Group " + group.getName() + " is of type query, but the sql query is missing", this);
        }
        ResultSet rs = pelraBex.query(query);
        if (rs != null) {
            try {
                while (rs.next()) {
                    // The column to read is the group's key, trimmed; the key comes from
                    // group_connections.
                    int memberId = rs.getInt(group.getKey().trim());
                    if (memberId <= 0) {
                        continue;
                    }
                    //is it already in the vector?
                    if (returnVector.contains(memberId)) {
                        continue;
                    }
                    returnVector.add(memberId);
                }
            } catch (SQLException e) {
                LOGGER.out(3, "DB-Error while query: " + query, this);
                LOGGER.out(3, e.toString(), this);
                // After a failed or empty query the group's query is cleared, so later calls for
                // this group go on without it.
                group.setSqlQuery((String) null);
                return returnIds;
            }

        } else {
            LOGGER.out(3, "Got no result for query: " + query, this);
            group.setSqlQuery((String) null);
            return returnIds;

        }
        returnIds = (Integer[]) returnVector.toArray(returnIds);
        return returnIds;
    }

    /**
     * Try to fetch all SQL-groups containing a groupble. Not implemented 4 DB
     * groups.
     *
     * @param element the Groupble to serach for.
     * @return array of PermissionGroups containing the groupble as member.
     */
    public PermissionGroup[] getGroupsContaining(Groupable element) {
        Vector returnGroups = new Vector();
        Vector groups = getGroupsOfType(element.getType());
        for (Object o : groups) {
            PermissionGroup thisGroup = (PermissionGroup) o;
            // Only SQL_QUERY groups are checked, and each runs its own query on every call.
            if (thisGroup.getConnection() != PermissionGroup.Connection.SQL_QUERY) {
                continue;
            }
            Integer[] ids = queryMemberIds(thisGroup);
            for (int i = 0; i < ids.length; i++) {
                if (ids[i].equals(element.getMaskCount())) {
                    returnGroups.add(thisGroup);
                    break;
                }
            }
        }
        return (PermissionGroup[]) returnGroups.toArray(new PermissionGroup[returnGroups.size()]);
    }

    /**
     * Add an element to a permissiongroup via its internal id and the target
     * groupid. the defined mappers will be ocassioned to resolve the groupble
     * by the given id and type. Be sure to configure a mapper that supports
     * te=hiswhise it will fuck up.
     *
     * @param memberId
     * @param groupId
     * @return null on fuckup or the inserted element.
     */
    public Groupable addMember(int memberId, int groupId) {
        PermissionGroup addToGroup = groupsById.get(groupId);
        if (addToGroup == null) {
            LOGGER.out(3, "Unknown permission group with id: " + groupId, this);
            return null;
        }
        // The member is resolved by the first mapper that supports the group's type; null if no
        // mapper takes it.
        Groupable newOne = findGroupable(addToGroup.getType(), memberId);
        if (newOne == null) {
            return null;
        }
        addToGroup.addMember(newOne);
        PGroupMemberAddedEvent event = new PGroupMemberAddedEvent(addToGroup, newOne);
        fireEvent(event);
        return newOne;
    }

    /**
     *
     * @param memberId
     * @param groupId
     * @return
     */
    public Groupable removeMember(int memberId, int groupId) {
        PermissionGroup removeFrom = groupsById.get(groupId);
        if (removeFrom == null) {
            LOGGER.out(3, "Unknown permission group with id: " + groupId, this);
            return null;
        }
        Groupable toBeRemoved = findGroupable(removeFrom.getType(), memberId);
        if (toBeRemoved == null) {
            return null;
        }
        removeFrom.removeMember(toBeRemoved);
        PGroupMemberRemovedEvent event = new PGroupMemberRemovedEvent(removeFrom, toBeRemoved);
        fireEvent(event);
        return toBeRemoved;
    }

    /**
     * Add a member to the group of its own type that carries the given name.
     * @param member the Groupable element
     * @param group the name of the group
     * @return Groumember or null on failure.
     */
    public Groupable addMemberByName(Groupable member, String group) {
        Vector elements = getGroupsOfType(member.getType());
        PermissionGroup[] arrayElements = (PermissionGroup[]) elements.toArray(new PermissionGroup[elements.size()]);
        for (int i = 0; i < arrayElements.length; i++) {
            // The name is matched exactly; only the first group of that type with this name gets
            // the member.
            if (arrayElements[i].getName().equals(group)) {
                arrayElements[i].addMember(member);
                PGroupMemberAddedEvent event = new PGroupMemberAddedEvent(arrayElements[i], member);
                fireEvent(event);
                return member;
            }

        }
        return null;
    }
//---------------

    private boolean includeGroup(PermissionGroup parent, PermissionGroup member) {
        if (parent == null || member == null) {
            return false;
        }
        // A group that includes itself is refused before the loop check.
        if (parent == member) {
            LOGGER.out(3, "Parent and child are equal: " + parent.getName(), this);
            LOGGER.out(3, "I will not add child!", parent);
            return false;

        }
        HashSet<PermissionGroup> loopDetect = new HashSet<PermissionGroup>();
        if (!member.checkNoLoops(loopDetect)) {
            LOGGER.out(3, "Loop detected for group " + parent.getName() + " and child " + member.getName(), this);
            LOGGER.out(3, "I will not add child!", parent);
            return false;
        }
        if (loopDetect.contains(parent)) {
            LOGGER.out(3, "Adding child  " + member.getName() + " to group "
                    + parent.getName() + " will cause a loop.", this);
            LOGGER.out(3, "I will not add child!", parent);
            return false;
        }
        if (parent.addChildGroup(member, false)) {
            PGroupIncludeAddedEvent event = new PGroupIncludeAddedEvent(parent, member);
            fireEvent(event);
            return true;
        }
        return false;
    }

    /**
     * Load all group members depending of grouptyp and method.
     */
    public void loadGroupMembers() {
        PermissionGroup[] gs = {};
        gs = groupsById.values().toArray(gs);
        Integer[] ids;
        for (int i = 0; i < gs.length; i++) {
            ids = null;
            // Each group gets its ids from the group_members table or from its own query,
            // depending on its connection.
            switch (gs[i].getConnection()) {
                case DATABASE:
                    ids = loadMemberIds(gs[i]);
                    break;
                case SQL_QUERY:
                    ids = queryMemberIds(gs[i]);
                    break;
            }
            if (ids == null || ids.length <= 0) {
                continue;
            }
            for (int j = 0; j < ids.length; j++) {
                // Ids that no mapper resolves are dropped without a log entry.
                Groupable newObject = findGroupable(gs[i].getType(), ids[j]);
                if (newObject != null) {
                    gs[i].addMember(newObject);
                }
            }
        }
    }

    /**
     * Get the named permission from the hashlist if exists or create a new one.
     *
     * @param permName Name of the permission looks like "grouphandler.editHouse"
     * @return Permission object
     */
    public Permission getOrCreatePermission(String permName) {
        // Each name maps to exactly one Permission instance, so groups can compare permissions by
        // identity.
        if (permissionsByName.containsKey(permName)) {
            return permissionsByName.get(permName);
        }

        Permission newPermissioon = new Permission(permName);
        permissionsByName.put(permName, newPermissioon);
        return newPermissioon;

    }

    /**
     * Evaluate if a Groupable has an permission to another Groupalbe
     *
     * @param source the source element from which check is starting
     * @param permName The name of the permission represented as string.
     * @param target
     * @return boolean if check is positive
     */
    public boolean hasPermission(Groupable source, String permName, Groupable target) {
        if (source == null || permName == null || target == null) {
            return false;
        }
        // An unknown permission name is created here as a side effect and then gives no mask.
        int[] mask = source.getPermissionMasks(getOrCreatePermission(permName), target.getType());
        if (mask == null || mask.length <= 0) {
            return false;
        }

        int[] targetmask = target.getBitMask();
        if (targetmask == null || targetmask.length <= 0) {
            return false;
        }
        // The permission holds when the target's group bits overlap the groups the source may act
        // on.
        return checkCrossover(targetmask, mask);
    }

    /**
     * Array of all Typenames
     *
     * @return array of typenames. All elements will be unique
     */
    private String[] getTypeNames() {
        String[] returnValue = new String[groupTypes.length];
        for (int i = 0; i < groupTypes.length; i++) {
            returnValue[i] = PermissionGroup.typenameByType(groupTypes[i]);
        }
        return returnValue;
    }

    /**
     * Get All fist level groups tha are not getting fed by others
     *
     * @return array of groups without parentnodes
     */
    private PermissionGroup[] getActiveGroups(PermissionGroup.Type type) {
        PermissionGroup[] emtpy = {};
        Vector v = new Vector();
        Vector ofCurrentType = getGroupsOfType(type);
        if (ofCurrentType == null || ofCurrentType.isEmpty()) {
            // Returns null, not an empty array, when there are no groups or no root groups.
            return null;
        }

        PermissionGroup[] thisGroups = (PermissionGroup[]) ofCurrentType.toArray(new PermissionGroup[]{});
        for (int i = 0; i < thisGroups.length; i++) {
            if (!thisGroups[i].hasParentGroups()) {
                v.add(thisGroups[i]);
            }
        }
        if (v.isEmpty()) {
            return null;
        }
        return (PermissionGroup[]) v.toArray(emtpy);
    }

    /**
     * Register a mapper that resolves Groupable elements for one or more
     * group types. Mappers have to be added before initialize() is called.
     *
     * @param mapper
     * @return -1 if the mapper instance was adden to late.
     */
    public int addGroupMapper(GroupMapper mapper) {
        if (started) {
            return -1;
        }
        // Adding a mapper twice keeps one entry and returns its existing index.
        if (groupMappers.contains(mapper)) {
            return groupMappers.indexOf(mapper);
        }
        groupMappers.add(mapper);
        return groupMappers.indexOf(mapper);
    }

    /**
     * Te GroupManager has no clue what objects we deal with. That's cool so we
     * have to call some code from outside that resolves the group-element for
     * the given type and id. This method does the magic ;-)
     *
     * @param type
     * @param id
     * @return a Groupable entity that can hold d kids ;)
     */
    public Groupable findGroupable(PermissionGroup.Type type, int id) {
        // Mappers are tried in the order they were added; the first that supports the type
        // decides, even if it returns null.
        for (GroupMapper mapper : groupMappers) {
            if (mapper == null) {
                continue;
            }
            if (mapper.supportsType(type)) {
                return mapper.getGroupable(id, type);
            }
        }
        return null;
    }

    /**
     * Add a event listener to the thread
     *
     * @param l listener instance
     */
    public void addListener(PGroupEventListener l) {
        synchronized (listeners) {
            try {
                listeners.add(l);
            } catch (NullPointerException np) {
                LOGGER.out(9, "Listener group seems to be null", this);
            }
        }
    }

    /**
     * Remove a group change listener
     *
     * @param l reference to the instance
     */
    public void removeListener(PGroupEventListener l) {
        synchronized (listeners) {
            try {
                listeners.remove(l);
            } catch (NullPointerException np) {
                LOGGER.out(9, "Listener group seems to be null", this);
            }
        }
    }

    private void fireEvent(PSystemEvent e) {
        // Events raised before initialize() finishes are dropped, not queued.
        if (!initialized) {
            return;
        }
        // The listeners are copied to an array first, so a listener may add or remove listeners
        // while an event is handled.
        PGroupEventListener[] carray = new PGroupEventListener[listeners.size()];
        carray = listeners.toArray(carray);
        for (int i = 0; i < carray.length; i++) {
            carray[i].handleEvent(e);
        }
    }
}
