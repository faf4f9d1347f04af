/*
 * Records one etapa of an order: code, type code and TipoEtapa, a date-time, tracking code,
 * cdRomaneio, delivery person name, motivo, note, the linked EtapaValidacao, a Pendencia and the
 * Usuario. Values go in through setters and come out through getters. JAXB binds the fields
 * themselves, so nested objects are marshalled as child elements when non-null.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcEtapa implements java.io.Serializable {

    protected int cdOrcEtapa;
    protected java.lang.String cdRastreio;
    protected int cdRomaneio;
    /**
     * cdTipo and tipoEtapas are set by separate setters, and nothing here derives one from the
     * other. To agree, both must be set by the caller.
     */
    protected int cdTipo;
    /**
     * dthrEtapa is a java.util.Date kept by reference, carrying date and time. It is null until
     * setDthrEtapa runs.
     */
    protected java.util.Date dthrEtapa;
    protected java.lang.String entregador;
    protected br.zenrotec.orcamento.entidade.logistica.EtapaValidacao etapaPedido;
    protected java.lang.String motivo;
    protected java.lang.String obsEtapa;
    /**
     * pendencia has a getter but no setter, so getPendencia returns null unless the field is
     * written by field access, such as JAXB unmarshalling or code in this package.
     */
    protected br.zenrotec.orcamento.entidade.televendas.Pendencia pendencia;
    protected br.zenrotec.orcamento.entidade.televendas.TipoEtapa tipoEtapas;
    protected br.zenrotec.entidades.Usuario usuario;

    public int getCdOrcEtapa() {
        return cdOrcEtapa;
    }

    public java.lang.String getCdRastreio() {
        return cdRastreio;
    }

    public int getCdRomaneio() {
        return cdRomaneio;
    }

    public int getCdTipo() {
        return cdTipo;
    }

    public java.util.Date getDthrEtapa() {
        return dthrEtapa;
    }

    public java.lang.String getEntregador() {
        return entregador;
    }

    public br.zenrotec.orcamento.entidade.logistica.EtapaValidacao getEtapaPedido() {
        return etapaPedido;
    }

    public java.lang.String getMotivo() {
        return motivo;
    }

    public java.lang.String getObsEtapa() {
        return obsEtapa;
    }

    public br.zenrotec.orcamento.entidade.televendas.Pendencia getPendencia() {
        return pendencia;
    }

    public br.zenrotec.orcamento.entidade.televendas.TipoEtapa getTipoEtapas() {
        return tipoEtapas;
    }

    public br.zenrotec.entidades.Usuario getUsuario() {
        return usuario;
    }

    public void setCdOrcEtapa(int p0) {
        this.cdOrcEtapa = p0;
    }

    public void setCdRastreio(java.lang.String p0) {
        this.cdRastreio = p0;
    }

    public void setCdRomaneio(int p0) {
        this.cdRomaneio = p0;
    }

    public void setCdTipo(int p0) {
        this.cdTipo = p0;
    }

    public void setDthrEtapa(java.util.Date p0) {
        this.dthrEtapa = p0;
    }

    public void setEntregador(java.lang.String p0) {
        this.entregador = p0;
    }

    public void setEtapaPedido(br.zenrotec.orcamento.entidade.logistica.EtapaValidacao p0) {
        this.etapaPedido = p0;
    }

    public void setMotivo(java.lang.String p0) {
        this.motivo = p0;
    }

    public void setObsEtapa(java.lang.String p0) {
        this.obsEtapa = p0;
    }

    public void setTipoEtapas(br.zenrotec.orcamento.entidade.televendas.TipoEtapa p0) {
        this.tipoEtapas = p0;
    }

    public void setUsuario(br.zenrotec.entidades.Usuario p0) {
        this.usuario = p0;
    }

}
