/*
 * Serializable data holder for a store's settings: its code, name, address, manager and supervisor
 * ruts, client, timezone code and a group of alternate company fields. No method validates or
 * derives anything, and each getter returns the field exactly as last set.
 */
package cl.selravik.fingerprints.Model;

import java.io.Serializable;

public class Store implements Serializable{
	
	/**
	 * This fixed serialVersionUID keeps previously serialized Store objects readable while the
	 * fields stay compatible. Changing it makes those stored instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String _id;	
	private String storeCode;
	private String name;
	private String address;
	/**
	 * The ruts are primitive ints, so an unset manager or supervisor reads as 0 rather than null.
	 */
	private int managerRut;	
	private boolean active;
	private String idClient;
	private String idTimezone;//codigo de timezone 
	private int supervisor; // Rut del supervisor
	
	/**
	 * The alt_ fields belong together. alt_rut is a boxed Integer and can be null, while alt_flag
	 * defaults to zero when unset.
	 */
	private int alt_flag			;
	private String alt_razonsocial	;
	private Integer alt_rut			;
	
	public int getAlt_flag() {
		return alt_flag;
	}
	public void setAlt_flag(int alt_flag) {
		this.alt_flag = alt_flag;
	}
	public String getAlt_razonsocial() {
		return alt_razonsocial;
	}
	public void setAlt_razonsocial(String alt_razonsocial) {
		this.alt_razonsocial = alt_razonsocial;
	}
	public Integer getAlt_rut() {
		return alt_rut;
	}
	public void setAlt_rut(Integer alt_rut) {
		this.alt_rut = alt_rut;
	}

	public String getIdTimezone() {
		return idTimezone;
	}
	public void setIdTimezone(String idTimezone) {
		this.idTimezone = idTimezone;
	}
	public String getStoreCode() {
		return storeCode;
	}
	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String adress) {
		this.address = adress;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public String getIdClient() {
		return idClient;
	}
	public void setIdClient(String idClient) {
		this.idClient = idClient;
	}
	public int getManagerRut() {
		return managerRut;
	}
	public void setManagerRut(int managerRut) {
		this.managerRut = managerRut;
	}
	public int getSupervisor() {
		return supervisor;
	}
	public void setSupervisor(int supervisor) {
		this.supervisor = supervisor;
	}
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	
	
}
