/*
 * A serializable holder for one Convenio; the no-argument constructor leaves it null.
 */
package br.zenrotec.core.events;

public class ConvenioEvent implements java.io.Serializable {

    protected br.zenrotec.entidades.Convenio t;

    public ConvenioEvent() {
    }

    public ConvenioEvent(br.zenrotec.entidades.Convenio p0) {
        this.t = p0;
    }

}
