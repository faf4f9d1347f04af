/*
 * Holds one product's settings within a project for a cart: company, project and product codes,
 * percDescPbm, two further int values and a table id. Either every value is passed to the full
 * constructor, or the no-argument constructor starts all six ints at zero and tableId as an empty
 * string, after which the setters fill them in.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.validarCarrinho;

public class DadosProdutoProjetoPBMCarrinho {

    private int cdEmp;
    private int cdProjeto;
    private int cdProd;
    /**
     * An int, so a value with a fraction cannot be stored here; the setter takes only whole
     * numbers.
     */
    private int percDescPbm;
    private int flagReposPbm;
    private int enviaFilial;
    private String tableId;

    public DadosProdutoProjetoPBMCarrinho(int cdEmp, int cdProjeto, int cdProd, int percDescPbm, int flagReposPbm, int enviaFilial, String tableId) {
        this.cdEmp = cdEmp;
        this.cdProjeto = cdProjeto;
        this.cdProd = cdProd;
        this.percDescPbm = percDescPbm;
        this.flagReposPbm = flagReposPbm;
        this.enviaFilial = enviaFilial;
        this.tableId = tableId;
    }

    public DadosProdutoProjetoPBMCarrinho() {
        this.cdEmp = 0;
        this.cdProjeto = 0;
        this.cdProd = 0;
        this.percDescPbm = 0;
        this.flagReposPbm = 0;
        this.enviaFilial = 0;
        // An empty string rather than null, so calling a method on the value from getTableId() on
        // a default instance does not meet a null.
        this.tableId = "";
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

    public int getCdProjeto() {
        return cdProjeto;
    }

    public void setCdProjeto(int cdProjeto) {
        this.cdProjeto = cdProjeto;
    }

    public int getCdProd() {
        return cdProd;
    }

    public void setCdProd(int cdProd) {
        this.cdProd = cdProd;
    }

    public int getPercDescPbm() {
        return percDescPbm;
    }

    public void setPercDescPbm(int percDescPbm) {
        this.percDescPbm = percDescPbm;
    }

    public int getFlagReposPbm() {
        return flagReposPbm;
    }

    public void setFlagReposPbm(int flagReposPbm) {
        this.flagReposPbm = flagReposPbm;
    }

    public int getEnviaFilial() {
        return enviaFilial;
    }

    public void setEnviaFilial(int enviaFilial) {
        this.enviaFilial = enviaFilial;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }
}
