/*
 * Models one service contact: start and end times, a call id, the user who handled it, the budgets
 * created in it and a reason record. Identity rests on cdAtendimento alone, which drives equals,
 * hashCode and the numeric part of toString.
 */
package br.zenrotec.orcamento.entidade.televendas;

import br.zenrotec.entidades.Entidade;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.Usuario;

import java.util.Collection;
import java.util.Date;

public class Atendimento extends Entidade {

    private int cdAtendimento;
    private Date dthhrInicio;
    private Date dthrFim;
    private int idLigacao;
    /**
     * The setter keeps the given collection reference, and the getter returns null until one is
     * set.
     */
    private Collection<Orcamento> cdOrcCollection;
    private Usuario cdUsu;
    private AtendimentoMotivo atendimentoMotivo;

    public Atendimento() {
    }

    public Atendimento(int cdAtendimento) {
        this.cdAtendimento = cdAtendimento;
    }

    /**
     * Sets only the key and call id; times, user, budgets and reason stay null.
     */
    public Atendimento(int cdAtendimento, int idLigacao) {
        this.cdAtendimento = cdAtendimento;
        this.idLigacao = idLigacao;
    }

    public int getCdAtendimento() {
        return cdAtendimento;
    }

    public void setCdAtendimento(int cdAtendimento) {
        this.cdAtendimento = cdAtendimento;
    }

    public Date getDthhrInicio() {
        return dthhrInicio;
    }

    public void setDthhrInicio(Date dthhrInicio) {
        this.dthhrInicio = dthhrInicio;
    }

    public Date getDthrFim() {
        return dthrFim;
    }

    public void setDthrFim(Date dthrFim) {
        this.dthrFim = dthrFim;
    }

    public int getIdLigacao() {
        return idLigacao;
    }

    public void setIdLigacao(int idLigacao) {
        this.idLigacao = idLigacao;
    }

    public Collection<Orcamento> getCdOrcCollection() {
        return cdOrcCollection;
    }

    public void setCdOrcCollection(Collection<Orcamento> cdOrcCollection) {
        this.cdOrcCollection = cdOrcCollection;
    }

    public Usuario getCdUsu() {
        return cdUsu;
    }

    public void setCdUsu(Usuario cdUsu) {
        this.cdUsu = cdUsu;
    }

    public AtendimentoMotivo getAtendimentoMotivo() {
        return atendimentoMotivo;
    }

    public void setAtendimentoMotivo(AtendimentoMotivo atendimentoMotivo) {
        this.atendimentoMotivo = atendimentoMotivo;
    }

    @Override
    public boolean equals(Object object) {
        // Only cdAtendimento is compared, and a subclass instance with the same key also passes
        // this instanceof test.
        if (!(object instanceof Atendimento)) {
            return false;
        }
        Atendimento other = (Atendimento) object;
        if (this.cdAtendimento != other.cdAtendimento) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Gives 427 plus cdAtendimento, for example key 10 yields 437.
        int hash = 7;
        hash = 61 * hash + this.cdAtendimento;
        return hash;
    }

    @Override
    public String toString() {
        // Requires atendimentoMotivo to be set, since the string form of its getAtendimento result
        // is appended after the key and a dash.
        return getCdAtendimento() + "-" +getAtendimentoMotivo().getAtendimento();
    }

}
