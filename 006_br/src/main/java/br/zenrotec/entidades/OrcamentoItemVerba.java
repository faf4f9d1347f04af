/*
 * Holds one item's Verba discount: the cdVendVerba code and the discount as both a percentage and
 * a value, each a float set on its own. Nothing here keeps the percentage and the value in step.
 * JAXB binds all three fields.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcamentoItemVerba implements java.io.Serializable {

    protected int cdVendVerba;
    protected float percDescVerba;
    protected float vlrDescVerba;

    public int getCdVendVerba() {
        return cdVendVerba;
    }

    public float getPercDescVerba() {
        return percDescVerba;
    }

    public float getVlrDescVerba() {
        return vlrDescVerba;
    }

    public void setCdVendVerba(int p0) {
        this.cdVendVerba = p0;
    }

    public void setPercDescVerba(float p0) {
        this.percDescVerba = p0;
    }

    public void setVlrDescVerba(float p0) {
        this.vlrDescVerba = p0;
    }

}
