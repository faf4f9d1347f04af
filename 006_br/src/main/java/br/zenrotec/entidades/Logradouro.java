/*
 * Holds one address for a client: numeric codes (cdEmp, cdLogra, cdCidLogra, cdCli, cdCid, cdCtr)
 * plus text parts such as cep, street type and name, number, bairro, city, uf, complemento and
 * reference point. Most text fields start as "", numero starts as "S/N" and tipoEndereco starts as
 * RESIDENCIAL, so an unfilled instance still formats without nulls except for cep. Two addresses
 * are equal when cdCidLogra, tipoEndereco, complemento, pontoReferencia and numero all match, and
 * hashCode mixes exactly those five fields. toEndereco, toEnderecoReduzido and toString build
 * display strings by plain concatenation.
 */
package br.zenrotec.entidades;

import br.zenrotec.core.enums.ETipoEndereco;

import java.util.Objects;

public class Logradouro extends Entidade {
    
    private int cdEmp;
    private int cdLogra;
    private int cdCidLogra;
    private int cdCli;
    private int cdCid;
    /**
     * cep has no initialiser, unlike the other text fields, so toEndereco starts with "null" until
     * it is set.
     */
    private String cep;
    private String dsCidLogra = "";
    private String dsCid= "";
    private String dsTpLogra = "";
    private String bairro = "";
    private String uf = "";
    private ETipoEndereco tipoEndereco = ETipoEndereco.RESIDENCIAL;
    private String complemento = "";
    private String pontoReferencia = "";
    /**
     * The default numero "S/N" takes part in equals and hashCode, so a fresh address and one with
     * numero set to "10" are not equal.
     */
    private String numero = "S/N";
    private int cdCtr;
    private boolean endPadrao;
    /**
     * destCpfCnpjEntrega starts as null. It is not used by equals, hashCode or any of the
     * formatting methods.
     */
    private String destCpfCnpjEntrega;
    
    /**
     * Sets only cdCidLogra and leaves all other fields at their declared defaults.
     */
    public Logradouro(int cdCidLogra) {
        this.cdCidLogra = cdCidLogra;
    }

    public Logradouro() {
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

    public int getCdLogra() {
        return cdLogra;
    }

    public void setCdLogra(int cdLogra) {
        this.cdLogra = cdLogra;
    }

    public int getCdCidLogra() {
        return cdCidLogra;
    }

    public void setCdCidLogra(int cdCidLogra) {
        this.cdCidLogra = cdCidLogra;
    }

    public int getCdCli() {
        return cdCli;
    }

    public void setCdCli(int cdCli) {
        this.cdCli = cdCli;
    }

    public int getCdCid() {
        return cdCid;
    }

    public void setCdCid(int cdCid) {
        this.cdCid = cdCid;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getDsCidLogra() {
        return dsCidLogra;
    }

    public void setDsCidLogra(String dsCidLogra) {
        this.dsCidLogra = dsCidLogra;
    }

    public String getDsCid() {
        return dsCid;
    }

    public void setDsCid(String dsCid) {
        this.dsCid = dsCid;
    }

    public String getDsTpLogra() {
        return dsTpLogra;
    }

    public void setDsTpLogra(String dsTpLogra) {
        this.dsTpLogra = dsTpLogra;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public ETipoEndereco getTipoEndereco() {
        return tipoEndereco;
    }

    public void setTipoEndereco(ETipoEndereco tipoEndereco) {
        this.tipoEndereco = tipoEndereco;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getPontoReferencia() {
        return pontoReferencia;
    }

    public void setPontoReferencia(String pontoReferencia) {
        this.pontoReferencia = pontoReferencia;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public int getCdCtr() {
        return cdCtr;
    }

    public void setCdCtr(int cdCtr) {
        this.cdCtr = cdCtr;
    }

    public boolean isEndPadrao() {
        return endPadrao;
    }

    public void setEndPadrao(boolean endPadrao) {
        this.endPadrao = endPadrao;
    }

    /**
     * Compares only cdCtr. A null argument throws NullPointerException.
     */
    public boolean comparaCdCtr(Logradouro logr){
        boolean b = false;
        if (this.getCdCtr() == logr.getCdCtr()) {
            b = true;
        }
        return b;
    }

    public String toEndereco() {
        // For cep "00000-000", dsTpLogra "Rua", dsCidLogra "A", numero "10", bairro "B", dsCid "C"
        // and uf "UF", this gives "00000-000 - Rua A, 10, B, C-UF".
        return cep + " - " + dsTpLogra + " " + dsCidLogra + ", " + numero + ", "
                + bairro + ", " + dsCid + "-" + uf;
    }

    public String toEnderecoReduzido() {
        // Only the street type and name are joined. With both left at "", the result is a single
        // space.
        return dsTpLogra + " " + dsCidLogra;
    }

    @Override
    public String toString() {
        // Like toEndereco but without cep or numero, and with cdCidLogra appended after a space.
        return dsTpLogra + " " + dsCidLogra + ", " + bairro
                + ", " + dsCid + "-" + uf + " " + cdCidLogra;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // These are the same five fields that equals compares. If you change any of them while the
        // object sits in a HashSet or is a HashMap key, lookups will no longer find it.
        hash = 59 * hash + this.cdCidLogra;
        hash = 59 * hash + Objects.hashCode(this.tipoEndereco);
        hash = 59 * hash + Objects.hashCode(this.complemento);
        hash = 59 * hash + Objects.hashCode(this.pontoReferencia);
        hash = 59 * hash + Objects.hashCode(this.numero);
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
        final Logradouro other = (Logradouro) obj;
        // cep, bairro, cdLogra, cdCli, cdCid, uf, cdCtr, endPadrao and the descriptions are
        // ignored here. Two addresses that differ only in those fields are equal.
        if (this.cdCidLogra != other.cdCidLogra) {
            return false;
        }
        if (!Objects.equals(this.complemento, other.complemento)) {
            return false;
        }
        if (!Objects.equals(this.pontoReferencia, other.pontoReferencia)) {
            return false;
        }
        if (!Objects.equals(this.numero, other.numero)) {
            return false;
        }
        // tipoEndereco is an enum, so == compares it correctly and also treats two nulls as equal.
        return this.tipoEndereco == other.tipoEndereco;
    }


    public String getDestCpfCnpjEntrega() {
        return destCpfCnpjEntrega;
    }

    public void setDestCpfCnpjEntrega(String destCpfCnpjEntrega) {
        this.destCpfCnpjEntrega = destCpfCnpjEntrega;
    }
}
