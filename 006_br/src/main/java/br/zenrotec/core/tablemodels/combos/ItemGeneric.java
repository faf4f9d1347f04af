/*
 * Serializable pair of id and description. toString returns the description so combos and lists
 * display it, and the no-argument constructor leaves it null.
 */
package br.zenrotec.core.tablemodels.combos;

public class ItemGeneric implements java.io.Serializable {

    protected java.lang.String description;
    protected int id;

    public ItemGeneric() {
    }

    public ItemGeneric(int id, java.lang.String description) {
        this.id = id;
        this.description = description;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    @Override
    public java.lang.String toString() {
        return description;
    }

}
