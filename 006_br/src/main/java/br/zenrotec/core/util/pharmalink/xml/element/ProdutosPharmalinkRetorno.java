/*
 * Response-side product list: repeated "produto" children bind directly to
 * ProdutoPharmalinkRetorno items; with no class alias, its element name comes from the field that
 * holds it.
 */
package br.zenrotec.core.util.pharmalink.xml.element;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class ProdutosPharmalinkRetorno {

    @XStreamImplicit(itemFieldName = "produto")
    private List<ProdutoPharmalinkRetorno> produtos;

    public List<ProdutoPharmalinkRetorno> getProdutos() {
        return produtos;
    }

    public void setProdutos(List<ProdutoPharmalinkRetorno> produtos) {
        this.produtos = produtos;
    }

}
