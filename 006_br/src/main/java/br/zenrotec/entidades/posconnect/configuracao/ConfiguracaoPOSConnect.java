/*
 * Integration settings for one branch: a key string, an account id, a communication URL, an
 * integration type and an int flag. Setters cover all six fields, but getters exist only for the
 * key, the URL and the flag. codigoFilial, idConta and tipoIntegracao therefore leave this object
 * only through JAXB field marshalling or serialization.
 */
package br.zenrotec.entidades.posconnect.configuracao;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ConfiguracaoPOSConnect implements java.io.Serializable {

    protected java.lang.String chavePrivada;
    protected int codigoFilial;
    /**
     * The flag is an int, not a boolean. It is 0 until set, and no range of values is checked.
     */
    protected int flagEnviarListaParaPOSConnect;
    protected java.lang.String idConta;
    protected br.zenrotec.entidades.posconnect.configuracao.TipoIntegracaoPOSConnect tipoIntegracao;
    protected java.lang.String urlComunicacao;

    public java.lang.String getChavePrivada() {
        return chavePrivada;
    }

    public int getFlagEnviarListaParaPOSConnect() {
        return flagEnviarListaParaPOSConnect;
    }

    public java.lang.String getUrlComunicacao() {
        return urlComunicacao;
    }

    public void setChavePrivada(java.lang.String p0) {
        this.chavePrivada = p0;
    }

    public void setCodigoFilial(int p0) {
        this.codigoFilial = p0;
    }

    public void setFlagEnviarListaParaPOSConnect(int p0) {
        this.flagEnviarListaParaPOSConnect = p0;
    }

    public void setIdConta(java.lang.String p0) {
        this.idConta = p0;
    }

    public void setTipoIntegracao(br.zenrotec.entidades.posconnect.configuracao.TipoIntegracaoPOSConnect p0) {
        this.tipoIntegracao = p0;
    }

    public void setUrlComunicacao(java.lang.String p0) {
        this.urlComunicacao = p0;
    }

}
