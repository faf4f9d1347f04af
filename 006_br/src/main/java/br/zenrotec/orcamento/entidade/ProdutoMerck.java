/*
 * Serializable product line with BigDecimal amounts, a nullable Integer quantity and a nullable
 * Boolean selection flag, bound to XML by field under JAXB. desconto, vlrFinal and qtdeAutorizada
 * have getters but no setters. In the shown code they change only through XML binding or field
 * access from the package or a subclass.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoMerck implements java.io.Serializable {

    protected int cdProd;
    protected java.math.BigDecimal desconto;
    protected java.lang.String descricao;
    protected java.lang.String ean;
    protected int estoqueLoja;
    protected int qtdeAutorizada;
    /**
     * This is a boxed Integer, so it can be null, and unboxing getQtdeCompra into an int throws
     * NullPointerException when it was never set.
     */
    protected java.lang.Integer qtdeCompra;
    protected java.lang.Boolean selecionado;
    protected java.math.BigDecimal vlrFinal;
    protected java.math.BigDecimal vlrSistema;

    public int getCdProd() {
        return cdProd;
    }

    public java.math.BigDecimal getDesconto() {
        return desconto;
    }

    public java.lang.String getDescricao() {
        return descricao;
    }

    public java.lang.String getEan() {
        return ean;
    }

    public int getEstoqueLoja() {
        return estoqueLoja;
    }

    public int getQtdeAutorizada() {
        return qtdeAutorizada;
    }

    public java.lang.Integer getQtdeCompra() {
        return qtdeCompra;
    }

    public java.math.BigDecimal getVlrFinal() {
        return vlrFinal;
    }

    public java.math.BigDecimal getVlrSistema() {
        return vlrSistema;
    }

    /**
     * Returns a Boolean rather than a boolean, so the result can be null. A plain test such as if
     * (item.isSelecionado()) then throws NullPointerException, while Boolean.TRUE.equals on the
     * result does not.
     */
    public java.lang.Boolean isSelecionado() {
        return selecionado;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setDescricao(java.lang.String p0) {
        this.descricao = p0;
    }

    public void setEan(java.lang.String p0) {
        this.ean = p0;
    }

    public void setEstoqueLoja(int p0) {
        this.estoqueLoja = p0;
    }

    public void setQtdeCompra(java.lang.Integer p0) {
        this.qtdeCompra = p0;
    }

    public void setSelecionado(java.lang.Boolean p0) {
        this.selecionado = p0;
    }

    public void setVlrSistema(java.math.BigDecimal p0) {
        this.vlrSistema = p0;
    }

}
