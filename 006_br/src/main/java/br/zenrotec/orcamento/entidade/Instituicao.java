/*
 * Pairs an int cdIns with a String dsInstituicao, both with a getter and a setter. cdIns reads 0
 * and dsInstituicao reads null until set, and JAXB writes the String only when it is non-null.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Instituicao implements java.io.Serializable {

    protected int cdIns;
    protected java.lang.String dsInstituicao;

    public int getCdIns() {
        return cdIns;
    }

    public java.lang.String getDsInstituicao() {
        return dsInstituicao;
    }

    public void setCdIns(int p0) {
        this.cdIns = p0;
    }

    public void setDsInstituicao(java.lang.String p0) {
        this.dsInstituicao = p0;
    }

}
