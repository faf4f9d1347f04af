/*
 * Serializable JAXB bean for a user function: its code, description, creation and last-change
 * dates, and the linked Usuario. It also holds an int validadesenha and a collection of
 * SistemaOperacao entries. Setters and getters store and return references unchanged.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class UsuarioFuncao implements java.io.Serializable {

    protected int cdFuncao;
    protected java.lang.String descricao;
    /**
     * These are java.sql.Date, not Timestamp, so the package's Timestamp adapter does not apply to
     * them.
     */
    protected java.sql.Date dtCad;
    protected java.sql.Date dtUltAlt;
    /**
     * Has a getter but no setter, so it stays null unless filled through field access, as JAXB
     * does when unmarshalling.
     */
    protected java.util.Collection<br.zenrotec.orcamento.entidade.televendas.SistemaOperacao> funcaoSistemaOperacao;
    protected br.zenrotec.entidades.Usuario usuario;
    /**
     * Plain int with no range check; reads 0 when never set.
     */
    protected int validadesenha;

    public int getCdFuncao() {
        return cdFuncao;
    }

    public java.lang.String getDescricao() {
        return descricao;
    }

    public java.sql.Date getDtCad() {
        return dtCad;
    }

    public java.sql.Date getDtUltAlt() {
        return dtUltAlt;
    }

    public java.util.Collection<br.zenrotec.orcamento.entidade.televendas.SistemaOperacao> getFuncaoSistemaOperacao() {
        return funcaoSistemaOperacao;
    }

    public br.zenrotec.entidades.Usuario getUsuario() {
        return usuario;
    }

    public int getValidadesenha() {
        return validadesenha;
    }

    public void setCdFuncao(int p0) {
        this.cdFuncao = p0;
    }

    public void setDescricao(java.lang.String p0) {
        this.descricao = p0;
    }

    public void setDtCad(java.sql.Date p0) {
        this.dtCad = p0;
    }

    public void setDtUltAlt(java.sql.Date p0) {
        this.dtUltAlt = p0;
    }

    public void setUsuario(br.zenrotec.entidades.Usuario p0) {
        this.usuario = p0;
    }

    public void setValidadesenha(int p0) {
        this.validadesenha = p0;
    }

}
