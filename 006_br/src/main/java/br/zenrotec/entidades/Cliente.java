/*
 * Serializable customer record bound by JAXB through its fields, holding identity, documents,
 * contact data, addresses, agreements, credit, loyalty and card details. Most members are plain
 * accessors, and many fields have only a setter and are exposed through field binding.
 * isConveniado, isLogradouro and isTelefone combine a stored flag with whether the matching list
 * holds entries; getConvenios creates its list on first use while the other lists may stay null.
 * telefone has two setters, one taking a boolean and one parsing text.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Cliente implements java.io.Serializable {

    protected boolean cadastradoOpencashback;
    /**
     * Nested objects such as cartao, crediario, fidelidade, observacao and televendas start null
     * and their getters return them as stored, so callers must check for null.
     */
    protected br.zenrotec.entidades.ClienteCartao cartao;
    /**
     * Boolean flags such as cartaoFidelidade, clienteCrediario, fidelizado and pessoaFisica have
     * only getters; they change only through field binding, deserialization or subclasses.
     */
    protected boolean cartaoFidelidade;
    /**
     * cdCidNfe, cdCondPgto, cdPlanoVenda and the other set-only fields have no getter here; JAXB
     * FIELD access still reads and writes them.
     */
    protected int cdCidNfe;
    protected int cdCli;
    protected int cdCondPgto;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdPlanoVenda;
    protected int cdPrecoClasCliente;
    protected int cdTpCli;
    protected int cdUsu;
    protected java.lang.String cgcCpf;
    protected int cliMarketplace;
    protected boolean clienteCrediario;
    protected boolean consFinal;
    protected int contribuinte;
    protected boolean conveniado;
    /**
     * Created lazily by getConvenios; isConveniado reads the field directly and so never creates
     * it.
     */
    protected java.util.List<br.zenrotec.entidades.ClienteConvenio> convenios;
    protected br.zenrotec.entidades.ClienteCrediario crediario;
    protected java.lang.String dddTel;
    protected java.util.List<br.zenrotec.entidades.Dependente> dependentesConvenio;
    protected java.util.List<br.zenrotec.entidades.Dependente> dependentesCrediario;
    /**
     * dtCad uses java.sql.Date while dtNasc uses java.util.Date, so the two setters take different
     * types.
     */
    protected java.sql.Date dtCad;
    protected java.util.Date dtNasc;
    protected java.lang.String email;
    /**
     * Starts as an empty Logradouro and has no setter, so on a new instance getEnderecoPadrao
     * never returns null; callers edit that instance in place.
     */
    protected br.zenrotec.entidades.Logradouro enderecoPadrao = new br.zenrotec.entidades.Logradouro();
    protected int espCli;
    protected boolean exigeSenhaCompra;
    protected br.zenrotec.entidades.ClienteFidelidade fidelidade;
    protected boolean fidelizado;
    protected int idConsignet;
    protected java.lang.String inscEstadual;
    protected java.lang.String inscMunicipal;
    /**
     * This flag has no setter; isLogradouro also reports true when logradouros holds entries.
     */
    protected boolean logradouro;
    /**
     * Unlike convenios, logradouros and telefones are never created here; their getters can return
     * null.
     */
    protected java.util.List<br.zenrotec.entidades.Logradouro> logradouros;
    protected java.lang.String marketplace;
    protected java.lang.String marketplaceId;
    protected java.lang.String nmCli;
    protected java.lang.String nmFant;
    protected java.lang.String nmMae;
    protected java.lang.String nmPai;
    protected br.zenrotec.entidades.ClienteObservacao observacao;
    protected java.lang.String orgaoExpedidorRg;
    protected int pessoa;
    /**
     * isPessoaFisica reads only this flag; setPessoa and setTipoPessoa store separate ints and do
     * not change it.
     */
    protected boolean pessoaFisica;
    protected java.lang.String rg;
    protected java.lang.String rzCli;
    protected java.lang.String senhaConsignet;
    protected int sexoCli;
    protected boolean statusDuplicata;
    protected java.lang.String tel;
    /**
     * Stored flag behind both setTelefone overloads; the telefones list is tracked separately.
     */
    protected boolean telefone;
    protected java.util.List<br.zenrotec.entidades.ClienteTelefone> telefones;
    protected br.zenrotec.entidades.ClienteTelevendas televendas;
    protected int tipoPessoa;
    protected java.lang.String ufNfe;

    public br.zenrotec.entidades.ClienteCartao getCartao() {
        return cartao;
    }

    public int getCdCli() {
        return cdCli;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdTpCli() {
        return cdTpCli;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.lang.String getCgcCpf() {
        return cgcCpf;
    }

    public int getContribuinte() {
        return contribuinte;
    }

    public java.util.List<br.zenrotec.entidades.ClienteConvenio> getConvenios() {
        // A null list is replaced by a new empty ArrayList that is kept, so the result is never
        // null and adding to it changes this client; after setConvenios(null) the next call
        // creates another empty list.
        if (convenios == null) {
            convenios = new java.util.ArrayList<>();
        }
        return convenios;
    }

    public br.zenrotec.entidades.ClienteCrediario getCrediario() {
        return crediario;
    }

    public java.util.Date getDtNasc() {
        return dtNasc;
    }

    public java.lang.String getEmail() {
        return email;
    }

    public br.zenrotec.entidades.Logradouro getEnderecoPadrao() {
        // Returns the held instance, not a copy.
        return enderecoPadrao;
    }

    public br.zenrotec.entidades.ClienteFidelidade getFidelidade() {
        return fidelidade;
    }

    public java.lang.String getInscEstadual() {
        return inscEstadual;
    }

    public java.lang.String getInscMunicipal() {
        return inscMunicipal;
    }

    public java.util.List<br.zenrotec.entidades.Logradouro> getLogradouros() {
        // May return null when nothing was set; isLogradouro guards for that.
        return logradouros;
    }

    public java.lang.String getNmCli() {
        return nmCli;
    }

    public java.lang.String getNmFant() {
        return nmFant;
    }

    public br.zenrotec.entidades.ClienteObservacao getObservacao() {
        return observacao;
    }

    public java.lang.String getOrgaoExpedidorRg() {
        return orgaoExpedidorRg;
    }

    public java.lang.String getRg() {
        return rg;
    }

    public java.lang.String getRzCli() {
        return rzCli;
    }

    public int getSexoCli() {
        return sexoCli;
    }

    public java.lang.String getTelefone() {
        // Gives "true" or "false" from the stored flag alone; unlike isTelefone it ignores the
        // telefones list. setTelefone(String) accepts this text back, so a round trip keeps the
        // value.
        return String.valueOf(telefone);
    }

    public java.util.List<br.zenrotec.entidades.ClienteTelefone> getTelefones() {
        return telefones;
    }

    public br.zenrotec.entidades.ClienteTelevendas getTelevendas() {
        return televendas;
    }

    public int getTipoPessoa() {
        return tipoPessoa;
    }

    public boolean isCadastradoOpencashback() {
        return cadastradoOpencashback;
    }

    public boolean isCartaoFidelidade() {
        return cartaoFidelidade;
    }

    public boolean isClienteCrediario() {
        return clienteCrediario;
    }

    public boolean isConveniado() {
        // True when the flag is set or convenios has at least one entry: with conveniado false and
        // one agreement in the list it gives true, and a null or empty list falls back to the
        // flag.
        return conveniado || (convenios != null && !convenios.isEmpty());
    }

    public boolean isFidelizado() {
        return fidelizado;
    }

    public boolean isLogradouro() {
        // Same rule as isConveniado for the logradouro flag and the logradouros list.
        return logradouro || (logradouros != null && !logradouros.isEmpty());
    }

    public boolean isPessoaFisica() {
        return pessoaFisica;
    }

    public boolean isTelefone() {
        // Same rule again for telefone and telefones.
        return telefone || (telefones != null && !telefones.isEmpty());
    }

    public void setCartao(br.zenrotec.entidades.ClienteCartao p0) {
        this.cartao = p0;
    }

    public void setCdCidNfe(int p0) {
        this.cdCidNfe = p0;
    }

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    public void setCdCondPgto(int p0) {
        this.cdCondPgto = p0;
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

    public void setCdPrecoClasCliente(int p0) {
        this.cdPrecoClasCliente = p0;
    }

    public void setCdTpCli(int p0) {
        this.cdTpCli = p0;
    }

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    public void setCgcCpf(java.lang.String p0) {
        this.cgcCpf = p0;
    }

    public void setCliMarketplace(int p0) {
        this.cliMarketplace = p0;
    }

    public void setConsFinal(boolean p0) {
        this.consFinal = p0;
    }

    public void setContribuinte(int p0) {
        this.contribuinte = p0;
    }

    public void setConvenios(java.util.List<br.zenrotec.entidades.ClienteConvenio> p0) {
        // Stores the caller's list itself; null is allowed and makes getConvenios create a fresh
        // list.
        this.convenios = p0;
    }

    public void setCrediario(br.zenrotec.entidades.ClienteCrediario p0) {
        this.crediario = p0;
    }

    public void setDddTel(java.lang.String p0) {
        this.dddTel = p0;
    }

    public void setDependentesConvenio(java.util.List<br.zenrotec.entidades.Dependente> p0) {
        this.dependentesConvenio = p0;
    }

    public void setDependentesCrediario(java.util.List<br.zenrotec.entidades.Dependente> p0) {
        this.dependentesCrediario = p0;
    }

    public void setDtCad(java.sql.Date p0) {
        this.dtCad = p0;
    }

    public void setDtNasc(java.util.Date p0) {
        this.dtNasc = p0;
    }

    public void setEmail(java.lang.String p0) {
        this.email = p0;
    }

    public void setEspCli(int p0) {
        this.espCli = p0;
    }

    public void setExigeSenhaCompra(boolean p0) {
        this.exigeSenhaCompra = p0;
    }

    public void setFidelidade(br.zenrotec.entidades.ClienteFidelidade p0) {
        this.fidelidade = p0;
    }

    public void setIdConsignet(int p0) {
        this.idConsignet = p0;
    }

    public void setInscEstadual(java.lang.String p0) {
        this.inscEstadual = p0;
    }

    public void setInscMunicipal(java.lang.String p0) {
        this.inscMunicipal = p0;
    }

    public void setLogradouros(java.util.List<br.zenrotec.entidades.Logradouro> p0) {
        // Stores the caller's list; null makes getLogradouros return null and isLogradouro fall
        // back to its flag.
        this.logradouros = p0;
    }

    public void setMarketplace(java.lang.String p0) {
        this.marketplace = p0;
    }

    public void setMarketplaceId(java.lang.String p0) {
        this.marketplaceId = p0;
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

    public void setObservacao(br.zenrotec.entidades.ClienteObservacao p0) {
        this.observacao = p0;
    }

    public void setOrgaoExpedidorRg(java.lang.String p0) {
        this.orgaoExpedidorRg = p0;
    }

    public void setPessoa(int p0) {
        this.pessoa = p0;
    }

    public void setRg(java.lang.String p0) {
        this.rg = p0;
    }

    public void setRzCli(java.lang.String p0) {
        this.rzCli = p0;
    }

    public void setSenhaConsignet(java.lang.String p0) {
        this.senhaConsignet = p0;
    }

    public void setSexoCli(int p0) {
        this.sexoCli = p0;
    }

    public void setStatusDuplicata(boolean p0) {
        this.statusDuplicata = p0;
    }

    public void setTel(java.lang.String p0) {
        this.tel = p0;
    }

    /** The setter Jackson uses (DividirPedidoDAO copies orders through JSON). */
    @com.fasterxml.jackson.annotation.JsonSetter
    public void setTelefone(boolean p0) {
        this.telefone = p0;
    }

    public void setTelefone(java.lang.String p0) {
        // 1, S in either case and true in any case set the flag; null, blank and any other text
        // clear it, e.g. N gives false.
        this.telefone = "1".equals(p0) || "S".equalsIgnoreCase(p0) || Boolean.parseBoolean(p0);
    }

    public void setTelefones(java.util.List<br.zenrotec.entidades.ClienteTelefone> p0) {
        this.telefones = p0;
    }

    public void setTelevendas(br.zenrotec.entidades.ClienteTelevendas p0) {
        this.televendas = p0;
    }

    public void setTipoPessoa(int p0) {
        this.tipoPessoa = p0;
    }

    public void setUfNfe(java.lang.String p0) {
        this.ufNfe = p0;
    }

}
