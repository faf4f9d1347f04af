/*
 * Groups a collection of per-branch product quantities with an ETipoEstoque and a boolean read
 * through isSubtrairEstoque, all read-only here.
 */
package br.zenrotec.entidades.estoque;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoFilial implements java.io.Serializable {

    /**
     * The collection is null until populated, and getProdutoQtdes returns the stored reference
     * itself.
     */
    protected java.util.Collection<br.zenrotec.entidades.estoque.ProdutoComplFilial> produtoQtdes;
    protected boolean subtrairEstoque;
    protected br.zenrotec.core.enums.ETipoEstoque tipoEstoque;

    public java.util.Collection<br.zenrotec.entidades.estoque.ProdutoComplFilial> getProdutoQtdes() {
        return produtoQtdes;
    }

    public br.zenrotec.core.enums.ETipoEstoque getTipoEstoque() {
        return tipoEstoque;
    }

    public boolean isSubtrairEstoque() {
        return subtrairEstoque;
    }

}
