/*
 * Base for carrier integrations; it keeps the Configuracao passed at construction, fixed for the
 * instance's life, for subclasses to read.
 */
package br.com.belrelia.transporte.api;

import br.com.belrelia.transporte.api.interfaces.ITransporte;
import br.com.belrelia.transporte.api.model.Configuracao;

public abstract class TransporteAbstract implements ITransporte {
	protected final Configuracao configuracao;

	public TransporteAbstract(Configuracao cfg) {
		configuracao = cfg;
	}

}
