/*
 * Serializable record pairing three int codes and an int qtProd with one nested
 * TransfEstoqueProdutos, bound by field under JAXB, each with a plain getter and setter. The
 * nested object is marshalled as a child element.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TransfEstoque implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilial;
    protected int cdFilialOrigProd;
    /**
     * Held by reference, so getProduto returns the same TransfEstoqueProdutos instance. It stays
     * null until set or unmarshalled, so callers reading its fields need a null check first.
     */
    protected br.zenrotec.orcamento.entidade.TransfEstoqueProdutos produto;
    protected int qtProd;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdFilialOrigProd() {
        return cdFilialOrigProd;
    }

    public br.zenrotec.orcamento.entidade.TransfEstoqueProdutos getProduto() {
        return produto;
    }

    public int getQtProd() {
        return qtProd;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdFilialOrigProd(int p0) {
        this.cdFilialOrigProd = p0;
    }

    public void setProduto(br.zenrotec.orcamento.entidade.TransfEstoqueProdutos p0) {
        this.produto = p0;
    }

    public void setQtProd(int p0) {
        this.qtProd = p0;
    }

}
