/*
 * Groups a prescription's doctor, client and list of controlled budget items, with add and remove
 * helpers for the list. The list starts null. The getter returns the very list this object holds,
 * so changes made through it show here.
 */
package br.zenrotec.entidades;

import java.util.ArrayList;
import java.util.List;

public class ReceitasControlados {

    /**
     * Item que irá ser inserido no Orçamento Itens
     */
    private List<OrcamentoItemControlado> orcamentoItensControlados;

    /**
     * Medico Inclusor da Receita
     */
    private Medico medicoReceita;

    /**
     * Cliente Dono da Receita
     */
    private ClienteDaReceita clienteReceita;

    public List<OrcamentoItemControlado> getOrcamentoItemControlado() {
        return this.orcamentoItensControlados;
    }

    public void setOrcamentoItemControlado(List<OrcamentoItemControlado> orcamentoItensControlados) {
        this.orcamentoItensControlados = orcamentoItensControlados;
    }

    public Medico getMedicoReceita() {
        return medicoReceita;
    }

    public void setMedicoReceita(Medico medicoReceita) {
        this.medicoReceita = medicoReceita;
    }

    public ClienteDaReceita getClienteReceita() {
        return clienteReceita;
    }

    public void setClienteReceita(ClienteDaReceita clienteReceita) {
        this.clienteReceita = clienteReceita;
    }

    /**
     * Creates the ArrayList on the first add, so callers need not set a list beforehand. Null
     * items are accepted and stored like any other.
     */
    public void addOrcamentoItemControlado(OrcamentoItemControlado orcamentoItemControlado) {

        if (this.orcamentoItensControlados == null) {
            this.orcamentoItensControlados = new ArrayList<>();
            this.orcamentoItensControlados.add(orcamentoItemControlado);
        } else {
            this.orcamentoItensControlados.add(orcamentoItemControlado);
        }

    }

    /**
     * Prints a line and the item to standard output first. Then it does nothing if the list is
     * null or lacks the item. Otherwise List.remove drops only the first element equal to the
     * item, so an item added twice needs two calls.
     */
    public void removeOrcamentoItemControlado(OrcamentoItemControlado itemControlado)
    {
        System.out.println("Entrei no removeOrcamentoItemControlado");
        System.out.println(itemControlado);
        if( this.orcamentoItensControlados != null && this.orcamentoItensControlados.contains(itemControlado))
        {
            this.orcamentoItensControlados.remove(itemControlado);
        }
    }

}
