/*
 * Describes the extra services for a postal object. The service codes, the declared value and
 * endereco_vizinho go into the XML, while the four transient fields live only in memory.
 */
package br.com.belrelia.integracao.sigep.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serviços adiconais.
 */
public class ServicoAdicional implements Serializable {

    /**
     * Each code is written as its own codigo_servico_adicional element directly inside the parent,
     * with no wrapper; because the list starts empty, having no codes writes no such element.
     */
    @XStreamImplicit(itemFieldName = "codigo_servico_adicional")
    private List<String> codigoServicoAdicional = new ArrayList<>();

    @XStreamAlias("valor_declarado")
    private String valorDeclarado = "";

    @XStreamAlias("endereco_vizinho")
    private String enderecoVizinho = "";

    /**
     * Transient, so both XStream and Java serialization skip this field and the three below it;
     * after Java deserialization they are null rather than empty, because field initializers do
     * not run.
     */
    private transient String avisoRecebimento = "";

    private transient String maoPropria = "";

    private transient String devolucaoDocumentos = "";

    private transient String identificadorDadosVariaveis = "";

    /**
     * Returns the live list, so codes added through it are serialized.
     */
    public List<String> getCodigoServicoAdicional() {
        return codigoServicoAdicional;
    }

    public void setCodigoServicoAdicional(List<String> codigoServicoAdicional) {
        this.codigoServicoAdicional = codigoServicoAdicional;
    }

    public String getValorDeclarado() {
        return valorDeclarado;
    }

    public void setValorDeclarado(String valorDeclarado) {
        this.valorDeclarado = valorDeclarado;
    }

    public String getEnderecoVizinho() {
        return enderecoVizinho;
    }

    public void setEnderecoVizinho(String enderecoVizinho) {
        this.enderecoVizinho = enderecoVizinho;
    }

    public String getAvisoRecebimento() {
        return avisoRecebimento;
    }

    /**
     * Values set here stay in this object only and never reach the XML.
     */
    public void setAvisoRecebimento(String avisoRecebimento) {
        this.avisoRecebimento = avisoRecebimento;
    }

    public String getMaoPropria() {
        return maoPropria;
    }

    public void setMaoPropria(String maoPropria) {
        this.maoPropria = maoPropria;
    }

    public String getDevolucaoDocumentos() {
        return devolucaoDocumentos;
    }

    public void setDevolucaoDocumentos(String devolucaoDocumentos) {
        this.devolucaoDocumentos = devolucaoDocumentos;
    }

    public String getIdentificadorDadosVariaveis() {
        return identificadorDadosVariaveis;
    }

    public void setIdentificadorDadosVariaveis(String identificadorDadosVariaveis) {
        this.identificadorDadosVariaveis = identificadorDadosVariaveis;
    }
}
