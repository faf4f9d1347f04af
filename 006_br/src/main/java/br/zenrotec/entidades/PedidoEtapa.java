/*
 * Row of a stage listing, filled through its setters and read back through getters for every field
 * except codigoEtapa. That field has a setter only and leaves the object only through JAXB field
 * access or serialization.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class PedidoEtapa implements java.io.Serializable {

    /**
     * Plain int identifier with no range check; 0 is also what an unset instance returns.
     */
    protected int cdOrc;
    protected java.lang.String cliente;
    protected int codigoEtapa;
    protected java.lang.String endereco;
    protected java.lang.String etapa;
    protected java.lang.String filial;
    protected java.lang.String vendedor;
    /**
     * A float keeps about seven significant digits: setVlrOrcamento(123456.78f) stores
     * 123456.78125, so larger sums lose cents; nothing here rounds the value or checks its sign.
     */
    protected float vlrOrcamento;

    public int getCdOrc() {
        return cdOrc;
    }

    public java.lang.String getCliente() {
        return cliente;
    }

    public java.lang.String getEndereco() {
        return endereco;
    }

    public java.lang.String getEtapa() {
        return etapa;
    }

    public java.lang.String getFilial() {
        return filial;
    }

    public java.lang.String getVendedor() {
        return vendedor;
    }

    public float getVlrOrcamento() {
        return vlrOrcamento;
    }

    public void setCdOrc(int p0) {
        this.cdOrc = p0;
    }

    public void setCliente(java.lang.String p0) {
        this.cliente = p0;
    }

    public void setCodigoEtapa(int p0) {
        this.codigoEtapa = p0;
    }

    public void setEndereco(java.lang.String p0) {
        this.endereco = p0;
    }

    public void setEtapa(java.lang.String p0) {
        this.etapa = p0;
    }

    public void setFilial(java.lang.String p0) {
        this.filial = p0;
    }


    public void setVendedor(java.lang.String p0) {
        this.vendedor = p0;
    }

    public void setVlrOrcamento(float p0) {
        this.vlrOrcamento = p0;
    }

}
