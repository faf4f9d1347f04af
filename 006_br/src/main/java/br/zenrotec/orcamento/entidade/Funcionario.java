/*
 * Holds ten fields, including a list of Integer codes. Each field has a setter, but only cdFun and
 * cdUsu have getters. JAXB field access marshals every field, including senha and
 * senhaFarmaciaPopular, even though they have no getters.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Funcionario implements java.io.Serializable {

    protected int cdFun;
    /**
     * cdUsu is a String, and both setter overloads write this same field.
     */
    protected java.lang.String cdUsu;
    /**
     * filiais is kept by reference, so later changes to the caller's list show here. As a list of
     * Integer, it can hold null entries.
     */
    protected java.util.List<java.lang.Integer> filiais;
    protected double percDesc;
    protected java.lang.String priNm;
    protected java.lang.String senha;
    protected java.lang.String senhaFarmaciaPopular;
    protected int stsFun;
    protected int tpCargo;
    protected java.lang.String usuarioFarmaciaPopular;

    public int getCdFun() {
        return cdFun;
    }

    public java.lang.String getCdUsu() {
        return cdUsu;
    }

    public void setCdFun(int p0) {
        this.cdFun = p0;
    }

    public void setCdUsu(java.lang.String p0) {
        this.cdUsu = p0;
    }

    /**
     * Converts with String.valueOf, so 42 becomes "42" and -7 becomes "-7". An Integer argument is
     * unboxed to reach this overload and throws NullPointerException if it is null, while a
     * literal null picks the String overload.
     */
    public void setCdUsu(int p0) {
        this.cdUsu = String.valueOf(p0);
    }

    public void setFiliais(java.util.List<java.lang.Integer> p0) {
        this.filiais = p0;
    }

    public void setPercDesc(double p0) {
        this.percDesc = p0;
    }

    public void setPriNm(java.lang.String p0) {
        this.priNm = p0;
    }

    public void setSenha(java.lang.String p0) {
        this.senha = p0;
    }

    public void setSenhaFarmaciaPopular(java.lang.String p0) {
        this.senhaFarmaciaPopular = p0;
    }

    public void setStsFun(int p0) {
        this.stsFun = p0;
    }

    public void setTpCargo(int p0) {
        this.tpCargo = p0;
    }

    public void setUsuarioFarmaciaPopular(java.lang.String p0) {
        this.usuarioFarmaciaPopular = p0;
    }

}
