/*
 * Serializable JAXB bean grouping a delivery Timestamp, a filial number and a LogradouroRisco. The
 * accessors just store and return references.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ParEntrega implements java.io.Serializable {

    /**
     * Marshalled through TimestampXmlAdapter, which package-info registers for java.sql.Timestamp.
     */
    protected java.sql.Timestamp dtHrEntrega;
    /**
     * There is no getter, so only field access, such as JAXB's, reads this value.
     */
    protected int filial;
    protected br.zenrotec.orcamento.entidade.LogradouroRisco logradouroRisco;

    public java.sql.Timestamp getDtHrEntrega() {
        return dtHrEntrega;
    }

    public br.zenrotec.orcamento.entidade.LogradouroRisco getLogradouroRisco() {
        return logradouroRisco;
    }

    public void setDtHrEntrega(java.sql.Timestamp p0) {
        this.dtHrEntrega = p0;
    }

    public void setFilial(int p0) {
        this.filial = p0;
    }

    public void setLogradouroRisco(br.zenrotec.orcamento.entidade.LogradouroRisco p0) {
        this.logradouroRisco = p0;
    }

}
