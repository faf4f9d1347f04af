/*
 * Sorts authorization entries into four separate lists, all holding the same
 * NumeroAutorizacaoEnviarNota type used inside AutorizacaoEnviarNota. Each list is stored and
 * returned by reference, so a caller that keeps the list it passed in can still change what the
 * getters return. No list is checked, so a null list stays null rather than becoming empty.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.enviarNota;

import java.util.List;

public class VendasPBMEnviarNota {

    /**
     * Each setter replaces a whole list, and there is no method to add a single entry, so callers
     * build the list first.
     */
    private List<NumeroAutorizacaoEnviarNota> listaFuncional;
    private List<NumeroAutorizacaoEnviarNota> listaInterplayers;
    private List<NumeroAutorizacaoEnviarNota> listaCalmevo;
    private List<NumeroAutorizacaoEnviarNota> listaDermaclub;

    /**
     * Lists are taken by position in the order Funcional, Interplayers, Calmevo, Dermaclub. Since
     * every argument has the same type, swapping two of them still compiles.
     */
    public VendasPBMEnviarNota(List<NumeroAutorizacaoEnviarNota> listaFuncional, List<NumeroAutorizacaoEnviarNota> listaInterplayers, List<NumeroAutorizacaoEnviarNota> listaCalmevo, List<NumeroAutorizacaoEnviarNota> listaDermaclub) {
        this.listaFuncional = listaFuncional;
        this.listaInterplayers = listaInterplayers;
        this.listaCalmevo = listaCalmevo;
        this.listaDermaclub = listaDermaclub;
    }

    public List<NumeroAutorizacaoEnviarNota> getListaFuncional() {
        return listaFuncional;
    }

    public void setListaFuncional(List<NumeroAutorizacaoEnviarNota> listaFuncional) {
        this.listaFuncional = listaFuncional;
    }

    public List<NumeroAutorizacaoEnviarNota> getListaInterplayers() {
        return listaInterplayers;
    }

    public void setListaInterplayers(List<NumeroAutorizacaoEnviarNota> listaInterplayers) {
        this.listaInterplayers = listaInterplayers;
    }

    public List<NumeroAutorizacaoEnviarNota> getListaCalmevo() {
        return listaCalmevo;
    }

    public void setListaCalmevo(List<NumeroAutorizacaoEnviarNota> listaCalmevo) {
        this.listaCalmevo = listaCalmevo;
    }

    public List<NumeroAutorizacaoEnviarNota> getListaDermaclub() {
        return listaDermaclub;
    }

    public void setListaDermaclub(List<NumeroAutorizacaoEnviarNota> listaDermaclub) {
        this.listaDermaclub = listaDermaclub;
    }
}
