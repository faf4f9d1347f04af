package cl.selravik.fingerprints.Model;

import java.util.UUID;

/**
 * A stored template for one finger of one rut.
 */
public class Finger{
	
	private String _id;
	private String fingerprint;
	private int rut;
	private Integer finger;

	public Finger(){
		// The id is random, not derived from rut and finger. Saving the same finger twice yields
		// two distinct ids.
		this._id= UUID.randomUUID().toString();
	}

	public Finger(String template, int rut, Integer finger){
		this.fingerprint = template;
		this.rut = rut;
		this.finger = finger;
		this._id= UUID.randomUUID().toString();
	}

	public void setFinger(Integer finger){
		this.finger = finger;
	}
	
	
	/**
	 * @return the _id
	 */
	public String get_id() {
		return _id;
	}

	/**
	 * @param _id the _id to set
	 */
	public void set_id(String _id) {
		this._id = _id;
	}

	/**
	 * @return the fingerprint
	 */
	public String getFingerprint() {
		return fingerprint;
	}
	/**
	 * @param fingerprint the fingerprint to set
	 */
	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}
	/**
	 * @return the rut
	 */
	public int getRut() {
		return rut;
	}
	/**
	 * @param rut the rut to set
	 */
	public void setRut(int rut) {
		this.rut = rut;
	}
	
	public Integer getFinger() {
		return finger;
	}
}
