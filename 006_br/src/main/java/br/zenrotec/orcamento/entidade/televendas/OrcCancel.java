/*
 * Subclass of Entidade that records a cancellation. It holds its own code, a timestamp, a
 * free-text reason, a linked MotivoCancelamento and an int order code. Equality and hashing are
 * keyed on cdOrc, not on cdCancel, so two records for the same cdOrc count as one.
 */
package br.zenrotec.orcamento.entidade.televendas;

import br.zenrotec.entidades.Entidade;

import java.util.Date;

public class OrcCancel extends Entidade {
    
    /**
     * cdCancel is not read by equals or hashCode, so records that differ only here compare equal.
     */
    private int cdCancel;
    
    private Date dthr;    
    private String motivo;    
    private MotivoCancelamento motCancel;
    private int cdOrc;
    
    public OrcCancel() {
    }
    
    public OrcCancel(int cdCancel){
        this.cdCancel = cdCancel;
    }

    public int getCdCancel() {
        return cdCancel;
    }

    public void setCdCancel(int cdCancel) {
        this.cdCancel = cdCancel;
    }

    public Date getDthr() {
        return dthr;
    }

    public void setDthr(Date dthr) {
        this.dthr = dthr;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public MotivoCancelamento getMotCancel() {
        return motCancel;
    }

    public void setMotCancel(MotivoCancelamento motCancel) {
        this.motCancel = motCancel;
    }

    public int getCdOrc() {
        return cdOrc;
    }

    public void setCdOrc(int cdOrc) {
        this.cdOrc = cdOrc;
    }

    @Override
    public String toString() {
        return "OrcCancel{" + "motivo=" + motivo + ", cdOrc=" + cdOrc + '}';
    }

    /**
     * Unlike the sibling classes, this uses getClass, so a subclass instance never equals a plain
     * OrcCancel even when both have the same cdOrc.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        
        OrcCancel other = (OrcCancel) obj;
        if (this.cdOrc != other.cdOrc) {
            return false;
        }
        
        return true;
    }

    /**
     * The hash is 59 times 7 plus cdOrc, that is 413 plus cdOrc, so cdOrc 10 gives 423.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 59 * hash + this.cdOrc;
        return hash;
    }    
}
