/*
 * Pairs an Orcamento with a list of CodigoRastreio entries for JAXB and Java serialization.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class SaidaOrcamentoRastreio implements java.io.Serializable {

    /**
     * Starts as an empty ArrayList and has no setter. Callers add codes through the live list that
     * getCdRastreio returns.
     */
    protected java.util.List<br.zenrotec.orcamento.entidade.televendas.CodigoRastreio> cdRastreio = new java.util.ArrayList<>();
    protected br.zenrotec.entidades.Orcamento orcamento;

    /**
     * Leaves orcamento null; JAXB builds objects through a no-argument constructor.
     */
    public SaidaOrcamentoRastreio() {
    }

    public SaidaOrcamentoRastreio(br.zenrotec.entidades.Orcamento p0) {
        this.orcamento = p0;
    }

    public java.util.List<br.zenrotec.orcamento.entidade.televendas.CodigoRastreio> getCdRastreio() {
        return cdRastreio;
    }

    public br.zenrotec.entidades.Orcamento getOrcamento() {
        return orcamento;
    }

}
