/*
 * Carries an id and a send-status code as int fields with getters only. Both are written by field
 * access such as JAXB binding and default to 0 otherwise.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcLocamotoRetorno implements java.io.Serializable {

    protected int id;
    protected int stsEnvio;

    public int getId() {
        return id;
    }

    public int getStsEnvio() {
        return stsEnvio;
    }

}
