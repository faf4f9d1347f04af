/*
 * Holds one action logged against a pending issue: its text, timestamp, action type and the
 * Usuario who did it, plus a reference back to the owning Pendencia. Unlike Pendencia it does not
 * extend Entidade, and its identity rests only on cdPendenciaItem.
 */
package br.zenrotec.orcamento.entidade.televendas;

import br.zenrotec.entidades.Usuario;

import java.util.Date;

public class PendenciaItem {

    private int cdPendenciaItem;
    private String dsAcao;
    private Date DtHr;
    /**
     * Only this side of the link is set here; the owner's item collection is not touched.
     */
    private Pendencia pendencia;
    private TipoPendenciaAcao tipoPendenciaAcao;
    private Usuario usuario;

    public PendenciaItem() {
    }

    public PendenciaItem(int cdPendenciaItem) {
        this.cdPendenciaItem = cdPendenciaItem;
    }

    public int getCdPendenciaItem() {
        return cdPendenciaItem;
    }

    public void setCdPendenciaItem(int cdPendenciaItem) {
        this.cdPendenciaItem = cdPendenciaItem;
    }

    public String getDsAcao() {
        return dsAcao;
    }

    public void setDsAcao(String dsAcao) {
        this.dsAcao = dsAcao;
    }

    public Date getDtHr() {
        return DtHr;
    }

    public void setDtHr(Date DtHr) {
        this.DtHr = DtHr;
    }

    public TipoPendenciaAcao getTipoPendenciaAcao() {
        return tipoPendenciaAcao;
    }

    public void setTipoPendenciaAcao(TipoPendenciaAcao cdTpAcao) {
        this.tipoPendenciaAcao = cdTpAcao;
    }

    public Pendencia getPendencia() {
        return pendencia;
    }

    public void setPendencia(Pendencia pendencia) {
        this.pendencia = pendencia;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    /**
     * Null and other types give false; items compare by cdPendenciaItem alone, so two items built
     * with the no-arg constructor both carry 0 and are equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PendenciaItem)) {
            return false;
        }
        PendenciaItem other = (PendenciaItem) object;
        if (this.cdPendenciaItem != other.cdPendenciaItem) {
            return false;
        }
        return true;
    }

    /**
     * 291 plus the code, e.g. item 12 hashes to 303.
     */
    @Override
    public int hashCode() {
        int hash = 3 * 97 + this.cdPendenciaItem;
        return hash;
    }

    /**
     * Returns only the number as text, e.g. "12", without the class-name prefix the other entities
     * print.
     */
    @Override
    public String toString() {
        return String.valueOf(this.cdPendenciaItem);
    }

}
