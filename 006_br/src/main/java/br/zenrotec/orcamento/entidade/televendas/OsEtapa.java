/*
 * Holds one etapa entry for a cdOs: its own cdOsEtapa code, when it happened, its EtapaValidacao,
 * a free-text obs and the linked Usuario. With XmlAccessType.FIELD, JAXB reads and writes the
 * protected fields directly. The accessors serve Java callers only and add no checks.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OsEtapa implements java.io.Serializable {

    protected int cdOs;
    protected int cdOsEtapa;
    /**
     * This is a java.util.Date, not a java.sql.Timestamp, so the package's Timestamp adapter does
     * not apply and JAXB uses its default Date mapping.
     */
    protected java.util.Date dthrEtapa;
    protected br.zenrotec.orcamento.entidade.logistica.EtapaValidacao etapaValidacao;
    protected java.lang.String obs;
    protected br.zenrotec.entidades.Usuario usuario;

    public int getCdOs() {
        return cdOs;
    }

    public int getCdOsEtapa() {
        return cdOsEtapa;
    }

    public java.util.Date getDthrEtapa() {
        return dthrEtapa;
    }

    public br.zenrotec.orcamento.entidade.logistica.EtapaValidacao getEtapaValidacao() {
        return etapaValidacao;
    }

    public java.lang.String getObs() {
        return obs;
    }

    public br.zenrotec.entidades.Usuario getUsuario() {
        return usuario;
    }

    public void setCdOs(int p0) {
        this.cdOs = p0;
    }

    public void setCdOsEtapa(int p0) {
        this.cdOsEtapa = p0;
    }

    public void setDthrEtapa(java.util.Date p0) {
        // Stores the caller's Date reference, so later changes to that Date show through this
        // object.
        this.dthrEtapa = p0;
    }

    public void setEtapaValidacao(br.zenrotec.orcamento.entidade.logistica.EtapaValidacao p0) {
        this.etapaValidacao = p0;
    }

    public void setObs(java.lang.String p0) {
        this.obs = p0;
    }

    public void setUsuario(br.zenrotec.entidades.Usuario p0) {
        this.usuario = p0;
    }

}
