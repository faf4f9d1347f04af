/*
 * Holds two int values and a double, bound by JAXB through the fields. With no setters, each stays
 * 0 until unmarshalling, deserialization or package code fills it.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class VlrParcelamento implements java.io.Serializable {

    protected int cdConv;
    protected int qtdeParc;
    protected double vlrParcelar;

    public int getCdConv() {
        return cdConv;
    }

    public int getQtdeParc() {
        return qtdeParc;
    }

    public double getVlrParcelar() {
        return vlrParcelar;
    }

}
