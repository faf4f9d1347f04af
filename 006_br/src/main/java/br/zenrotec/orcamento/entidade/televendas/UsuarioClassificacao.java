/*
 * Serializable JAXB bean naming a classification code and description and linking it to a
 * UsuarioFuncao.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class UsuarioClassificacao implements java.io.Serializable {

    protected int cdClassificacao;
    /**
     * Despite its cd prefix, this holds a whole UsuarioFuncao object, stored by reference.
     * getCdFuncao returns that object, not an int code.
     */
    protected br.zenrotec.orcamento.entidade.televendas.UsuarioFuncao cdFuncao;
    protected java.lang.String descricao;

    public int getCdClassificacao() {
        return cdClassificacao;
    }

    public br.zenrotec.orcamento.entidade.televendas.UsuarioFuncao getCdFuncao() {
        return cdFuncao;
    }

    public java.lang.String getDescricao() {
        return descricao;
    }

    public void setCdClassificacao(int p0) {
        this.cdClassificacao = p0;
    }

    public void setCdFuncao(br.zenrotec.orcamento.entidade.televendas.UsuarioFuncao p0) {
        this.cdFuncao = p0;
    }

    public void setDescricao(java.lang.String p0) {
        this.descricao = p0;
    }

}
