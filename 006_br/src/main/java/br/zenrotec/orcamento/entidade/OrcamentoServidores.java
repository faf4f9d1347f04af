/*
 * Serializable holder of three int codes and a String endSrv, bound to XML by JAXB through its
 * fields. Setters exist for all four values, but only endSrv is read back through a getter.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcamentoServidores implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilial;
    protected int cdSrv;
    protected java.lang.String endSrv;

    public java.lang.String getEndSrv() {
        return endSrv;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdSrv(int p0) {
        this.cdSrv = p0;
    }

    public void setEndSrv(java.lang.String p0) {
        this.endSrv = p0;
    }

}
