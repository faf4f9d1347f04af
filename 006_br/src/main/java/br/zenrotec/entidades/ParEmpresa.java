package br.zenrotec.entidades;

public class ParEmpresa implements java.io.Serializable {

    protected int cdCliPadrao;
    protected int codNaturezaSolution;
    protected boolean confirmaTrocaPontosPdv;
    protected boolean convenioNaoCobraEntrega;
    protected double descontoPosPbm;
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
    protected java.lang.String teleUrlAcessoExterno;
    protected int tpDemonstrativo;
    protected java.lang.String tpValidacaoLoteTele;
    protected int tvNrPedidosSaida;
    protected java.lang.String ufMed;
    protected boolean utilizaGaldermaApi;
    protected boolean validaCpfCnpj;
    protected java.lang.String webServiceNfServer;

    public int getCdCliPadrao() {
        return cdCliPadrao;
    }

    public int getCodNaturezaSolution() {
        return codNaturezaSolution;
    }

    public double getDescontoPosPbm() {
        return descontoPosPbm;
    }

    public java.lang.String getEnderecoServicoDownloadDanfeNfe() {
        return enderecoServicoDownloadDanfeNfe;
    }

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

    public boolean isValidaCpfCnpj() {
        return validaCpfCnpj;
    }

    public void setUfMed(java.lang.String p0) {
        this.ufMed = p0;
    }

}
