/*
 * Mutable pair of a cnpj string and an int codigoLoja, set by the constructor and replaceable
 * through setters.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model;

public class DadosFarmacia {
    /**
     * Stored as given, with no format or length check.
     */
    private String cnpj;
    private int codigoLoja;

    public DadosFarmacia(String cnpj, int codigoLoja) {
        this.cnpj = cnpj;
        this.codigoLoja = codigoLoja;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public int getCodigoLoja() {
        return codigoLoja;
    }

    public void setCodigoLoja(int codigoLoja) {
        this.codigoLoja = codigoLoja;
    }
}
