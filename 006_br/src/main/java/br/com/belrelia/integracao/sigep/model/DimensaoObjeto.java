/*
 * Holds the measurements of one postal object: a type code plus height, width, length and
 * diameter, each mapped by @XStreamAlias to its own element. Every value is a String that starts
 * empty, so units, decimal format and which dimensions apply to a given type are left to the
 * caller, and nothing here converts or checks them.
 */
package br.com.belrelia.integracao.sigep.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Dados das dimensões dos objetos.
 */
public class DimensaoObjeto implements Serializable {

    @XStreamAlias("tipo_objeto")
    private String tipoObjeto = "";

    @XStreamAlias("dimensao_altura")
    private String dimensaoAltura = "";

    @XStreamAlias("dimensao_largura")
    private String dimensaoLargura = "";

    @XStreamAlias("dimensao_comprimento")
    private String dimensaoComprimento = "";

    /**
     * A dimension left at its empty default is still written, as an empty element, rather than
     * omitted.
     */
    @XStreamAlias("dimensao_diametro")
    private String dimensaoDiametro = "";

    public String getTipoObjeto() {
        return tipoObjeto;
    }

    public void setTipoObjeto(String tipoObjeto) {
        this.tipoObjeto = tipoObjeto;
    }

    public String getDimensaoAltura() {
        return dimensaoAltura;
    }

    public void setDimensaoAltura(String dimensaoAltura) {
        this.dimensaoAltura = dimensaoAltura;
    }

    public String getDimensaoLargura() {
        return dimensaoLargura;
    }

    public void setDimensaoLargura(String dimensaoLargura) {
        this.dimensaoLargura = dimensaoLargura;
    }

    public String getDimensaoComprimento() {
        return dimensaoComprimento;
    }

    public void setDimensaoComprimento(String dimensaoComprimento) {
        this.dimensaoComprimento = dimensaoComprimento;
    }

    public String getDimensaoDiametro() {
        return dimensaoDiametro;
    }

    public void setDimensaoDiametro(String dimensaoDiametro) {
        this.dimensaoDiametro = dimensaoDiametro;
    }

}
