/*
 * Records the return of an orcamento from a dispatch: the reason, text, time, the pedido text, a
 * delivered flag, and links to the SaidaOrc, Orcamento and OrcEtapa entries. isRetornoPedido and
 * isRetornado derive yes/no answers from pedido and motivoRetorno. Equality and hashing rest on
 * cdOrc, while toString reports cdSaidaRetorno.
 */
package br.zenrotec.orcamento.entidade.televendas;

import br.zenrotec.entidades.Orcamento;

import java.util.Collection;
import java.util.Date;

import javax.xml.bind.annotation.XmlTransient;

public class SaidaRetorno {

    private int cdOrc;
    private int cdSaidaRetorno;
    private String dsRetorno;
    private Collection<OrcEtapa> orcEtapasCollection;
    private MotivoRetorno motivoRetorno;
    private SaidaOrc saidaOrc;
    private Date dtHrRetorno;
    /**
     * Starts as an empty string so isRetornoPedido works on a new instance; after setPedido(null)
     * that method throws NullPointerException.
     */
    private String pedido ="";
    private Orcamento orcamento;
    private boolean entregue;

    public SaidaRetorno() {
    }

    public SaidaRetorno(int cdSaidaRetorno) {
        this.cdSaidaRetorno = cdSaidaRetorno;
    }

    public int getCdSaidaRetorno() {
        return cdSaidaRetorno;
    }

    public void setCdSaidaRetorno(int cdSaidaRetorno) {
        this.cdSaidaRetorno = cdSaidaRetorno;
    }

    public String getDsRetorno() {
        return dsRetorno;
    }

    public void setDsRetorno(String dsRetorno) {
        this.dsRetorno = dsRetorno;
    }

    public MotivoRetorno getMotivoRetorno() {
        return motivoRetorno;
    }

    public void setMotivoRetorno(MotivoRetorno motivoRetorno) {
        this.motivoRetorno = motivoRetorno;
    }

    public Collection<OrcEtapa> getOrcEtapasCollection() {
        return orcEtapasCollection;
    }

    public void setOrcEtapasCollection(Collection<OrcEtapa> orcEtapasCollection) {
        this.orcEtapasCollection = orcEtapasCollection;
    }

    public SaidaOrc getSaidaOrc() {
        return saidaOrc;
    }

    public void setSaidaOrc(SaidaOrc saidaOrc) {
        this.saidaOrc = saidaOrc;
    }

    public String getPedido() {
        return pedido;
    }

    public void setPedido(String pedido) {        
        this.pedido = pedido;
    }

    @XmlTransient
    public boolean isRetornoPedido() {
        return pedido.toLowerCase().equals("pd");
    }

    public Orcamento getOrcamento() {
        return orcamento;
    }

    public void setOrcamento(Orcamento orcamento) {
        this.orcamento = orcamento;
    }

    public boolean isEntregue() {
        return entregue;
    }

    public void setEntregue(boolean entregue) {
        this.entregue = entregue;
    }
    /**
     * True only when a MotivoRetorno is set and its code is above zero; a reason with code 0
     * counts as not returned.
     */
    public boolean isRetornado(){
        return this.motivoRetorno != null && this.motivoRetorno.getCdRetorno()>0;
    }

    /**
     * Two records with the same cdOrc are equal even when their cdSaidaRetorno differs, so a
     * HashSet keeps only one of them; subclasses never match because of the getClass check.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        final SaidaRetorno other = (SaidaRetorno) object;
        if (this.cdOrc != other.cdOrc) {
            return false;
        }
        return true;
    }

    /**
     * 395 plus cdOrc, e.g. 10 gives 405.
     */
    @Override
    public int hashCode() {
        int hash = 5 * 79 + this.cdOrc;
        return hash;
    }

    @Override
    public String toString() {
        return "negocio.SaidaRetorno[cdSaidaRetorno=" + cdSaidaRetorno + "]";
    }

    public int getCdOrc() {
        return cdOrc;
    }

    public void setCdOrc(int cdOrc) {
        this.cdOrc = cdOrc;
    }

    public Date getDtHrRetorno() {
        return dtHrRetorno;
    }

    public void setDtHrRetorno(Date dtHrRetorno) {
        this.dtHrRetorno = dtHrRetorno;
    }

}
