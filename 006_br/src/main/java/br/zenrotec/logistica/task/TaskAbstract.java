/*
 * Base for the logistics tasks: each subclass supplies processarTarefa, and processa calls the
 * inherited no-argument start and then returns whatever get yields.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.forms.util.WaitTask;

import java.awt.Window;

public abstract class TaskAbstract<T> extends WaitTask<T> {

    public TaskAbstract(Window janela) {
        super(janela);
    }

    public TaskAbstract(Window janela, String titulo) {
        super(janela, titulo);
    }

    public T processa() {
        start();
        return get();
    }

    /**
     * Only forwards to WaitTask.start(boolean), which subclasses call from their own processa to
     * pick the flag.
     */
    @Override
    public void start(boolean showCaixaMensagem) {
        super.start(showCaixaMensagem);
    }

}
