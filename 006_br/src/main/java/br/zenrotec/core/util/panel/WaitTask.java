/*
 * Runs processarTarefa on a SwingWorker background thread while an optional modal WaitPanel blocks
 * the calling window. On success, each registered listener gets the result on that background
 * thread; then, on the event thread, the panel is disposed and doPostExcecute receives the result.
 * A thrown exception is stored instead and shown in an error dialog, and the result becomes null.
 * The worker is created once per instance, and a SwingWorker runs only once, so each task instance
 * runs at most once.
 */
package br.zenrotec.core.util.panel;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public abstract class WaitTask<T> {

    private Exception error;
    private final WaitPanel WAIT_PANEL;

    private Collection<IWaitListener> listeners = new ArrayList<>();

    private final SwingWorker<T, Void> WORKER = new SwingWorker<T, Void>() {
        @Override
        protected T doInBackground() throws Exception {
            T res;
            try {
                res = processarTarefa();
                for (IWaitListener i : listeners) {
                    i.doPosWait(res);
                }
                return res;
            } catch (Exception ex) {
                // The failure is swallowed here, so get() returns null instead of throwing
                // ExecutionException; check getError() instead.
                error = ex;
                return null;
            } finally {
                if (getError() != null) {
                    // The dialog is queued for the event thread, because Swing components must not
                    // be built from the worker thread.
                    SwingUtilities.invokeLater(SHOW_MSG_ERROR);
                }
            }
        }

        @Override
        protected void done() {
            // Disposing the panel ends the modal display() call that execute(true) is blocked in.
            WAIT_PANEL.dispose();
            try {
                doPostExcecute(get());
            } catch (InterruptedException | ExecutionException ex) {
            }
        }
    };
    private Runnable SHOW_MSG_ERROR = new Runnable() {
        @Override
        public void run() {
            JOptionPane.showMessageDialog(WAIT_PANEL.getOwner(),
                    getError().getMessage(), "Falha no processamento",
                    JOptionPane.ERROR_MESSAGE);
        }
    };

    public WaitTask(final Window parent) {
        this(parent, "Processando requisição");
    }

    public WaitTask(final Window parent, final String info) {
        this(parent, "Aguarde", info);
    }

    public WaitTask(final Window parent, final String titulo, final String info) {
        WAIT_PANEL = new WaitPanel(parent, titulo, info);
    }

    public Exception getError() {
        return error;
    }

    protected void doPostExcecute(T get) {

    }

    protected abstract T processarTarefa() throws Exception;

    public final T get() {
        try {
            return WORKER.get();
        } catch (InterruptedException | ExecutionException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The timeout is in seconds; a TimeoutException is thrown if the task has not finished by
     * then.
     */
    public final T get(final long timeOut) throws TimeoutException {
        try {
            return WORKER.get(timeOut, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void execute(IWaitListener waitListener) {
        listeners.add(waitListener);
        execute(false);
    }

    public void execute() {
        execute(true);
    }

    public void executeNoShow() {
        execute(false);
    }

    /**
     * The worker must start before display(), because the modal dialog blocks this thread until
     * done() disposes it.
     */
    private void execute(final boolean show) {
        WORKER.execute();
        if (show) {
            WAIT_PANEL.display();
        }
    }
}
