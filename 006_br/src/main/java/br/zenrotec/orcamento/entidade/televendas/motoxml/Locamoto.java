/*
 * Request root for XML serialization with XStream: the class alias names the root element
 * LOCAMOTO, and each field, written under its own name, becomes a child element holding the user
 * name, password and GROUP_OS list of orders.
 */
package br.zenrotec.orcamento.entidade.televendas.motoxml;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("LOCAMOTO")
public class Locamoto extends XmlElement {
	private String USERNAME;
	private String PASSWORD;
	private List<LocamotoOs> GROUP_OS;

	public Locamoto() {
		super();
	}

	public Locamoto(String username, String password, List<LocamotoOs> os) {
		USERNAME = username;
		PASSWORD = password;
		GROUP_OS = os;
	}

	/**
	 * Leaves GROUP_OS null until setGROUP_OS is called.
	 */
	public Locamoto(String username, String password) {
		USERNAME = username;
		PASSWORD = password;
	}


	public List<LocamotoOs> getGROUP_OS() {
		return GROUP_OS;
	}

	public void setGROUP_OS(List<LocamotoOs> group_os) {
		GROUP_OS = group_os;
	}

	public String getPASSWORD() {
		return PASSWORD;
	}

	public void setPASSWORD(String password) {
		PASSWORD = password;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String username) {
		USERNAME = username;
	}

}
