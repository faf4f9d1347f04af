/*
 * Data holder for an int code, three Strings named error, message and jsonEnviado, a fourth String
 * jsonRecebido, and a boolean success flag. All of them are reached only through plain getters and
 * setters with no logic. JAXB binds the protected fields directly, and Java serialization writes
 * them as well.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcamentoTransporteTransacao implements java.io.Serializable {

    protected int cdOrc;
    protected java.lang.String error;
    /**
     * jsonEnviado and jsonRecebido are ordinary Strings; nothing here parses or checks their
     * content, and both stay null until set.
     */
    protected java.lang.String jsonEnviado;
    protected java.lang.String jsonRecebido;
    protected java.lang.String message;
    /**
     * success defaults to false, so isSuccess returns false on any instance whose setter was never
     * called.
     */
    protected boolean success;

    public int getCdOrc() {
        return cdOrc;
    }

    public java.lang.String getError() {
        return error;
    }

    public java.lang.String getJsonEnviado() {
        return jsonEnviado;
    }

    public java.lang.String getJsonRecebido() {
        return jsonRecebido;
    }

    public java.lang.String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCdOrc(int p0) {
        this.cdOrc = p0;
    }

    public void setError(java.lang.String p0) {
        this.error = p0;
    }

    public void setJsonEnviado(java.lang.String p0) {
        this.jsonEnviado = p0;
    }

    public void setJsonRecebido(java.lang.String p0) {
        this.jsonRecebido = p0;
    }

    public void setMessage(java.lang.String p0) {
        this.message = p0;
    }

    public void setSuccess(boolean p0) {
        this.success = p0;
    }

}
