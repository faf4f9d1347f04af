/*
 * Serializable bean describing one application error: a type, free-text detail and the id of the
 * reader involved, with plain accessors and no validation.
 */
package cl.selravik.fingerprints.Model;

import java.io.Serializable;

/**
 * An application error reported to the server.
 */
public class LogAppError implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String detail;
	private String idReader;


	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getIdReader() {
		return idReader;
	}
	public void setIdReader(String idReader) {
		this.idReader = idReader;
	}
}
