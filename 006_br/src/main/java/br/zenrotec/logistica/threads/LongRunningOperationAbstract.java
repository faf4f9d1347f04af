/*
 * Extends LongRunningOperation with the owning Window, which subclasses use to parent their error
 * messages and dialogs.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.logistica.util.LongRunningOperation;

import java.awt.Window;

import javax.swing.JProgressBar;

public abstract class LongRunningOperationAbstract extends LongRunningOperation {

	protected final Window parent;

	public LongRunningOperationAbstract(Window parent, JProgressBar progressBar) {
		super(progressBar);
		this.parent = parent;
	}
}
