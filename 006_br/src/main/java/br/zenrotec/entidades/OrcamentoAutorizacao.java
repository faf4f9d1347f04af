/*
 * Carries a user code, a procedure code and a third code that only the one-argument constructor
 * assigns. With field binding all three go into XML, and the no-argument constructor leaves each
 * of them at 0.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcamentoAutorizacao implements java.io.Serializable {

    protected int cdProc;
    protected int cdUsu;
    protected int code;

    public OrcamentoAutorizacao() {
    }

    public OrcamentoAutorizacao(int p0) {
        this.code = p0;
    }

    public int getCdProc() {
        return cdProc;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public void setCdProc(int p0) {
        this.cdProc = p0;
    }

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

}
