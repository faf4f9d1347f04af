/*
 * Holds four separate lists of Autorizacao, one per named field, each set by the constructor and
 * replaceable through its own setter. Nothing links the lists, merges them or checks for the same
 * authorization appearing in more than one. Any of them may be null or empty, as passed.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.cancelarVenda;

import br.zenrotec.orcamento.entidade.novoconcentrador.model.Autorizacao;

import java.util.List;

public class VendasPBM {

    private List<Autorizacao> listaFuncional;
    private List<Autorizacao> listaInterplayers;
    private List<Autorizacao> listaCalmevo;
    private List<Autorizacao> listaDermaclub;

    /**
     * The four lists are taken positionally in field order and stored by reference. Swapping two
     * arguments of the same type compiles without error but files the authorizations under the
     * wrong list.
     */
    public VendasPBM(List<Autorizacao> listaFuncional, List<Autorizacao> listaInterplayers, List<Autorizacao> listaCalmevo, List<Autorizacao> listaDermaclub) {
        this.listaFuncional = listaFuncional;
        this.listaInterplayers = listaInterplayers;
        this.listaCalmevo = listaCalmevo;
        this.listaDermaclub = listaDermaclub;
    }

    public List<Autorizacao> getListaFuncional() {
        return listaFuncional;
    }

    public void setListaFuncional(List<Autorizacao> listaFuncional) {
        this.listaFuncional = listaFuncional;
    }

    public List<Autorizacao> getListaInterplayers() {
        return listaInterplayers;
    }

    public void setListaInterplayers(List<Autorizacao> listaInterplayers) {
        this.listaInterplayers = listaInterplayers;
    }

    public List<Autorizacao> getListaCalmevo() {
        return listaCalmevo;
    }

    public void setListaCalmevo(List<Autorizacao> listaCalmevo) {
        this.listaCalmevo = listaCalmevo;
    }

    public List<Autorizacao> getListaDermaclub() {
        return listaDermaclub;
    }

    public void setListaDermaclub(List<Autorizacao> listaDermaclub) {
        this.listaDermaclub = listaDermaclub;
    }
}
