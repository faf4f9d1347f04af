/*
 * Holds a pending issue with its type, an optional closing record and its follow-up items, all
 * keyed by the integer cdPendencia. Equality and hashing use only that key, so two instances match
 * whenever their codes match, whatever their description, type or items.
 */
package br.zenrotec.orcamento.entidade.televendas;

import br.zenrotec.entidades.Entidade;

import java.util.Collection;

public class Pendencia extends Entidade {

    private int cdPendencia;
    private String dsPendencia;
    private TipoPendencia tipoPendencia;
    private PendenciaFinalizar pendenciaFinalizar;
    /**
     * Stored as passed; setting it does not set the back reference that each PendenciaItem holds
     * to its Pendencia.
     */
    private Collection<PendenciaItem> pendenciaItemCollection;

    public Pendencia() {
    }

    public Pendencia(int cdPendencia) {
        this.cdPendencia = cdPendencia;
    }

    public int getCdPendencia() {
        return cdPendencia;
    }

    public void setCdPendencia(int cdPendencia) {
        this.cdPendencia = cdPendencia;
    }

    public String getDsPendencia() {
        return dsPendencia;
    }

    public void setDsPendencia(String dsPendencia) {
        this.dsPendencia = dsPendencia;
    }

    public TipoPendencia getTipoPendencia() {
        return tipoPendencia;
    }

    public void setTipoPendencia(TipoPendencia tipoPendencia) {
        this.tipoPendencia = tipoPendencia;
    }

    public PendenciaFinalizar getPendenciaFinalizar() {
        return pendenciaFinalizar;
    }

    public void setPendenciaFinalizar(PendenciaFinalizar pendenciaFinalizar) {
        this.pendenciaFinalizar = pendenciaFinalizar;
    }

    public Collection<PendenciaItem> getPendenciaItemCollection() {
        return pendenciaItemCollection;
    }

    public void setPendenciaItemCollection(Collection<PendenciaItem> acaoCollection) {
        this.pendenciaItemCollection = acaoCollection;
    }

    /**
     * Returns false for null or any non-Pendencia; otherwise compares cdPendencia alone, so an
     * instance left at the default 0 equals every other one at 0.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Pendencia)) {
            return false;
        }
        Pendencia other = (Pendencia) object;
        if (this.cdPendencia != other.cdPendencia) {
            return false;
        }
        return true;
    }

    /**
     * Adds the key to the constant 265, so equal keys give equal hashes; for example code 10
     * hashes to 275.
     */
    @Override
    public int hashCode() {
        int hash = 5 * 53 + this.cdPendencia;
        return hash;
    }

    @Override
    public String toString() {
        return "negocio.Pendencia[cdPendencia=" + cdPendencia + "]";
    }
}
