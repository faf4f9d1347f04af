/*
 * Reply entry for one order, using the same OS element name as the request entry but carrying only
 * the id, a numeric status and OS_PED_OS, each 0 when not filled.
 */
package br.zenrotec.orcamento.entidade.televendas.motoxml;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("OS")
public class LocamotoOsMsg extends XmlElement {
	private int OS_ID;
	private int OS_STATUS; 
	private int OS_PED_OS;
	
	public int getOS_ID() {
		return OS_ID;
	}
	public void setOS_ID(int os_id) {
		OS_ID = os_id;
	}
	public int getOS_STATUS() {
		return OS_STATUS;
	}
	public void setOS_STATUS(int os_status) {
		OS_STATUS = os_status;
	}
	public int getOS_PED_OS() {
		return OS_PED_OS;
	}
	public void setOS_PED_OS(int os_ped_os) {
		OS_PED_OS = os_ped_os;
	}
	
	
}
