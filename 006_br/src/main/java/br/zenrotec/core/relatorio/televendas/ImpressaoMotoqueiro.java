/*
 * Carries the fields of a courier delivery report as a plain bean.
 * MotoqueiroEntregas.parseToImpressao fills the code, name, exit count and versao, then hands the
 * bean to Jasper or to MotoLpt. Tipo, dataIni and dataFim stay null on that path.
 */
package br.zenrotec.core.relatorio.televendas;

import java.util.Date;

public class ImpressaoMotoqueiro {

    /**
     * JavaBeans introspection ignores the capitalised field names and takes property names from
     * the getters, such as cdEntregador.
     */
    private int CdEntregador;
    private String NmEntregador;
    private String Tipo;
    private int QtSaida;
    private Date dataIni;
    private Date dataFim;
    private String versao;

    public int getCdEntregador() {
        return CdEntregador;
    }

    public void setCdEntregador(int CdEntregador) {
        this.CdEntregador = CdEntregador;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public Date getDataIni() {
        return dataIni;
    }

    public void setDataIni(Date dataIni) {
        this.dataIni = dataIni;
    }

    public String getNmEntregador() {
        return NmEntregador;
    }

    public void setNmEntregador(String NmEntregador) {
        this.NmEntregador = NmEntregador;
    }

    public int getQtSaida() {
        return QtSaida;
    }

    public void setQtSaida(int QtSaida) {
        this.QtSaida = QtSaida;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String Tipo) {
        this.Tipo = Tipo;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }
}
