/*
 * Links one Os to one Saida under the key cdSaidaOs, with OrcEtapa and SaidaRetorno collections
 * for that pairing. The collections are plain fields, null until set, and equality and hashing
 * depend on cdSaidaOs alone.
 */
package br.zenrotec.orcamento.entidade.televendas;

import java.util.Collection;

public class SaidaOs {

    private int cdSaidaOs;
    private Collection<OrcEtapa> cdOrcEtapaCollection;
    private Collection<SaidaRetorno> teleSaidaRetornoCollection;
    private Os cdOs;
    private Saida cdSaida;

    public SaidaOs() {
    }

    /**
     * Assigns the key through setCdSaidaOs; every other field stays null.
     */
    public SaidaOs(int i) {
        this.setCdSaidaOs(i);
    }

    public int getCdSaidaOs() {
        return cdSaidaOs;
    }

    public void setCdSaidaOs(int cdSaidaOs) {
        this.cdSaidaOs = cdSaidaOs;
    }

    /**
     * Null and non-SaidaOs give false; otherwise only cdSaidaOs decides, ignoring the linked Os
     * and Saida.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SaidaOs)) {
            return false;
        }
        SaidaOs other = (SaidaOs) object;
        if (this.cdSaidaOs != other.cdSaidaOs) {
            return false;
        }
        return true;
    }

    /**
     * 39 plus the code, e.g. 1 gives 40.
     */
    @Override
    public int hashCode() {
        int hash = 3 * 13 + this.cdSaidaOs;
        return hash;
    }

    /**
     * Reads the key through the getter; the output names only cdSaidaOs.
     */
    @Override
    public String toString() {
        return "negocio.SaidaOs[cdSaidaOs=" + this.getCdSaidaOs() + "]";
    }

    public Collection<OrcEtapa> getCdOrcEtapaCollection() {
        return cdOrcEtapaCollection;
    }

    public void setCdOrcEtapaCollection(Collection<OrcEtapa> cdOrcEtapaCollection) {
        this.cdOrcEtapaCollection = cdOrcEtapaCollection;
    }

    public Collection<SaidaRetorno> getTeleSaidaRetornoCollection() {
        return teleSaidaRetornoCollection;
    }

    public void setTeleSaidaRetornoCollection(Collection<SaidaRetorno> teleSaidaRetornoCollection) {
        this.teleSaidaRetornoCollection = teleSaidaRetornoCollection;
    }

    public Saida getCdSaida() {
        return cdSaida;
    }

    public void setCdSaida(Saida cdSaida) {
        this.cdSaida = cdSaida;
    }

    public Os getCdOs() {
        return cdOs;
    }

    public void setCdOs(Os cdOs) {
        this.cdOs = cdOs;
    }

}
