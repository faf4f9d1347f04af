/*
 * Serializable bean for a job position, holding only an identifier and a name.
 */
package cl.selravik.fingerprints.Model;

import java.io.Serializable;

/**
 * A job position (cargo).
 */
public class Position implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _id;
	private String name;


	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
