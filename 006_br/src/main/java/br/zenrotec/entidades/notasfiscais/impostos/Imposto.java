/*
 * Tax figures for one product line, held as doubles: bases, percentages, ICMS, substitution,
 * retained and IPI amounts, discount, PMC, Suframa and totals. All fields are read through
 * getters. With no setters or constructors, values come from code in this package or subclasses
 * writing the protected fields, or from deserialization. Because they are doubles, amounts carry
 * binary rounding: 0.1 + 0.2 gives 0.30000000000000004, so sums should be rounded before display
 * or comparison.
 */
package br.zenrotec.entidades.notasfiscais.impostos;

public class Imposto implements java.io.Serializable {

    /**
     * aliqIcms is a String, not a number. Double.parseDouble throws NumberFormatException on
     * non-numeric text and NullPointerException on null.
     */
    protected java.lang.String aliqIcms;
    protected java.lang.String hist;
    /**
     * The perc fields are plain doubles with no stated scale; this class does not fix whether ten
     * percent is held as 10 or 0.10.
     */
    protected double percDesconto;
    protected double percIcmsSubs;
    protected double percIva;
    protected double percRed;
    protected double percRedPmc;
    protected double percRedSubs;
    /**
     * qtProd is an int, unlike the BigDecimal quantity in PedidoVendaItem, so fractional
     * quantities cannot be held here.
     */
    protected int qtProd;
    protected double vlrAcresSubsProduto;
    protected double vlrBaseIcms;
    protected double vlrBaseIcmsRetido;
    protected double vlrBaseIcmsSubs;
    protected double vlrCustoProd;
    protected double vlrDesconto;
    protected double vlrIcms;
    protected double vlrIcmsDiferencaDare;
    protected double vlrIcmsRetido;
    protected double vlrIcmsSubs;
    protected double vlrImpostoReaCE;
    protected double vlrIpi;
    protected double vlrIsentas;
    protected double vlrOutros;
    protected double vlrPmc;
    protected double vlrProd;
    protected double vlrSuframa;
    protected double vlrTotalProd;

    public java.lang.String getAliqIcms() {
        return aliqIcms;
    }

    public java.lang.String getHist() {
        return hist;
    }

    public double getPercDesconto() {
        return percDesconto;
    }

    public double getPercIcmsSubs() {
        return percIcmsSubs;
    }

    public double getPercIva() {
        return percIva;
    }

    public double getPercRed() {
        return percRed;
    }

    public double getPercRedPmc() {
        return percRedPmc;
    }

    public double getPercRedSubs() {
        return percRedSubs;
    }

    public int getQtProd() {
        return qtProd;
    }

    public double getVlrAcresSubsProduto() {
        return vlrAcresSubsProduto;
    }

    public double getVlrBaseIcms() {
        return vlrBaseIcms;
    }

    public double getVlrBaseIcmsRetido() {
        return vlrBaseIcmsRetido;
    }

    public double getVlrBaseIcmsSubs() {
        return vlrBaseIcmsSubs;
    }

    public double getVlrCustoProd() {
        return vlrCustoProd;
    }

    public double getVlrDesconto() {
        return vlrDesconto;
    }

    public double getVlrIcms() {
        return vlrIcms;
    }

    public double getVlrIcmsDiferencaDare() {
        return vlrIcmsDiferencaDare;
    }

    public double getVlrIcmsRetido() {
        return vlrIcmsRetido;
    }

    public double getVlrIcmsSubs() {
        return vlrIcmsSubs;
    }

    public double getVlrImpostoReaCE() {
        return vlrImpostoReaCE;
    }

    public double getVlrIpi() {
        return vlrIpi;
    }

    public double getVlrIsentas() {
        return vlrIsentas;
    }

    public double getVlrOutros() {
        return vlrOutros;
    }

    public double getVlrPmc() {
        return vlrPmc;
    }

    public double getVlrProd() {
        return vlrProd;
    }

    public double getVlrSuframa() {
        return vlrSuframa;
    }

    public double getVlrTotalProd() {
        return vlrTotalProd;
    }

}
