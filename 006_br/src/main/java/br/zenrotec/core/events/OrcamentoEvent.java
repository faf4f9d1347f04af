/*
 * A serializable carrier of one Orcamento; the no-argument constructor leaves the field null.
 */
package br.zenrotec.core.events;

public class OrcamentoEvent implements java.io.Serializable {

    protected br.zenrotec.entidades.Orcamento orcamento;

    public OrcamentoEvent() {
    }

    public OrcamentoEvent(br.zenrotec.entidades.Orcamento p0) {
        this.orcamento = p0;
    }

}
