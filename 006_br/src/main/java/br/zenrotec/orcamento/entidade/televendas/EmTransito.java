/*
 * Groups one outgoing delivery batch: batch code, branch tax id, courier name and registration,
 * and the service orders and orders it carries. The two list getters create an empty ArrayList on
 * first access when none is stored, so callers can add to the returned list directly. Identity
 * rests on codigoLoteSaida alone.
 */
package br.zenrotec.orcamento.entidade.televendas;

import java.util.ArrayList;
import java.util.List;

public class EmTransito {

    private int codigoLoteSaida;
    private String cnpjFilial;
    private String nomeEntregador;
    private String matriculaEntregador;

    /**
     * These fields are package-private, so code in this package can read them directly and see
     * null before the getters run.
     */
    List<OrdemServicoWithOrcamento> ordemServicos;
    List<OrcamentoTransito> pedidos;

    public int getCodigoLoteSaida() {
        return codigoLoteSaida;
    }

    public void setCodigoLoteSaida(int codigoLoteSaida) {
        this.codigoLoteSaida = codigoLoteSaida;
    }

    public String getCnpjFilial() {
        return cnpjFilial;
    }

    public void setCnpjFilial(String cnpjFilial) {
        this.cnpjFilial = cnpjFilial;
    }

    public String getNomeEntregador() {
        return nomeEntregador;
    }

    public void setNomeEntregador(String nomeEntregador) {
        this.nomeEntregador = nomeEntregador;
    }

    public String getMatriculaEntregador() {
        return matriculaEntregador;
    }

    public void setMatriculaEntregador(String matriculaEntregador) {
        this.matriculaEntregador = matriculaEntregador;
    }

    public List<OrdemServicoWithOrcamento> getOrdemServicos() {
        // This check also covers an earlier setOrdemServicos(null): the next call replaces it with
        // a new empty list.
        if (ordemServicos == null) {
            ordemServicos = new ArrayList<>();
        }
        return ordemServicos;
    }

    public void setOrdemServicos(List<OrdemServicoWithOrcamento> ordemServicos) {
        this.ordemServicos = ordemServicos;
    }

    public List<OrcamentoTransito> getPedidos() {
        if (pedidos == null) {
            pedidos = new ArrayList<>();
        }
        return pedidos;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getPedidos.
     */
    public void setPedidos(List<OrcamentoTransito> pedidos) {
        this.pedidos = pedidos;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Gives 87 plus codigoLoteSaida, so batch 10 yields 97.
        hash = 29 * hash + this.codigoLoteSaida;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final br.zenrotec.orcamento.entidade.televendas.EmTransito other = (br.zenrotec.orcamento.entidade.televendas.EmTransito) obj;
        if (this.codigoLoteSaida != other.codigoLoteSaida) {
            return false;
        }
        return true;
    }

}
