/*
 * Holds an int cdSeq and a double percMax, both with setters only, so they are read back through
 * JAXB field access, serialization or subclasses.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Lucratividade implements java.io.Serializable {

    protected int cdSeq;
    protected double percMax;

    public void setCdSeq(int p0) {
        this.cdSeq = p0;
    }

    public void setPercMax(double p0) {
        this.percMax = p0;
    }

}
