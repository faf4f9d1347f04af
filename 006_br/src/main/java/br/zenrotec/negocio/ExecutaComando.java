package br.zenrotec.negocio;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.orcamento.entidade.televendas.Desconto;
import br.zenrotec.orcamento.entidade.televendas.DescontoRetorno;
import br.zenrotec.televendas.api.PedidoSRVService;

/**
 * Static entry point for discount calculation on a PedidoSRVService; keeps no state.
 */
public class ExecutaComando {

	/*
	 * Metodo generico para chamar calculos de descontos de acordo com o san_
	 * passado
	 */
	public static DescontoRetorno calcDesconto(PedidoSRVService service, Desconto san) throws RetornoException {
		// Passes straight through to the service; any RetornoException from calcDesconto reaches
		// the caller unchanged, and no result is cached.
		DescontoRetorno ret = null;
		ret = service.calcDesconto(san);

		return ret;
	}

}
