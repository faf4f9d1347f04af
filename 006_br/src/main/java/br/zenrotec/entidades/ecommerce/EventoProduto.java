/*
 * Product-integration event with a getter and setter per field and no logic between them; status
 * and msgFalha are independent strings, so one can change without the other.
 */
package br.zenrotec.entidades.ecommerce;

public class EventoProduto implements java.io.Serializable {

    protected int cdProd;
    protected java.lang.String dsProd;
    protected java.lang.String idMensagem;
    protected java.lang.String msgFalha;
    protected java.lang.String status;
    /**
     * The underscore carries into the accessors, getUltimo_envio and setUltimo_envio, so
     * bean-based tools see a property named ultimo_envio; the Timestamp is kept by reference.
     */
    protected java.sql.Timestamp ultimo_envio;

    public int getCdProd() {
        return cdProd;
    }

    public java.lang.String getDsProd() {
        return dsProd;
    }

    public java.lang.String getIdMensagem() {
        return idMensagem;
    }

    public java.lang.String getMsgFalha() {
        return msgFalha;
    }

    public java.lang.String getStatus() {
        return status;
    }

    public java.sql.Timestamp getUltimo_envio() {
        return ultimo_envio;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setDsProd(java.lang.String p0) {
        this.dsProd = p0;
    }

    public void setIdMensagem(java.lang.String p0) {
        this.idMensagem = p0;
    }

    public void setMsgFalha(java.lang.String p0) {
        this.msgFalha = p0;
    }

    public void setStatus(java.lang.String p0) {
        this.status = p0;
    }

    public void setUltimo_envio(java.sql.Timestamp p0) {
        this.ultimo_envio = p0;
    }

}
