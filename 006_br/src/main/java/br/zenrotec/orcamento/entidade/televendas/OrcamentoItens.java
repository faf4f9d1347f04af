/*
 * Wraps a single Produto reference for JAXB binding; it is null until filled through field access,
 * since only a getter is present.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcamentoItens implements java.io.Serializable {

    protected br.zenrotec.entidades.Produto produto;

    public br.zenrotec.entidades.Produto getProduto() {
        return produto;
    }

}
