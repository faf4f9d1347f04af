/*
 * Holds one project record made of int codes and String descriptions (cdCli, rzCli, rotConvExt,
 * cdConv, dsConv, cdProjeto, dsProjeto, cdProjetoExt) plus the ETipoPBM in projeto. DadosProdutos
 * refers to an instance through its projetoPbm field. Values are only stored and read back,
 * without validation.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model;

import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.ETipoPBM;

public class ProjetosPBM {

    private int cdCli;
    private String rzCli;
    private int rotConvExt;
    private int cdConv;
    private String dsConv;
    private int cdProjeto;
    private String dsProjeto;
    private int cdProjetoExt;
    /**
     * Separate from DadosProdutos.tipoPbm; neither class copies one into the other.
     */
    private ETipoPBM projeto;

    /**
     * Leaves every int code at 0 and the strings and projeto null, so a code of 0 cannot be told
     * apart from one that was never set.
     */
    public ProjetosPBM() {
    }

    /**
     * Assigns each argument to the field of the same name, with no validation.
     */
    public ProjetosPBM(int cdCli, String rzCli, int rotConvExt, int cdConv, String dsConv, int cdProjeto, String dsProjeto, int cdProjetoExt, ETipoPBM projeto) {
        this.cdCli = cdCli;
        this.rzCli = rzCli;
        this.rotConvExt = rotConvExt;
        this.cdConv = cdConv;
        this.dsConv = dsConv;
        this.cdProjeto = cdProjeto;
        this.dsProjeto = dsProjeto;
        this.cdProjetoExt = cdProjetoExt;
        this.projeto = projeto;
    }

    public int getCdCli() {
        return cdCli;
    }

    public void setCdCli(int cdCli) {
        this.cdCli = cdCli;
    }

    public String getRzCli() {
        return rzCli;
    }

    public void setRzCli(String rzCli) {
        this.rzCli = rzCli;
    }

    public int getRotConvExt() {
        return rotConvExt;
    }

    public void setRotConvExt(int rotConvExt) {
        this.rotConvExt = rotConvExt;
    }

    public int getCdConv() {
        return cdConv;
    }

    public void setCdConv(int cdConv) {
        this.cdConv = cdConv;
    }

    public String getDsConv() {
        return dsConv;
    }

    public void setDsConv(String dsConv) {
        this.dsConv = dsConv;
    }

    public int getCdProjeto() {
        return cdProjeto;
    }

    public void setCdProjeto(int cdProjeto) {
        this.cdProjeto = cdProjeto;
    }

    public String getDsProjeto() {
        return dsProjeto;
    }

    public void setDsProjeto(String dsProjeto) {
        this.dsProjeto = dsProjeto;
    }

    public int getCdProjetoExt() {
        return cdProjetoExt;
    }

    public void setCdProjetoExt(int cdProjetoExt) {
        this.cdProjetoExt = cdProjetoExt;
    }

    public ETipoPBM getProjeto() {
        return projeto;
    }

    public void setProjeto(ETipoPBM projeto) {
        this.projeto = projeto;
    }
}
