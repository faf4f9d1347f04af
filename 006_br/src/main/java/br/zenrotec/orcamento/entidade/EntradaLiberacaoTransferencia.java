/*
 * Holds six int codes as one input record that callers read through getters. Every field is
 * primitive, so each reads 0 until set and none can be null.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class EntradaLiberacaoTransferencia implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilialDest;
    /**
     * cdFilialOrig has a getter but no setter. It stays 0 unless JAXB unmarshalling, a subclass or
     * code in this package writes the protected field directly.
     */
    protected int cdFilialOrig;
    protected int cdImp;
    protected int cdProd;
    protected int cdReq;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilialDest() {
        return cdFilialDest;
    }

    public int getCdFilialOrig() {
        return cdFilialOrig;
    }

    public int getCdImp() {
        return cdImp;
    }

    public int getCdProd() {
        return cdProd;
    }

    public int getCdReq() {
        return cdReq;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilialDest(int p0) {
        this.cdFilialDest = p0;
    }

    public void setCdImp(int p0) {
        this.cdImp = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setCdReq(int p0) {
        this.cdReq = p0;
    }

}
