/*
 * Holds nmMedico with personal data and an address split into street, number, complement,
 * district, postal code, city and reference point. It also keeps document fields, a specialty code
 * and registration data. Almost every field has a plain getter and setter, but cdCidLog and
 * dscCidade can only be set here, while the string cdCid has both. JAXB binds the protected fields
 * directly, so those write-only fields still marshal. No equals, hashCode or validation exists, so
 * CPF, RG, CEP and phone are stored exactly as given.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Medico implements java.io.Serializable {

    protected java.lang.String bairro;
    /**
     * cdCid is a string, while cdCidLog is an int. They are separate fields, and setting one never
     * updates the other.
     */
    protected java.lang.String cdCid;
    protected int cdCidLog;
    protected int cdCtr;
    protected int cdEmp;
    protected int cdEspecialidade;
    /**
     * Declared as a short, and method calls do not narrow int constants. setCdTpDoc(2) therefore
     * fails to compile and must be written setCdTpDoc((short) 2). Values outside -32768 to 32767
     * cannot be held.
     */
    protected short cdTpDoc;
    /**
     * cdUsu, cdEmp and the other int codes default to 0 when never set, which cannot be told apart
     * from an explicit 0.
     */
    protected int cdUsu;
    protected java.lang.String cep;
    protected java.lang.String complemento;
    protected java.lang.String cpf;
    protected java.lang.String dscCidade;
    /**
     * getDtCad returns the stored java.sql.Date itself, so mutating it through the getter changes
     * this record.
     */
    protected java.sql.Date dtCad;
    protected java.lang.String endMed;
    protected int instituicao;
    protected java.lang.String nmMedico;
    /**
     * nrDoc and ufDoc are independent strings, and nothing here checks them against cdTpDoc.
     */
    protected java.lang.String nrDoc;
    protected java.lang.String numero;
    protected java.lang.String pontoRef;
    protected java.lang.String rg;
    protected java.lang.String tel;
    protected java.lang.String ufDoc;

    public java.lang.String getBairro() {
        return bairro;
    }

    public java.lang.String getCdCid() {
        return cdCid;
    }

    public int getCdCtr() {
        return cdCtr;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdEspecialidade() {
        return cdEspecialidade;
    }

    public short getCdTpDoc() {
        return cdTpDoc;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.lang.String getCep() {
        return cep;
    }

    public java.lang.String getComplemento() {
        return complemento;
    }

    public java.lang.String getCpf() {
        return cpf;
    }

    public java.sql.Date getDtCad() {
        return dtCad;
    }

    public java.lang.String getEndMed() {
        return endMed;
    }

    public int getInstituicao() {
        return instituicao;
    }

    public java.lang.String getNmMedico() {
        return nmMedico;
    }

    public java.lang.String getNrDoc() {
        return nrDoc;
    }

    public java.lang.String getNumero() {
        return numero;
    }

    public java.lang.String getPontoRef() {
        return pontoRef;
    }

    public java.lang.String getRg() {
        return rg;
    }

    public java.lang.String getTel() {
        return tel;
    }

    public java.lang.String getUfDoc() {
        return ufDoc;
    }

    public void setBairro(java.lang.String p0) {
        this.bairro = p0;
    }

    public void setCdCid(java.lang.String p0) {
        this.cdCid = p0;
    }

    public void setCdCidLog(int p0) {
        this.cdCidLog = p0;
    }

    public void setCdCtr(int p0) {
        this.cdCtr = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdEspecialidade(int p0) {
        this.cdEspecialidade = p0;
    }

    public void setCdTpDoc(short p0) {
        this.cdTpDoc = p0;
    }

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    public void setCep(java.lang.String p0) {
        this.cep = p0;
    }

    public void setComplemento(java.lang.String p0) {
        this.complemento = p0;
    }

    public void setCpf(java.lang.String p0) {
        this.cpf = p0;
    }

    public void setDscCidade(java.lang.String p0) {
        this.dscCidade = p0;
    }

    public void setDtCad(java.sql.Date p0) {
        this.dtCad = p0;
    }

    public void setEndMed(java.lang.String p0) {
        this.endMed = p0;
    }

    public void setInstituicao(int p0) {
        this.instituicao = p0;
    }

    public void setNmMedico(java.lang.String p0) {
        this.nmMedico = p0;
    }

    public void setNrDoc(java.lang.String p0) {
        this.nrDoc = p0;
    }

    public void setNumero(java.lang.String p0) {
        this.numero = p0;
    }

    public void setPontoRef(java.lang.String p0) {
        this.pontoRef = p0;
    }

    public void setRg(java.lang.String p0) {
        this.rg = p0;
    }

    public void setTel(java.lang.String p0) {
        this.tel = p0;
    }

    public void setUfDoc(java.lang.String p0) {
        this.ufDoc = p0;
    }

}
