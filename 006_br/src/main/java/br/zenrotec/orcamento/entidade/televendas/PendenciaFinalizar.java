/*
 * Records how a pending issue was closed: the resolution text, the time and the Usuario who closed
 * it, linked to its Pendencia. Its key is cdPendencia, the same code as the pending issue, and
 * equality and hashing rely on that code alone.
 */
package br.zenrotec.orcamento.entidade.televendas;

import br.zenrotec.entidades.Entidade;
import br.zenrotec.entidades.Usuario;

import java.util.Date;

public class PendenciaFinalizar extends Entidade  {

    private int cdPendencia;
    private Date dtHr;
    private String dsResolucao;
    /**
     * Set separately from cdPendencia; the setters do not keep this reference and the code in
     * step.
     */
    private Pendencia pendencia;
    private Usuario usuario;

    public PendenciaFinalizar() {
    }

    public PendenciaFinalizar(int cdPendencia) {
        this.cdPendencia = cdPendencia;
    }

    public int getCdPendencia() {
        return cdPendencia;
    }

    public void setCdPendencia(int cdPendencia) {
        this.cdPendencia = cdPendencia;
    }

    public Date getDtHr() {
        return dtHr;
    }

    public void setDtHr(Date dtHr) {
        this.dtHr = dtHr;
    }

    public String getDsResolucao() {
        return dsResolucao;
    }

    public void setDsResolucao(String dsResolucao) {
        this.dsResolucao = dsResolucao;
    }

    public Pendencia getPendencia() {
        return pendencia;
    }

    public void setPendencia(Pendencia pendencia) {
        this.pendencia = pendencia;
    }

    /**
     * Any other PendenciaFinalizar with the same cdPendencia is equal, whatever its date, text or
     * user.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PendenciaFinalizar)) {
            return false;
        }
        PendenciaFinalizar other = (PendenciaFinalizar) object;
        if (this.cdPendencia != other.cdPendencia) {
            return false;
        }
        return true;
    }

    /**
     * Constant 497 plus the code, so code 3 gives 500.
     */
    @Override
    public int hashCode() {
        int hash = 7 * 71 + this.cdPendencia;
        return hash;
    }

    @Override
    public String toString() {
        return "negocio.PendenciaFinalizar[cdPendencia=" + cdPendencia + "]";
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

}
