/*
 * Read-only record of a PBM authorization transaction with company, branch and invoice codes, the
 * sent and returned data as strings, and an int status; with no setters or constructor arguments,
 * its fields are filled by JAXB field binding or by code that can reach the protected fields.
 */
package br.zenrotec.pbm;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TransacaoAutorizacaoPBM implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilial;
    protected int cdNf;
    protected java.lang.String dadosEnvio;
    protected java.lang.String dadosRetorno;
    protected int stsAutPbm;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdNf() {
        return cdNf;
    }

    public java.lang.String getDadosEnvio() {
        return dadosEnvio;
    }

    public java.lang.String getDadosRetorno() {
        return dadosRetorno;
    }

    public int getStsAutPbm() {
        return stsAutPbm;
    }

}
