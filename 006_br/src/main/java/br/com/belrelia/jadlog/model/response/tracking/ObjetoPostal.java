/*
 * Describes one item with its own strings and three nested references from the tracking package: a
 * Destinatario, a DimensaoObjeto and a Nacional. Setters store those references without copying,
 * so later edits to a nested object show through the getters. Unlike the sigep ObjetoPostal it has
 * no ServicoAdicional field, so the two are not interchangeable.
 */
package br.com.belrelia.jadlog.model.response.tracking;

public class ObjetoPostal implements java.io.Serializable {

    protected java.lang.String codigoServicoPostagem;
    /**
     * cubagem, peso and valorCobrado are Strings and are never parsed here.
     */
    protected java.lang.String cubagem;
    protected java.lang.String dataPostagemSara;
    /**
     * Nested references start null, so a caller reading getDestinatario, getDimensaoObjeto or
     * getNacional checks for null before going through them.
     */
    protected br.com.belrelia.jadlog.model.response.tracking.Destinatario destinatario;
    protected br.com.belrelia.jadlog.model.response.tracking.DimensaoObjeto dimensaoObjeto;
    protected br.com.belrelia.jadlog.model.response.tracking.Nacional nacional;
    protected java.lang.String numeroComprovantePostagem;
    /**
     * numeroEtiqueta and numeroComprovantePostagem are text, so leading zeros are kept.
     */
    protected java.lang.String numeroEtiqueta;
    protected java.lang.String peso;
    protected java.lang.String statusProcessamento;
    protected java.lang.String valorCobrado;

    public void setCodigoServicoPostagem(java.lang.String p0) {
        this.codigoServicoPostagem = p0;
    }

    public void setCubagem(java.lang.String p0) {
        this.cubagem = p0;
    }

    public void setDataPostagemSara(java.lang.String p0) {
        this.dataPostagemSara = p0;
    }

    /**
     * Takes the tracking Destinatario, not the same-named sigep class.
     */
    public void setDestinatario(br.com.belrelia.jadlog.model.response.tracking.Destinatario p0) {
        this.destinatario = p0;
    }

    public void setDimensaoObjeto(br.com.belrelia.jadlog.model.response.tracking.DimensaoObjeto p0) {
        this.dimensaoObjeto = p0;
    }

    /**
     * Keeps the caller's Nacional itself. Calling this again replaces the reference and leaves the
     * old object untouched.
     */
    public void setNacional(br.com.belrelia.jadlog.model.response.tracking.Nacional p0) {
        this.nacional = p0;
    }

    public void setNumeroComprovantePostagem(java.lang.String p0) {
        this.numeroComprovantePostagem = p0;
    }

    public void setNumeroEtiqueta(java.lang.String p0) {
        this.numeroEtiqueta = p0;
    }

    public void setPeso(java.lang.String p0) {
        this.peso = p0;
    }

    public void setStatusProcessamento(java.lang.String p0) {
        this.statusProcessamento = p0;
    }

    public void setValorCobrado(java.lang.String p0) {
        this.valorCobrado = p0;
    }

    public java.lang.String getCodigoServicoPostagem() {
        return codigoServicoPostagem;
    }

    public java.lang.String getCubagem() {
        return cubagem;
    }

    public java.lang.String getDataPostagemSara() {
        return dataPostagemSara;
    }

    public br.com.belrelia.jadlog.model.response.tracking.Destinatario getDestinatario() {
        return destinatario;
    }

    public br.com.belrelia.jadlog.model.response.tracking.DimensaoObjeto getDimensaoObjeto() {
        return dimensaoObjeto;
    }

    public br.com.belrelia.jadlog.model.response.tracking.Nacional getNacional() {
        return nacional;
    }

    public java.lang.String getNumeroComprovantePostagem() {
        return numeroComprovantePostagem;
    }

    public java.lang.String getNumeroEtiqueta() {
        return numeroEtiqueta;
    }

    public java.lang.String getPeso() {
        return peso;
    }

    public java.lang.String getStatusProcessamento() {
        return statusProcessamento;
    }

    public java.lang.String getValorCobrado() {
        return valorCobrado;
    }

}
