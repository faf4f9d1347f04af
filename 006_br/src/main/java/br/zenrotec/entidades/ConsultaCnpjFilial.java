/*
 * Wraps one branch CNPJ string with a getter and setter; the value is neither validated nor
 * formatted.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ConsultaCnpjFilial implements java.io.Serializable {

    protected java.lang.String cnpj;

    public java.lang.String getCnpj() {
        return cnpj;
    }

    public void setCnpj(java.lang.String p0) {
        this.cnpj = p0;
    }

}
