/*
 * Represents an Asterisk server host: its id, name and address, the server connection given at
 * construction, and a manager client attached later through its setter. Queues reach the
 * connection, the permission manager and the event manager through this object. It also implements
 * the same permission group membership as AstQueue. Only groups of host type can be attached. A
 * combined group mask and a per-permission, per-type mask cache are kept and invalidated whenever
 * groups change.
 */
package pelrabex.entity;

import pelrabex.entity.permission.Groupable;
import pelrabex.entity.permission.Permission;
import pelrabex.entity.permission.PermissionGroup;
import pelrabex.entity.permission.PermissionManager;

import java.util.HashSet;
import java.util.Hashtable;

/**
 * asterisk server host
 * 
 * 
 */
public class AsteriskHost implements Groupable {
	private Integer hostId;

	private String name;

	private String address;

	private int[] groupBitMask = null;

	private HashSet<PermissionGroup> groups;

	private Hashtable<Permission, Hashtable> permissionCache;

	/**
	 * Null until setManagerClient is called; queue event lookups abort silently while it is unset.
	 */
	private AstManagerClient managerClient;

	private AstServerConnection serverConnection;

	public AsteriskHost(Integer id, String name, String address,	AstServerConnection connection) {
		super();
		groups = new HashSet<PermissionGroup>();
		permissionCache = new Hashtable<Permission, Hashtable>();
		this.hostId = id;
		this.name = name;
		this.address = address;
		this.serverConnection = connection;
	}

	public Integer getHostId() {
		return hostId;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public AstServerConnection getServerConnection() {
		return serverConnection;
	}

	public AstManagerClient getManagerClient() {
		return managerClient;
	}

	public void setManagerClient(AstManagerClient managerClient) {
		this.managerClient = managerClient;
	}

	@Override
	public PermissionGroup[] getPermissionGroups() {
		PermissionGroup[] buff = new PermissionGroup[0];
		return groups.toArray(buff);
	}

	@Override
	public PermissionGroup.Type getType() {
		return PermissionGroup.Type.HOST;
	}

	@Override
	public void attachPermissionGroup(PermissionGroup group) {
		if (this.getType().equals(group.getType())) {
			// The set's add result decides whether the caches are dropped, so attaching a group
			// twice keeps them.
			if (this.groups.add(group)) {
				this.groupBitMask = null; // clean cache
				this.permissionCache = new Hashtable<Permission, Hashtable>();
			}
		}
	}

	@Override
	public void detachPermissionGroup(PermissionGroup group) {
		if (this.groups.remove(group)) {
			group.removeMember(this);
			this.groupBitMask = null; // clean cache
			this.permissionCache = new Hashtable<Permission, Hashtable>();
		}
	}

	@Override
	public void resetPermissionCache() {
		// Detaches every group through detachPermissionGroup, so each group also drops this host
		// as a member.
		PermissionGroup[] attach = this.getPermissionGroups();
		for (int i = 0; i < attach.length; i++) {
			this.detachPermissionGroup(attach[i]);
		}
	}

	@Override
	public int[] getBitMask() {
		// get a cached version
		if (groupBitMask == null) {
			PermissionGroup[] buff = new PermissionGroup[0];
			groupBitMask = PermissionManager
					.getGroupBitMask(this.groups.toArray(buff));
		}
		return groupBitMask;
	}

	@Override
	public void onPermissionsChanged() {
		this.groupBitMask = null;
	}

	@Override
	public int getMaskCount() {
		// Unboxes the host id, so a host built with a null id throws NullPointerException here.
		return this.hostId;
	}

	@Override
	public int[] getPermissionMasks(Permission p, PermissionGroup.Type t) {
		// Cache misses compute masks over all attached groups and their ancestors; a null result
		// is cached as an empty array.
		Hashtable masks = this.permissionCache.get(p);
		if (masks == null) {
			masks = new Hashtable();
			this.permissionCache.put(p, masks);
		}
		int[] result = (int[]) masks.get(t);
		if (result == null) {
			// get a recursive version
			PermissionGroup[] buff = new PermissionGroup[0];
			PermissionGroup[] myGroups = this.groups.toArray(buff);
			HashSet all = new HashSet();
			for (int i = 0; i < myGroups.length; i++) {
				all.addAll(myGroups[i].getSelfAndAncestors());
			}
			PermissionGroup[] send = new PermissionGroup[all.size()];
			all.toArray(send);
			result = PermissionManager.getPermissionBitMask(p, t, send);
			if (result == null) {
				result = new int[0];
			}
			masks.put(t, result);
		}
		return result;
	}

	@Override
	public void onPermissionMasksChanged(Permission p, PermissionGroup.Type t) {
		Hashtable masks = this.permissionCache.get(p);
		if (masks == null) {
			return;
		}
		masks.remove(t);
	}

	/**
	 * Returns the same connection as getServerConnection.
	 */
	public AstServerConnection getConnection() {
	    return this.serverConnection;
	}
}
