package com.zenrotec.pbm.model;

/**
 *
medico
 *
 */
public class Medico extends Pessoa {

	/**
	 *
tipoRegistro
	 */
	public enum TipoRegistro {
		/**
		 * NAO_DEFINIDO is the default set by the constructor and marks a doctor as not informed.
		 */
		NAO_DEFINIDO,
		CRM,
		CRO;
	};

	/** codigoMedico */
	private int codigoMedico;
	
	/**
	 *
ufRegistro
	 */
	private String ufRegistro = null;

	/**
	 *
numrRegistro
	 */
	private Integer numrRegistro = null;

	/**
	 *
tipoRegistro
	 */
	private TipoRegistro tipoRegistro = null;

	/**
	 *
construtor
	 */
	public Medico() {
		super();
		// Starts as NAO_DEFINIDO rather than null, so an untouched doctor fails isNaoInformado.
		tipoRegistro = TipoRegistro.NAO_DEFINIDO;
	}
	
	/**
	 * getter codigoMedico
	 * @return int
	 */
	public int getCodigoMedico() {
		return codigoMedico;
	}

	/**
	 * setter codigoMedico
	 * @param codigoMedico int
	 */
	public void setCodigoMedico(int codigoMedico) {
		this.codigoMedico = codigoMedico;
	}

	/**
	 *
getter ufRegistro
	 *
	 * @return UF do registro
	 */
	public String getUfRegistro() {
		return ufRegistro;
	}

	/**
	 *
setter ufRegistro
	 *
	 * @param ufRegistro UF do registro
	 */
	public void setUfRegistro(String ufRegistro) {
		this.ufRegistro = ufRegistro;
	}

	/**
	 *
getter numrRegistro
	 *
	 * @return numero de registro
	 */
	public Integer getNumrRegistro() {
		return numrRegistro;
	}

	/**
	 *
setter numrRegistro
	 *
	 * @param numrRegistro numero de registro
	 */
	public void setNumrRegistro(Integer numrRegistro) {
		this.numrRegistro = numrRegistro;
	}

	/**
	 *
getter tipoRegistro
	 *
	 * @return tipo de registro
	 */
	public TipoRegistro getTipoRegistro() {
		return tipoRegistro;
	}

	/**
	 *
setter tipoRegistro
	 *
	 * @param tipoRegistro tipo de registro
	 */
	public void setTipoRegistro(TipoRegistro tipoRegistro) {
		this.tipoRegistro = tipoRegistro;
	}

	public boolean isNaoInformado() {
		// True when the registration number is missing, the type is undefined, or the UF is null
		// or empty. A null tipoRegistro passes this check, because only NAO_DEFINIDO counts as
		// undefined.
		return numrRegistro == null
		|| TipoRegistro.NAO_DEFINIDO.equals(tipoRegistro)
		|| ufRegistro == null || ufRegistro.isEmpty();
	}
}
