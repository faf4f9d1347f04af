/*
 * Mutable JAXB-bound holder of a raw cmc7 String alongside separate int parts and a String conta.
 * The parts and the String are set one by one, so nothing keeps them consistent with each other.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteChequeCMC7 implements java.io.Serializable {

    /**
     * These are ints, so leading zeros are lost: a value written as 0123 is stored and returned as
     * 123. conta, a String, keeps its text exactly.
     */
    protected int agencia;
    protected int banco;
    protected int c1;
    protected int c2;
    protected int c3;
    protected int cheque;
    /**
     * setCmc7 fills none of the int fields, and the int setters never rebuild cmc7.
     */
    protected java.lang.String cmc7;
    protected int comp;
    protected java.lang.String conta;

    public int getAgencia() {
        return agencia;
    }

    public int getBanco() {
        return banco;
    }

    public int getC1() {
        return c1;
    }

    public int getC2() {
        return c2;
    }

    public int getC3() {
        return c3;
    }

    public int getCheque() {
        return cheque;
    }

    public java.lang.String getCmc7() {
        return cmc7;
    }

    public int getComp() {
        return comp;
    }

    public java.lang.String getConta() {
        return conta;
    }

    public void setAgencia(int p0) {
        this.agencia = p0;
    }

    public void setBanco(int p0) {
        this.banco = p0;
    }

    public void setC1(int p0) {
        this.c1 = p0;
    }

    public void setC2(int p0) {
        this.c2 = p0;
    }

    public void setC3(int p0) {
        this.c3 = p0;
    }

    public void setCheque(int p0) {
        this.cheque = p0;
    }

    public void setCmc7(java.lang.String p0) {
        this.cmc7 = p0;
    }

    public void setComp(int p0) {
        this.comp = p0;
    }

    public void setConta(java.lang.String p0) {
        this.conta = p0;
    }

}
