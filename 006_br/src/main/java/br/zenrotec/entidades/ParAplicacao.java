/*
 * Data holder for fifty-one settings: twenty-eight Strings, fourteen booleans, six ints and three
 * ETipoImpressao enum fields. Each field has one getter (is-prefixed for booleans) and one setter,
 * and none of them holds logic, validation or defaults beyond Java's own, so whatever loads or
 * fills an instance decides every value. JAXB binds the protected fields directly, and Java
 * serialization writes them as well. No serialVersionUID is declared, so the runtime computes one
 * from the class shape; adding, removing or renaming a field changes it, and instances serialized
 * before such a change then fail to deserialize.
 */
package br.zenrotec.entidades;

/**
 * Because binding is by field, every field below appears in marshalled output, including the
 * Strings named as keys and passwords. A field would be left out only through a transient modifier
 * or an XmlTransient annotation, and none of them carries either.
 */
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ParAplicacao implements java.io.Serializable {

    /**
     * The six int settings, such as abateImpostoSemaforo, default to 0. This class defines no
     * constants or range for them, so any int a caller sets is kept, and the meaning of each value
     * lives in the code that reads it.
     */
    protected int abateImpostoSemaforo;
    /**
     * Every boolean setting starts as false, so a setting never loaded reads as switched off
     * through its is-accessor.
     */
    protected boolean alteraFluxoNfeGerarFinanceiro;
    /**
     * The database connection values (baseServBd, ipServBd, portServBd, userServBd, passServBd)
     * are separate Strings with no link between them. Because portServBd is also a String, any
     * conversion to a number, and any failure on non-numeric text, happens in the caller.
     */
    protected java.lang.String baseServBd;
    /**
     * This cdCliPadrao is independent of the field with the same name in ParEmpresa; setting one
     * never updates the other.
     */
    protected int cdCliPadrao;
    protected boolean cmv;
    protected boolean codBarrasIdentificacaoComanda;
    /**
     * concentradorPbmIp and ipServPbm are free text with no address-format check; empty strings
     * and null are stored as given.
     */
    protected java.lang.String concentradorPbmIp;
    protected boolean consConvOnlineView;
    protected java.lang.String impressoraDanfeTelevendas;
    protected java.lang.String ipServBd;
    protected java.lang.String ipServPbm;
    protected boolean linxPromoUtilizaFidelidade;
    protected boolean logisticaLoginUnico;
    /**
     * maisEntregasApikey and maisEntregasEmail are plain Strings that stay null until set.
     */
    protected java.lang.String maisEntregasApikey;
    protected java.lang.String maisEntregasEmail;
    protected boolean naoGerarPreFaturaInterestadual;
    /**
     * pagamentoOnlineApi and pagamentoOnlineApiMotivoPendencia are ints, while the client id,
     * client key, signature key and both URLs are Strings. Nothing in this class requires them to
     * be set together, so a caller can see the int set and the Strings still null.
     */
    protected int pagamentoOnlineApi;
    protected java.lang.String pagamentoOnlineApiClientId;
    protected java.lang.String pagamentoOnlineApiClientKey;
    protected int pagamentoOnlineApiMotivoPendencia;
    protected java.lang.String pagamentoOnlineApiSignatureKey;
    protected java.lang.String pagamentoOnlineApiUrlNotification;
    protected java.lang.String pagamentoOnlineApiUrlServer;
    protected java.lang.String passServBd;
    protected java.lang.String pbmCalmevoImpressora;
    protected java.lang.String portServBd;
    protected boolean processoBalcaoDiretoComEntrega;
    protected boolean propzHabilitado;
    /**
     * propzLimiteItensFilipeta is held as a String, not a number, so any limit taken from it must
     * be parsed by the caller, and null or non-numeric text reaches that parsing unchanged.
     */
    protected java.lang.String propzLimiteItensFilipeta;
    protected java.lang.String propzNomePrograma;
    protected boolean propzPerguntarImpressaoFilipetaOrcamento;
    protected java.lang.String propzSenha;
    protected java.lang.String propzSmsCampaignUuid;
    protected java.lang.String propzSmsSenderProfile;
    protected java.lang.String propzSmsTemplateUuid;
    /**
     * propzUrlV1 and propzUrlV2 are independent Strings; neither is checked for URL form, and
     * neither falls back to the other when it is null.
     */
    protected java.lang.String propzUrlV1;
    protected java.lang.String propzUrlV2;
    protected java.lang.String propzUsuario;
    protected boolean taxaEntregaIgnorarConferencia;
    protected int teleAnteciparPrefaturaSeparacao;
    protected boolean teleFilialUsaSomenteNfe;
    /**
     * The three ETipoImpressao fields default to null, unlike the int and boolean settings, which
     * always hold a value. Code that switches on them must handle null, because a switch on a null
     * enum throws NullPointerException.
     */
    protected br.zenrotec.core.enums.ETipoImpressao teleImpressaoOrdemServico;
    protected br.zenrotec.core.enums.ETipoImpressao teleImpressaoPedido;
    protected br.zenrotec.core.enums.ETipoImpressao teleImpressaoRomaneio;
    protected java.lang.String teleNomeImpressoraEtiqueta;
    protected java.lang.String teleTransportadoraCnpj;
    protected boolean teleentregaLiberarMotoqueiroPedidos;
    protected int teleentregaListarPedidosFilialPolo;
    /**
     * timeoutOpOrc is a String, so its unit and its conversion to a number are left to the code
     * that reads it.
     */
    protected java.lang.String timeoutOpOrc;
    protected java.lang.String userServBd;
    protected boolean validaLoteTelevendas;

    /**
     * Getters return the stored field directly with no substitution, so String and enum settings
     * that were never set come back as null, not as empty values.
     */
    public int getAbateImpostoSemaforo() {
        return abateImpostoSemaforo;
    }

    public java.lang.String getBaseServBd() {
        return baseServBd;
    }

    public int getCdCliPadrao() {
        return cdCliPadrao;
    }

    public java.lang.String getConcentradorPbmIp() {
        return concentradorPbmIp;
    }

    public java.lang.String getImpressoraDanfeTelevendas() {
        return impressoraDanfeTelevendas;
    }

    public java.lang.String getIpServBd() {
        return ipServBd;
    }

    public java.lang.String getIpServPbm() {
        return ipServPbm;
    }

    /**
     * Like every String getter here, this returns the same reference that the matching setter
     * stored.
     */
    public java.lang.String getMaisEntregasApikey() {
        return maisEntregasApikey;
    }

    public java.lang.String getMaisEntregasEmail() {
        return maisEntregasEmail;
    }

    /**
     * Returns 0 when never set, the same as an explicit 0; callers cannot tell the two apart.
     */
    public int getPagamentoOnlineApi() {
        return pagamentoOnlineApi;
    }

    public java.lang.String getPagamentoOnlineApiClientId() {
        return pagamentoOnlineApiClientId;
    }

    public java.lang.String getPagamentoOnlineApiClientKey() {
        return pagamentoOnlineApiClientKey;
    }

    public int getPagamentoOnlineApiMotivoPendencia() {
        return pagamentoOnlineApiMotivoPendencia;
    }

    public java.lang.String getPagamentoOnlineApiSignatureKey() {
        return pagamentoOnlineApiSignatureKey;
    }

    public java.lang.String getPagamentoOnlineApiUrlNotification() {
        return pagamentoOnlineApiUrlNotification;
    }

    public java.lang.String getPagamentoOnlineApiUrlServer() {
        return pagamentoOnlineApiUrlServer;
    }

    /**
     * Returns the stored String as is; this class does not mask, trim or transform it.
     */
    public java.lang.String getPassServBd() {
        return passServBd;
    }

    public java.lang.String getPbmCalmevoImpressora() {
        return pbmCalmevoImpressora;
    }

    public java.lang.String getPortServBd() {
        return portServBd;
    }

    /**
     * Returns the raw text; the caller parses any number from it.
     */
    public java.lang.String getPropzLimiteItensFilipeta() {
        return propzLimiteItensFilipeta;
    }

    public java.lang.String getPropzNomePrograma() {
        return propzNomePrograma;
    }

    public java.lang.String getPropzSenha() {
        return propzSenha;
    }

    public java.lang.String getPropzSmsCampaignUuid() {
        return propzSmsCampaignUuid;
    }

    public java.lang.String getPropzSmsSenderProfile() {
        return propzSmsSenderProfile;
    }

    public java.lang.String getPropzSmsTemplateUuid() {
        return propzSmsTemplateUuid;
    }

    public java.lang.String getPropzUrlV1() {
        return propzUrlV1;
    }

    public java.lang.String getPropzUrlV2() {
        return propzUrlV2;
    }

    public java.lang.String getPropzUsuario() {
        return propzUsuario;
    }

    public int getTeleAnteciparPrefaturaSeparacao() {
        return teleAnteciparPrefaturaSeparacao;
    }

    /**
     * The three enum getters return the stored constant or null, with no default constant
     * substituted.
     */
    public br.zenrotec.core.enums.ETipoImpressao getTeleImpressaoOrdemServico() {
        return teleImpressaoOrdemServico;
    }

    public br.zenrotec.core.enums.ETipoImpressao getTeleImpressaoPedido() {
        return teleImpressaoPedido;
    }

    public br.zenrotec.core.enums.ETipoImpressao getTeleImpressaoRomaneio() {
        return teleImpressaoRomaneio;
    }

    public java.lang.String getTeleNomeImpressoraEtiqueta() {
        return teleNomeImpressoraEtiqueta;
    }

    public java.lang.String getTeleTransportadoraCnpj() {
        return teleTransportadoraCnpj;
    }

    /**
     * Returns 0 when the setting was never set.
     */
    public int getTeleentregaListarPedidosFilialPolo() {
        return teleentregaListarPedidosFilialPolo;
    }

    /**
     * Returns the raw text; no unit or parsing is applied here.
     */
    public java.lang.String getTimeoutOpOrc() {
        return timeoutOpOrc;
    }

    public java.lang.String getUserServBd() {
        return userServBd;
    }

    /**
     * The boolean accessors use the is prefix, which JavaBeans introspection recognises for
     * primitive boolean properties; with FIELD access, JAXB ignores these names anyway.
     */
    public boolean isAlteraFluxoNfeGerarFinanceiro() {
        return alteraFluxoNfeGerarFinanceiro;
    }

    public boolean isCmv() {
        return cmv;
    }

    public boolean isCodBarrasIdentificacaoComanda() {
        return codBarrasIdentificacaoComanda;
    }

    public boolean isConsConvOnlineView() {
        return consConvOnlineView;
    }

    public boolean isLinxPromoUtilizaFidelidade() {
        return linxPromoUtilizaFidelidade;
    }

    public boolean isLogisticaLoginUnico() {
        return logisticaLoginUnico;
    }

    public boolean isNaoGerarPreFaturaInterestadual() {
        return naoGerarPreFaturaInterestadual;
    }

    public boolean isProcessoBalcaoDiretoComEntrega() {
        return processoBalcaoDiretoComEntrega;
    }

    public boolean isPropzHabilitado() {
        return propzHabilitado;
    }

    public boolean isPropzPerguntarImpressaoFilipetaOrcamento() {
        return propzPerguntarImpressaoFilipetaOrcamento;
    }

    public boolean isTaxaEntregaIgnorarConferencia() {
        return taxaEntregaIgnorarConferencia;
    }

    public boolean isTeleFilialUsaSomenteNfe() {
        return teleFilialUsaSomenteNfe;
    }

    public boolean isTeleentregaLiberarMotoqueiroPedidos() {
        return teleentregaLiberarMotoqueiroPedidos;
    }

    /**
     * Returns false until setValidaLoteTelevendas(true) has been called.
     */
    public boolean isValidaLoteTelevendas() {
        return validaLoteTelevendas;
    }

    /**
     * Each setter's parameter has the same name as its field, so the this. qualifier is required.
     * Without it, the assignment would write the parameter to itself and the field would keep its
     * old value.
     */
    public void setAbateImpostoSemaforo(int abateImpostoSemaforo) {
        this.abateImpostoSemaforo = abateImpostoSemaforo;
    }

    public void setAlteraFluxoNfeGerarFinanceiro(boolean alteraFluxoNfeGerarFinanceiro) {
        this.alteraFluxoNfeGerarFinanceiro = alteraFluxoNfeGerarFinanceiro;
    }

    /**
     * String setters store the reference as given; null, an empty string and surrounding blanks
     * are all kept unchanged.
     */
    public void setBaseServBd(java.lang.String baseServBd) {
        this.baseServBd = baseServBd;
    }

    public void setCdCliPadrao(int cdCliPadrao) {
        this.cdCliPadrao = cdCliPadrao;
    }

    public void setCmv(boolean cmv) {
        this.cmv = cmv;
    }

    public void setCodBarrasIdentificacaoComanda(boolean codBarrasIdentificacaoComanda) {
        this.codBarrasIdentificacaoComanda = codBarrasIdentificacaoComanda;
    }

    public void setConcentradorPbmIp(java.lang.String concentradorPbmIp) {
        this.concentradorPbmIp = concentradorPbmIp;
    }

    public void setConsConvOnlineView(boolean consConvOnlineView) {
        this.consConvOnlineView = consConvOnlineView;
    }

    public void setImpressoraDanfeTelevendas(java.lang.String impressoraDanfeTelevendas) {
        this.impressoraDanfeTelevendas = impressoraDanfeTelevendas;
    }

    public void setIpServBd(java.lang.String ipServBd) {
        this.ipServBd = ipServBd;
    }

    public void setIpServPbm(java.lang.String ipServPbm) {
        this.ipServPbm = ipServPbm;
    }

    public void setLinxPromoUtilizaFidelidade(boolean linxPromoUtilizaFidelidade) {
        this.linxPromoUtilizaFidelidade = linxPromoUtilizaFidelidade;
    }

    public void setLogisticaLoginUnico(boolean logisticaLoginUnico) {
        this.logisticaLoginUnico = logisticaLoginUnico;
    }

    public void setMaisEntregasApikey(java.lang.String maisEntregasApikey) {
        this.maisEntregasApikey = maisEntregasApikey;
    }

    public void setMaisEntregasEmail(java.lang.String maisEntregasEmail) {
        this.maisEntregasEmail = maisEntregasEmail;
    }

    public void setNaoGerarPreFaturaInterestadual(boolean naoGerarPreFaturaInterestadual) {
        this.naoGerarPreFaturaInterestadual = naoGerarPreFaturaInterestadual;
    }

    /**
     * Stores any int; no range check ties it to the other pagamentoOnlineApi settings.
     */
    public void setPagamentoOnlineApi(int pagamentoOnlineApi) {
        this.pagamentoOnlineApi = pagamentoOnlineApi;
    }

    public void setPagamentoOnlineApiClientId(java.lang.String pagamentoOnlineApiClientId) {
        this.pagamentoOnlineApiClientId = pagamentoOnlineApiClientId;
    }

    public void setPagamentoOnlineApiClientKey(java.lang.String pagamentoOnlineApiClientKey) {
        this.pagamentoOnlineApiClientKey = pagamentoOnlineApiClientKey;
    }

    public void setPagamentoOnlineApiMotivoPendencia(int pagamentoOnlineApiMotivoPendencia) {
        this.pagamentoOnlineApiMotivoPendencia = pagamentoOnlineApiMotivoPendencia;
    }

    public void setPagamentoOnlineApiSignatureKey(java.lang.String pagamentoOnlineApiSignatureKey) {
        this.pagamentoOnlineApiSignatureKey = pagamentoOnlineApiSignatureKey;
    }

    public void setPagamentoOnlineApiUrlNotification(java.lang.String pagamentoOnlineApiUrlNotification) {
        this.pagamentoOnlineApiUrlNotification = pagamentoOnlineApiUrlNotification;
    }

    public void setPagamentoOnlineApiUrlServer(java.lang.String pagamentoOnlineApiUrlServer) {
        this.pagamentoOnlineApiUrlServer = pagamentoOnlineApiUrlServer;
    }

    /**
     * Stores the given text unchanged; the field is then included in both XML marshalling and Java
     * serialization of the instance.
     */
    public void setPassServBd(java.lang.String passServBd) {
        this.passServBd = passServBd;
    }

    public void setPbmCalmevoImpressora(java.lang.String pbmCalmevoImpressora) {
        this.pbmCalmevoImpressora = pbmCalmevoImpressora;
    }

    /**
     * Accepts any text, even text that is not a number, because the field is a String.
     */
    public void setPortServBd(java.lang.String portServBd) {
        this.portServBd = portServBd;
    }

    public void setProcessoBalcaoDiretoComEntrega(boolean processoBalcaoDiretoComEntrega) {
        this.processoBalcaoDiretoComEntrega = processoBalcaoDiretoComEntrega;
    }

    public void setPropzHabilitado(boolean propzHabilitado) {
        this.propzHabilitado = propzHabilitado;
    }

    /**
     * No numeric check is made, so text such as an empty string is stored and only fails later
     * where it is parsed.
     */
    public void setPropzLimiteItensFilipeta(java.lang.String propzLimiteItensFilipeta) {
        this.propzLimiteItensFilipeta = propzLimiteItensFilipeta;
    }

    public void setPropzNomePrograma(java.lang.String propzNomePrograma) {
        this.propzNomePrograma = propzNomePrograma;
    }

    public void setPropzPerguntarImpressaoFilipetaOrcamento(boolean propzPerguntarImpressaoFilipetaOrcamento) {
        this.propzPerguntarImpressaoFilipetaOrcamento = propzPerguntarImpressaoFilipetaOrcamento;
    }

    public void setPropzSenha(java.lang.String propzSenha) {
        this.propzSenha = propzSenha;
    }

    public void setPropzSmsCampaignUuid(java.lang.String propzSmsCampaignUuid) {
        this.propzSmsCampaignUuid = propzSmsCampaignUuid;
    }

    public void setPropzSmsSenderProfile(java.lang.String propzSmsSenderProfile) {
        this.propzSmsSenderProfile = propzSmsSenderProfile;
    }

    public void setPropzSmsTemplateUuid(java.lang.String propzSmsTemplateUuid) {
        this.propzSmsTemplateUuid = propzSmsTemplateUuid;
    }

    public void setPropzUrlV1(java.lang.String propzUrlV1) {
        this.propzUrlV1 = propzUrlV1;
    }

    public void setPropzUrlV2(java.lang.String propzUrlV2) {
        this.propzUrlV2 = propzUrlV2;
    }

    public void setPropzUsuario(java.lang.String propzUsuario) {
        this.propzUsuario = propzUsuario;
    }

    public void setTaxaEntregaIgnorarConferencia(boolean taxaEntregaIgnorarConferencia) {
        this.taxaEntregaIgnorarConferencia = taxaEntregaIgnorarConferencia;
    }

    public void setTeleAnteciparPrefaturaSeparacao(int teleAnteciparPrefaturaSeparacao) {
        this.teleAnteciparPrefaturaSeparacao = teleAnteciparPrefaturaSeparacao;
    }

    public void setTeleFilialUsaSomenteNfe(boolean teleFilialUsaSomenteNfe) {
        this.teleFilialUsaSomenteNfe = teleFilialUsaSomenteNfe;
    }

    /**
     * Passing null resets the setting to its default null state; the same holds for the next two
     * enum setters.
     */
    public void setTeleImpressaoOrdemServico(br.zenrotec.core.enums.ETipoImpressao teleImpressaoOrdemServico) {
        this.teleImpressaoOrdemServico = teleImpressaoOrdemServico;
    }

    public void setTeleImpressaoPedido(br.zenrotec.core.enums.ETipoImpressao teleImpressaoPedido) {
        this.teleImpressaoPedido = teleImpressaoPedido;
    }

    public void setTeleImpressaoRomaneio(br.zenrotec.core.enums.ETipoImpressao teleImpressaoRomaneio) {
        this.teleImpressaoRomaneio = teleImpressaoRomaneio;
    }

    public void setTeleNomeImpressoraEtiqueta(java.lang.String teleNomeImpressoraEtiqueta) {
        this.teleNomeImpressoraEtiqueta = teleNomeImpressoraEtiqueta;
    }

    public void setTeleTransportadoraCnpj(java.lang.String teleTransportadoraCnpj) {
        this.teleTransportadoraCnpj = teleTransportadoraCnpj;
    }

    public void setTeleentregaLiberarMotoqueiroPedidos(boolean teleentregaLiberarMotoqueiroPedidos) {
        this.teleentregaLiberarMotoqueiroPedidos = teleentregaLiberarMotoqueiroPedidos;
    }

    /**
     * Stores any int, including 0, which is also the value when never set.
     */
    public void setTeleentregaListarPedidosFilialPolo(int teleentregaListarPedidosFilialPolo) {
        this.teleentregaListarPedidosFilialPolo = teleentregaListarPedidosFilialPolo;
    }

    /**
     * Accepts any String, including null; no unit is enforced.
     */
    public void setTimeoutOpOrc(java.lang.String timeoutOpOrc) {
        this.timeoutOpOrc = timeoutOpOrc;
    }

    public void setUserServBd(java.lang.String userServBd) {
        this.userServBd = userServBd;
    }

    /**
     * Stores the flag directly; with no other setter touching this field, its value is whatever
     * this call last set.
     */
    public void setValidaLoteTelevendas(boolean validaLoteTelevendas) {
        this.validaLoteTelevendas = validaLoteTelevendas;
    }
}
