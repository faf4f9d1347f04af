/*
 * Serializable collaborator record with ativo as an int rather than a boolean, plus cdFilial,
 * cdUsu, email, id, nmUsu and senha. id and cdFilial can be set but not read back through
 * accessors, and email can be read but has no setter. senha is kept exactly as the String given to
 * setSenha.
 */
package br.zenrotec.entidades.selfcheckout.itec;

public class ColaboradorExportacao implements java.io.Serializable {

    protected int ativo;
    protected int cdFilial;
    protected int cdUsu;
    protected java.lang.String email;
    protected java.lang.String id;
    protected java.lang.String nmUsu;
    protected java.lang.String senha;

    public int getAtivo() {
        return ativo;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.lang.String getEmail() {
        return email;
    }

    public java.lang.String getNmUsu() {
        return nmUsu;
    }

    public java.lang.String getSenha() {
        return senha;
    }

    public void setAtivo(int p0) {
        this.ativo = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    public void setId(java.lang.String p0) {
        this.id = p0;
    }

    public void setNmUsu(java.lang.String p0) {
        this.nmUsu = p0;
    }

    public void setSenha(java.lang.String p0) {
        this.senha = p0;
    }

}
