/*
 * Records receita data for one cdOrc and cdOrcItem of a cdEmp and cdFilial. It covers the cdProd
 * and qtProduto, cdMedicoRec, nrReceita, idReceita, receitaTipo and dtReceita, the patient and
 * buyer names, and idade with tipoIdade. It also holds sexo, the document fields, cdCid, cdVend,
 * dtCad and uf. It is a flat JAXB and Serializable bean: each of the 24 fields has a getter and
 * setter that store or return the value unchanged, and no setter checks ranges or formats.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TeleOrcItemGblMedico implements java.io.Serializable {

    /**
     * A String rather than a number, so codes mixing letters and digits fit; null until set.
     */
    protected java.lang.String cdCid;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdMedicoRec;
    protected int cdOrc;
    protected int cdOrcItem;
    protected int cdProd;
    protected int cdVend;
    /**
     * Both dates are java.util.Date, so the package's java.sql.Timestamp adapter does not apply to
     * them.
     */
    protected java.util.Date dtCad;
    protected java.util.Date dtReceita;
    /**
     * idReceita is an int while nrReceita is a long, so only nrReceita can hold values above
     * 2,147,483,647.
     */
    protected int idReceita;
    /**
     * idade and tipoIdade are separate ints, and nothing here combines them.
     */
    protected int idade;
    protected java.lang.String nomeComprador;
    protected java.lang.String nomePaciente;
    protected long nrReceita;
    /**
     * Kept as text, so leading zeros and punctuation in the number survive.
     */
    protected java.lang.String numeroDocumentoCliente;
    protected int qtProduto;
    protected int receitaTipo;
    /**
     * An int code, not an enum, so any value is accepted.
     */
    protected int sexo;
    protected java.lang.String tipoCaptReceita;
    protected int tipoDocExpedicao;
    protected int tipoDocumento;
    protected int tipoIdade;
    /**
     * Has no length or case check; any String is stored.
     */
    protected java.lang.String uf;

    public java.lang.String getCdCid() {
        return cdCid;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdMedicoRec() {
        return cdMedicoRec;
    }

    public int getCdOrc() {
        return cdOrc;
    }

    public int getCdOrcItem() {
        return cdOrcItem;
    }

    public int getCdProd() {
        return cdProd;
    }

    public int getCdVend() {
        return cdVend;
    }

    public java.util.Date getDtCad() {
        return dtCad;
    }

    public java.util.Date getDtReceita() {
        return dtReceita;
    }

    public int getIdReceita() {
        return idReceita;
    }

    public int getIdade() {
        return idade;
    }

    public java.lang.String getNomeComprador() {
        return nomeComprador;
    }

    public java.lang.String getNomePaciente() {
        return nomePaciente;
    }

    public long getNrReceita() {
        return nrReceita;
    }

    public java.lang.String getNumeroDocumentoCliente() {
        return numeroDocumentoCliente;
    }

    public int getQtProduto() {
        return qtProduto;
    }

    public int getReceitaTipo() {
        return receitaTipo;
    }

    public int getSexo() {
        return sexo;
    }

    public java.lang.String getTipoCaptReceita() {
        return tipoCaptReceita;
    }

    public int getTipoDocExpedicao() {
        return tipoDocExpedicao;
    }

    public int getTipoDocumento() {
        return tipoDocumento;
    }

    public int getTipoIdade() {
        return tipoIdade;
    }

    public java.lang.String getUf() {
        return uf;
    }

    public void setCdCid(java.lang.String p0) {
        this.cdCid = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdMedicoRec(int p0) {
        this.cdMedicoRec = p0;
    }

    public void setCdOrc(int p0) {
        this.cdOrc = p0;
    }

    public void setCdOrcItem(int p0) {
        this.cdOrcItem = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setCdVend(int p0) {
        this.cdVend = p0;
    }

    public void setDtCad(java.util.Date p0) {
        this.dtCad = p0;
    }

    public void setDtReceita(java.util.Date p0) {
        this.dtReceita = p0;
    }

    public void setIdReceita(int p0) {
        this.idReceita = p0;
    }

    public void setIdade(int p0) {
        this.idade = p0;
    }

    public void setNomeComprador(java.lang.String p0) {
        this.nomeComprador = p0;
    }

    public void setNomePaciente(java.lang.String p0) {
        this.nomePaciente = p0;
    }

    public void setNrReceita(long p0) {
        this.nrReceita = p0;
    }

    public void setNumeroDocumentoCliente(java.lang.String p0) {
        this.numeroDocumentoCliente = p0;
    }

    public void setQtProduto(int p0) {
        this.qtProduto = p0;
    }

    public void setReceitaTipo(int p0) {
        this.receitaTipo = p0;
    }

    public void setSexo(int p0) {
        this.sexo = p0;
    }

    public void setTipoCaptReceita(java.lang.String p0) {
        this.tipoCaptReceita = p0;
    }

    public void setTipoDocExpedicao(int p0) {
        this.tipoDocExpedicao = p0;
    }

    public void setTipoDocumento(int p0) {
        this.tipoDocumento = p0;
    }

    public void setTipoIdade(int p0) {
        this.tipoIdade = p0;
    }

    public void setUf(java.lang.String p0) {
        this.uf = p0;
    }

}
