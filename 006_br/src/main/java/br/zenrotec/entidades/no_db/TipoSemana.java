/*
 * Pairs an int code with a description. getDsTipo and toString return the description, which is
 * null for a no-argument instance, while hashCode returns the code itself.
 */
package br.zenrotec.entidades.no_db;

import br.zenrotec.core.interfaces.ITipo;

/**
 * Melhor dia da semana para o cliente; dois tipos são iguais pelo código.
 */
public class TipoSemana implements ITipo, java.io.Serializable {

    protected int cdTipo;
    protected java.lang.String dsTipo;

    public TipoSemana() {
    }

    public TipoSemana(int p0, java.lang.String p1) {
        this.cdTipo = p0;
        this.dsTipo = p1;
    }

    public int getCdTipo() {
        return cdTipo;
    }

    @Override
    public java.lang.String getDsTipo() {
        return dsTipo;
    }

    @Override
    public boolean equals(Object obj) {
        // new TipoSemana(2, "a") equals new TipoSemana(2, "b"), and a no-argument instance matches
        // any code-0 instance.
        return obj instanceof TipoSemana && ((TipoSemana) obj).cdTipo == cdTipo;
    }

    @Override
    public int hashCode() {
        return cdTipo;
    }

    @Override
    public java.lang.String toString() {
        return dsTipo;
    }
}
