/*
 * Turns a numeric integration code into a new ITransporte for the matching carrier, handing the
 * chosen implementation the caller's Configuracao. The code is resolved through
 * ETipoIntegracaoTransporte.fromCode, then a switch picks one private builder per carrier, and
 * each call builds a fresh instance.
 */
package br.com.belrelia.transporte.api.factory;

import br.com.belrelia.integracao.maisentregas.MaisEntregasTransporteImpl;
import br.com.belrelia.integracao.sigep.SigepTransporteImpl;
import br.com.belrelia.jadlog.api.JadlogTransporteImpl;
import br.com.belrelia.jt.api.jtTransporteImpl;
import br.com.belrelia.transporte.api.interfaces.ETipoIntegracaoTransporte;
import br.com.belrelia.transporte.api.interfaces.ITransporte;
import br.com.belrelia.transporte.api.model.Configuracao;

public class FactoryTransporte {
	
	/**
	 * Returns null rather than throwing when no carrier applies, so callers must check the result;
	 * for example, 2 yields a JadLog implementation, while 0 and 9 both yield null.
	 */
	public static ITransporte getTransportadora(int external_key, Configuracao configuracao) throws Exception {
		ETipoIntegracaoTransporte tipo = ETipoIntegracaoTransporte.fromCode(external_key);
		// unknown codes have no integration
		if (tipo == null) {
			return null;
		}
		switch (tipo) {
			case CORREIOS:
				return getIntegracaoCorreio(configuracao);
			case JADLOG:
				return getIntegracaoJadLog(configuracao);
			case MAIS_ENTREGAS:
				return getIntegracaoMaisEntregas(configuracao);
			case JT_TRANSPORTE:
				return getIntegracaoJtTransporte(configuracao);
			// Of the five constants only SEM_INTEGRACAO reaches this branch, since it has no
			// carrier.
			default:
				return null;
		}
	}

	private static ITransporte getIntegracaoCorreio(Configuracao configuracao)
			throws Exception {
		return new SigepTransporteImpl(configuracao);
	}

	private static ITransporte getIntegracaoJadLog(Configuracao configuracao) {
		return new JadlogTransporteImpl(configuracao);
	}

	private static ITransporte getIntegracaoMaisEntregas(Configuracao configuracao) throws Exception {
		return new MaisEntregasTransporteImpl(configuracao);
	}
	
	private static ITransporte getIntegracaoJtTransporte(Configuracao configuracao) throws Exception {
		return new jtTransporteImpl(configuracao);
	}
}
