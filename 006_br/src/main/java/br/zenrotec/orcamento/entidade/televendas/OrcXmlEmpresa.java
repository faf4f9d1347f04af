/*
 * Groups the OrcXmlEnvia records of one delivery company code into a list for JAXB binding. The
 * setter keeps the caller's list and the getter returns that same list, so both share changes.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcXmlEmpresa implements java.io.Serializable {

    protected int cdEmpresaEntrega;
    protected java.util.List<br.zenrotec.orcamento.entidade.televendas.OrcXmlEnvia> orcXmlEnvias;

    public java.util.List<br.zenrotec.orcamento.entidade.televendas.OrcXmlEnvia> getOrcXmlEnvias() {
        return orcXmlEnvias;
    }

    public void setCdEmpresaEntrega(int p0) {
        this.cdEmpresaEntrega = p0;
    }

    public void setOrcXmlEnvias(java.util.List<br.zenrotec.orcamento.entidade.televendas.OrcXmlEnvia> p0) {
        this.orcXmlEnvias = p0;
    }

}
