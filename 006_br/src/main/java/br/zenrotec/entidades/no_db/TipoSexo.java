package br.zenrotec.entidades.no_db;

import br.zenrotec.core.interfaces.ITipo;

/**
 * Sexo do cliente: o código é a posição na lista do combo; dois tipos são iguais pelo código.
 */
public class TipoSexo implements ITipo, java.io.Serializable {

    protected int sexoCli;
    protected java.lang.String dsTipo;

    public TipoSexo() {
    }

    public TipoSexo(int p0, java.lang.String p1) {
        this.sexoCli = p0;
        this.dsTipo = p1;
    }

    public int getSexoCli() {
        return sexoCli;
    }

    @Override
    public java.lang.String getDsTipo() {
        return dsTipo;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TipoSexo && ((TipoSexo) obj).sexoCli == sexoCli;
    }

    @Override
    public int hashCode() {
        return sexoCli;
    }

    @Override
    public java.lang.String toString() {
        return dsTipo;
    }
}
