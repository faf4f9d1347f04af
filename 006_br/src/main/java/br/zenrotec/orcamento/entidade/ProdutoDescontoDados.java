/*
 * Read-only set of six int codes, including ean, with getters only. Under JAXB field access the
 * unmarshaller fills the fields directly, and any code absent from the XML reads as 0.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoDescontoDados implements java.io.Serializable {

    protected int cdCli;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdFrmPgto;
    protected int cdProd;
    protected int ean;

    public int getCdCli() {
        return cdCli;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdFrmPgto() {
        return cdFrmPgto;
    }

    public int getCdProd() {
        return cdProd;
    }

    public int getEan() {
        return ean;
    }

}
