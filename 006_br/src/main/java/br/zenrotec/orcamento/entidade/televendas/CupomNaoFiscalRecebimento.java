/*
 * Holds one record of ints, two Dates, a String and seven BigDecimal values, bound by JAXB through
 * the fields. Every field has a getter, but only cdCtr has a setter, so the rest come from
 * unmarshalling, deserialization or package code.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class CupomNaoFiscalRecebimento implements java.io.Serializable {

    protected int cdCtr;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdUsu;
    /**
     * Date and time arrive as two separate Date objects, and the getters return them by reference.
     */
    protected java.util.Date dtCupom;
    protected java.util.Date hrCupom;
    protected java.lang.String obsCupom;
    protected int qtChqs;
    /**
     * BigDecimal keeps exact decimal digits, so 0.1 plus 0.2 gives 0.3, unlike float. equals also
     * compares scale, so 1.0 and 1.00 differ, while compareTo treats them as equal.
     */
    protected java.math.BigDecimal vlrCartao;
    protected java.math.BigDecimal vlrChqs;
    protected java.math.BigDecimal vlrChqsPrz;
    protected java.math.BigDecimal vlrChqsvista;
    protected java.math.BigDecimal vlrDinh;
    /**
     * Stored, not computed from the other values, so nothing keeps it in step with them.
     */
    protected java.math.BigDecimal vlrTotCupom;
    protected java.math.BigDecimal vlrTroco;

    public int getCdCtr() {
        return cdCtr;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.util.Date getDtCupom() {
        return dtCupom;
    }

    public java.util.Date getHrCupom() {
        return hrCupom;
    }

    public java.lang.String getObsCupom() {
        return obsCupom;
    }

    public int getQtChqs() {
        return qtChqs;
    }

    public java.math.BigDecimal getVlrCartao() {
        return vlrCartao;
    }

    public java.math.BigDecimal getVlrChqs() {
        return vlrChqs;
    }

    public java.math.BigDecimal getVlrChqsPrz() {
        return vlrChqsPrz;
    }

    public java.math.BigDecimal getVlrChqsvista() {
        return vlrChqsvista;
    }

    public java.math.BigDecimal getVlrDinh() {
        return vlrDinh;
    }

    public java.math.BigDecimal getVlrTotCupom() {
        return vlrTotCupom;
    }

    public java.math.BigDecimal getVlrTroco() {
        return vlrTroco;
    }

    /**
     * The only setter, so cdCtr alone can change after loading.
     */
    public void setCdCtr(int p0) {
        this.cdCtr = p0;
    }

}
