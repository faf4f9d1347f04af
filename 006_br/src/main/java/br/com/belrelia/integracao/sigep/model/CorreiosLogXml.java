/*
 * Root of the XML document, which XStream writes as a correioslog element holding the file type
 * and version, one plp block, one remetente block, the payment form, and then every ObjetoPostal
 * as a repeated child. The getters create the child objects and the list the first time they are
 * read, so callers can fill the whole tree through the getters without null checks.
 */
package br.com.belrelia.integracao.sigep.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model para representar o XML conforme especificação dos correios.
 */
@XStreamAlias("correioslog")
public class CorreiosLogXml implements Serializable {

    @XStreamAlias("tipo_arquivo")
    private String tipoArquivo = "";

    @XStreamAlias("versao_arquivo")
    private String versaoArquivo = "";

    @XStreamAlias("plp")
    private Plp plp;

    @XStreamAlias("remetente")
    private Remetente remetente;

    @XStreamAlias("forma_pagamento")
    private String formaPagamento = "";

    /**
     * The list is implicit, so each item is written directly under correioslog with no wrapping
     * list element.
     */
    @XStreamImplicit
    private List<ObjetoPostal> objetoPostal;

    public String getTipoArquivo() {
        return tipoArquivo;
    }

    public void setTipoArquivo(String tipoArquivo) {
        this.tipoArquivo = tipoArquivo;
    }

    public String getVersaoArquivo() {
        return versaoArquivo;
    }

    public void setVersaoArquivo(String versaoArquivo) {
        this.versaoArquivo = versaoArquivo;
    }

    /**
     * Creates and keeps an empty Plp on first read, so just calling this getter makes a plp
     * element appear when serialized; after setPlp(null) the next read creates a fresh one.
     */
    public Plp getPlp() {
        if (plp == null){
            this.plp = new Plp();
        }
        return plp;
    }

    public void setPlp(Plp plp) {
        this.plp = plp;
    }

    public Remetente getRemetente() {
        if (remetente == null){
            this.remetente = new Remetente();
        }
        return remetente;
    }

    public void setRemetente(Remetente remetente) {
        this.remetente = remetente;
    }

    public String getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(String formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    /**
     * Returns the live list, so objects added to it are serialized with the document.
     */
    public List<ObjetoPostal> getObjetoPostal() {
        if (objetoPostal == null){
            this.objetoPostal = new ArrayList<>();
        }
        return objetoPostal;
    }

    public void setObjetoPostal(List<ObjetoPostal> objetoPostal) {
        this.objetoPostal = objetoPostal;
    }

}
