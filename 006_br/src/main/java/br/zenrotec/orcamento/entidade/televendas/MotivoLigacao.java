/*
 * Mutable record identified by the int cdMotivo. It holds a description, an active flag and a
 * collection of AtendimentoMotivo. Equality and hashing use only cdMotivo. toString gives the code
 * and description joined by a dash.
 */
package br.zenrotec.orcamento.entidade.televendas;

import java.util.Collection;

public class MotivoLigacao {

    private int cdMotivo;
    private String dsMotivo;
    /**
     * The flag defaults to false. Only the three-argument constructor or setAtivo can make it
     * true.
     */
    private boolean ativo;
    private Collection<AtendimentoMotivo> atendimentoMotivoCollection;

    public MotivoLigacao() {
    }

    public MotivoLigacao(int cdMotivo) {
        this.cdMotivo = cdMotivo;
    }

    /**
     * This is the only constructor that fills every scalar field. The collection still stays null.
     */
    public MotivoLigacao(int cdMotivo, String dsMotivo, boolean ativo) {
        this.cdMotivo = cdMotivo;
        this.dsMotivo = dsMotivo;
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

    public Collection<AtendimentoMotivo> getAtendimentoMotivoCollection() {
        return atendimentoMotivoCollection;
    }

    public void setAtendimentoMotivoCollection(Collection<AtendimentoMotivo> atendimentoMotivoCollection) {
        this.atendimentoMotivoCollection = atendimentoMotivoCollection;
    }

    /**
     * Two instances with the same cdMotivo are equal even when their descriptions or flags differ.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MotivoLigacao)) {
            return false;
        }
        MotivoLigacao other = (MotivoLigacao) o;
        if (this.cdMotivo != other.cdMotivo) {
            return false;
        }
        return true;
    }

    /**
     * The hash is 133 plus cdMotivo, so code 5 gives 138.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += 19 * 7 + this.cdMotivo;
        return hash;
    }

    /**
     * For code 5 with description Duvida this gives "5-Duvida".
     */
    @Override
    public String toString() {
        return this.cdMotivo+"-"+this.dsMotivo;
    }
    
}
