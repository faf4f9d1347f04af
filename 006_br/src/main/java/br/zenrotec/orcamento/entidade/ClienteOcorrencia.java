/*
 * Holds an occurrence id and two text fields, set through setters only. JAXB reads the fields
 * directly, and the id reads 0 until setIdOcorrencia is called.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteOcorrencia implements java.io.Serializable {

    protected int idOcorrencia;
    protected java.lang.String textoCliente;
    protected java.lang.String textoOcorrencia;

    public void setIdOcorrencia(int p0) {
        this.idOcorrencia = p0;
    }

    public void setTextoCliente(java.lang.String p0) {
        this.textoCliente = p0;
    }

    public void setTextoOcorrencia(java.lang.String p0) {
        this.textoOcorrencia = p0;
    }

}
