/*
 * Holds an NCC record's control code, creation timestamp, value and saldo, through setters only.
 * The amounts are BigDecimal, so decimal values keep their exact digits and scale. Both stay null
 * until set.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class NCC implements java.io.Serializable {

    protected int cdCtrNcc;
    protected java.sql.Timestamp dtCadastro;
    protected java.math.BigDecimal saldoNcc;
    protected java.math.BigDecimal vlrNcc;

    public void setCdCtrNcc(int p0) {
        this.cdCtrNcc = p0;
    }

    public void setDtCadastro(java.sql.Timestamp p0) {
        this.dtCadastro = p0;
    }

    public void setSaldoNcc(java.math.BigDecimal p0) {
        this.saldoNcc = p0;
    }

    public void setVlrNcc(java.math.BigDecimal p0) {
        this.vlrNcc = p0;
    }

}
