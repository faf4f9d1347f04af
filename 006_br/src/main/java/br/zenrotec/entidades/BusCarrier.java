/*
 * Serializable delivery record: tracking code and URL, estimated date, method, carrier, status,
 * reason for non-delivery, freight and discount. Every member is a setter, so values are read back
 * through JAXB field access, which FIELD mode enables, or through serialization.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class BusCarrier implements java.io.Serializable {

    protected java.lang.String cdReastreio;
    /**
     * java.sql.Date carries a date without a meaningful time of day, matching an SQL DATE column.
     */
    protected java.sql.Date dataEstimadaEntrega;
    protected java.lang.String descricaoMetodo;
    /**
     * Kept as text, so the value is stored in whatever form it arrives.
     */
    protected java.lang.String diasEntrega;
    protected java.lang.String idBusCarrier;
    /**
     * The two long ids default to 0 when never set, while the String ids default to null.
     */
    protected long idEcommerce;
    protected java.lang.String idFulfillment;
    protected long idTelevendas;
    protected java.lang.String motivoNaoEntrega;
    protected java.lang.String nomeTransportadora;
    protected java.lang.String statusEntrega;
    protected java.lang.String urlRastreio;
    /**
     * BigDecimal keeps exact decimal amounts; unset amounts stay null rather than zero.
     */
    protected java.math.BigDecimal vlrDesconto;
    protected java.math.BigDecimal vlrFrete;

    public void setCdReastreio(java.lang.String p0) {
        this.cdReastreio = p0;
    }

    public void setDataEstimadaEntrega(java.sql.Date p0) {
        this.dataEstimadaEntrega = p0;
    }

    public void setDescricaoMetodo(java.lang.String p0) {
        this.descricaoMetodo = p0;
    }

    public void setDiasEntrega(java.lang.String p0) {
        this.diasEntrega = p0;
    }

    public void setIdBusCarrier(java.lang.String p0) {
        this.idBusCarrier = p0;
    }

    public void setIdEcommerce(long p0) {
        this.idEcommerce = p0;
    }

    public void setIdFulfillment(java.lang.String p0) {
        this.idFulfillment = p0;
    }

    public void setIdTelevendas(long p0) {
        this.idTelevendas = p0;
    }

    public void setMotivoNaoEntrega(java.lang.String p0) {
        this.motivoNaoEntrega = p0;
    }

    public void setNomeTransportadora(java.lang.String p0) {
        this.nomeTransportadora = p0;
    }

    public void setStatusEntrega(java.lang.String p0) {
        this.statusEntrega = p0;
    }

    public void setUrlRastreio(java.lang.String p0) {
        this.urlRastreio = p0;
    }

    public void setVlrDesconto(java.math.BigDecimal p0) {
        this.vlrDesconto = p0;
    }

    public void setVlrFrete(java.math.BigDecimal p0) {
        this.vlrFrete = p0;
    }

}
