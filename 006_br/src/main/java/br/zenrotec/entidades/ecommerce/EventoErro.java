/*
 * Error-log record with a getter and setter for each field and no logic between them. Values are
 * stored exactly as passed, so the two JSON strings and the exception details may be of any length
 * or null.
 */
package br.zenrotec.entidades.ecommerce;

/**
 * Serializable without a declared serialVersionUID, so Java derives one from the class shape;
 * adding or removing a field makes earlier serialized forms unreadable.
 */
public class EventoErro implements java.io.Serializable {

    protected java.lang.String codigoEntidade;
    /**
     * The Timestamp is kept by reference, so a caller that mutates its object afterwards changes
     * this record's date too.
     */
    protected java.sql.Timestamp dataCadastro;
    protected java.lang.String detalhesExcecao;
    protected java.lang.String jsonEnviado;
    protected java.lang.String jsonRecebido;
    protected java.lang.String mensagem;
    protected java.lang.String messageId;
    /**
     * tipoJob and codigoEntidade are free strings; no list of allowed values exists here.
     */
    protected java.lang.String tipoJob;

    public java.lang.String getCodigoEntidade() {
        return codigoEntidade;
    }

    public java.sql.Timestamp getDataCadastro() {
        return dataCadastro;
    }

    public java.lang.String getDetalhesExcecao() {
        return detalhesExcecao;
    }

    public java.lang.String getJsonEnviado() {
        return jsonEnviado;
    }

    public java.lang.String getJsonRecebido() {
        return jsonRecebido;
    }

    public java.lang.String getMensagem() {
        return mensagem;
    }

    public java.lang.String getMessageId() {
        return messageId;
    }

    public java.lang.String getTipoJob() {
        return tipoJob;
    }

    public void setCodigoEntidade(java.lang.String p0) {
        this.codigoEntidade = p0;
    }

    public void setDataCadastro(java.sql.Timestamp p0) {
        this.dataCadastro = p0;
    }

    public void setDetalhesExcecao(java.lang.String p0) {
        this.detalhesExcecao = p0;
    }

    public void setJsonEnviado(java.lang.String p0) {
        this.jsonEnviado = p0;
    }

    public void setJsonRecebido(java.lang.String p0) {
        this.jsonRecebido = p0;
    }

    public void setMensagem(java.lang.String p0) {
        this.mensagem = p0;
    }

    public void setMessageId(java.lang.String p0) {
        this.messageId = p0;
    }

    public void setTipoJob(java.lang.String p0) {
        this.tipoJob = p0;
    }

}
