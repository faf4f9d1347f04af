/*
 * Serializable pair of a sequence number cdSeq and a BigDecimal percMax; it is one entry of the
 * lucratividades list in Semaforo.
 */
package br.zenrotec.entidades.semaforo;

/**
 * JAXB binds the two fields directly, not through the accessors.
 */
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Lucratividade implements java.io.Serializable {

    protected int cdSeq;
    protected java.math.BigDecimal percMax;

    public int getCdSeq() {
        return cdSeq;
    }

    public java.math.BigDecimal getPercMax() {
        return percMax;
    }

    public void setCdSeq(int p0) {
        this.cdSeq = p0;
    }

    public void setPercMax(java.math.BigDecimal p0) {
        this.percMax = p0;
    }

}
