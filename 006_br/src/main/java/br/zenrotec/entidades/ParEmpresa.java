/*
 * Data holder of twenty-nine settings: sixteen booleans, seven ints, five Strings and one double.
 * Each field has one getter and one setter, and none of them holds logic or checks, so instances
 * only carry values set elsewhere. FIELD access makes JAXB bind the protected fields themselves,
 * and Serializable lets Java serialization write them, so accessor names do not affect either
 * form. With no serialVersionUID declared, changing the field set changes the computed one and
 * breaks reading older serialized instances.
 */
package br.zenrotec.entidades;

/**
 * Every field below is bound for XML whether or not it has an accessor, since none is transient or
 * annotated XmlTransient.
 */
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ParEmpresa implements java.io.Serializable {

    /**
     * Separate from the cdCliPadrao field of ParAplicacao; this class never reads or copies that
     * value.
     */
    protected int cdCliPadrao;
    protected int codNaturezaSolution;
    protected boolean confirmaTrocaPontosPdv;
    protected boolean convenioNaoCobraEntrega;
    /**
     * descontoPosPbm is a double defaulting to 0.0. Binary floating point stores a value such as
     * 0.1 only approximately, so sums and equality tests on it can differ in the last digits.
     */
    protected double descontoPosPbm;
    /**
     * All sixteen boolean settings default to false until their setters are called.
     */
    protected boolean empUsaSemaforoTelevendas;
    protected java.lang.String enderecoServicoDownloadDanfeNfe;
    protected boolean exibeValorLiquidoConsultaProduto;
    protected boolean exigeReceitaControlado;
    protected int filialEspelhoPrecoEcommerce;
    protected boolean flagCadFideliCartaoOrc;
    protected boolean flagUtilCpfCartao;
    protected boolean gerarNrAutValeCp;
    protected boolean imprimirComandaComFabricante;
    protected boolean imprimirPrecoProdutoComanda;
    protected int liberaAcessoPosConnect;
    protected boolean liberarPedAposValidarNfe;
    protected boolean limiteCrediarioPor;
    protected int solicitaCrm;
    protected boolean teleApiTransportadoraHomologacao;
    protected boolean teleDanfeInterfaceNfeTelevendas;
    /**
     * teleUrlAcessoExterno, enderecoServicoDownloadDanfeNfe and webServiceNfServer are Strings
     * with no form check; null and empty text are kept as given.
     */
    protected java.lang.String teleUrlAcessoExterno;
    /**
     * The two tp settings differ in type: tpDemonstrativo is an int defaulting to 0, and
     * tpValidacaoLoteTele is a String defaulting to null.
     */
    protected int tpDemonstrativo;
    protected java.lang.String tpValidacaoLoteTele;
    protected int tvNrPedidosSaida;
    /**
     * ufMed is free text with no length or content check.
     */
    protected java.lang.String ufMed;
    protected boolean utilizaGaldermaApi;
    protected boolean validaCpfCnpj;
    protected java.lang.String webServiceNfServer;

    /**
     * Returns 0 if never set, which a caller cannot tell from an explicit 0.
     */
    public int getCdCliPadrao() {
        return cdCliPadrao;
    }

    public int getCodNaturezaSolution() {
        return codNaturezaSolution;
    }

    /**
     * Returns the stored double exactly as set, including NaN or negative values, since the setter
     * accepts any double.
     */
    public double getDescontoPosPbm() {
        return descontoPosPbm;
    }

    public java.lang.String getEnderecoServicoDownloadDanfeNfe() {
        return enderecoServicoDownloadDanfeNfe;
    }

    /**
     * This boolean getter uses the get prefix, not is. JavaBeans introspection accepts get for
     * boolean properties too, and JAXB binds the field regardless, so the name matters only to
     * code that calls it directly.
     */
    public boolean getExibeValorLiquidoConsultaProduto() {
        return exibeValorLiquidoConsultaProduto;
    }

    public int getFilialEspelhoPrecoEcommerce() {
        return filialEspelhoPrecoEcommerce;
    }

    public int getLiberaAcessoPosConnect() {
        return liberaAcessoPosConnect;
    }

    public int getSolicitaCrm() {
        return solicitaCrm;
    }

    /**
     * Returns the stored reference, or null when unset.
     */
    public java.lang.String getTeleUrlAcessoExterno() {
        return teleUrlAcessoExterno;
    }

    public int getTpDemonstrativo() {
        return tpDemonstrativo;
    }

    public java.lang.String getTpValidacaoLoteTele() {
        return tpValidacaoLoteTele;
    }

    public int getTvNrPedidosSaida() {
        return tvNrPedidosSaida;
    }

    public java.lang.String getUfMed() {
        return ufMed;
    }

    public java.lang.String getWebServiceNfServer() {
        return webServiceNfServer;
    }

    /**
     * The is-prefixed accessors return the boolean fields directly, or false when they were never
     * set.
     */
    public boolean isConfirmaTrocaPontosPdv() {
        return confirmaTrocaPontosPdv;
    }

    public boolean isConvenioNaoCobraEntrega() {
        return convenioNaoCobraEntrega;
    }

    public boolean isEmpUsaSemaforoTelevendas() {
        return empUsaSemaforoTelevendas;
    }

    public boolean isExigeReceitaControlado() {
        return exigeReceitaControlado;
    }

    public boolean isFlagCadFideliCartaoOrc() {
        return flagCadFideliCartaoOrc;
    }

    public boolean isFlagUtilCpfCartao() {
        return flagUtilCpfCartao;
    }

    public boolean isGerarNrAutValeCp() {
        return gerarNrAutValeCp;
    }

    public boolean isImprimirComandaComFabricante() {
        return imprimirComandaComFabricante;
    }

    public boolean isImprimirPrecoProdutoComanda() {
        return imprimirPrecoProdutoComanda;
    }

    public boolean isLiberarPedAposValidarNfe() {
        return liberarPedAposValidarNfe;
    }

    public boolean isLimiteCrediarioPor() {
        return limiteCrediarioPor;
    }

    public boolean isTeleApiTransportadoraHomologacao() {
        return teleApiTransportadoraHomologacao;
    }

    public boolean isTeleDanfeInterfaceNfeTelevendas() {
        return teleDanfeInterfaceNfeTelevendas;
    }

    public boolean isUtilizaGaldermaApi() {
        return utilizaGaldermaApi;
    }

    /**
     * Returns false until setValidaCpfCnpj(true) has been called.
     */
    public boolean isValidaCpfCnpj() {
        return validaCpfCnpj;
    }

    /**
     * This setter's parameter is p0, so this. is optional here. In the setters that follow, the
     * parameter has the field's own name, and without this. the field would not change.
     */
    public void setUfMed(java.lang.String p0) {
        this.ufMed = p0;
    }

    public void setCdCliPadrao(int cdCliPadrao) {
        this.cdCliPadrao = cdCliPadrao;
    }

    public void setCodNaturezaSolution(int codNaturezaSolution) {
        this.codNaturezaSolution = codNaturezaSolution;
    }

    public void setConfirmaTrocaPontosPdv(boolean confirmaTrocaPontosPdv) {
        this.confirmaTrocaPontosPdv = confirmaTrocaPontosPdv;
    }

    public void setConvenioNaoCobraEntrega(boolean convenioNaoCobraEntrega) {
        this.convenioNaoCobraEntrega = convenioNaoCobraEntrega;
    }

    /**
     * Accepts any double, including negatives, NaN and infinity; no bounds are enforced.
     */
    public void setDescontoPosPbm(double descontoPosPbm) {
        this.descontoPosPbm = descontoPosPbm;
    }

    public void setEmpUsaSemaforoTelevendas(boolean empUsaSemaforoTelevendas) {
        this.empUsaSemaforoTelevendas = empUsaSemaforoTelevendas;
    }

    public void setEnderecoServicoDownloadDanfeNfe(java.lang.String enderecoServicoDownloadDanfeNfe) {
        this.enderecoServicoDownloadDanfeNfe = enderecoServicoDownloadDanfeNfe;
    }

    public void setExibeValorLiquidoConsultaProduto(boolean exibeValorLiquidoConsultaProduto) {
        this.exibeValorLiquidoConsultaProduto = exibeValorLiquidoConsultaProduto;
    }

    public void setExigeReceitaControlado(boolean exigeReceitaControlado) {
        this.exigeReceitaControlado = exigeReceitaControlado;
    }

    public void setFilialEspelhoPrecoEcommerce(int filialEspelhoPrecoEcommerce) {
        this.filialEspelhoPrecoEcommerce = filialEspelhoPrecoEcommerce;
    }

    public void setFlagCadFideliCartaoOrc(boolean flagCadFideliCartaoOrc) {
        this.flagCadFideliCartaoOrc = flagCadFideliCartaoOrc;
    }

    public void setFlagUtilCpfCartao(boolean flagUtilCpfCartao) {
        this.flagUtilCpfCartao = flagUtilCpfCartao;
    }

    public void setGerarNrAutValeCp(boolean gerarNrAutValeCp) {
        this.gerarNrAutValeCp = gerarNrAutValeCp;
    }

    public void setImprimirComandaComFabricante(boolean imprimirComandaComFabricante) {
        this.imprimirComandaComFabricante = imprimirComandaComFabricante;
    }

    public void setImprimirPrecoProdutoComanda(boolean imprimirPrecoProdutoComanda) {
        this.imprimirPrecoProdutoComanda = imprimirPrecoProdutoComanda;
    }

    /**
     * Stores any int; this class defines no allowed values for it.
     */
    public void setLiberaAcessoPosConnect(int liberaAcessoPosConnect) {
        this.liberaAcessoPosConnect = liberaAcessoPosConnect;
    }

    public void setLiberarPedAposValidarNfe(boolean liberarPedAposValidarNfe) {
        this.liberarPedAposValidarNfe = liberarPedAposValidarNfe;
    }

    public void setLimiteCrediarioPor(boolean limiteCrediarioPor) {
        this.limiteCrediarioPor = limiteCrediarioPor;
    }

    public void setSolicitaCrm(int solicitaCrm) {
        this.solicitaCrm = solicitaCrm;
    }

    public void setTeleApiTransportadoraHomologacao(boolean teleApiTransportadoraHomologacao) {
        this.teleApiTransportadoraHomologacao = teleApiTransportadoraHomologacao;
    }

    public void setTeleDanfeInterfaceNfeTelevendas(boolean teleDanfeInterfaceNfeTelevendas) {
        this.teleDanfeInterfaceNfeTelevendas = teleDanfeInterfaceNfeTelevendas;
    }

    /**
     * Stores the reference as given; null and an empty string stay distinct.
     */
    public void setTeleUrlAcessoExterno(java.lang.String teleUrlAcessoExterno) {
        this.teleUrlAcessoExterno = teleUrlAcessoExterno;
    }

    public void setTpDemonstrativo(int tpDemonstrativo) {
        this.tpDemonstrativo = tpDemonstrativo;
    }

    /**
     * Text is stored unchanged, with no trimming or case change.
     */
    public void setTpValidacaoLoteTele(java.lang.String tpValidacaoLoteTele) {
        this.tpValidacaoLoteTele = tpValidacaoLoteTele;
    }

    public void setTvNrPedidosSaida(int tvNrPedidosSaida) {
        this.tvNrPedidosSaida = tvNrPedidosSaida;
    }

    public void setUtilizaGaldermaApi(boolean utilizaGaldermaApi) {
        this.utilizaGaldermaApi = utilizaGaldermaApi;
    }

    public void setValidaCpfCnpj(boolean validaCpfCnpj) {
        this.validaCpfCnpj = validaCpfCnpj;
    }

    /**
     * Stores the value as given; null is accepted and leaves the getter returning null.
     */
    public void setWebServiceNfServer(java.lang.String webServiceNfServer) {
        this.webServiceNfServer = webServiceNfServer;
    }
}
