/*
 * Integration settings per branch and user, filled only through setters. No field has a getter and
 * the class has no JAXB annotation, so values leave the object only through subclasses, code in
 * this package or Java serialization, which writes every field, senha and token included.
 */
package br.zenrotec.entidades.configuracao.opencashback;

public class ConfiguracaoIntegracaoOpencashback implements java.io.Serializable {

    protected int cdFilial;
    protected int cdUsuario;
    /**
     * dataCadastro and dataUltimaAlteracao are stored by reference and independently; nothing
     * keeps the second one later than the first.
     */
    protected java.sql.Date dataCadastro;
    protected java.sql.Date dataUltimaAlteracao;
    protected java.lang.String email;
    protected java.lang.String senha;
    protected java.lang.String token;
    protected java.lang.String urlComunicacao;

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdUsuario(int p0) {
        this.cdUsuario = p0;
    }

    public void setDataCadastro(java.sql.Date p0) {
        this.dataCadastro = p0;
    }

    public void setDataUltimaAlteracao(java.sql.Date p0) {
        this.dataUltimaAlteracao = p0;
    }

    public void setEmail(java.lang.String p0) {
        this.email = p0;
    }

    public void setSenha(java.lang.String p0) {
        this.senha = p0;
    }

    public void setToken(java.lang.String p0) {
        this.token = p0;
    }

    public void setUrlComunicacao(java.lang.String p0) {
        this.urlComunicacao = p0;
    }

}
