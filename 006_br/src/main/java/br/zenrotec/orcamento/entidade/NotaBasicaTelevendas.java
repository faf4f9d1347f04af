/*
 * Holds nine fields: the ints cdNf and nrNotaFiacal, a java.util.Date, five Strings and a
 * BigDecimal. Every field has a setter, but only chaveEletronica, nrNotaFiacal, serie and
 * vlrNotaFiscal have getters.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class NotaBasicaTelevendas implements java.io.Serializable {

    protected int cdNf;
    protected java.lang.String chaveEletronica;
    protected java.util.Date dataEmissao;
    /**
     * nrNotaFiacal is an int, so it cannot exceed 2,147,483,647, while chaveEletronica is a String
     * that keeps any leading zeros.
     */
    protected int nrNotaFiacal;
    protected java.lang.String observacao;
    protected java.lang.String operacao;
    protected java.lang.String protocoloAutorizacao;
    protected java.lang.String serie;
    /**
     * vlrNotaFiscal is a BigDecimal, so decimal values are kept exactly, and it is null until set.
     * Its equals also compares scale, so 1.0 and 1.00 are unequal, while compareTo treats them as
     * equal.
     */
    protected java.math.BigDecimal vlrNotaFiscal;

    public java.lang.String getChaveEletronica() {
        return chaveEletronica;
    }

    public int getNrNotaFiacal() {
        return nrNotaFiacal;
    }

    public java.lang.String getSerie() {
        return serie;
    }

    public java.math.BigDecimal getVlrNotaFiscal() {
        return vlrNotaFiscal;
    }

    public void setCdNf(int p0) {
        this.cdNf = p0;
    }

    public void setChaveEletronica(java.lang.String p0) {
        this.chaveEletronica = p0;
    }

    public void setDataEmissao(java.util.Date p0) {
        this.dataEmissao = p0;
    }

    public void setNrNotaFiacal(int p0) {
        this.nrNotaFiacal = p0;
    }

    public void setObservacao(java.lang.String p0) {
        this.observacao = p0;
    }

    public void setOperacao(java.lang.String p0) {
        this.operacao = p0;
    }

    public void setProtocoloAutorizacao(java.lang.String p0) {
        this.protocoloAutorizacao = p0;
    }

    public void setSerie(java.lang.String p0) {
        this.serie = p0;
    }

    public void setVlrNotaFiscal(java.math.BigDecimal p0) {
        this.vlrNotaFiscal = p0;
    }

}
