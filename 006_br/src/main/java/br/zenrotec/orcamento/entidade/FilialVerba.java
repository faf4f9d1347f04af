/*
 * Holds an int ano and mes pair with two double amounts for a given cdEmp and cdFilial. Those two
 * codes can be set but have no getters to read them back.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class FilialVerba implements java.io.Serializable {

    protected int ano;
    protected int cdEmp;
    protected int cdFilial;
    /**
     * mes and ano are plain ints with no range check, so a value like 0 or 13 is stored unchanged.
     */
    protected int mes;
    protected double vlrVerba;
    protected double vlrVerbaDesc;

    public int getAno() {
        return ano;
    }

    public int getMes() {
        return mes;
    }

    public double getVlrVerba() {
        return vlrVerba;
    }

    public double getVlrVerbaDesc() {
        return vlrVerbaDesc;
    }

    public void setAno(int p0) {
        this.ano = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setMes(int p0) {
        this.mes = p0;
    }

    public void setVlrVerba(double p0) {
        this.vlrVerba = p0;
    }

    public void setVlrVerbaDesc(double p0) {
        this.vlrVerbaDesc = p0;
    }

}
