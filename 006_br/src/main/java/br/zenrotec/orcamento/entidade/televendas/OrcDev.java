/*
 * Ties a code and an observation to a MotivoDevolucao and a SaidaOrc. Both related objects are
 * held by reference as passed and start null, so getMotivoDevolucao and getSaidaOrc return null
 * until their setters run. When JAXB marshals this class, each non-null related object becomes a
 * nested element.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcDev implements java.io.Serializable {

    protected int cdOrcDev;
    protected java.lang.String dsObservacao;
    protected br.zenrotec.orcamento.entidade.televendas.MotivoDevolucao motivoDevolucao;
    protected br.zenrotec.orcamento.entidade.televendas.SaidaOrc saidaOrc;

    public int getCdOrcDev() {
        return cdOrcDev;
    }

    public java.lang.String getDsObservacao() {
        return dsObservacao;
    }

    public br.zenrotec.orcamento.entidade.televendas.MotivoDevolucao getMotivoDevolucao() {
        return motivoDevolucao;
    }

    public br.zenrotec.orcamento.entidade.televendas.SaidaOrc getSaidaOrc() {
        return saidaOrc;
    }

    public void setCdOrcDev(int p0) {
        this.cdOrcDev = p0;
    }

    public void setDsObservacao(java.lang.String p0) {
        this.dsObservacao = p0;
    }

    public void setMotivoDevolucao(br.zenrotec.orcamento.entidade.televendas.MotivoDevolucao p0) {
        this.motivoDevolucao = p0;
    }

    public void setSaidaOrc(br.zenrotec.orcamento.entidade.televendas.SaidaOrc p0) {
        this.saidaOrc = p0;
    }

}
