/*
 * Wraps a single ufDoc string that serves as the ITipo description, the toString text and the
 * basis for equality. A no-argument instance returns null from getDsTipo and toString, and it
 * equals any other null-ufDoc instance.
 */
package br.zenrotec.entidades.no_db;

import br.zenrotec.core.interfaces.ITipo;

/**
 * Unidade da federação; dois tipos são iguais pela sigla.
 */
public class TipoEstados implements ITipo, java.io.Serializable {

    protected java.lang.String ufDoc;

    public TipoEstados() {
    }

    /**
     * The int argument is not stored, so new TipoEstados(1, "SP") equals new TipoEstados(2, "SP").
     */
    public TipoEstados(int p0, java.lang.String p1) {
        this.ufDoc = p1;
    }

    public java.lang.String getUfDoc() {
        return ufDoc;
    }

    @Override
    public java.lang.String getDsTipo() {
        return ufDoc;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TipoEstados && java.util.Objects.equals(((TipoEstados) obj).ufDoc, ufDoc);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(ufDoc);
    }

    @Override
    public java.lang.String toString() {
        return ufDoc;
    }
}
