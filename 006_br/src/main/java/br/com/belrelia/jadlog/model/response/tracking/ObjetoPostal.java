package br.com.belrelia.jadlog.model.response.tracking;

public class ObjetoPostal implements java.io.Serializable {

    protected java.lang.String codigoServicoPostagem;
    protected java.lang.String cubagem;
    protected java.lang.String dataPostagemSara;
    protected br.com.belrelia.jadlog.model.response.tracking.Destinatario destinatario;
    protected br.com.belrelia.jadlog.model.response.tracking.DimensaoObjeto dimensaoObjeto;
    protected br.com.belrelia.jadlog.model.response.tracking.Nacional nacional;
    protected java.lang.String numeroComprovantePostagem;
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

    public void setDestinatario(br.com.belrelia.jadlog.model.response.tracking.Destinatario p0) {
        this.destinatario = p0;
    }

    public void setDimensaoObjeto(br.com.belrelia.jadlog.model.response.tracking.DimensaoObjeto p0) {
        this.dimensaoObjeto = p0;
    }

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

}
