/*
 * Holds one installment's code, description and float value, each with a getter and a setter,
 * bound by JAXB through the fields.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteCrediarioParc implements java.io.Serializable {

    protected int cdParc;
    protected java.lang.String dsParc;
    protected float vlrParc;

    /**
     * cdParc reads 0 and dsParc reads null on a new instance, until their setters run.
     */
    public int getCdParc() {
        return cdParc;
    }

    public java.lang.String getDsParc() {
        return dsParc;
    }

    public float getVlrParc() {
        return vlrParc;
    }

    public void setCdParc(int p0) {
        this.cdParc = p0;
    }

    public void setDsParc(java.lang.String p0) {
        this.dsParc = p0;
    }

    public void setVlrParc(float p0) {
        this.vlrParc = p0;
    }

}
