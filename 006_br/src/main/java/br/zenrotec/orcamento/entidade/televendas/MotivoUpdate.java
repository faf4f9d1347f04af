/*
 * Subclass of Entidade identified by the int cdMotivoUpt, with a description and an active flag.
 * Its equals, hashCode and toString all work from that identifier and the description, and they
 * replace whatever the superclass defines.
 */
package br.zenrotec.orcamento.entidade.televendas;

import br.zenrotec.entidades.Entidade;

public class MotivoUpdate extends Entidade {

    private int cdMotivoUpt;
    private String dsMotivoUpt;
    private boolean ativo;

    public MotivoUpdate() {
    }

    public MotivoUpdate(int cdMotivoUpt) {
        this.cdMotivoUpt = cdMotivoUpt;
    }

    /**
     * This constructor leaves dsMotivoUpt null, so toString shows something like "1-null" until
     * the description is set.
     */
    public MotivoUpdate(int cdMotivoUpt, boolean ativo) {
        this.cdMotivoUpt = cdMotivoUpt;
        this.ativo = ativo;
    }

    public int getCdMotivoUpt() {
        return cdMotivoUpt;
    }

    public void setCdMotivoUpt(int cdMotivoUpt) {
        this.cdMotivoUpt = cdMotivoUpt;
    }

    public String getDsMotivoUpt() {
        return dsMotivoUpt;
    }

    public void setDsMotivoUpt(String dsMotivoUpt) {
        this.dsMotivoUpt = dsMotivoUpt;
    }

    public boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    /**
     * Equality compares cdMotivoUpt alone. Subclass instances pass the instanceof test.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MotivoUpdate)) {
            return false;
        }
        MotivoUpdate other = (MotivoUpdate) o;
        if (this.cdMotivoUpt != other.cdMotivoUpt) {
            return false;
        }
        return true;
    }

    /**
     * The hash is 145 plus the id, so id 1 gives 146.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (29 * 5) + this.cdMotivoUpt;
        return hash;
    }

    @Override
    public String toString() {
        return this.cdMotivoUpt + "-" + this.dsMotivoUpt;
    }

}
