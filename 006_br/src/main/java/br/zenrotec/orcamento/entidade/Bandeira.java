/*
 * Pairs a name string with a maximum installment count, each with a getter and a setter.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Bandeira implements java.io.Serializable {

    protected java.lang.String bandeira;
    /**
     * qtdeMaxParc is a plain int, and setQtdeMaxParc accepts any value, zero or negative included.
     */
    protected int qtdeMaxParc;

    public java.lang.String getBandeira() {
        return bandeira;
    }

    public int getQtdeMaxParc() {
        return qtdeMaxParc;
    }

    public void setBandeira(java.lang.String p0) {
        this.bandeira = p0;
    }

    public void setQtdeMaxParc(int p0) {
        this.qtdeMaxParc = p0;
    }

}
