/*
 * Gathers one client's data: identity and address strings, company, branch and agreement codes,
 * int flags and boolean flags, and BigDecimal money and point values. It also holds phone and
 * message lists and nested ClienteCrediario, Convenio and ClienteVendaFidelidade objects. Every
 * field has a setter, setCdConv is the only one that returns the instance, and six accessors read
 * fields back. JAXB binds the fields directly, so marshalling does not depend on the missing
 * getters.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteOrcamento implements java.io.Serializable {

    protected java.lang.String bairro;
    protected java.lang.String cdCid;
    protected java.lang.String cdCidLogra;
    /**
     * cdCli is a String here, while codes such as cdEmp and cdConv are ints and ClienteContinuo
     * keeps cdCli as an int. Moving a value between them means parsing or formatting the text.
     */
    protected java.lang.String cdCli;
    protected int cdCondPgto;
    protected int cdConv;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdPlanoVenda;
    protected int cdRedePbmScope;
    protected java.lang.String cep;
    protected java.lang.String cgcCpf;
    protected java.math.BigDecimal cliePercRecMaxConv;
    /**
     * The minimum and maximum percentages are set independently. Either may be null until set, and
     * no check keeps the minimum at or below the maximum.
     */
    protected java.math.BigDecimal cliePercRecMinConv;
    /**
     * clienteCrediario, convenio and vendaFidelidade keep the references passed to their setters,
     * so these nested objects are shared with the caller.
     */
    protected br.zenrotec.entidades.ClienteCrediario clienteCrediario;
    protected java.lang.String complemento;
    protected int consFinal;
    /**
     * consFinal, convHabilitado and the other int flags sit beside boolean fields such as
     * conveniado and crediario. The class gives the ints no fixed range.
     */
    protected int convHabilitado;
    /**
     * conveniado is stored apart from cdConv and convenio, and setting either of those leaves it
     * unchanged.
     */
    protected boolean conveniado;
    protected br.zenrotec.entidades.Convenio convenio;
    protected int convenioQtMaxParc;
    protected boolean crediario;
    protected java.lang.String dddTel;
    protected java.lang.String descMotivoBloqueioCrediario;
    protected int descontoValorVendaAtivado;
    protected int diaFechamento;
    protected java.lang.String dsCid;
    protected java.lang.String dsConv;
    protected java.sql.Date dtNasc;
    protected java.sql.Date dtUltAlt;
    protected java.lang.String email;
    protected java.lang.String endCli;
    protected int espCli;
    protected boolean exigeSenhaCompra;
    /**
     * fidelizado and flagCliFidel are separate fields, and setting one does not set the other.
     */
    protected boolean fidelizado;
    protected int flagCliFidel;
    protected int flagImpCompr;
    protected int flagImpProd;
    protected java.lang.String inscEst;
    protected java.lang.String inscMuni;
    protected java.lang.String instrucoes;
    /**
     * listMsgCrm and telefones are null until set, not empty lists.
     */
    protected java.util.List<java.lang.String> listMsgCrm;
    protected java.lang.String matricula;
    protected java.lang.String modalidadeVenda;
    protected int motivoBloqueioCrediario;
    protected int naoCobrarEntrega;
    protected java.lang.String nmFant;
    protected java.lang.String nmMae;
    protected java.lang.String nmPai;
    protected java.lang.String nrCartao;
    protected java.lang.String numero;
    protected java.lang.String obs;
    protected int pessoa;
    protected java.lang.String pontoRef;
    /**
     * qtdePontos and the money fields are BigDecimal, so the scale given is kept: 10.50 and 10.5
     * are not equal under equals, though compareTo returns 0.
     */
    protected java.math.BigDecimal qtdePontos;
    protected boolean recebtoVlrSubsidio;
    protected int requerSenhaAtivado;
    protected java.lang.String rg;
    protected int rotConvExt;
    protected java.lang.String rzCli;
    /**
     * saldoCrediario and vlrSaldo are plain fields, not derived from vlrCred and vlrDeb. Setting
     * vlrCred 100 and vlrDeb 30 leaves vlrSaldo as it was, null on a new object.
     */
    protected java.math.BigDecimal saldoCrediario;
    protected java.lang.String senha;
    protected int sexo;
    protected int stsCli;
    protected boolean stsCreCrediario;
    protected java.lang.String stsCred;
    protected int stsEnd;
    protected java.lang.String tel;
    protected java.lang.String telCob;
    protected java.util.List<br.zenrotec.orcamento.entidade.Telefone> telefones;
    protected int tpCad;
    protected int tpConsFinal;
    protected int tpConv;
    protected int trocaPontosPremioAtivado;
    protected java.lang.String uf;
    protected br.zenrotec.entidades.ClienteVendaFidelidade vendaFidelidade;
    protected java.math.BigDecimal vlrCred;
    protected java.math.BigDecimal vlrDeb;
    /**
     * vlrMinParcela is stored as given. Nothing here compares it with saldoCrediario or the
     * convenio installment limit.
     */
    protected java.math.BigDecimal vlrMinParcela;
    protected java.math.BigDecimal vlrSaldo;

    /**
     * Returns 0 while no agreement code has been set, since ints default to 0.
     */
    public int getCdConv() {
        return cdConv;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    /**
     * Returns the stored int flag only. Its value does not follow fidelizado or vendaFidelidade.
     */
    public int getFlagCliFidel() {
        return flagCliFidel;
    }

    /**
     * Returns the stored object itself, or null before setVendaFidelidade runs.
     */
    public br.zenrotec.entidades.ClienteVendaFidelidade getVendaFidelidade() {
        return vendaFidelidade;
    }

    /**
     * Reports only what setConveniado last stored, false on a new object, whatever cdConv holds.
     */
    public boolean isConveniado() {
        return conveniado;
    }

    /**
     * Reports the stored boolean only. It is not derived from saldoCrediario, stsCreCrediario or
     * clienteCrediario.
     */
    public boolean isCrediario() {
        return crediario;
    }

    public void setBairro(java.lang.String p0) {
        this.bairro = p0;
    }

    public void setCdCid(java.lang.String p0) {
        this.cdCid = p0;
    }

    public void setCdCidLogra(java.lang.String p0) {
        this.cdCidLogra = p0;
    }

    /**
     * Takes the code as text and stores it unparsed.
     */
    public void setCdCli(java.lang.String p0) {
        this.cdCli = p0;
    }

    public void setCdCondPgto(int p0) {
        this.cdCondPgto = p0;
    }

    /**
     * Unlike the other setters, this one returns the instance, so setCdConv(5).setCdEmp(1)
     * compiles. The chain ends at the void setter. JAXB uses field access here, so the return type
     * does not affect binding.
     */
    public br.zenrotec.orcamento.entidade.ClienteOrcamento setCdConv(int p0) {
        this.cdConv = p0;
        return this;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdPlanoVenda(int p0) {
        this.cdPlanoVenda = p0;
    }

    public void setCdRedePbmScope(int p0) {
        this.cdRedePbmScope = p0;
    }

    public void setCep(java.lang.String p0) {
        this.cep = p0;
    }

    public void setCgcCpf(java.lang.String p0) {
        this.cgcCpf = p0;
    }

    /**
     * Both percentage setters accept any BigDecimal, null included.
     */
    public void setCliePercRecMaxConv(java.math.BigDecimal p0) {
        this.cliePercRecMaxConv = p0;
    }

    public void setCliePercRecMinConv(java.math.BigDecimal p0) {
        this.cliePercRecMinConv = p0;
    }

    public void setClienteCrediario(br.zenrotec.entidades.ClienteCrediario p0) {
        this.clienteCrediario = p0;
    }

    public void setComplemento(java.lang.String p0) {
        this.complemento = p0;
    }

    public void setConsFinal(int p0) {
        this.consFinal = p0;
    }

    public void setConvHabilitado(int p0) {
        this.convHabilitado = p0;
    }

    public void setConveniado(boolean p0) {
        this.conveniado = p0;
    }

    public void setConvenio(br.zenrotec.entidades.Convenio p0) {
        this.convenio = p0;
    }

    public void setConvenioQtMaxParc(int p0) {
        this.convenioQtMaxParc = p0;
    }

    public void setCrediario(boolean p0) {
        this.crediario = p0;
    }

    public void setDddTel(java.lang.String p0) {
        this.dddTel = p0;
    }

    public void setDescMotivoBloqueioCrediario(java.lang.String p0) {
        this.descMotivoBloqueioCrediario = p0;
    }

    public void setDescontoValorVendaAtivado(int p0) {
        this.descontoValorVendaAtivado = p0;
    }

    /**
     * setDiaFechamento stores any int, and no day range is enforced here.
     */
    public void setDiaFechamento(int p0) {
        this.diaFechamento = p0;
    }

    public void setDsCid(java.lang.String p0) {
        this.dsCid = p0;
    }

    public void setDsConv(java.lang.String p0) {
        this.dsConv = p0;
    }

    /**
     * dtNasc and dtUltAlt are java.sql.Date values holding calendar dates.
     */
    public void setDtNasc(java.sql.Date p0) {
        this.dtNasc = p0;
    }

    public void setDtUltAlt(java.sql.Date p0) {
        this.dtUltAlt = p0;
    }

    public void setEmail(java.lang.String p0) {
        this.email = p0;
    }

    public void setEndCli(java.lang.String p0) {
        this.endCli = p0;
    }

    public void setEspCli(int p0) {
        this.espCli = p0;
    }

    public void setExigeSenhaCompra(boolean p0) {
        this.exigeSenhaCompra = p0;
    }

    public void setFidelizado(boolean p0) {
        this.fidelizado = p0;
    }

    public void setFlagCliFidel(int p0) {
        this.flagCliFidel = p0;
    }

    public void setFlagImpCompr(int p0) {
        this.flagImpCompr = p0;
    }

    public void setFlagImpProd(int p0) {
        this.flagImpProd = p0;
    }

    public void setInscEst(java.lang.String p0) {
        this.inscEst = p0;
    }

    public void setInscMuni(java.lang.String p0) {
        this.inscMuni = p0;
    }

    public void setInstrucoes(java.lang.String p0) {
        this.instrucoes = p0;
    }

    /**
     * The list is stored as given, so later additions to the caller's list also appear here.
     */
    public void setListMsgCrm(java.util.List<java.lang.String> p0) {
        this.listMsgCrm = p0;
    }

    public void setMatricula(java.lang.String p0) {
        this.matricula = p0;
    }

    public void setModalidadeVenda(java.lang.String p0) {
        this.modalidadeVenda = p0;
    }

    public void setMotivoBloqueioCrediario(int p0) {
        this.motivoBloqueioCrediario = p0;
    }

    public void setNaoCobrarEntrega(int p0) {
        this.naoCobrarEntrega = p0;
    }

    public void setNmFant(java.lang.String p0) {
        this.nmFant = p0;
    }

    public void setNmMae(java.lang.String p0) {
        this.nmMae = p0;
    }

    public void setNmPai(java.lang.String p0) {
        this.nmPai = p0;
    }

    public void setNrCartao(java.lang.String p0) {
        this.nrCartao = p0;
    }

    public void setNumero(java.lang.String p0) {
        this.numero = p0;
    }

    public void setObs(java.lang.String p0) {
        this.obs = p0;
    }

    public void setPessoa(int p0) {
        this.pessoa = p0;
    }

    public void setPontoRef(java.lang.String p0) {
        this.pontoRef = p0;
    }

    /**
     * The point count is stored as given. It is not tied to fidelizado or
     * trocaPontosPremioAtivado.
     */
    public void setQtdePontos(java.math.BigDecimal p0) {
        this.qtdePontos = p0;
    }

    public void setRecebtoVlrSubsidio(boolean p0) {
        this.recebtoVlrSubsidio = p0;
    }

    public void setRequerSenhaAtivado(int p0) {
        this.requerSenhaAtivado = p0;
    }

    public void setRg(java.lang.String p0) {
        this.rg = p0;
    }

    public void setRotConvExt(int p0) {
        this.rotConvExt = p0;
    }

    public void setRzCli(java.lang.String p0) {
        this.rzCli = p0;
    }

    /**
     * Stores the balance without relating it to crediario or stsCreCrediario.
     */
    public void setSaldoCrediario(java.math.BigDecimal p0) {
        this.saldoCrediario = p0;
    }

    public void setSenha(java.lang.String p0) {
        this.senha = p0;
    }

    public void setSexo(int p0) {
        this.sexo = p0;
    }

    public void setStsCli(int p0) {
        this.stsCli = p0;
    }

    public void setStsCreCrediario(boolean p0) {
        this.stsCreCrediario = p0;
    }

    public void setStsCred(java.lang.String p0) {
        this.stsCred = p0;
    }

    public void setStsEnd(int p0) {
        this.stsEnd = p0;
    }

    public void setTel(java.lang.String p0) {
        this.tel = p0;
    }

    public void setTelCob(java.lang.String p0) {
        this.telCob = p0;
    }

    /**
     * Like setListMsgCrm, it keeps the caller's list reference.
     */
    public void setTelefones(java.util.List<br.zenrotec.orcamento.entidade.Telefone> p0) {
        this.telefones = p0;
    }

    public void setTpCad(int p0) {
        this.tpCad = p0;
    }

    public void setTpConsFinal(int p0) {
        this.tpConsFinal = p0;
    }

    public void setTpConv(int p0) {
        this.tpConv = p0;
    }

    public void setTrocaPontosPremioAtivado(int p0) {
        this.trocaPontosPremioAtivado = p0;
    }

    public void setUf(java.lang.String p0) {
        this.uf = p0;
    }

    public void setVendaFidelidade(br.zenrotec.entidades.ClienteVendaFidelidade p0) {
        this.vendaFidelidade = p0;
    }

    /**
     * setVlrCred and setVlrDeb store their values alone, and neither updates vlrSaldo or
     * saldoCrediario.
     */
    public void setVlrCred(java.math.BigDecimal p0) {
        this.vlrCred = p0;
    }

    public void setVlrDeb(java.math.BigDecimal p0) {
        this.vlrDeb = p0;
    }

    public void setVlrMinParcela(java.math.BigDecimal p0) {
        this.vlrMinParcela = p0;
    }

    /**
     * Stores the balance as given, and no other field is recomputed from it.
     */
    public void setVlrSaldo(java.math.BigDecimal p0) {
        this.vlrSaldo = p0;
    }

}
