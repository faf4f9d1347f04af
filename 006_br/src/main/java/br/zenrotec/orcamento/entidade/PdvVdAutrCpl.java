/*
 * Serializable entry of an int cdConv, an int qtdeParc and a double vlrParc, bound to XML by field
 * under JAXB.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class PdvVdAutrCpl implements java.io.Serializable {

    protected int cdConv;
    protected int qtdeParc;
    protected double vlrParc;

    public int getCdConv() {
        return cdConv;
    }

    public int getQtdeParc() {
        return qtdeParc;
    }

    public double getVlrParc() {
        return vlrParc;
    }

    /**
     * Unlike the other setters, this one returns this, so new
     * PdvVdAutrCpl().setCdConv(3).setQtdeParc(2) compiles. The chain must end there because
     * setQtdeParc returns void.
     */
    public br.zenrotec.orcamento.entidade.PdvVdAutrCpl setCdConv(int p0) {
        this.cdConv = p0;
        return this;
    }

    public void setQtdeParc(int p0) {
        this.qtdeParc = p0;
    }

    public void setVlrParc(double p0) {
        this.vlrParc = p0;
    }

}
