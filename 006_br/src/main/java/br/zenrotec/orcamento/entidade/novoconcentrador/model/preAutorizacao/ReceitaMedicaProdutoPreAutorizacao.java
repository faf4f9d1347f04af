/*
 * Records the prescribing doctor for a product in a pre-authorization: council registration
 * number, uf, council type and doctor name, all as plain strings.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.preAutorizacao;

public class ReceitaMedicaProdutoPreAutorizacao {

    private String numeroRegistroConselho;
    private String uf;
    private String tipoConselho;
    private String nomeMedico;

    /**
     * Sets all four fields in one step; nothing is trimmed or checked, so empty or null strings
     * are kept as given.
     */
    public ReceitaMedicaProdutoPreAutorizacao(String numeroRegistroConselho, String uf, String tipoConselho, String nomeMedico) {
        this.numeroRegistroConselho = numeroRegistroConselho;
        this.uf = uf;
        this.tipoConselho = tipoConselho;
        this.nomeMedico = nomeMedico;
    }

    /**
     * Leaves every field null, so each value must be set through its setter before use.
     */
    public ReceitaMedicaProdutoPreAutorizacao() {

    }

    public String getNumeroRegistroConselho() {
        return numeroRegistroConselho;
    }

    public void setNumeroRegistroConselho(String numeroRegistroConselho) {
        this.numeroRegistroConselho = numeroRegistroConselho;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getTipoConselho() {
        return tipoConselho;
    }

    public void setTipoConselho(String tipoConselho) {
        this.tipoConselho = tipoConselho;
    }

    public String getNomeMedico() {
        return nomeMedico;
    }

    public void setNomeMedico(String nomeMedico) {
        this.nomeMedico = nomeMedico;
    }
}
