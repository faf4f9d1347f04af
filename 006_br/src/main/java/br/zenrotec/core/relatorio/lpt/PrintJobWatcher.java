/*
 * Blocks a thread until a print job ends. The constructor registers a listener, and each end event
 * sets a flag under the watcher's monitor and wakes waiting threads. Create the watcher before the
 * job starts, or early events are missed.
 */
package br.zenrotec.core.relatorio.lpt;

import javax.print.DocPrintJob;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;

/**
 * Espera o fim de um trabalho de impressão (concluído, cancelado, falho ou sem mais eventos).
 */
public class PrintJobWatcher {

    /**
     * Never reset, so each watcher serves one job only.
     */
    private boolean done = false;

    public PrintJobWatcher(DocPrintJob job) {
        job.addPrintJobListener(new PrintJobAdapter() {
            @Override
            public void printJobCanceled(PrintJobEvent pje) {
                allDone();
            }

            @Override
            public void printJobCompleted(PrintJobEvent pje) {
                allDone();
            }

            @Override
            public void printJobFailed(PrintJobEvent pje) {
                allDone();
            }

            @Override
            public void printJobNoMoreEvents(PrintJobEvent pje) {
                allDone();
            }

            private void allDone() {
                synchronized (PrintJobWatcher.this) {
                    done = true;
                    PrintJobWatcher.this.notifyAll();
                }
            }
        });
    }

    public synchronized void waitForDone() throws InterruptedException {
        while (!done) {
            // The loop guards against spurious wakeups; if the job has already ended, the call
            // returns at once.
            wait();
        }
    }
}
