/*
 * Connection settings with a store code, a URL with user and password, and an FTP host, port,
 * folder, user and password. Every field has a plain getter and setter with no checks, and JAXB
 * binds the fields directly. ativarAutenticacao is an int rather than a boolean, so any integer
 * can be stored in it.
 */
package br.zenrotec.pbm;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class PbmCredencial implements java.io.Serializable {

    protected int ativarAutenticacao;
    protected java.lang.String codigoLoja;
    protected java.lang.String enderecoFtp;
    protected java.lang.String pastaFtp;
    /**
     * Stays 0 until set, because nothing here supplies a default FTP port.
     */
    protected int portaFtp;
    /**
     * senha and senhaFtp are separate fields, as are usuario and usuarioFtp, and no getter falls
     * back from one to the other, so both must be set wherever both are read.
     */
    protected java.lang.String senha;
    protected java.lang.String senhaFtp;
    protected java.lang.String url;
    protected java.lang.String usuario;
    protected java.lang.String usuarioFtp;

    public int getAtivarAutenticacao() {
        return ativarAutenticacao;
    }

    public java.lang.String getCodigoLoja() {
        return codigoLoja;
    }

    public java.lang.String getEnderecoFtp() {
        return enderecoFtp;
    }

    public java.lang.String getPastaFtp() {
        return pastaFtp;
    }

    public int getPortaFtp() {
        return portaFtp;
    }

    public java.lang.String getSenha() {
        return senha;
    }

    public java.lang.String getSenhaFtp() {
        return senhaFtp;
    }

    public java.lang.String getUrl() {
        return url;
    }

    public java.lang.String getUsuario() {
        return usuario;
    }

    public java.lang.String getUsuarioFtp() {
        return usuarioFtp;
    }

    public void setAtivarAutenticacao(int p0) {
        this.ativarAutenticacao = p0;
    }

    public void setCodigoLoja(java.lang.String p0) {
        this.codigoLoja = p0;
    }

    public void setEnderecoFtp(java.lang.String p0) {
        this.enderecoFtp = p0;
    }

    public void setPastaFtp(java.lang.String p0) {
        this.pastaFtp = p0;
    }

    public void setPortaFtp(int p0) {
        this.portaFtp = p0;
    }

    public void setSenha(java.lang.String p0) {
        this.senha = p0;
    }

    public void setSenhaFtp(java.lang.String p0) {
        this.senhaFtp = p0;
    }

    public void setUrl(java.lang.String p0) {
        this.url = p0;
    }

    public void setUsuario(java.lang.String p0) {
        this.usuario = p0;
    }

    public void setUsuarioFtp(java.lang.String p0) {
        this.usuarioFtp = p0;
    }

}
