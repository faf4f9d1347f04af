/*
 * Bundles an Orcamento and an Os service order into one JAXB-bound object. Both are stored by
 * reference, so changes made to either object elsewhere show through this wrapper.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrdemServicoWithOrcamento implements java.io.Serializable {

    protected br.zenrotec.entidades.Orcamento orcamento;
    protected br.zenrotec.orcamento.entidade.televendas.Os ordemServico;

    public br.zenrotec.orcamento.entidade.televendas.Os getOrdemServico() {
        return ordemServico;
    }

    public void setOrcamento(br.zenrotec.entidades.Orcamento p0) {
        this.orcamento = p0;
    }

    public void setOrdemServico(br.zenrotec.orcamento.entidade.televendas.Os p0) {
        this.ordemServico = p0;
    }

}
