/*
 * A mutable data holder for one receita record: the receita keys (cdReceita, cdEmp, cdFilial,
 * dtReceita, cdTpReceita, nrReceita, idReceita), a client document (nrDocCli, cdTpDoc, cdOrgExp,
 * ufDoc), patient and buyer names, age, sex, cid, and a buyer address made entirely of strings. It
 * runs no logic of its own. Each setter stores its argument as given and each getter returns the
 * field, except getCid, which maps null to "". The class declares no equals, hashCode or toString
 * of its own, so it relies on whatever Entidade provides.
 */
package br.zenrotec.entidades;

import java.util.Date;

public class ClienteDaReceita extends Entidade {
    private int cdReceita;
    private int cdEmp;
    private int cdFilial;
    private Date dtReceita;
    private int cdTpReceita;
    /**
     * nrReceita is the only long field. Values above Integer.MAX_VALUE, such as 3000000000, fit
     * here but would overflow any int it is copied into.
     */
    private long nrReceita;
    private int cdCtr;
    private int cdCli;
    /**
     * The document number is kept as a String. Leading zeros or punctuation survive, so "00123"
     * stays distinct from "123".
     */
    private String nrDocCli;
    private int cdTpDoc;
    private int cdOrgExp;
    private String ufDoc;

    private String nmPaciente;
    private String nmComprador;
    private Date dtUltAlt;
    private int cdUsu;
    private int idade;
    /**
     * unidadeIdade is initialised to 0 explicitly, the same value an int field gets by default. No
     * code in this class reads it together with idade.
     */
    private int unidadeIdade = 0;
    private int sexo;
    /**
     * cid starts as "" and is read through getCid, which turns null into "". Callers of getCid
     * therefore never see null, even after setCid(null).
     */
    private String cid = "";
    private String clienteSNGPC;
    private int idReceita;
    /**
     * With the accessor names isIsUsoContinuo and setIsUsoContinuo, JavaBeans introspection
     * exposes this as a property called "isUsoContinuo", not "usoContinuo".
     */
    private boolean isUsoContinuo;

    /**
     * The buyer address fields, including cdCidComprador, are Strings with no initialiser, so they
     * stay null until set. cid, by contrast, starts as "".
     */
    private  String endComprador;
    private  String numeroComprador;
    private  String cepComprador;
    private  String telComprador;
    private  String cdCidComprador;
    private  String bairroComprador;
    private  String ufComprador;
    private String descCidComprador;
    private String complementoComprador;

    public int getIdReceita() {
        return idReceita;
    }

    public void setIdReceita(int idReceita) {
        this.idReceita = idReceita;
    }

    public boolean isIsUsoContinuo() {
        return isUsoContinuo;
    }

    public void setIsUsoContinuo(boolean isUsoContinuo) {
        this.isUsoContinuo = isUsoContinuo;
    }

    public int getCdCli() {
        return cdCli;
    }

    public void setCdCli(int cdCli) {
        this.cdCli = cdCli;
    }

    public int getCdCtr() {
        return cdCtr;
    }

