/*
 * Serializable bean for a staffing agency with an identifier, an integer rut and a legal name.
 * Accessor names keep the fields' underscores, such as get_id, which bean-based mappers take as
 * property names.
 */
package cl.selravik.fingerprints.Model;

import java.io.Serializable;

/**
 * A staffing agency (empresa de servicios transitorios).
 */
public class EmpresaServiciosTransitorios implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _id;
	private int rut;
	private String razon_social;


	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}

	public int getRut() {
		return rut;
	}
	public void setRut(int rut) {
		this.rut = rut;
	}

	public String getRazon_social() {
		return razon_social;
	}
	public void setRazon_social(String razon_social) {
		this.razon_social = razon_social;
	}
}
