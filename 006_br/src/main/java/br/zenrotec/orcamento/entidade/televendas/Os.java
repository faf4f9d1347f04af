/*
 * Represents a service order with its routing data: company, branch and orcamento codes, address
 * with CEP and complement, route, destination branch, type, validation stage, issuing user,
 * timestamps and a list of OsEtapa steps. Fields are bound by JAXB field access, so XML element
 * names follow the field names. Accessors copy values and references without validation, and no
 * setter updates a related field. Setting filialDest leaves cdFilial, cnpjFilial and razaoFilial
 * unchanged, and setting cdOs does not touch codigoOS.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Os implements java.io.Serializable {

    protected int cdCidLogra;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdOrc;
    /**
     * cdOs and codigoOS are two distinct int fields; the Os(int) constructor and setCodigoOS fill
     * codigoOS only.
     */
    protected int cdOs;
    protected int cdRota;
    /**
     * cep and cnpjFilial are Strings, so leading zeros and any punctuation are kept as given; a
     * CEP like "01001000" would become 1001000 as an int.
     */
    protected java.lang.String cep;
    protected java.lang.String cnpjFilial;
    protected int codigoOS;
    protected int codigoUsuario;
    protected java.lang.String complemento;
    protected java.lang.String dsOs;
    protected java.lang.String dsRota;
    /**
     * dthr is a java.util.Date and dthrOs a java.sql.Timestamp; each is set on its own and neither
     * is derived from the other.
     */
    protected java.util.Date dthr;
    protected java.sql.Timestamp dthrOs;
    protected java.lang.String endereco;
    protected br.zenrotec.orcamento.entidade.logistica.EtapaValidacao etapaOrdemServico;
    protected br.zenrotec.orcamento.entidade.televendas.FilialTelevendas filialDest;
    protected java.lang.String nomeUsuario;
    /**
     * Starts as an empty ArrayList, so a new Os returns a list callers can add steps to.
     * setOsEtapas replaces the reference, and passing null makes getOsEtapas return null.
     */
    protected java.util.List<OsEtapa> osEtapas = new java.util.ArrayList<>();
    protected java.lang.String razaoFilial;
    protected java.lang.String referencia;
    protected br.zenrotec.orcamento.entidade.televendas.TipoOS tipoOs;

    public Os() {
    }

    /**
     * Sets only codigoOS. Every other int stays 0, the Strings and objects stay null, and osEtapas
     * keeps its empty list.
     */
    public Os(int p0) {
        this.codigoOS = p0;
    }

    public int getCdCidLogra() {
        return cdCidLogra;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdOrc() {
        return cdOrc;
    }

    public int getCdOs() {
        return cdOs;
    }

    public java.lang.String getCep() {
        return cep;
    }

    public java.lang.String getCnpjFilial() {
        return cnpjFilial;
    }

    public int getCodigoUsuario() {
        return codigoUsuario;
    }

    public java.lang.String getComplemento() {
        return complemento;
    }

    public java.lang.String getDsOs() {
        return dsOs;
    }

    public java.util.Date getDthr() {
        return dthr;
    }

    public java.sql.Timestamp getDthrOs() {
        return dthrOs;
    }

    public java.lang.String getEndereco() {
        return endereco;
    }

    public br.zenrotec.orcamento.entidade.logistica.EtapaValidacao getEtapaOrdemServico() {
        return etapaOrdemServico;
    }

    public br.zenrotec.orcamento.entidade.televendas.FilialTelevendas getFilialDest() {
        return filialDest;
    }

    public java.lang.String getNomeUsuario() {
        return nomeUsuario;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing steps through it changes
     * this order.
     */
    public java.util.List<OsEtapa> getOsEtapas() {
        return osEtapas;
    }

    public java.lang.String getRazaoFilial() {
        return razaoFilial;
    }

    public java.lang.String getReferencia() {
        return referencia;
    }

    public br.zenrotec.orcamento.entidade.televendas.TipoOS getTipoOs() {
        return tipoOs;
    }

    public void setCdCidLogra(int p0) {
        this.cdCidLogra = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdOrc(int p0) {
        this.cdOrc = p0;
    }

    public void setCdOs(int p0) {
        this.cdOs = p0;
    }

    public void setCdRota(int p0) {
        this.cdRota = p0;
    }

    public void setCep(java.lang.String p0) {
        this.cep = p0;
    }

    public void setCnpjFilial(java.lang.String p0) {
        this.cnpjFilial = p0;
    }

    public void setCodigoUsuario(int p0) {
        this.codigoUsuario = p0;
    }

    public void setComplemento(java.lang.String p0) {
        this.complemento = p0;
    }

    public void setDsOs(java.lang.String p0) {
        this.dsOs = p0;
    }

    public void setDsRota(java.lang.String p0) {
        this.dsRota = p0;
    }

    public void setDthr(java.util.Date p0) {
        this.dthr = p0;
    }

    public void setDthrOs(java.sql.Timestamp p0) {
        this.dthrOs = p0;
    }

    public void setEndereco(java.lang.String p0) {
        this.endereco = p0;
    }

    public void setEtapaOrdemServico(br.zenrotec.orcamento.entidade.logistica.EtapaValidacao p0) {
        this.etapaOrdemServico = p0;
    }

    public void setFilialDest(br.zenrotec.orcamento.entidade.televendas.FilialTelevendas p0) {
        this.filialDest = p0;
    }

    public void setNomeUsuario(java.lang.String p0) {
        this.nomeUsuario = p0;
    }

    public void setRazaoFilial(java.lang.String p0) {
        this.razaoFilial = p0;
    }

    public void setReferencia(java.lang.String p0) {
        this.referencia = p0;
    }

    public void setTipoOs(br.zenrotec.orcamento.entidade.televendas.TipoOS p0) {
        this.tipoOs = p0;
    }

    public int getCdRota() {
        return cdRota;
    }

    public int getCodigoOS() {
        return codigoOS;
    }

    public java.lang.String getDsRota() {
        return dsRota;
    }

    public void setCodigoOS(int p0) {
        this.codigoOS = p0;
    }

    /**
     * Keeps the caller's list as is, so later changes the caller makes to it are seen here, and
     * the initial empty list is dropped.
     */
    public void setOsEtapas(java.util.List<OsEtapa> p0) {
        this.osEtapas = p0;
    }

}
