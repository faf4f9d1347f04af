/*
 * Holds one product's quantity and cost at a branch; with no setters, values arrive through JAXB
 * field binding or deserialization.
 */
package br.zenrotec.entidades.estoque;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoComplFilial implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilial;
    protected int cdProd;
    protected int qtdeProd;
    /**
     * Cost is a float, so decimal amounts are stored with binary rounding.
     */
    protected float vlrCusto;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdProd() {
        return cdProd;
    }

    public int getQtdeProd() {
        return qtdeProd;
    }

    public float getVlrCusto() {
        return vlrCusto;
    }

}
