/*
 * Groups what goes out in one dispatch under the key cdSaida: the Entregador, tracking entries
 * that point to orcamentos, and a list of Os. Both lists are created empty on first read, so their
 * getters never return null, and getQtdorc combines them into one count. Equality and hashing use
 * cdSaida alone.
 */
package br.zenrotec.orcamento.entidade.televendas;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Saida {

    private int cdSaida;
    private int cdFilial;
    private Entregador Entregador;
    private List<SaidaOrcamentoRastreio> orcamentoRastreios;
    private List<Os> ordemServicos;

    public Saida() {
    }

    public Saida(int cdSaida) {
        this.cdSaida = cdSaida;
    }

    public int getCdSaida() {
        return cdSaida;
    }

    public void setCdSaida(int cdSaida) {
        this.cdSaida = cdSaida;
    }

    /**
     * Counts distinct orcamento codes among the tracking entries, skipping entries with no
     * orcamento, then adds every Os without removing repeats. Example: entries for orcamentos 4, 4
     * and 9 plus two Os give 2 + 2 = 4.
     */
    public int getQtdorc() {
        int qtdOrc = 0;
        if (this.getOrcamentoRastreios() != null && !this.getOrcamentoRastreios().isEmpty()) {
            // distinct orcamentos only
            Set set = new HashSet();
            for (SaidaOrcamentoRastreio orcRastreio : this.getOrcamentoRastreios()) {
                if (orcRastreio.getOrcamento() != null) {
                    // Boxing the code lets the HashSet collapse repeats, so several tracking rows
                    // for one orcamento count once.
                    set.add(new Long(orcRastreio.getOrcamento().getCdOrc()));
                }
            }
            qtdOrc+=set.size();
        }
        if (!this.getOrdemServicos().isEmpty()) {
            qtdOrc+=this.getOrdemServicos().size();
        }
        return qtdOrc;
    }

    public Entregador getEntregador() {
        return Entregador;
    }

    public void setEntregador(Entregador Entregador) {
        this.Entregador = Entregador;
    }

    /**
     * Setting null through the setter is undone here: the next read stores and returns a fresh
     * empty list.
     */
    public List<SaidaOrcamentoRastreio> getOrcamentoRastreios() {
        if (orcamentoRastreios == null) {
            orcamentoRastreios = new ArrayList<SaidaOrcamentoRastreio>();
        }
        return orcamentoRastreios;
    }

    public void setOrcamentoRastreios(List<SaidaOrcamentoRastreio> orcamentoRastreios) {
        this.orcamentoRastreios = orcamentoRastreios;
    }

    public List<Os> getOrdemServicos() {
        if (ordemServicos == null) {
            ordemServicos = new ArrayList<Os>();
        }
        return ordemServicos;
    }

    public void setOrdemServicos(List<Os> ordemServicos) {
        this.ordemServicos = ordemServicos;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public void setCdFilial(int cdFilial) {
        this.cdFilial = cdFilial;
    }

    @Override
    public int hashCode() {
        int hash = 5 * 47 + this.cdSaida;
        return hash;
    }

    @Override
    public boolean equals(Object object) {

        if (!(object instanceof Saida)) {
            return false;
        }
        Saida other = (Saida) object;
        if (this.cdSaida != other.cdSaida) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "teste.TeleSaida[cdSaida=" + cdSaida + "]";
    }
}
