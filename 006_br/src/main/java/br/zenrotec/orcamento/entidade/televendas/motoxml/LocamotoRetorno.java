/*
 * Reply root, also aliased LOCAMOTO, holding only a GROUP_OS list of LocamotoOsMsg entries, which
 * stays null after the no-argument constructor until set.
 */
package br.zenrotec.orcamento.entidade.televendas.motoxml;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("LOCAMOTO")
public class LocamotoRetorno extends XmlElement {

	private List<LocamotoOsMsg> GROUP_OS;

	public LocamotoRetorno() {
		super();
	}

	public LocamotoRetorno(List<LocamotoOsMsg> os) {
		GROUP_OS = os;
	}

	public List<LocamotoOsMsg> getGROUP_OS() {
		return GROUP_OS;
	}

	public void setGROUP_OS(List<LocamotoOsMsg> group_os) {
		GROUP_OS = group_os;
	}
}
