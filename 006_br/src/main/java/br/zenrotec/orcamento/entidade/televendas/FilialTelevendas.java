/*
 * Extends Filial with branch data: address parts, company and branch codes, a route code and
 * description, cnpj, ie, phone, uf, a related Cidade, three boolean flags and a centralizing store
 * code. Everything is plain storage written by setters. JAXB's FIELD access binds the fields
 * declared here, and Java serialization writes them along with whatever state Filial holds.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class FilialTelevendas extends br.zenrotec.orcamento.entidade.Filial {

    protected java.lang.String bairroFilial;
    /**
     * cdEmp and cdFilial are ints defaulting to 0. An instance whose setters never ran therefore
     * reports company 0 and branch 0 rather than an absent value.
     */
    protected int cdEmp;
    protected int cdFilial;
    /**
     * cdRota, dsRota and telefone have setters but no getters, so they are read back only through
     * field binding or direct field access.
     */
    protected java.lang.String cdRota;
    /**
     * The boolean centralizadora and the int lojaCentralizadora are separate fields with separate
     * setters. Nothing here keeps them in step, so a caller setting one must set the other itself.
     */
    protected boolean centralizadora;
    protected java.lang.String cepFilial;
    /**
     * Holds the Cidade reference as passed, so getCidade returns the very instance the caller
     * supplied.
     */
    protected br.zenrotec.entidades.Cidade cidade;
    protected java.lang.String cnpj;
    protected java.lang.String dsRota;
    /**
     * The endFililal spelling is the property name. The getter, the setter and the JAXB element
     * name derived from this field all use it, so renaming the field changes the bound XML name.
     */
    protected java.lang.String endFililal;
    protected boolean filialControlaLote;
    protected boolean filialPolo;
    protected java.lang.String ie;
    protected int lojaCentralizadora;
    protected java.lang.String numero;
    protected java.lang.String rzFilial;
    protected java.lang.String senhaUsuPharmaLink;
    protected java.lang.String telefone;
    protected java.lang.String uf;

    public java.lang.String getBairroFilial() {
        return bairroFilial;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    /**
     * These boolean getters use the get prefix rather than is, while filialControlaLote uses is.
     * JavaBeans introspection accepts either form for a primitive boolean.
     */
    public boolean getCentralizadora() {
        return centralizadora;
    }

    public java.lang.String getCepFilial() {
        return cepFilial;
    }

    public br.zenrotec.entidades.Cidade getCidade() {
        return cidade;
    }

    public java.lang.String getCnpj() {
        return cnpj;
    }

    public java.lang.String getEndFililal() {
        return endFililal;
    }

    public boolean getFilialPolo() {
        return filialPolo;
    }

    public java.lang.String getIe() {
        return ie;
    }

    public int getLojaCentralizadora() {
        return lojaCentralizadora;
    }

    public java.lang.String getNumero() {
        return numero;
    }

    public java.lang.String getRzFilial() {
        return rzFilial;
    }

    public java.lang.String getSenhaUsuPharmaLink() {
        return senhaUsuPharmaLink;
    }

    public java.lang.String getUf() {
        return uf;
    }

    public boolean isFilialControlaLote() {
        return filialControlaLote;
    }

    public void setBairroFilial(java.lang.String p0) {
        this.bairroFilial = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdRota(java.lang.String p0) {
        this.cdRota = p0;
    }

    public void setCentralizadora(boolean p0) {
        this.centralizadora = p0;
    }

    public void setCepFilial(java.lang.String p0) {
        this.cepFilial = p0;
    }

    public void setCidade(br.zenrotec.entidades.Cidade p0) {
        this.cidade = p0;
    }

    public void setCnpj(java.lang.String p0) {
        this.cnpj = p0;
    }

    public void setDsRota(java.lang.String p0) {
        this.dsRota = p0;
    }

    public void setEndFililal(java.lang.String p0) {
        this.endFililal = p0;
    }

    public void setFilialControlaLote(boolean p0) {
        this.filialControlaLote = p0;
    }

    public void setFilialPolo(boolean p0) {
        this.filialPolo = p0;
    }

    public void setIe(java.lang.String p0) {
        this.ie = p0;
    }

    public void setLojaCentralizadora(int p0) {
        this.lojaCentralizadora = p0;
    }

    public void setNumero(java.lang.String p0) {
        this.numero = p0;
    }

    public void setRzFilial(java.lang.String p0) {
        this.rzFilial = p0;
    }

    public void setSenhaUsuPharmaLink(java.lang.String p0) {
        this.senhaUsuPharmaLink = p0;
    }

    public void setTelefone(java.lang.String p0) {
        this.telefone = p0;
    }

    public void setUf(java.lang.String p0) {
        this.uf = p0;
    }

}
