/*
 * Describes where a request comes from: an ECanalSolicitacao channel, a terminal identification, a
 * software name and a send timestamp. The constructor builds the timestamp itself, so callers
 * supply only the other three values. Setters can replace any field afterwards.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DadosGerais {
    private ECanalSolicitacao canalSolicitacao;
    private String dataHoraEnvio;
    private String identificacaoTerminal;
    private String softwareSolicitacao;

    public DadosGerais(ECanalSolicitacao canalSolicitacao, String identificacaoTerminal, String softwareSolicitacao) {
        this.canalSolicitacao = canalSolicitacao;
        // Taken from the system clock in the default time zone when the object is built, not when
        // it is sent. It is written with no zone offset and millisecond precision: 23 characters,
        // with the hour 9 padded to 09 and a literal T between date and time.
        this.dataHoraEnvio = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"));
        this.identificacaoTerminal = identificacaoTerminal;
        this.softwareSolicitacao = softwareSolicitacao;
    }

    public ECanalSolicitacao getCanalSolicitacao() {
        return canalSolicitacao;
    }

    public void setCanalSolicitacao(ECanalSolicitacao canalSolicitacao) {
        this.canalSolicitacao = canalSolicitacao;
    }

    public String getDataHoraEnvio() {
        return dataHoraEnvio;
    }

    /**
     * Accepts any string without checking it, replacing the timestamp the constructor set.
     */
    public void setDataHoraEnvio(String dataHoraEnvio) {
        this.dataHoraEnvio = dataHoraEnvio;
    }

    public String getIdentificacaoTerminal() {
        return identificacaoTerminal;
    }

    public void setIdentificacaoTerminal(String identificacaoTerminal) {
        this.identificacaoTerminal = identificacaoTerminal;
    }

    public String getSoftwareSolicitacao() {
        return softwareSolicitacao;
    }

    public void setSoftwareSolicitacao(String softwareSolicitacao) {
        this.softwareSolicitacao = softwareSolicitacao;
    }
}
