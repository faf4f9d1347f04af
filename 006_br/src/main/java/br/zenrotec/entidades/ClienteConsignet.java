/*
 * Holds a client's cpf and matricula strings with the convenio and origem int codes as a
 * write-only bean. JAXB binds the protected fields directly, so they are marshalled even though no
 * getters exist.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteConsignet implements java.io.Serializable {

    protected int convenio;
    protected java.lang.String cpf;
    protected java.lang.String matricula;
    protected int origem;

    public void setConvenio(int p0) {
        this.convenio = p0;
    }

    public void setCpf(java.lang.String p0) {
        this.cpf = p0;
    }

    public void setMatricula(java.lang.String p0) {
        this.matricula = p0;
    }

    public void setOrigem(int p0) {
        this.origem = p0;
    }

}
