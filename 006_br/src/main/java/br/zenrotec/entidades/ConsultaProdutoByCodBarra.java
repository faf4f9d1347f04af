/*
 * Holds only cdProd, which can be set but has no getter.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ConsultaProdutoByCodBarra implements java.io.Serializable {

    protected int cdProd;

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

}
