/*
 * Carries one product line in a sale cancellation: barcode, product code, quantity, integer
 * status, PBM type and message. All six values come from the constructor and each has its own
 * getter and setter. Nothing is checked or derived.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.cancelarVenda;

import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.ETipoPBM;

public class DadosProdutosCancelarVenda {

    private String codigoBarras;
    /**
     * A boxed Long, so it can be null, unlike the primitive quantity and status.
     */
    private Long codProduto;
    private int quantidade;
    /**
     * Starts with a capital letter. Because Java names are case-sensitive, it differs from the
     * parameter name status.
     */
    private int Status;
    private ETipoPBM codPBM;
    private String mensagem;

    public DadosProdutosCancelarVenda(String codigoBarras, Long codProduto, int quantidade, int status, ETipoPBM codPBM,
        String mensagem) {
        this.codigoBarras = codigoBarras;
        this.codProduto = codProduto;
        this.quantidade = quantidade;
        // No this. is needed because Status and status are different names. Renaming either one to
        // match the other would make this line assign the parameter to itself.
        Status = status;
        this.codPBM = codPBM;
        this.mensagem = mensagem;
    }

    public String getCodigoBarras() {
        return codigoBarras;
    }

    public void setCodigoBarras(String codigoBarras) {
        this.codigoBarras = codigoBarras;
    }

    public Long getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(Long codProduto) {
        this.codProduto = codProduto;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        // Works for the same reason as the constructor: the capital S field is distinct from the
        // lower-case parameter.
        Status = status;
    }

    public ETipoPBM getCodPBM() {
        return codPBM;
    }

    public void setCodPBM(ETipoPBM codPBM) {
        this.codPBM = codPBM;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}
