/*
 * Holds a raw List with only a getter, and the class never assigns it.
 */
package br.zenrotec.gestao.persistencia.televendas.etapas;

public class Etapa implements java.io.Serializable {

    protected java.util.List element;

    public java.util.List getElement() {
        return element;
    }

}
