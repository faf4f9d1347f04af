/*
 * Receives each CronometroEvent through its single cronometrado callback.
 */
package br.zenrotec.core.listeners;

import br.zenrotec.core.events.CronometroEvent;

public interface CronometroListener {

    void cronometrado(CronometroEvent evt);
}
