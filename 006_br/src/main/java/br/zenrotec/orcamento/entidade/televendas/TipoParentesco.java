/*
 * Serializable JAXB bean for a parentesco entry. cdParentesco has a getter, while dsParentesco can
 * be set but is read only through field access.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TipoParentesco implements java.io.Serializable {

    protected int cdParentesco;
    protected java.lang.String dsParentesco;

    public int getCdParentesco() {
        return cdParentesco;
    }

    public void setCdParentesco(int p0) {
        this.cdParentesco = p0;
    }

    public void setDsParentesco(java.lang.String p0) {
        this.dsParentesco = p0;
    }

}
