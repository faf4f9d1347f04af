/*
 * Request body that ListarDescontos posts after GSOtoJson turns it into JSON. Fields with
 * initializers start at fixed values (idTerminal BALCAO, canalVenda 01, cargaTabela 0) and keep
 * them unless their setter is called; the other fields start as 0 or null.
 */
package br.com.belrelia.pbm.dermaclub.entidade;

import java.util.List;

public class Autorizador {

    /**
     * cnpj is a long, so leading zeros are not kept as digits.
     */
    private long cnpj;
    private String idTerminal = "BALCAO";
    private long nsuReq;
    private String numeroSessao;
    private String canalVenda = "01";
    /**
     * Both lists are null until set and are stored as passed, not copied, so later changes by the
     * caller appear in the posted JSON.
     */
    private List<Credenciais> credenciais;
    private List<ItensCompra> itensCupom;
    private int cargaTabela = 0;


    public long getCnpj() {
        return cnpj;
    }

    public void setCnpj(long cnpj) {
        this.cnpj = cnpj;
    }

    public String getIdTerminal() {
        return idTerminal;
    }

    public void setIdTerminal(String idTerminal) {
        this.idTerminal = idTerminal;
    }

    public long getNsuReq() {
        return nsuReq;
    }

    public void setNsuReq(long nsuReq) {
        this.nsuReq = nsuReq;
    }

    public String getNumeroSessao() {
        return numeroSessao;
    }

    public void setNumeroSessao(String numeroSessao) {
        this.numeroSessao = numeroSessao;
    }

    public String getCanalVenda() {
        return canalVenda;
    }

    public void setCanalVenda(String canalVenda) {
        this.canalVenda = canalVenda;
    }

    public List<Credenciais> getCredenciais() {
        return credenciais;
    }

    public void setCredenciais(List<Credenciais> credenciais) {
        this.credenciais = credenciais;
    }

    public List<ItensCompra> getItensCupom() {
        return itensCupom;
    }

    public void setItensCupom(List<ItensCompra> itensCupom) {
        this.itensCupom = itensCupom;
    }

    public int getCargaTabela() {
        return cargaTabela;
    }

    public void setCargaTabela(int cargaTabela) {
        this.cargaTabela = cargaTabela;
    }
}
