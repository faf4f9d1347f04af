package br.zenrotec.entidades.no_db;

public class TipoSexo implements java.io.Serializable {

    protected int sexoCli;

    public TipoSexo() {
    }

    public TipoSexo(int p0, java.lang.String p1) {
        this.sexoCli = p0;
    }

}
