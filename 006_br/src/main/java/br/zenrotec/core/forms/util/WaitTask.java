package br.zenrotec.core.forms.util;

import br.zenrotec.core.interfaces.IWaitTaskListener;
import br.zenrotec.core.util.UtilMessage;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Essa classe não bloqueia a thread EDT, porém mostra uma janela indicando o progresso. Ideal é para situação onde
 * você tem que renderizar um resultado de uma tarefa independente na thread EDT.
 * 
 * A tarefa em background de Swing é controlada pela a classe {@link SwingWorker}
 * 
 * @see WaitPanel
 * 
 * @param <T>
 */
public abstract class WaitTask<T> {

    /**
     * Set on the worker thread and read on the EDT through getError; the field is not volatile.
     */
    private Exception error;
    private final WaitPanel WAIT_PANEL;
    // coleção de objetos para ser invocado após a tarefa completar.
    private Collection<IWaitTaskListener> listeners = new ArrayList<>();
    /**
     * Object que a tarefa em segundo plano se comunica de volta com o GUI
     */
    private final SwingWorker<T, Void> WORKER = new SwingWorker<T, Void>() {

        /**
         * Executa em segundo plano a tarefa definida em {@link WaitTask#processarTarefa()} e avisa os escutadores.
         * 
         * @return um resultado, ou null se não houver.
         * @throws Exception
         *             erro lançado pela tarefa.
         */
        @Override
        protected T doInBackground() throws Exception {
            try {
                T resultado = processarTarefa();
                // Listeners run on the background thread before done(), so they must not touch
                // Swing components directly.
                for (IWaitTaskListener listener : listeners) {
                    listener.posWait(resultado);
                }
                return resultado;
            } catch (Exception exc) {
                // Stored before rethrowing so that the finally block and SHOW_MSG_ERROR can see
                // it; the rethrow makes get() fail with an ExecutionException.
                error = exc;
                throw exc;
            } finally {
                // The error dialog is scheduled on the EDT, and only when the task or a listener
                // threw.
                if (getError() != null) {
                    SwingUtilities.invokeLater(SHOW_MSG_ERROR);
                }
            }
        }

        /**
         * Método que estará executando na thread EDT, depois de terminar o processamento.
         */
        @Override
        protected void done() {
            // Runs on the EDT after the task ends, whether it succeeded or failed, closing the
            // modal panel and releasing whatever setVisible was blocking.
            WAIT_PANEL.dispose();
        }
    };

    private Runnable SHOW_MSG_ERROR = new Runnable() {

        /**
         * Exibe ao usuário a mensagem do erro ocorrido na tarefa.
         */
        @Override
        public void run() {
            // The message dialog is owned by the same window the wait panel belongs to.
            UtilMessage.owner(((Window) WAIT_PANEL.getOwner())).ShowMessage(getError());
        }
    };
    /**
     * This Runnable is not used inside this class; start calls showPanel directly.
     */
    private final Runnable SHOW_PANEL = new Runnable() {

        /**
         * Method que processa janea de espera em bloquear a thread que estiver atualmente sendo usado no momento.
         */
        @Override
        public void run() {
            WAIT_PANEL.showPanel();
        }
    };

    /**
     * Construtor para melhoria da janela "modal" enquanto a tarefa em segundo plano estiver sendo executada. Se houver
     * uma exception, não importa em qual thread, vai ser exibido a mensagem de erro para o usuário em frente a tarefa.
     * 
     * @param parent
     *            janela de referencia, a mesma que requisita a tarefa em segundo plano.
     */
    public WaitTask(Window parent) {
        this(parent, "resultado solicitação");
    }

    /**
     * Construtor para melhoria da janela "modal" enquanto a tarefa em segundo plano estiver sendo executada. Se houver
     * uma exception, não importa em qual thread, vai ser exibido a mensagem de erro para o usuário em frente a tarefa.
     * 
     * @param parent
     *            janela de referencia, a mesma que requisita a tarefa em segundo plano.
     * @param descricao
     *            descrição e tarefa que o thread está executando.
     */
    public WaitTask(Window parent, String descricao) {
        // The panel is created in the constructor, so a WaitTask must be built where creating a
        // Swing dialog is allowed.
        this.WAIT_PANEL = new WaitPanel(parent, descricao);
    }

    /**
     * Recuperar o erro do processo
     * 
     * @return erro captado ou null
     */
    public Exception getError() {
        return error;
    }

    /**
     * Método tarefa sendo executado em segundo plano. Executado em uma thread separada da thread EDT.
     * 
     * @return resultado em background, no método do "get" que vai somente disponilizar esse resultado.
     * @throws Exception
     *             em caso de erro em geral
     * 
     * @see WaitTask#get()
     */
    protected abstract T processarTarefa() throws Exception;

    /**
     * Método poderá ser invocado em qualquer tarefa independente dos painéis Swing. Método vai bloquear a thread ecima-a
     * e retonará os resultados quando a tarefa for completada.
     * 
     * @return o resultado da tarefa executada em segundo plano.
     * @throws RuntimeException
     *             caso a tarefa lance uma exceção ou a espera seja interrompida.
     */
    public final T get() {
        try {
            // Blocks until the task ends; if called on the EDT while the panel is showing, the UI
            // freezes until then.
            return WORKER.get();
        } catch (InterruptedException | ExecutionException e) {
            // The cause is the task's own exception, wrapped inside the ExecutionException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Método poderá ser invocado em qualquer tarefa independente dos painéis Swing. Método vai bloquear a thread ecima-a
     * e retonará os resultados de forma síncronas ou até o tempo esgotar o tempo de <code>timeout</code> informar. Se
     * esgotar-se o tempo, uma execeção será lançado.
     * 
     * @param timeout
     *            tempo em segundos no qual é aguardado o resposta
     * @return resultado em background
     * @throws TimeoutException
     *             caso o tempo se esgote
     * @throws RuntimeException
     *             caso a tarefa lance uma exceção ou a espera seja interrompida.
     */
    public final T get(long timeout) throws TimeoutException {
        try {
            // The timeout is in seconds, so 5 means waiting at most 5 s before a TimeoutException.
            return this.WORKER.get(timeout, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Inicia a tarefa em uma thread separada e já registra uma classe escutadora, sem exibir a janela de espera.
     * 
     * @param listener
     *            função a ser executada em caso de sucesso.
     */
    public void start(IWaitTaskListener listener) {
        // Listeners are added before execute, so the background loop sees this listener; the
        // ArrayList is not synchronized.
        this.listeners.add(listener);
        this.start(false);
    }

    /**
     * Executa a tarefa definafa no método {@link WaitTask#processarTarefa() } exibindo a janela de espera.
     */
    public void start() {
        this.start(true);
    }

    /**
     * Executa a tarefa definafa no método {@link WaitTask#processarTarefa() } e exibindo a janela de espera caso a
     * <code>mostrarPanel</code> seja <code>true</code> .
     *
     * @param mostrarPanel
     *            indicado se ira mostrar a janela de espera
     */
    public void start(boolean mostrarPanel) {
        // Execute must come before showPanel: with a modal panel, showPanel blocks the caller
        // until done() disposes the dialog.
        WORKER.execute();

        if (mostrarPanel) {
            this.WAIT_PANEL.showPanel();
        }
    }
}
