/*
 * Read-only trio of int values, cdOrcItem, cdProd and qtdeReceita. The unmarshaller fills the
 * fields directly under JAXB field access, and absent values read as 0.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoReceita implements java.io.Serializable {

    protected int cdOrcItem;
    protected int cdProd;
    protected int qtdeReceita;

    public int getCdOrcItem() {
        return cdOrcItem;
    }

    public int getCdProd() {
        return cdProd;
    }

    public int getQtdeReceita() {
        return qtdeReceita;
    }

}
