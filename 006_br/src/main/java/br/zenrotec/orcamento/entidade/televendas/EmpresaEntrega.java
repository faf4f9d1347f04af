/*
 * Mutable JAXB-bound record with an active flag, int codes, a cnpj, two java.sql.Date stamps,
 * intg-prefixed Strings with an ETipoIntegracaoTransporte, a Logradouro, a collection of
 * EmpresaEntregaTipoEntrega, an Object url and a Usuario. Setters store their arguments as given.
 * Because JAXB binds the fields, fields that have only a setter, such as cnpj, logradouro and url,
 * are still marshalled.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class EmpresaEntrega implements java.io.Serializable {

    /**
     * Read through getAtivo although it is a boolean, while coletaUnica uses isColetaUnica. Field
     * access keeps JAXB independent of these names.
     */
    protected boolean ativo;
    protected int cdEmpEntrega;
    protected int cdForn;
    protected java.lang.String cnpj;
    protected boolean coletaUnica;
    protected java.lang.String dsEmpEntrega;
    /**
     * Stored by reference. dtUltAlt changes only through setDtUltAlt, never as a side effect of
     * the other setters.
     */
    protected java.sql.Date dtCad;
    protected java.sql.Date dtUltAlt;
    protected java.lang.String intgCartaoPostagem;
    protected java.lang.String intgCodAdmin;
    protected java.lang.String intgCodAuthPostagem;
    protected java.lang.String intgCodDiretoria;
    protected java.lang.String intgCodIdet;
    /**
     * Null until setIntgCodIntegracao runs, so callers switching on it must handle null first.
     */
    protected br.zenrotec.core.enums.ETipoIntegracaoTransporte intgCodIntegracao;
    protected java.lang.String intgContrato;
    protected java.lang.String intgSenha;
    protected java.lang.String intgUsuario;
    protected br.zenrotec.entidades.Logradouro logradouro;
    /**
     * Starts as an empty ArrayList, so a fresh object never returns null from getTipoEntregas.
     */
    protected java.util.Collection<br.zenrotec.orcamento.entidade.televendas.EmpresaEntregaTipoEntrega> tipoEntregas = new java.util.ArrayList<>();
    /**
     * Typed Object, so setUrl accepts any value, such as a String or a URL, and nothing checks
     * which.
     */
    protected java.lang.Object url;
    protected br.zenrotec.entidades.Usuario usuario;

    public boolean getAtivo() {
        return ativo;
    }

    public int getCdEmpEntrega() {
        return cdEmpEntrega;
    }

    public int getCdForn() {
        return cdForn;
    }

    public java.lang.String getDsEmpEntrega() {
        return dsEmpEntrega;
    }

    public java.sql.Date getDtCad() {
        return dtCad;
    }

    public java.sql.Date getDtUltAlt() {
        return dtUltAlt;
    }

    public java.lang.String getIntgCartaoPostagem() {
        return intgCartaoPostagem;
    }

    public java.lang.String getIntgCodAdmin() {
        return intgCodAdmin;
    }

    public java.lang.String getIntgCodAuthPostagem() {
        return intgCodAuthPostagem;
    }

    public java.lang.String getIntgCodDiretoria() {
        return intgCodDiretoria;
    }

    public java.lang.String getIntgCodIdet() {
        return intgCodIdet;
    }

    public br.zenrotec.core.enums.ETipoIntegracaoTransporte getIntgCodIntegracao() {
        return intgCodIntegracao;
    }

    public java.lang.String getIntgContrato() {
        return intgContrato;
    }

    public java.lang.String getIntgSenha() {
        return intgSenha;
    }

    public java.lang.String getIntgUsuario() {
        return intgUsuario;
    }

    /**
     * Returns the live collection, so callers add or remove entries in place.
     */
    public java.util.Collection<br.zenrotec.orcamento.entidade.televendas.EmpresaEntregaTipoEntrega> getTipoEntregas() {
        return tipoEntregas;
    }

    public br.zenrotec.entidades.Usuario getUsuario() {
        return usuario;
    }

    public boolean isColetaUnica() {
        return coletaUnica;
    }

    public void setAtivo(boolean p0) {
        this.ativo = p0;
    }

    public void setCdEmpEntrega(int p0) {
        this.cdEmpEntrega = p0;
    }

    public void setCdForn(int p0) {
        this.cdForn = p0;
    }

    public void setCnpj(java.lang.String p0) {
        this.cnpj = p0;
    }

    public void setColetaUnica(boolean p0) {
        this.coletaUnica = p0;
    }

    public void setDsEmpEntrega(java.lang.String p0) {
        this.dsEmpEntrega = p0;
    }

    public void setDtCad(java.sql.Date p0) {
        this.dtCad = p0;
    }

    public void setDtUltAlt(java.sql.Date p0) {
        this.dtUltAlt = p0;
    }

    public void setIntgCartaoPostagem(java.lang.String p0) {
        this.intgCartaoPostagem = p0;
    }

    public void setIntgCodAdmin(java.lang.String p0) {
        this.intgCodAdmin = p0;
    }

    public void setIntgCodAuthPostagem(java.lang.String p0) {
        this.intgCodAuthPostagem = p0;
    }

    public void setIntgCodDiretoria(java.lang.String p0) {
        this.intgCodDiretoria = p0;
    }

    public void setIntgCodIdet(java.lang.String p0) {
        this.intgCodIdet = p0;
    }

    public void setIntgCodIntegracao(br.zenrotec.core.enums.ETipoIntegracaoTransporte p0) {
        this.intgCodIntegracao = p0;
    }

    public void setIntgContrato(java.lang.String p0) {
        this.intgContrato = p0;
    }

    public void setIntgSenha(java.lang.String p0) {
        this.intgSenha = p0;
    }

    public void setIntgUsuario(java.lang.String p0) {
        this.intgUsuario = p0;
    }

    public void setLogradouro(br.zenrotec.entidades.Logradouro p0) {
        this.logradouro = p0;
    }

    /**
     * Stores the argument as is: the caller's collection becomes shared, and passing null makes
     * later getTipoEntregas calls return null.
     */
    public void setTipoEntregas(java.util.Collection<br.zenrotec.orcamento.entidade.televendas.EmpresaEntregaTipoEntrega> p0) {
        this.tipoEntregas = p0;
    }

    public void setUrl(java.lang.Object p0) {
        this.url = p0;
    }

    public void setUsuario(br.zenrotec.entidades.Usuario p0) {
        this.usuario = p0;
    }

}
