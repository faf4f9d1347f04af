/*
 * Plain data holder for one product line, with amounts and percentages, product codes and session
 * data. No method derives or checks anything: every setter stores its argument as given, so String
 * and BigDecimal fields stay null and numeric ones 0 until set. Only toString does any work,
 * building a labelled text with one line per field.
 */
package br.com.belrelia.pbm.dermaclub.entidade;

import java.math.BigDecimal;

public class ItensTabelaDermaclub {

    /**
     * autorizador is free text and forms the first line of toString.
     */
    private String autorizador;
    private String produto;
    /**
     * quantidade is a BigDecimal, so fractional quantities fit; no scale is fixed, so 2 and 2.00
     * differ under equals but not under compareTo.
     */
    private BigDecimal quantidade;
    /**
     * The underscored fields keep their underscores in accessor names too (getPreco_tabela), so a
     * mapper that binds by property sees keys such as preco_tabela.
     */
    private BigDecimal preco_tabela;
    /**
     * desconto_pbm and desconto_loja are stored independently; nothing here sums them or checks
     * them against preco_tabela.
     */
    private BigDecimal desconto_pbm;
    private BigDecimal desconto_loja;
    /**
     * The percentage fields are not derived from the amount fields or the reverse, so code that
     * changes one must update the matching one itself.
     */
    private BigDecimal perc_desconto_pbm;
    private BigDecimal perc_desconto_loja;
    /**
     * valor_desconto and valor_cliente are likewise set by callers and never computed from price,
     * quantity or the other amounts.
     */
    private BigDecimal valor_desconto;
    private BigDecimal valor_cliente;
    /**
     * codigoProduto is a long while ean is a String, so an EAN with leading zeros keeps them; a
     * code held in codigoProduto would lose them.
     */
    private long codigoProduto;
    private String ean;
    /**
     * nsuHost has the same long type as the nsuHost in ResponseHttp, so a value from a reply can
     * be copied over without conversion.
     */
    private long nsuHost;
    private BigDecimal descontoLojaAnterior;
    private BigDecimal valorTotalAnterior;
    /**
     * numeroSessao is text, the same type as the numeroSessao in Autorizador.
     */
    private String numeroSessao;
    /**
     * percentualDescontoAnterior, cdProjetoExt and idCampanhaPbm are not part of the toString
     * output.
     */
    private BigDecimal percentualDescontoAnterior;
    private int cdProjetoExt;
    private int idCampanhaPbm;

    public String getAutorizador() {
        return autorizador;
    }

    public void setAutorizador(String autorizador) {
        this.autorizador = autorizador;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getPreco_tabela() {
        return preco_tabela;
    }

    public void setPreco_tabela(BigDecimal preco_tabela) {
        this.preco_tabela = preco_tabela;
    }

    public BigDecimal getDesconto_pbm() {
        return desconto_pbm;
    }

    public void setDesconto_pbm(BigDecimal desconto_pbm) {
        this.desconto_pbm = desconto_pbm;
    }

    public BigDecimal getDesconto_loja() {
        return desconto_loja;
    }

    public void setDesconto_loja(BigDecimal desconto_loja) {
        this.desconto_loja = desconto_loja;
    }

    public BigDecimal getPerc_desconto_pbm() {
        return perc_desconto_pbm;
    }

    public void setPerc_desconto_pbm(BigDecimal perc_desconto_pbm) {
        this.perc_desconto_pbm = perc_desconto_pbm;
    }

    public BigDecimal getPerc_desconto_loja() {
        return perc_desconto_loja;
    }

    public void setPerc_desconto_loja(BigDecimal perc_desconto_loja) {
        this.perc_desconto_loja = perc_desconto_loja;
    }

    public BigDecimal getValor_desconto() {
        return valor_desconto;
    }

    public void setValor_desconto(BigDecimal valor_desconto) {
        this.valor_desconto = valor_desconto;
    }

    public BigDecimal getValor_cliente() {
        return valor_cliente;
    }

    public void setValor_cliente(BigDecimal valor_cliente) {
        this.valor_cliente = valor_cliente;
    }

    public long getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(long codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public String getEan() {
        return ean;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public long getNsuHost() {
        return nsuHost;
    }

    public void setNsuHost(long nsuHost) {
        this.nsuHost = nsuHost;
    }

    public BigDecimal getDescontoLojaAnterior() {
        return descontoLojaAnterior;
    }

    public void setDescontoLojaAnterior(BigDecimal descontoLojaAnterior) {
        this.descontoLojaAnterior = descontoLojaAnterior;
    }

    public BigDecimal getValorTotalAnterior() {
        return valorTotalAnterior;
    }

    public void setValorTotalAnterior(BigDecimal valorTotalAnterior) {
        this.valorTotalAnterior = valorTotalAnterior;
    }

    public String getNumeroSessao() {
        return numeroSessao;
    }

    public void setNumeroSessao(String numeroSessao) {
        this.numeroSessao = numeroSessao;
    }

    public BigDecimal getPercentualDescontoAnterior() {
        return percentualDescontoAnterior;
    }

    public void setPercentualDescontoAnterior(BigDecimal percentualDescontoAnterior) {
        this.percentualDescontoAnterior = percentualDescontoAnterior;
    }

    public int getCdProjetoExt() {
        return cdProjetoExt;
    }

    public void setCdProjetoExt(int cdProjetoExt) {
        this.cdProjetoExt = cdProjetoExt;
    }

    public int getIdCampanhaPbm() {
        return idCampanhaPbm;
    }

    public void setIdCampanhaPbm(int idCampanhaPbm) {
        this.idCampanhaPbm = idCampanhaPbm;
    }

    /**
     * Sixteen fields appear in declaration order, each line ending with the platform line
     * separator, including the last; null fields print as the word null.
     */
    @Override
    public String toString() {
        String texto = "";

        texto += "Autorizador: " + autorizador + System.lineSeparator();
        texto += "Produto: " + produto + System.lineSeparator();
        texto += "Quantidade: " + quantidade + System.lineSeparator();
        texto += "Preço tabela: " + preco_tabela + System.lineSeparator();
        texto += "Desconto PBM: " + desconto_pbm + System.lineSeparator();
        texto += "Desconto loja: " + desconto_loja + System.lineSeparator();
        texto += "Percentual desconto PBM: " + perc_desconto_pbm + System.lineSeparator();
        texto += "Percentual desconto loja: " + perc_desconto_loja + System.lineSeparator();
        texto += "Valor desconto: " + valor_desconto + System.lineSeparator();
        texto += "Valor cliente: " + valor_cliente + System.lineSeparator();
        texto += "Código produto: " + codigoProduto + System.lineSeparator();
        texto += "Código de barras: " + ean + System.lineSeparator();
        texto += "NsuHost: " + nsuHost + System.lineSeparator();
        texto += "Desconto loja anterior: " + descontoLojaAnterior + System.lineSeparator();
        texto += "Valor total anterior: " + valorTotalAnterior + System.lineSeparator();
        texto += "Numero sessão: " + numeroSessao + System.lineSeparator();

        return texto;
    }
}
