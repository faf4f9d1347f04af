/*
 * Four generic text slots read through getters only. With no setters, values arrive through JAXB,
 * which fills the protected fields directly, and each slot stays null otherwise.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ResultConsulta implements java.io.Serializable {

    protected java.lang.String campo1;
    protected java.lang.String campo2;
    protected java.lang.String campo3;
    protected java.lang.String campo4;

    public java.lang.String getCampo1() {
        return campo1;
    }

    public java.lang.String getCampo2() {
        return campo2;
    }

    public java.lang.String getCampo3() {
        return campo3;
    }

    public java.lang.String getCampo4() {
        return campo4;
    }

}
