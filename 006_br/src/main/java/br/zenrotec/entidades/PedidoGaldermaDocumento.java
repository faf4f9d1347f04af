/*
 * Carries an order's invoice document in two forms: xmlNota as bytes, which can be read but has no
 * setter, and notaXmlStr as text, which can be set but has no getter; nothing keeps the two in
 * step.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class PedidoGaldermaDocumento implements java.io.Serializable {

    protected java.lang.String chaveNota;
    protected long codPedido;
    protected java.lang.String motivoRejeicao;
    protected java.lang.String notaXmlStr;
    protected int protocoloGalderma;
    /**
     * JAXB writes a byte[] field as base64Binary; the getter returns the stored array itself, so
     * changing it changes this object.
     */
    protected byte[] xmlNota;

    public java.lang.String getChaveNota() {
        return chaveNota;
    }

    public long getCodPedido() {
        return codPedido;
    }

    public byte[] getXmlNota() {
        return xmlNota;
    }

    public void setChaveNota(java.lang.String p0) {
        this.chaveNota = p0;
    }

    public void setCodPedido(long p0) {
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
