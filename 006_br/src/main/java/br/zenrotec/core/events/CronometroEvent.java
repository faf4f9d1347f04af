package br.zenrotec.core.events;

import br.zenrotec.entidades.Tempo;

import java.util.EventObject;

/**
 * Marcação do cronômetro; a origem é o Tempo decorrido.
 */
public class CronometroEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public CronometroEvent(Tempo tempo) {
        super(tempo);
    }
}
