/*
 * A task whose processarTarefa does nothing and returns null. Only the parent window and an
 * optional message reach the base class.
 */
package br.zenrotec.logistica.task;

import java.awt.Window;

public class TaskPnlConferido extends TaskAbstract<Void>{

    public TaskPnlConferido(Window wndPai) {
        super(wndPai);
    }

    public TaskPnlConferido(Window wndPai, String msg) {
        super(wndPai, msg);
    }
    
    @Override
    protected Void processarTarefa() throws Exception {
        
        return null;
    }
    
}
