/*
 * Serializable JAXB bean holding one int code that has a setter but no getter.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OsTipoStatus implements java.io.Serializable {

    protected int cdOsTipoStatus;

    public void setCdOsTipoStatus(int p0) {
        this.cdOsTipoStatus = p0;
    }

}
