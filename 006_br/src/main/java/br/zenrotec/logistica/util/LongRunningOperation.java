package br.zenrotec.logistica.util;

import br.zenrotec.logistica.interfaces.IThreadLoadData;

import javax.swing.JProgressBar;

/**
 * Esta classe na sua sobescrita da execucão pode se definir como deve ser o carregamento dos dados;
 * pré-executar métodos na barra de progresso, e quaisquer outras ações necessárias para carregar os dados
 *
 */
public abstract class LongRunningOperation implements Runnable, IThreadLoadData {

    protected Thread thread = null;
    protected JProgressBar progressBar = null;
    /** Seconds between two loads. */
    protected int tempoEspera = 10;
    protected boolean repetir = true;

    public LongRunningOperation(JProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * The first call creates a named daemon thread, so the loop does not keep the JVM running.
     * Calling start again on a running thread throws IllegalThreadStateException.
     */
    public void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.setName(this.getClass().getSimpleName());
            thread.setDaemon(true);
        }
        thread.start();
    }

    public void stop() {
        // thread is set to null after the interrupt. The run loop dereferences it, so a stop while
        // loadData is running can throw a NullPointerException there.
        if (thread != null && !thread.isInterrupted()) {
            thread.interrupt();
            thread = null;
        }
    }

    /**
     * Reloads data every tempoEspera seconds until interrupted (once when repetir is off). The lock on this covers the whole loop, so
     * a second run on the same object waits until the first one ends.
     */
    public void run() {
        synchronized (this) {
            try {
                while (!thread.isInterrupted()) {
                    progressBar.setIndeterminate(true);
                    progressBar.setEnabled(true);
                    progressBar.setString("Carregando dados....");
                    loadData();
                    progressBar.setEnabled(false);
                    progressBar.setIndeterminate(false);
                    if (!repetir) {
                        break;
                    }
                    Thread.sleep(tempoEspera * 1000L);
                }
            } catch (InterruptedException e) {
                System.out.println(e.getMessage());
            } finally {
                progressBar.setEnabled(false);
                progressBar.setIndeterminate(false);
            }
        }
    }

    public void setRepetir(boolean repetir) {
        this.repetir = repetir;
    }

    @Override
    public void loadData() {
        System.out.println("Chamada ao metodo loadData sem implementacao");
    }
}
