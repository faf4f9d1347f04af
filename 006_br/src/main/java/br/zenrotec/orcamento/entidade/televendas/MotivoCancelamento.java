/*
 * Subclass of Entidade identified by the int cdMotivo. It holds a description, an active flag and
 * a collection of OrcCancel. Its equals and hashCode use only cdMotivo, replacing whatever the
 * superclass defines. toString joins the code and the description with a dash.
 */
package br.zenrotec.orcamento.entidade.televendas;

import br.zenrotec.entidades.Entidade;

import java.util.Collection;

public class MotivoCancelamento extends Entidade{

    private int cdMotivo;
    private String dsMotivo;
    private boolean ativo;
    private Collection<OrcCancel> orcCancelCollection;

    public MotivoCancelamento() {
    }

    public MotivoCancelamento(int cdMotivo) {
        this.cdMotivo = cdMotivo;
    }

    /**
     * This constructor sets the code and the flag but leaves dsMotivo null, so toString prints
     * something like "2-null" until the description is set.
     */
    public MotivoCancelamento(int cdMotivo, boolean ativo) {
        this.cdMotivo = cdMotivo;
        this.ativo = ativo;
    }

    public int getCdMotivo() {
        return cdMotivo;
    }

    public void setCdMotivo(int cdMotivo) {
        this.cdMotivo = cdMotivo;
    }

    public String getDsMotivo() {
        return dsMotivo;
    }

    public void setDsMotivo(String dsMotivo) {
        this.dsMotivo = dsMotivo;
    }

    public boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }
    
    /**
     * Returns the same collection object the setter stored. It is null before the setter is
     * called.
     */
    public Collection<OrcCancel> getOrcCancelCollection() {
        return orcCancelCollection;
    }

    public void setOrcCancelCollection(Collection<OrcCancel> orcCancelCollection) {
        this.orcCancelCollection = orcCancelCollection;
    }

    /**
     * Equality rests on cdMotivo alone. The active flag and the description do not take part.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MotivoCancelamento)) {
            return false;
        }
        MotivoCancelamento other = (MotivoCancelamento) o;
        if (this.cdMotivo != other.cdMotivo) {
            return false;
        }
        return true;
    }

    /**
     * The hash is 205 plus cdMotivo, so code 2 gives 207.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += 41 * 5 + this.cdMotivo;
        return hash;
    }

    @Override
    public String toString() {
        return this.cdMotivo+"-"+this.dsMotivo;
    }
    
}
