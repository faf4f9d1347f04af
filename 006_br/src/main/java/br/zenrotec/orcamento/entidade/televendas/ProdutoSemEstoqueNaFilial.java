/*
 * Serializable JAXB bean describing one product without stock at a filial: its code, description
 * and stock quantity.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoSemEstoqueNaFilial implements java.io.Serializable {

    protected int codigoProduto;
    protected java.lang.String descricaoProduto;
    /**
     * A float keeps fractions but not every integer above 16,777,216 (2^24); for example,
     * 16,777,217 is stored as 16,777,216.
     */
    protected float quantidadeEstoque;

    public int getCodigoProduto() {
        return codigoProduto;
    }

    public java.lang.String getDescricaoProduto() {
        return descricaoProduto;
    }

    public float getQuantidadeEstoque() {
        return quantidadeEstoque;
    }

    public void setCodigoProduto(int p0) {
        this.codigoProduto = p0;
    }

    public void setDescricaoProduto(java.lang.String p0) {
        this.descricaoProduto = p0;
    }

    public void setQuantidadeEstoque(float p0) {
        this.quantidadeEstoque = p0;
    }

}
