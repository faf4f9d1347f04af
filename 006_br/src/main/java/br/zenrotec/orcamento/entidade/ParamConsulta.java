/*
 * Read-only pair of Strings, chave and value. Under JAXB field access the unmarshaller fills the
 * fields directly, because there are no setters.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ParamConsulta implements java.io.Serializable {

    protected java.lang.String chave;
    protected java.lang.String value;

    public java.lang.String getChave() {
        return chave;
    }

    public java.lang.String getValue() {
        return value;
    }

}
