/*
 * Links one Orcamento to one Saida under the key cdSaidaOrc, carrying the OrcEtapa and
 * SaidaRetorno collections that belong to that pairing. The fields named cdOrc and cdSaida hold
 * whole objects, not codes. Unlike Saida, the collections are not created on first read, so their
 * getters return null until set.
 */
package br.zenrotec.orcamento.entidade.televendas;

import br.zenrotec.entidades.Orcamento;

import java.util.Collection;

public class SaidaOrc {

    private int cdSaidaOrc;
    private Collection<OrcEtapa> cdOrcEtapaCollection;
    /**
     * Each SaidaRetorno also points back through its saidaOrc field; setting this collection does
     * not set those references.
     */
    private Collection<SaidaRetorno> teleSaidaRetornoCollection;
    private Orcamento cdOrc;
    private Saida cdSaida;

    public SaidaOrc() {
    }

    public SaidaOrc(int cdSaidaOrc) {
        this.cdSaidaOrc = cdSaidaOrc;
    }

    public int getCdSaidaOrc() {
        return cdSaidaOrc;
    }

    public void setCdSaidaOrc(int cdSaidaOrc) {
        this.cdSaidaOrc = cdSaidaOrc;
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

    /**
     * Compares cdSaidaOrc only; the linked Orcamento and Saida play no part, so two links to
     * different orcamentos that share a code are equal.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SaidaOrc)) {
            return false;
        }
        SaidaOrc other = (SaidaOrc) object;
        if (this.cdSaidaOrc != other.cdSaidaOrc) {
            return false;
        }
        return true;
    }

    /**
     * 145 plus the code, e.g. 5 gives 150.
     */
    @Override
    public int hashCode() {
        int hash = 5 * 29 + this.cdSaidaOrc;
        return hash;
    }

    @Override
    public String toString() {
        return "teste.TeleSaidaOrc[cdSaidaOrc=" + cdSaidaOrc + "]";
    }

    public Orcamento getCdOrc() {
        return cdOrc;
    }

    public void setCdOrc(Orcamento cdOrc) {
        this.cdOrc = cdOrc;
    }
}
