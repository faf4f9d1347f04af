/*
 * Links a service contact to a call reason with a free-text description, keyed by the number
 * cdAtendimento.
 */
package br.zenrotec.orcamento.entidade.televendas;

public class AtendimentoMotivo {

    /**
     * The only field used by equals and hashCode; the linked Atendimento, the reason and the
     * description play no part.
     */
    private int cdAtendimento;
    private String descricao;
    private Atendimento atendimento;
    private MotivoLigacao cdMotivo;

    public AtendimentoMotivo() {
    }

    /**
     * Sets only the key; description, contact and reason stay null until set.
     */
    public AtendimentoMotivo(int cdAtendimento) {
        this.cdAtendimento = cdAtendimento;
    }

    public int getCdAtendimento() {
        return cdAtendimento;
    }

    public void setCdAtendimento(int cdAtendimento) {
        this.cdAtendimento = cdAtendimento;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Atendimento getAtendimento() {
        return atendimento;
    }

    public void setAtendimento(Atendimento atendimento) {
        this.atendimento = atendimento;
    }

    public MotivoLigacao getCdMotivo() {
        return cdMotivo;
    }

    public void setCdMotivo(MotivoLigacao cdMotivo) {
        this.cdMotivo = cdMotivo;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AtendimentoMotivo)) {
            return false;
        }
        AtendimentoMotivo other = (AtendimentoMotivo) object;
        if (this.cdAtendimento != other.cdAtendimento) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Yields 497 plus cdAtendimento, for example 3 gives 500.
        int hash = 7;
        hash = 71 * hash + this.cdAtendimento;
        return hash;
    }

    @Override
    public String toString() {
        // Joins key and description with an underscore; a missing description prints as "12_null"
        // for key 12.
        return cdAtendimento + "_" + descricao;
    }

}
