/*
 * One order entry, written as an OS element inside the GROUP_OS list of a Locamoto request.
 * XStream names child elements after the fields, not the accessors, so the XML tags keep the OS_
 * prefix while getters and setters drop it; renaming a field changes the XML.
 */
package br.zenrotec.orcamento.entidade.televendas.motoxml;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("OS")
public class LocamotoOs extends XmlElement {
	/**
	 * The int fields default to 0 and are always written, so a code or id that was never set goes
	 * out as 0 rather than being left out.
	 */
	private int OS_ID;
	private int OS_PED_OS;
	private String OS_SOLICITANTE;
	private int OS_TIPO_SERVICO;
	private String OS_TIPO_OS;
	/**
	 * The String fields are written as given, so the caller fixes their format, for the amount in
	 * OS_VALOR as well; a null String field is left out of the XML.
	 */
	private String OS_ABERTURA;
	private int OS_POLO;
	private int OS_FILIAL_DEST;
	private String OS_COMBINADO;
	private String OS_DESPACHO;
	private String OS_END;
	private String OS_MISN;
	private String OS_VALOR;
	private int OS_CD_ENTREGADOR;

	public String getABERTURA() {
		return OS_ABERTURA;
	}

	public void setABERTURA(String abertura) {
		OS_ABERTURA = abertura;
	}

	public String getCOMBINADO() {
		return OS_COMBINADO;
	}

	public void setCOMBINADO(String combinado) {
		OS_COMBINADO = combinado;
	}

	public String getDESPACHO() {
		return OS_DESPACHO;
	}

	public void setDESPACHO(String despacho) {
		OS_DESPACHO = despacho;
	}

	public String getEND() {
		return OS_END;
	}

	public void setEND(String end) {
		OS_END = end;
	}

	public int getFILIAL_DEST() {
		return OS_FILIAL_DEST;
	}

	public void setFILIAL_DEST(int filial_dest) {
		OS_FILIAL_DEST = filial_dest;
	}

	public int getID() {
		return OS_ID;
	}

	public void setID(int id) {
		OS_ID = id;
	}

	public String getMISN() {
		return OS_MISN;
	}

	public void setMISN(String misn) {
		OS_MISN = misn;
	}

	public int getPED_OS() {
		return OS_PED_OS;
	}

	public void setPED_OS(int ped_os) {
		OS_PED_OS = ped_os;
	}

	public int getPOLO() {
		return OS_POLO;
	}

	public void setPOLO(int polo) {
		OS_POLO = polo;
	}

	public String getSOLICITANTE() {
		return OS_SOLICITANTE;
	}

	public void setSOLICITANTE(String solicitante) {
		OS_SOLICITANTE = solicitante;
	}

	public String getTIPO_OS() {
		return OS_TIPO_OS;
	}

	public void setTIPO_OS(String tipo_os) {
		OS_TIPO_OS = tipo_os;
	}

	public int getTIPO_SERVICO() {
		return OS_TIPO_SERVICO;
	}

	public void setTIPO_SERVICO(int tipo_servico) {
		OS_TIPO_SERVICO = tipo_servico;
	}

	public String getVALOR() {
		return OS_VALOR;
	}

	public void setVALOR(String valor) {
		OS_VALOR = valor;
	}

	public int getCD_ENTREGADOR() {
		return OS_CD_ENTREGADOR;
	}

	public void setCD_ENTREGADOR(int cd_entregador) {
		OS_CD_ENTREGADOR = cd_entregador;
	}

}
