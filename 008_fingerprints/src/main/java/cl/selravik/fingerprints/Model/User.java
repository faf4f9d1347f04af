/*
 * Holds one employee's data as plain fields, with a getter and a setter for each; nothing is
 * checked or derived, so each value is whatever the caller or the deserialiser last put there. rut
 * is a primitive int that defaults to 0, while rut_est is an Integer that stays null until
 * setRut_est is called.
 */
package cl.selravik.fingerprints.Model;

import java.io.Serializable;

/**
 * An employee of a store, as the StaffAttendance API sends it. rut_est is the RUT of the staffing
 * agency (EST) the employee comes from, 0 when none.
 */
public class User implements Serializable {

	/**
	 * Fixed at 1, so serialised forms keep the same version id even when fields are added or
	 * removed.
	 */
	private static final long serialVersionUID = 1L;

	private int rut;
	private String password;
	private String name;
	private String email;
	private String idStore;
	private boolean active;
	private boolean enrolled;
	private float hours;
	private String idPosition;
	private String idProfile;
	private Integer rut_est;

	public User() {
	}

	/**
	 * Sets only rut and email and marks the user active; enrolled stays false, hours stays 0 and
	 * the other references stay null.
	 */
	public User(int rut, String email) {
		this.rut = rut;
		this.email = email;
		this.active = true;
	}

	public int getRut() {
		return rut;
	}
	public void setRut(int rut) {
		this.rut = rut;
	}

	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	public String getIdStore() {
		return idStore;
	}
	public void setIdStore(String idStore) {
		this.idStore = idStore;
	}

	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isEnrolled() {
		return enrolled;
	}
	public void setEnrolled(boolean enrolled) {
		this.enrolled = enrolled;
	}

	public float getHours() {
		return hours;
	}
	public void setHours(float hours) {
		this.hours = hours;
	}

	public String getIdPosition() {
		return idPosition;
	}
	public void setIdPosition(String idPosition) {
		this.idPosition = idPosition;
	}

	public String getIdProfile() {
		return idProfile;
	}
	public void setIdProfile(String idProfile) {
		this.idProfile = idProfile;
	}

	public Integer getRut_est() {
		return rut_est;
	}
	public void setRut_est(Integer rut_est) {
		this.rut_est = rut_est;
	}
}
