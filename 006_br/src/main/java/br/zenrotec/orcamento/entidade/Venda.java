/*
 * Carries a read-only record of int codes, a java.util.Date and a list of VlrParcelamento entries.
 * JAXB binds the fields directly, and there are only getters, so values arrive through
 * unmarshalling, Java deserialization, or code in this package or a subclass.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Venda implements java.io.Serializable {

    protected int cdCli;
    protected int cdCx;
    protected int cdFilial;
    protected java.util.Date dtVD;
    protected int nrEcf;
    protected int nrOper;
    /**
     * Null until filled. getVlrParcelamentos returns this very list, so a caller who adds to it
     * changes this Venda.
     */
    protected java.util.List<br.zenrotec.orcamento.entidade.VlrParcelamento> vlrParcelamentos;

    public int getCdCli() {
        return cdCli;
    }

    public int getCdCx() {
        return cdCx;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public java.util.Date getDtVD() {
        return dtVD;
    }

    public int getNrEcf() {
        return nrEcf;
    }

    public int getNrOper() {
        return nrOper;
    }

    public java.util.List<br.zenrotec.orcamento.entidade.VlrParcelamento> getVlrParcelamentos() {
        return vlrParcelamentos;
    }

}
