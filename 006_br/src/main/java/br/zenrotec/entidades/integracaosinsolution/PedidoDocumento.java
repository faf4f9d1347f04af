/*
 * Holds an order's invoice document data for JAXB: order code, access key, rejection reason, XML
 * payloads and a protocol number. The two-argument constructor sets chaveNota and codPedido; the
 * other fields start null or zero until their setters run.
 */
package br.zenrotec.entidades.integracaosinsolution;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class PedidoDocumento implements java.io.Serializable {

    protected java.lang.String chaveNota;
    protected int codPedido;
    /**
     * idNota is an Integer, so it reads null when absent, unlike the int codes that default to 0.
     */
    protected Integer idNota;
    protected java.lang.String motivoRejeicao;
    protected java.lang.String notaXmlStr;
    protected int protocoloGalderma;
    protected java.lang.String tituloXml;
    protected byte[] xmlNota;

    public PedidoDocumento() {
    }

    public PedidoDocumento(java.lang.String p0, int p1) {
        this.chaveNota = p0;
        this.codPedido = p1;
    }

    public java.lang.String getChaveNota() {
        return chaveNota;
    }

    public int getCodPedido() {
        return codPedido;
    }

    public Integer getIdNota() {
        return idNota;
    }

    public java.lang.String getMotivoRejeicao() {
        return motivoRejeicao;
    }

    public int getProtocoloGalderma() {
        return protocoloGalderma;
    }

    public java.lang.String getTituloXml() {
        return tituloXml;
    }

    /**
     * Returns the stored array itself, so a caller's edits change this object's content.
     */
    public byte[] getXmlNota() {
        return xmlNota;
    }

    public void setCodPedido(int p0) {
        this.codPedido = p0;
    }

    public void setMotivoRejeicao(java.lang.String p0) {
        this.motivoRejeicao = p0;
    }

    public void setNotaXmlStr(java.lang.String p0) {
        this.notaXmlStr = p0;
    }

    public void setProtocoloGalderma(int p0) {
        this.protocoloGalderma = p0;
    }

}
