/*
 * Serializable bean for a reader's registration: two ids, owning store and client, name, last ping
 * time and address, last reported version and a connected flag, all set without validation. It is
 * distinct from the SDK Reader that Enrollment uses, though the two share a simple name.
 */
package cl.selravik.fingerprints.Model;

import java.io.Serializable;

/**
 * A fingerprint reader as registered on the server (not the device itself); _id is the
 * hardware id the driver reports.
 */
public class Reader implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _id;
	/**
	 * Kept separately from _id; this class does not tie the two values together.
	 */
	private String idReader;
	private String idStore;
	private String idClient;
	private String name;
	/**
	 * A plain long whose unit and clock this class does not fix.
	 */
	private long lastPing;
	private String ipLastPing;
	private String lastVersion;
	/**
	 * Stored as given; this class never derives it from lastPing.
	 */
	private boolean connected;


	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}

	public String getIdReader() {
		return idReader;
	}
	public void setIdReader(String idReader) {
		this.idReader = idReader;
	}

	public String getIdStore() {
		return idStore;
	}
	public void setIdStore(String idStore) {
		this.idStore = idStore;
	}

	public String getIdClient() {
		return idClient;
	}
	public void setIdClient(String idClient) {
		this.idClient = idClient;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public long getLastPing() {
		return lastPing;
	}
	public void setLastPing(long lastPing) {
		this.lastPing = lastPing;
	}

	public String getIpLastPing() {
		return ipLastPing;
	}
	public void setIpLastPing(String ipLastPing) {
		this.ipLastPing = ipLastPing;
	}

	public String getLastVersion() {
		return lastVersion;
	}
	public void setLastVersion(String lastVersion) {
		this.lastVersion = lastVersion;
	}

	public boolean isConnected() {
		return connected;
	}
	public void setConnected(boolean connected) {
		this.connected = connected;
	}
}
