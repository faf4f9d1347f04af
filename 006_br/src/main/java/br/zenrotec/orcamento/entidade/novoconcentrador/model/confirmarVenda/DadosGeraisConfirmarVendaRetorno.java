/*
 * Holds a return date, a message and an integer transaction status, all set together by the
 * constructor and changeable one by one through setters.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.confirmarVenda;

import java.time.LocalDate;

public class DadosGeraisConfirmarVendaRetorno {

    /**
     * LocalDate stores only year, month and day, so no time of day is kept in this field.
     */
    private LocalDate dataHoraRetorno;
    private String mensagem;
    /**
     * Nothing here limits the range of this int.
     */
    private int statusTransacao;

    public DadosGeraisConfirmarVendaRetorno(LocalDate dataHoraRetorno, String mensagem, int statusTransacao) {
        this.dataHoraRetorno = dataHoraRetorno;
        this.mensagem = mensagem;
        this.statusTransacao = statusTransacao;
    }

    public LocalDate getDataHoraRetorno() {
        return dataHoraRetorno;
    }

    public void setDataHoraRetorno(LocalDate dataHoraRetorno) {
        this.dataHoraRetorno = dataHoraRetorno;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public int getStatusTransacao() {
        return statusTransacao;
    }

    public void setStatusTransacao(int statusTransacao) {
        this.statusTransacao = statusTransacao;
    }
}
