/*
 * Serializable JAXB bean carrying product data: codes, descriptive text fields, an int
 * riscoGravidez and a nested ResultadoConsulta under similares. Of its eleven fields only
 * cdPrincAtivos and cdProd have getters. The rest leave the object only through JAXB field access,
 * Java serialization or same-package code.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoInformacoes implements java.io.Serializable {

    protected int cdPrincAtivos;
    protected int cdProd;
    protected int cdUsu;
    protected java.lang.String dsContraIndicacoes;
    protected java.lang.String dsEfeitosColate;
    protected java.lang.String dsIndicacoes;
    protected java.lang.String dsPosologia;
    protected java.lang.String dsPrincAtivos;
    protected java.lang.String dsProd;
    /**
     * Plain int with no range check; it reads 0 until setRiscoGravidez is called.
     */
    protected int riscoGravidez;
    /**
     * Null until setSimilares is called; it holds a single ResultadoConsulta object, stored by
     * reference.
     */
    protected br.zenrotec.entidades.ResultadoConsulta similares;

    public int getCdPrincAtivos() {
        return cdPrincAtivos;
    }

    public int getCdProd() {
        return cdProd;
    }

    public void setCdPrincAtivos(int p0) {
        this.cdPrincAtivos = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    public void setDsContraIndicacoes(java.lang.String p0) {
        this.dsContraIndicacoes = p0;
    }

    public void setDsEfeitosColate(java.lang.String p0) {
        this.dsEfeitosColate = p0;
    }

    public void setDsIndicacoes(java.lang.String p0) {
        this.dsIndicacoes = p0;
    }

    public void setDsPosologia(java.lang.String p0) {
        this.dsPosologia = p0;
    }

    public void setDsPrincAtivos(java.lang.String p0) {
        this.dsPrincAtivos = p0;
    }

    public void setDsProd(java.lang.String p0) {
        this.dsProd = p0;
    }

    public void setRiscoGravidez(int p0) {
        this.riscoGravidez = p0;
    }

    public void setSimilares(br.zenrotec.entidades.ResultadoConsulta p0) {
        this.similares = p0;
    }

}
