package br.zenrotec.core.forms.util;

import java.util.concurrent.CountDownLatch;

import javax.swing.SwingWorker;

/**
 * Esta classe irá bloquear a thread até completar a tarefa. Disponilizar o valor através do método
 * <code>get</code> após crompletar o trabalho desejado.
 * 
 * 
 * @param <T>
 *            Resultado do tipo a serconsumindo
 * @param <V>
 *            Resultado da tarefa no momento que o processo independe de valor estiver sendo executado.
 */
public abstract class WaitTaskNoBloq<T, V> extends SwingWorker<T, V> {

    /**
     * The latch may be null; in that case done() releases nothing.
     */
    private final CountDownLatch latch;

    /**
     * implementar nas clases derivadas definindo a tarefa a ser executado em segundo plano.
     * 
     * @return um resultado, ou null se não houver.
     */
    public abstract T processarTarefa();

    /**
     * Each finished task counts the latch down once, so a latch created with N lets the waiting
     * thread go after N tasks.
     */
    public WaitTaskNoBloq(final CountDownLatch latch) {
        this.latch = latch;
    }

    /**
     * Método tarefa sendo executado em segundo plano.
     * <p>
     * Nota: Esse métod é chamdao em uma tarefa separada da EDT.
     *
     * @return um resultado, ou null se não houver.
     */
    @Override
    protected T doInBackground() throws Exception {
        return processarTarefa();
    }

    /**
     * Método será chamado na thread EDT até o processo independente. Esse método vai desbloquear a thread
     */
    @Override
    protected void done() {
        // Counting down in done() means the waiting thread is released only after the task has
        // ended, including when it failed or was cancelled.
        super.done();
        if (null != latch) { // libera a thread
            latch.countDown();
        }
    }

}
