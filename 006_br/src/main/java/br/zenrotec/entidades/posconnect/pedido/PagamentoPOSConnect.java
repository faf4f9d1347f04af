/*
 * Carries the data of one payment made on a POS terminal for an order, mostly as strings, plus a
 * single Date and an Integer amount. Both constructors call Entidade's constructor. The
 * no-argument one leaves every field null, and the other sets all thirteen fields in parameter
 * order. parseDataTransacao is a static helper that turns a transaction timestamp text into a Date
 * suitable for setDtTransacao, trying the card layout first and the Pix layout second.
 */
package br.zenrotec.entidades.posconnect.pedido;

import br.zenrotec.entidades.Entidade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PagamentoPOSConnect extends Entidade {

    private String idPedidoPOSConnect;
    private String idPagamentoPOSConnect;
    private String nsu;
    private String nomeBandeira;
    private String nomePortadorCartao;
    private String tipoTransacao;
    private String codigoAutorizacaoBandeira;
    /**
     * Kept as text, so no numeric check is made on it here.
     */
    private String qtdParcelas;
    private Date dtTransacao;
    private String numeroSerieTerminalPOS;
    private String codigoIdentificadorTransacaoPOS;
    /**
     * A nullable wrapper, so a missing amount stays null rather than 0, and unboxing that null
     * throws NullPointerException.
     */
    private Integer valorPago;
    private String statusPagamento;

    /**
     * Public, static and not final, so reassigning it changes how every later parseDataTransacao
     * call reads card timestamps. The single X takes an ISO 8601 zone such as Z.
     */
    public static String dateFormatPagCartao = "yyyy-MM-dd'T'HH:mm:ss.SSSX";
    /**
     * Tried only after the card pattern fails.
     */
    public static String dateFormatPagPix = "yyyy-MM-dd'T'HH:mm:ssX"; // sem os milissegundos

    public PagamentoPOSConnect() {
        super();
    }

    public PagamentoPOSConnect(String idPedidoPOSConnect,
                               String idPagamentoPOSConnect,
                               String nsu,
                               String nomeBandeira,
                               String nomePortadorCartao,
                               String tipoTransacao,
                               String codigoAutorizacaoBandeira,
                               String qtdParcelas,
                               Date dtTransacao,
                               String numeroSerieTerminalPOS,
                               String codigoIdentificadorTransacaoPOS,
                               Integer valorPago,
                               String statusPagamento) {
        super();
        this.idPedidoPOSConnect = idPedidoPOSConnect;
        this.idPagamentoPOSConnect = idPagamentoPOSConnect;
        this.nsu = nsu;
        this.nomeBandeira = nomeBandeira;
        this.nomePortadorCartao = nomePortadorCartao;
        this.tipoTransacao = tipoTransacao;
        this.codigoAutorizacaoBandeira = codigoAutorizacaoBandeira;
        this.qtdParcelas = qtdParcelas;
        this.dtTransacao = dtTransacao;
        this.numeroSerieTerminalPOS = numeroSerieTerminalPOS;
        this.codigoIdentificadorTransacaoPOS = codigoIdentificadorTransacaoPOS;
        this.valorPago = valorPago;
        this.statusPagamento = statusPagamento;
    }

    public String getIdPedidoPOSConnect() {
        return idPedidoPOSConnect;
    }

    public void setIdPedidoPOSConnect(String idPedidoPOSConnect) {
        this.idPedidoPOSConnect = idPedidoPOSConnect;
    }

    public String getIdPagamentoPOSConnect() {
        return idPagamentoPOSConnect;
    }

    public void setIdPagamentoPOSConnect(String idPagamentoPOSConnect) {
        this.idPagamentoPOSConnect = idPagamentoPOSConnect;
    }

    public String getNsu() {
        return nsu;
    }

    public void setNsu(String nsu) {
        this.nsu = nsu;
    }

    public String getNomeBandeira() {
        return nomeBandeira;
    }

    public void setNomeBandeira(String nomeBandeira) {
        this.nomeBandeira = nomeBandeira;
    }

    public String getNomePortadorCartao() {
        return nomePortadorCartao;
    }

    public void setNomePortadorCartao(String nomePortadorCartao) {
        this.nomePortadorCartao = nomePortadorCartao;
    }

    public String getTipoTransacao() {
        return tipoTransacao;
    }

    public void setTipoTransacao(String tipoTransacao) {
        this.tipoTransacao = tipoTransacao;
    }

    public String getCodigoAutorizacaoBandeira() {
        return codigoAutorizacaoBandeira;
    }

    public void setCodigoAutorizacaoBandeira(String codigoAutorizacaoBandeira) {
        this.codigoAutorizacaoBandeira = codigoAutorizacaoBandeira;
    }

    public String getQtdParcelas() {
        return qtdParcelas;
    }

    public void setQtdParcelas(String qtdParcelas) {
        this.qtdParcelas = qtdParcelas;
    }

    public Date getDtTransacao() {
        return dtTransacao;
    }

    public void setDtTransacao(Date dtTransacao) {
        this.dtTransacao = dtTransacao;
    }

    public String getNumeroSerieTerminalPOS() {
        return numeroSerieTerminalPOS;
    }

    public void setNumeroSerieTerminalPOS(String numeroSerieTerminalPOS) {
        this.numeroSerieTerminalPOS = numeroSerieTerminalPOS;
    }

    public String getCodigoIdentificadorTransacaoPOS() {
        return codigoIdentificadorTransacaoPOS;
    }

    public void setCodigoIdentificadorTransacaoPOS(String codigoIdentificadorTransacaoPOS) {
        this.codigoIdentificadorTransacaoPOS = codigoIdentificadorTransacaoPOS;
    }

    public Integer getValorPago() {
        return valorPago;
    }

    public void setValorPago(Integer valorPago) {
        this.valorPago = valorPago;
    }

    public String getStatusPagamento() {
        return statusPagamento;
    }

    public void setStatusPagamento(String statusPagamento) {
        this.statusPagamento = statusPagamento;
    }

    public static Date parseDataTransacao(String dataTransacao){
        // A card text fails the Pix pattern at the dot before the milliseconds, and a Pix text
        // fails the card pattern where the dot is expected. Trying both in turn therefore accepts
        // either layout.
        for(String formato : new String[]{dateFormatPagCartao, dateFormatPagPix}){
            try {
                // A new formatter for each attempt means no SimpleDateFormat, which is not
                // thread-safe, is shared between concurrent callers. It is lenient by default, so
                // out-of-range fields such as minute 61 roll over instead of failing.
                SimpleDateFormat sdf = new SimpleDateFormat(formato, Locale.US);
                // Sets the formatter zone to UTC instead of the JVM default; the offset parsed
                // from the text still decides the instant.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                // parse(String) may stop before the end of the text, so characters after the zone
                // are ignored rather than rejected.
                return sdf.parse(dataTransacao);
            }catch (ParseException ignored){}
        }
        // Reached only when both layouts throw ParseException; the failing text is included in the
        // message.
        throw new IllegalArgumentException("Formato de data inválido: " + dataTransacao);
    }
}