    public void setCdCtr(int cdCtr) {
        this.cdCtr = cdCtr;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public void setCdFilial(int cdFilial) {
        this.cdFilial = cdFilial;
    }

    public int getCdOrgExp() {
        return cdOrgExp;
    }

    public void setCdOrgExp(int cdOrgExp) {
        this.cdOrgExp = cdOrgExp;
    }

    public int getCdReceita() {
        return cdReceita;
    }

    public void setCdReceita(int cdReceita) {
        this.cdReceita = cdReceita;
    }

    public int getCdTpDoc() {
        return cdTpDoc;
    }

    public void setCdTpDoc(int cdTpDoc) {
        this.cdTpDoc = cdTpDoc;
    }

    public int getCdTpReceita() {
        return cdTpReceita;
    }

    public void setCdTpReceita(int cdTpReceita) {
        this.cdTpReceita = cdTpReceita;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public void setCdUsu(int cdUsu) {
        this.cdUsu = cdUsu;
    }

    public Date getDtReceita() {
        return dtReceita;
    }

    /**
     * The Date reference is stored without a copy, so changing the caller's Date object afterwards
     * also changes dtReceita.
     */
    public void setDtReceita(Date dtReceita) {
        this.dtReceita = dtReceita;
    }

    public Date getDtUltAlt() {
        return dtUltAlt;
    }

    /**
     * dtUltAlt is stored by reference in the same way as dtReceita, with no copy.
     */
    public void setDtUltAlt(Date dtUltAlt) {
        this.dtUltAlt = dtUltAlt;
    }

    public String getNmPaciente() {
        return nmPaciente;
    }

    public void setNmPaciente(String nmPaciente) {
        this.nmPaciente = nmPaciente;
    }

    public String getNmComprador() {
        return nmComprador;
    }

    public void setNmComprador(String nmComprador) {
        this.nmComprador = nmComprador;
    }

    public String getNrDocCli() {
        return nrDocCli;
    }

    public void setNrDocCli(String nrDocCli) {
        this.nrDocCli = nrDocCli;
    }

    public long getNrReceita() {
        return nrReceita;
    }

    public void setNrReceita(long nrReceita) {
        this.nrReceita = nrReceita;
    }

    public String getUfDoc() {
        return ufDoc;
    }

    public void setUfDoc(String ufDoc) {
        this.ufDoc = ufDoc;
    }

    public int getIdade() {
        return idade;
    }

    public void setIdade(int idade) {
        this.idade = idade;
    }

    public int getUnidadeIdade() {
        return unidadeIdade;
    }

    public void setUnidadeIdade(int unidadeIdade) {
        this.unidadeIdade = unidadeIdade;
    }

    public int getSexo() {
        return sexo;
    }

    public void setSexo(int sexo) {
        this.sexo = sexo;
    }

    /**
     * This getter is the only place the class changes a value on the way out: a null field comes
     * back as "" and anything else comes back unchanged.
     */
    public String getCid() {
        return cid == null ? "" : cid;
    }

    /**
     * No normalisation happens on write. The field can hold null, and only getCid hides it.
     */
    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getClienteSNGPC() {
        return clienteSNGPC;
    }

    public void setClienteSNGPC(String clienteSNGPC) {
        this.clienteSNGPC = clienteSNGPC;
    }

    public String getEndComprador() {
        return endComprador;
    }

    public void setEndComprador(String endComprador) {
        this.endComprador = endComprador;
    }

    public String getNumeroComprador() {
        return numeroComprador;
    }

    public void setNumeroComprador(String numeroComprador) {
        this.numeroComprador = numeroComprador;
    }

    public String getCepComprador() {
        return cepComprador;
    }

    public void setCepComprador(String cepComprador) {
        this.cepComprador = cepComprador;
    }

    public String getTelComprador() {
        return telComprador;
    }

    public void setTelComprador(String telComprador) {
        this.telComprador = telComprador;
    }

    public String getCdCidComprador() {
        return cdCidComprador;
    }

    public void setCdCidComprador(String cdCidComprador) {
        this.cdCidComprador = cdCidComprador;
    }

    public String getBairroComprador() {
        return bairroComprador;
    }

    public void setBairroComprador(String bairroComprador) {
        this.bairroComprador = bairroComprador;
    }

    public String getUfComprador() {
        return ufComprador;
    }

    public void setUfComprador(String ufComprador) {
        this.ufComprador = ufComprador;
    }

    public String getDescCidComprador() {
        return descCidComprador;
    }

    public void setDescCidComprador(String descCidComprador) {
        this.descCidComprador = descCidComprador;
    }

    public String getComplementoComprador() {
        return complementoComprador;
    }

    public void setComplementoComprador(String complementoComprador) {
        this.complementoComprador = complementoComprador;
    }
}
