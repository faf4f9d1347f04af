package br.zenrotec.entidades.no_db;

public class TipoEstados implements java.io.Serializable {

    protected java.lang.String ufDoc;

    public TipoEstados() {
    }

    public TipoEstados(int p0, java.lang.String p1) {
        this.ufDoc = p1;
    }

}
