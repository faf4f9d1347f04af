/*
 * Exposes four int codes through getters only. With no setters, they stay 0 unless JAXB
 * unmarshalling, a subclass or code in this package writes the protected fields.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcCancelar implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilial;
    protected int cdOrcs;
    protected int cdUsu;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdOrcs() {
        return cdOrcs;
    }

    public int getCdUsu() {
        return cdUsu;
    }

}
