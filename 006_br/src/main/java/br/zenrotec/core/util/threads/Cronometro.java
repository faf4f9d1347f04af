/*
 * Daemon timer thread: once started, it wakes about every second and, while cronometrando is true,
 * sends each listener a CronometroEvent with the milliseconds since inicio. iniciar installs a
 * single listener and turns reporting on without resetting inicio, which only zerar and
 * construction set; parar and finalizar turn reporting off. The loop exits only after an
 * interrupt, and listeners run on this thread.
 */
package br.zenrotec.core.util.threads;

import br.zenrotec.core.events.CronometroEvent;
import br.zenrotec.core.listeners.CronometroListener;
import br.zenrotec.entidades.Tempo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Linha de execução que, enquanto cronometrando, avisa os ouvintes a cada segundo com o tempo
 * decorrido desde iniciar.
 */
public class Cronometro extends Thread {

    /**
     * Copy-on-write so the timer thread can iterate while iniciar or parar change the list from
     * other threads.
     */
    private final List<CronometroListener> listeners = new CopyOnWriteArrayList<CronometroListener>();
    private volatile boolean cronometrando;
    private volatile boolean finalizado;
    private volatile long inicio = System.currentTimeMillis();

    public Cronometro() {
        setDaemon(true);
        setName("Cronometro");
    }

    public boolean isCronometrando() {
        return cronometrando;
    }

    public void zerar() {
        inicio = System.currentTimeMillis();
    }

    public void iniciar(CronometroListener listener) {
        listeners.clear();
        listeners.add(listener);
        cronometrando = true;
    }

    public void parar(CronometroListener listener) {
        cronometrando = false;
        listeners.clear();
    }

    public void finalizar() {
        cronometrando = false;
    }

    @Override
    public void run() {
        while (!finalizado) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                finalizado = true;
            }
            if (cronometrando) {
                // Elapsed time is read from the clock, so delays from sleep or slow listeners do
                // not accumulate in the reported value.
                CronometroEvent evt = new CronometroEvent(new Tempo(System.currentTimeMillis() - inicio));
                for (CronometroListener l : listeners) {
                    l.cronometrado(evt);
                }
            }
        }
    }
}
