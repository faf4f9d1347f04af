/*
 * Holds a pending issue code with a company code, branch code, Usuario, timestamp and free-text
 * note. It defines no equals or hashCode, so instances compare by identity.
 */
package br.zenrotec.orcamento.entidade.televendas;

import br.zenrotec.entidades.Usuario;

import java.util.Date;

public class PendenciaRepasse {
	/**
	 * The field is spelled cdPendecia, but its accessors are getCdPendencia and setCdPendencia.
	 */
	private int cdPendecia;
	private int cdEmp;
	private int cdFilial;
	private Usuario usu;
	private Date DtHr;
	private String obs;
	
	public int getCdPendencia() {
		return cdPendecia;
	}
	public void setCdPendencia(int cdPendecia) {
		this.cdPendecia = cdPendecia;
	}
	public int getCdEmp() {
		return cdEmp;
	}
	public void setCdEmp(int cdEmp) {
		this.cdEmp = cdEmp;
	}
	public int getCdFilial() {
		return cdFilial;
	}
	public void setCdFilial(int cdFilial) {
		this.cdFilial = cdFilial;
	}
	public Usuario getUsu() {
		return usu;
	}
	public void setUsu(Usuario usu) {
		this.usu = usu;
	}
	public Date getDtHr() {
		return DtHr;
	}
	public void setDtHr(Date dtHr) {
		DtHr = dtHr;
	}
	public String getObs() {
		return obs;
	}
	public void setObs(String obs) {
		this.obs = obs;
	}
	
}
