/*
 * Ties background threads to an internal frame's state through an IThreadComando: activating or
 * deiconifying the frame calls startThread, deactivating or iconifying it calls stopAllTreads, and
 * the opened, closing and closed events do nothing.
 */
package br.zenrotec.logistica.evento.theads;

import br.zenrotec.logistica.interfaces.IThreadComando;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class ThreadInternalFrameEvent implements InternalFrameListener {

    private IThreadComando comando;

    public ThreadInternalFrameEvent(IThreadComando comando) {
        this.comando = comando;
    }

    @Override
    public void internalFrameOpened(InternalFrameEvent event) {
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent event) {
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent event) {
    }

    @Override
    public void internalFrameIconified(InternalFrameEvent event) {
        comando.stopAllTreads();
    }

    @Override
    public void internalFrameDeiconified(InternalFrameEvent event) {
        comando.startThread();
    }

    /**
     * Restoring a minimised frame can fire both deiconified and activated, so startThread may run
     * twice in a row; likewise stopAllTreads on iconify plus deactivate.
     */
    @Override
    public void internalFrameActivated(InternalFrameEvent event) {
        comando.startThread();
    }

    @Override
    public void internalFrameDeactivated(InternalFrameEvent event) {
        comando.stopAllTreads();
    }
}
