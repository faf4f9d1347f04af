package br.zenrotec.entidades.no_db;

public class TipoSemana implements java.io.Serializable {

    protected int cdTipo;
    protected int melhorDia;

    public TipoSemana() {
    }

    public TipoSemana(int p0, java.lang.String p1) {
        this.melhorDia = p0;
    }

    public int getCdTipo() {
        return cdTipo;
    }

}
