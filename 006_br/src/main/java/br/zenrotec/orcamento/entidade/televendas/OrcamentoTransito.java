/*
 * Pairs an Orcamento with an invoice key and number. The one-argument constructor sets only the
 * orcamento, leaving chaveNotaFiscal null and nrNotaFiscal 0 until their setters run.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcamentoTransito implements java.io.Serializable {

    protected java.lang.String chaveNotaFiscal;
    protected int nrNotaFiscal;
    protected br.zenrotec.entidades.Orcamento orcamento;

    public OrcamentoTransito() {
    }

    public OrcamentoTransito(br.zenrotec.entidades.Orcamento p0) {
        this.orcamento = p0;
    }

    public br.zenrotec.entidades.Orcamento getOrcamento() {
        return orcamento;
    }

    public void setChaveNotaFiscal(java.lang.String p0) {
        this.chaveNotaFiscal = p0;
    }

    public void setNrNotaFiscal(int p0) {
        this.nrNotaFiscal = p0;
    }

}
