/*
 * Serializable record of int codes, an int qtdePontos, two double values and a String
 * nrAutorizado, bound by field under JAXB. Every field has a getter, but only cdCtrValeCp and
 * nrAutorizado have setters; the rest arrive through XML binding or direct field access. vlrValeCp
 * is stored as given, not computed from qtdePontos and vlrUnPontos.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ValeCompra implements java.io.Serializable {

    protected int cdCli;
    protected int cdCtrValeCp;
    protected int cdEmp;
    protected int cdMtPonto;
    protected int cdUsu;
    protected java.lang.String nrAutorizado;
    protected int qtdePontos;
    protected double vlrUnPontos;
    protected double vlrValeCp;

    public int getCdCli() {
        return cdCli;
    }

    public int getCdCtrValeCp() {
        return cdCtrValeCp;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdMtPonto() {
        return cdMtPonto;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.lang.String getNrAutorizado() {
        return nrAutorizado;
    }

    public int getQtdePontos() {
        return qtdePontos;
    }

    public double getVlrUnPontos() {
        return vlrUnPontos;
    }

    public double getVlrValeCp() {
        return vlrValeCp;
    }

    public void setCdCtrValeCp(int p0) {
        this.cdCtrValeCp = p0;
    }

    public void setNrAutorizado(java.lang.String p0) {
        this.nrAutorizado = p0;
    }

}
