/*
 * Holds the sender block of the XML built by CorreiosLogXml. Each field is a String mapped by
 * @XStreamAlias to a snake_case element, so the XML names live in the annotations while Java code
 * uses the camelCase accessors. Every field starts as an empty string, so a new instance
 * serializes all of its elements empty instead of omitting them. No validation or formatting
 * happens here, and values reach the XML exactly as set.
 */
package br.com.belrelia.integracao.sigep.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Classe com dados dos remetentes.
 */
public class Remetente implements Serializable {

    /**
     * XStream reads and writes these fields directly, not through the getters and setters, so
     * changing an accessor never changes the XML.
     */
    @XStreamAlias("numero_contrato")
    private String numeroContrato = "";

    @XStreamAlias("numero_diretoria")
    private String numeroDiretoria = ""; //Número da diretoria à qual a agência está vinculada.

    @XStreamAlias("codigo_administrativo")
    private String codigoAdministrativo = "";

    @XStreamAlias("nome_remetente")
    private String nomeRemetente = "";

    @XStreamAlias("logradouro_remetente")
    private String logradouroRemetente = "";

    @XStreamAlias("numero_remetente")
    private String numeroRemetente = "";

    @XStreamAlias("complemento_remetente")
    private String complementoRemetente = "";

    @XStreamAlias("bairro_remetente")
    private String bairroRemetente = "";

    /**
     * Kept as text so that leading zeros survive; a code such as 01234567 stored as a number would
     * lose its first digit.
     */
    @XStreamAlias("cep_remetente")
    private String cepRemetente = "";

    @XStreamAlias("cidade_remetente")
    private String cidadeRemetente = "";

    @XStreamAlias("uf_remetente")
    private String ufRemetente = ""; // Estado a que pertence o Município

    /**
     * Telephone, fax and mobile are free text, and any spacing or punctuation the caller uses is
     * written as it is.
     */
    @XStreamAlias("telefone_remetente")
    private String telefoneRemetente = "";

    @XStreamAlias("fax_remetente")
    private String faxRemetente = "";

    @XStreamAlias("email_remetente")
    private String emailRemetente = "";

    /**
     * One field carries either identifier, and no length or check-digit test is done here, so a
     * malformed value goes into the XML unchanged.
     */
    @XStreamAlias("cpf_cnpj_remetente")
    private String cpfCnpjRemetente = "";

    @XStreamAlias("celular_remetente")
    private String celularRemetente = "";

    /**
     * Stored as a String rather than a boolean, so the element holds whatever text the caller
     * sets.
     */
    @XStreamAlias("ciencia_conteudo_proibido")
    private String cienciaConteudoProibido = "";

    public String getNumeroContrato() {
        return numeroContrato;
    }

    /**
     * Like every setter here, this one accepts null; a null field is left out by XStream instead
     * of being written as an empty element, unlike the empty-string default.
     */
    public void setNumeroContrato(String numeroContrato) {
        this.numeroContrato = numeroContrato;
    }

    public String getNumeroDiretoria() {
        return numeroDiretoria;
    }

    public void setNumeroDiretoria(String numeroDiretoria) {
        this.numeroDiretoria = numeroDiretoria;
    }

    public String getCodigoAdministrativo() {
        return codigoAdministrativo;
    }

    public void setCodigoAdministrativo(String codigoAdministrativo) {
        this.codigoAdministrativo = codigoAdministrativo;
    }

    public String getNomeRemetente() {
        return nomeRemetente;
    }

    public void setNomeRemetente(String nomeRemetente) {
        this.nomeRemetente = nomeRemetente;
    }

    public String getLogradouroRemetente() {
        return logradouroRemetente;
    }

    public void setLogradouroRemetente(String logradouroRemetente) {
        this.logradouroRemetente = logradouroRemetente;
    }

    public String getNumeroRemetente() {
        return numeroRemetente;
    }

    public void setNumeroRemetente(String numeroRemetente) {
        this.numeroRemetente = numeroRemetente;
    }

    public String getComplementoRemetente() {
        return complementoRemetente;
    }

    public void setComplementoRemetente(String complementoRemetente) {
        this.complementoRemetente = complementoRemetente;
    }

    /**
     * Returns bairroRemetente; the name of this accessor has no effect on the XML, since XStream
     * maps the field itself to bairro_remetente.
     */
    public String getBairro_remetente() {
        return bairroRemetente;
    }

    public void setBairroRemetente(String bairroRemetente) {
        this.bairroRemetente = bairroRemetente;
    }

    public String getCepRemetente() {
        return cepRemetente;
    }

    public void setCepRemetente(String cepRemetente) {
        this.cepRemetente = cepRemetente;
    }

    public String getCidadeRemetente() {
        return cidadeRemetente;
    }

    public void setCidadeRemetente(String cidadeRemetente) {
        this.cidadeRemetente = cidadeRemetente;
    }

    public String getUfRemetente() {
        return ufRemetente;
    }

    public void setUfRemetente(String ufRemetente) {
        this.ufRemetente = ufRemetente;
    }

    public String getTelefoneRemetente() {
        return telefoneRemetente;
    }

    public void setTelefoneRemetente(String telefoneRemetente) {
        this.telefoneRemetente = telefoneRemetente;
    }

    public String getFaxRemetente() {
        return faxRemetente;
    }

    public void setFaxRemetente(String faxRemetente) {
        this.faxRemetente = faxRemetente;
    }

    public String getEmailRemetente() {
        return emailRemetente;
    }

    public void setEmailRemetente(String emailRemetente) {
        this.emailRemetente = emailRemetente;
    }

    public String getCpfCnpjRemetente() {
        return cpfCnpjRemetente;
    }

    public void setCpfCnpjRemetente(String cpfCnpjRemetente) {
        this.cpfCnpjRemetente = cpfCnpjRemetente;
    }

    public String getCelularRemetente() {
        return celularRemetente;
    }

    public void setCelularRemetente(String celularRemetente) {
        this.celularRemetente = celularRemetente;
    }

    public String getCienciaConteudoProibido() {
        return cienciaConteudoProibido;
    }

    public void setCienciaConteudoProibido(String cienciaConteudoProibido) {
        this.cienciaConteudoProibido = cienciaConteudoProibido;
    }


}
