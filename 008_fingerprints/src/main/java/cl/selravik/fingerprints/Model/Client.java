/*
 * Serializable bean for a client company: identifier, active flag, address, company and contact
 * names, phone and an integer rut, each exposed through a plain getter and setter with no
 * validation.
 */
package cl.selravik.fingerprints.Model;

import java.io.Serializable;

/**
 * A client company owning stores.
 */
public class Client implements Serializable {

	/**
	 * A fixed value keeps serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String idClient;
	private boolean active;
	private String address;
	private String companyName;
	private String name;
	private String phone;
	/**
	 * Held as an int, so only digits fit; formatted text must be reduced to digits first, as
	 * selectedRut in Enrollment does.
	 */
	private int rut;


	public String getIdClient() {
		return idClient;
	}
	public void setIdClient(String idClient) {
		this.idClient = idClient;
	}

	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getRut() {
		return rut;
	}
	public void setRut(int rut) {
		this.rut = rut;
	}
}
