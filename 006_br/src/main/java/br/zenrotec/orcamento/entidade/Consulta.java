/*
 * Carries five StringBuilder fields that callers build up and read back, each with a getter and a
 * setter. The class itself neither joins nor checks their text.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Consulta implements java.io.Serializable {

    protected java.lang.StringBuilder declare;
    protected java.lang.StringBuilder group;
    protected java.lang.StringBuilder orderBy;
    protected java.lang.StringBuilder select;
    protected java.lang.StringBuilder where;

    /**
     * Getters hand back the stored builder itself, not a copy, so appending to the result edits
     * this object's text. A getter returns null until its matching setter has run.
     */
    public java.lang.StringBuilder getDeclare() {
        return declare;
    }

    public java.lang.StringBuilder getGroup() {
        return group;
    }

    public java.lang.StringBuilder getOrderBy() {
        return orderBy;
    }

    public java.lang.StringBuilder getSelect() {
        return select;
    }

    public java.lang.StringBuilder getWhere() {
        return where;
    }

    /**
     * Setters keep the caller's builder by reference. If one builder is passed to two setters or
     * two Consulta objects, it is shared, and an append through any of them shows in all.
     */
    public void setDeclare(java.lang.StringBuilder p0) {
        this.declare = p0;
    }

    public void setGroup(java.lang.StringBuilder p0) {
        this.group = p0;
    }

    public void setOrderBy(java.lang.StringBuilder p0) {
        this.orderBy = p0;
    }

    public void setSelect(java.lang.StringBuilder p0) {
        this.select = p0;
    }

    public void setWhere(java.lang.StringBuilder p0) {
        this.where = p0;
    }

}
