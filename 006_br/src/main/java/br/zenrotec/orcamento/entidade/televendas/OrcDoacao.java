/*
 * Records a doação on an order: company, entity, branch and order codes plus the amount. Every
 * field has a getter and a setter, and JAXB binds the fields directly.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcDoacao implements java.io.Serializable {

    protected int cdEmp;
    protected int cdEntid;
    protected int cdFilial;
    protected int cdOrc;
    /**
     * The amount is a double, so values such as 0.1 are held only approximately. Sums may need
     * rounding before display or comparison with ==.
     */
    protected double vlrDoacao;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdEntid() {
        return cdEntid;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdOrc() {
        return cdOrc;
    }

    public double getVlrDoacao() {
        return vlrDoacao;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdEntid(int p0) {
        this.cdEntid = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdOrc(int p0) {
        this.cdOrc = p0;
    }

    public void setVlrDoacao(double p0) {
        this.vlrDoacao = p0;
    }

}
