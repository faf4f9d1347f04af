/*
 * Mapped to a "produtos" element holding a list of ProdutoPharmalink; the implicit collection
 * writes and reads each item as a direct "produto" child, with no wrapping list element.
 */
package br.zenrotec.core.util.pharmalink.xml.element;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("produtos")
public class ProdutosPharmalink extends XmlElement {

    @XStreamImplicit(itemFieldName = "produto")
    private List<ProdutoPharmalink> produtos;

    public List<ProdutoPharmalink> getProdutos() {
        return produtos;
    }

    public void setProdutos(List<ProdutoPharmalink> produtos) {
        this.produtos = produtos;
    }

}
