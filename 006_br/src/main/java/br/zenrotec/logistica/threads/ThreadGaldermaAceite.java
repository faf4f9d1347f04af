package br.zenrotec.logistica.threads;

import br.zenrotec.logistica.util.LongRunningOperation;

import javax.swing.JProgressBar;

/**
 * Periodic operation with a 60 wait whose loadData does nothing.
 */
public class ThreadGaldermaAceite extends LongRunningOperation {

	public ThreadGaldermaAceite(JProgressBar progressBar) {
		super(progressBar);
		tempoEspera = 60;
	}

	@Override
	public void loadData() {
	}

}
