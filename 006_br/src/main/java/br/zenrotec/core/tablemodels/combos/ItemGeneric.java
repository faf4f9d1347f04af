package br.zenrotec.core.tablemodels.combos;

public class ItemGeneric implements java.io.Serializable {

    protected java.lang.String descricao;
    protected java.lang.String description;
    protected java.lang.String id;

    public ItemGeneric() {
    }

    public ItemGeneric(int p0, java.lang.String p1) {
        this.descricao = p1;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public java.lang.String getId() {
        return id;
    }

}
