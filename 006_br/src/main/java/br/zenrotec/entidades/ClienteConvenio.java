/*
 * Links one client to an agreement, on top of whatever Convenio contributes. It holds identifiers,
 * permission flags, receipt-percentage limits, an instalment limit, and credit, debit and balance
 * amounts. JAXB binds the protected fields directly, so setter-only fields such as vlrDeb or
 * instrucoes are still marshalled. Identity rests on cdConv alone: equals and hashCode ignore
 * every other field, including cdCli. Two records for different clients on the same agreement
 * therefore compare equal. setCdConv returns this, so a key instance can be built in one
 * expression.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteConvenio extends Convenio implements java.io.Serializable {

    protected int cdCli;
    protected int cdCliConv;
    protected int cdConv;
    protected boolean convHabilitado;
    protected java.lang.String dsConv;
    protected boolean flagBlqDescVlr;
    protected boolean flagImpCompr;
    protected boolean flagImpProd;
    protected boolean flagRecbtoVlrSubsidio;
    protected boolean flagRequerSenha;
    protected int idConsignet;
    protected java.lang.String instrucoes;
    protected java.lang.String matricula;
    protected br.zenrotec.entidades.ModeloVenda modeloVenda;
    /**
     * The percentage fields are stored exactly as given, and no setter ties a minimum to its
     * matching maximum.
     */
    protected float percRecConv;
    protected boolean percRecConvMinimo;
    protected float percRecMaxCliConv;
    protected float percRecMaxConv;
    protected float percRecMinCliConv;
    protected float percRecMinConv;
    protected int qtdeMaxParcVd;
    protected boolean stsAtivo;
    protected boolean stsCred;
    protected boolean stsCredConv;
    protected int tpConv;
    protected float vlrCred;
    protected float vlrDeb;
    protected float vlrMinParc;
    protected float vlrSaldo;
    protected float vlrTaxaConvenio;

    /**
     * Declaring the int constructor removes the implicit one, and JAXB needs a no-arg constructor,
     * so this one is written out. Every field starts at 0, false or null.
     */
    public ClienteConvenio() {
    }

    /**
     * Sets only cdConv, which is enough for an equality key. For example, new
     * ClienteConvenio(7).equals(r) is true for any ClienteConvenio r whose cdConv is 7.
     */
    public ClienteConvenio(int p0) {
        this.cdConv = p0;
    }

    public int getCdCli() {
        return cdCli;
    }

    public int getCdConv() {
        return cdConv;
    }

    public java.lang.String getDsConv() {
        return dsConv;
    }

    public br.zenrotec.entidades.ModeloVenda getModeloVenda() {
        return modeloVenda;
    }

    public float getPercRecMaxCliConv() {
        return percRecMaxCliConv;
    }

    public float getPercRecMinCliConv() {
        return percRecMinCliConv;
    }

    public int getTpConv() {
        return tpConv;
    }

    public float getVlrCred() {
        return vlrCred;
    }

    public float getVlrSaldo() {
        return vlrSaldo;
    }

    public boolean isConvHabilitado() {
        return convHabilitado;
    }

    public boolean isStsAtivo() {
        return stsAtivo;
    }

    public boolean isStsCred() {
        return stsCred;
    }

    public boolean isStsCredConv() {
        return stsCredConv;
    }

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    public void setCdCliConv(int p0) {
        this.cdCliConv = p0;
    }

    /**
     * Returns this, unlike the other setters, so calls such as new ClienteConvenio().setCdConv(7)
     * can be chained. Changing cdConv on an instance already held in a HashSet or used as a
     * HashMap key changes its hash, and lookups then miss it.
     */
    public br.zenrotec.entidades.ClienteConvenio setCdConv(int p0) {
        this.cdConv = p0;
        return this;
    }

    public void setConvHabilitado(boolean p0) {
        this.convHabilitado = p0;
    }

    public void setDsConv(java.lang.String p0) {
        this.dsConv = p0;
    }

    public void setFlagBlqDescVlr(boolean p0) {
        this.flagBlqDescVlr = p0;
    }

    public void setFlagImpCompr(boolean p0) {
        this.flagImpCompr = p0;
    }

    public void setFlagImpProd(boolean p0) {
        this.flagImpProd = p0;
    }

    public void setFlagRecbtoVlrSubsidio(boolean p0) {
        this.flagRecbtoVlrSubsidio = p0;
    }

    public void setFlagRequerSenha(boolean p0) {
        this.flagRequerSenha = p0;
    }

    public void setIdConsignet(int p0) {
        this.idConsignet = p0;
    }

    public void setInstrucoes(java.lang.String p0) {
        this.instrucoes = p0;
    }

    public void setMatricula(java.lang.String p0) {
        this.matricula = p0;
    }

    public void setModeloVenda(br.zenrotec.entidades.ModeloVenda p0) {
        this.modeloVenda = p0;
    }

    public void setPercRecConv(float p0) {
        this.percRecConv = p0;
    }

    public void setPercRecConvMinimo(boolean p0) {
        this.percRecConvMinimo = p0;
    }

    public void setPercRecMaxCliConv(float p0) {
        this.percRecMaxCliConv = p0;
    }

    public void setPercRecMaxConv(float p0) {
        this.percRecMaxConv = p0;
    }

    public void setPercRecMinCliConv(float p0) {
        this.percRecMinCliConv = p0;
    }

    public void setPercRecMinConv(float p0) {
        this.percRecMinConv = p0;
    }

    public void setQtdeMaxParcVd(int p0) {
        this.qtdeMaxParcVd = p0;
    }

    public void setStsAtivo(boolean p0) {
        this.stsAtivo = p0;
    }

    public void setStsCred(boolean p0) {
        this.stsCred = p0;
    }

    public void setStsCredConv(boolean p0) {
        this.stsCredConv = p0;
    }

    public void setTpConv(int p0) {
        this.tpConv = p0;
    }

    public void setVlrCred(float p0) {
        this.vlrCred = p0;
    }

    public void setVlrDeb(float p0) {
        this.vlrDeb = p0;
    }

    public void setVlrMinParc(float p0) {
        this.vlrMinParc = p0;
    }

    public void setVlrTaxaConvenio(float p0) {
        this.vlrTaxaConvenio = p0;
    }

    public void setVlrSaldo(float p0) {
        this.vlrSaldo = p0;
    }

    /**
     * The client's agreements are found by agreement code (Orcamento.getConvenioSelecionado).
     */
    @Override
    public boolean equals(Object o) {
        // instanceof rejects null and accepts subclasses. super.equals is never called, so state
        // inherited from Convenio plays no part.
        return o instanceof ClienteConvenio && ((ClienteConvenio) o).cdConv == cdConv;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the int itself, so a cdConv of 7 hashes to 7. This stays
        // consistent with equals because both read only cdConv.
        return Integer.hashCode(cdConv);
    }

}
