/*
 * Holds the login, password and endpoint address for one PBM program at a given company and
 * branch, all supplied together through the constructor and changeable later through setters.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.pbm;

public class CredenciaisPBM {

    private int cdEmp;
    private int cdFilial;
    /**
     * Numeric program type kept beside the enum in codPbm; the constructor stores both as given
     * and nothing here checks that they agree.
     */
    private int cdTpPbm;
    private ETipoPBM codPbm;
    private String usuario;
    /**
     * Returned as stored by getSenha; no override of toString, equals or hashCode is declared, so
     * instances compare by identity.
     */
    private String senha;
    private String url;

    public CredenciaisPBM(int cdEmp, int cdFilial, int cdTpPbm, ETipoPBM codPbm, String usuario, String senha, String url) {
        this.cdEmp = cdEmp;
        this.cdFilial = cdFilial;
        this.cdTpPbm = cdTpPbm;
        this.codPbm = codPbm;
        this.usuario = usuario;
        this.senha = senha;
        this.url = url;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public void setCdFilial(int cdFilial) {
        this.cdFilial = cdFilial;
    }

    public int getCdTpPbm() {
        return cdTpPbm;
    }

    public void setCdTpPbm(int cdTpPbm) {
        this.cdTpPbm = cdTpPbm;
    }

    public ETipoPBM getCodPbm() {
        return codPbm;
    }

    public void setCodPbm(ETipoPBM codPbm) {
        this.codPbm = codPbm;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
