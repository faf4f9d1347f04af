/*
 * Serializable id and name pair, set by the two-argument constructor; no accessors exist.
 */
package br.zenrotec.core.util.pharmalink.xml.element;

public class DependentePharmalink implements java.io.Serializable {

    protected int id;
    protected java.lang.String nome;

    public DependentePharmalink() {
    }

    public DependentePharmalink(int p0, java.lang.String p1) {
        this.id = p0;
        this.nome = p1;
    }

}
