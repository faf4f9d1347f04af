/*
 * Holds eight fields, each with a getter and a setter: five int codes, a java.sql.Date dtCad and
 * two doubles, percDesc and vlrConcor. Values are stored as given, so nothing ties percDesc to
 * vlrConcor, and either can be set without the other.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcamentoConcorrencia implements java.io.Serializable {

    protected int cdConcor;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdProd;
    protected int cdVend;
    protected java.sql.Date dtCad;
    /**
     * Both doubles accept any value, including negatives, NaN and infinity, since the setters do
     * no checks.
     */
    protected double percDesc;
    protected double vlrConcor;

    public int getCdConcor() {
        return cdConcor;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdProd() {
        return cdProd;
    }

    public int getCdVend() {
        return cdVend;
    }

    public java.sql.Date getDtCad() {
        return dtCad;
    }

    public double getPercDesc() {
        return percDesc;
    }

    public double getVlrConcor() {
        return vlrConcor;
    }

    public void setCdConcor(int p0) {
        this.cdConcor = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setCdVend(int p0) {
        this.cdVend = p0;
    }

    /**
     * dtCad keeps the caller's java.sql.Date object itself, so later changes to that object show
     * here.
     */
    public void setDtCad(java.sql.Date p0) {
        this.dtCad = p0;
    }

    public void setPercDesc(double p0) {
        this.percDesc = p0;
    }

    public void setVlrConcor(double p0) {
        this.vlrConcor = p0;
    }

}
