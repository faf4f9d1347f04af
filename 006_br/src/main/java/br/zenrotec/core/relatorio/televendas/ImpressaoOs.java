/*
 * Holds the data of one service-order printout as a plain mutable bean, with a getter and a setter
 * per field that read or replace it directly. Nothing is validated or derived: unset Strings and
 * Dates read as null, unset int codes read as 0, and versao has no default of its own.
 */
package br.zenrotec.core.relatorio.televendas;

import java.util.Date;

public class ImpressaoOs {
    
    /**
     * numeroOs is a String, unlike the int branch and user codes, so leading zeros or non-digit
     * characters in it are kept exactly as given.
     */
    private String numeroOs;
    private int codigoFilial;
    private String cnpjFilial;
    private String razaoFilial;
    private Date dataOs;
    private int codigoUsuario;
    private String nomeUsuario;
    /**
     * A destination branch code of 0 cannot be told apart from one that was never set, since int
     * fields default to 0.
     */
    private int codigoFilialDestino;
    private Date dataRetorno;
    private String endereco;
    private String referencia;
    /**
     * endereco, referencia and complemento are separate free-text Strings; none of them is
     * formatted or joined here.
     */
    private String complemento;
    private String tipoOs;
    private String descricaoOs;
    private String versao;

    public String getCnpjFilial() {
        return cnpjFilial;
    }

    public void setCnpjFilial(String cnpjFilial) {
        this.cnpjFilial = cnpjFilial;
    }

    public int getCodigoFilial() {
        return codigoFilial;
    }

    public void setCodigoFilial(int codigoFilial) {
        this.codigoFilial = codigoFilial;
    }

    public int getCodigoFilialDestino() {
        return codigoFilialDestino;
    }

    public void setCodigoFilialDestino(int codigoFilialDestino) {
        this.codigoFilialDestino = codigoFilialDestino;
    }

    public int getCodigoUsuario() {
        return codigoUsuario;
    }

    public void setCodigoUsuario(int codigoUsuario) {
        this.codigoUsuario = codigoUsuario;
    }

    public Date getDataOs() {
        return dataOs;
    }

    public void setDataOs(Date dataOs) {
        this.dataOs = dataOs;
    }

    public Date getDataRetorno() {
        return dataRetorno;
    }

    /**
     * The setter keeps the caller's Date object itself, so changing that Date afterwards also
     * changes what getDataRetorno returns; setDataOs behaves the same way.
     */
    public void setDataRetorno(Date dataRetorno) {
        this.dataRetorno = dataRetorno;
    }

    public String getDescricaoOs() {
        return descricaoOs;
    }

    public void setDescricaoOs(String descricaoOs) {
        this.descricaoOs = descricaoOs;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNomeUsuario() {
        return nomeUsuario;
    }

    public void setNomeUsuario(String nomeUsuario) {
        this.nomeUsuario = nomeUsuario;
    }

    public String getNumeroOs() {
        return numeroOs;
    }

    public void setNumeroOs(String numeroOs) {
        this.numeroOs = numeroOs;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getTipoOs() {
        return tipoOs;
    }

    public void setTipoOs(String tipoOs) {
        this.tipoOs = tipoOs;
    }

    public String getRazaoFilial() {
        return razaoFilial;
    }

    public void setRazaoFilial(String razaoFilial) {
        this.razaoFilial = razaoFilial;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }
}
