/*
 * Static pass-throughs that forward query, customer and stock lookups to either an IServiceBasic
 * or a PedidoSRVService and return the service's result unchanged. No state is kept between calls,
 * and every RetornoException from the service reaches the caller untouched.
 */
package br.zenrotec.negocio;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteConsignet;
import br.zenrotec.entidades.ClienteEstatisticaCompra;
import br.zenrotec.entidades.PesquisaValores;
import br.zenrotec.entidades.ResultadoConsulta;
import br.zenrotec.entidades.TipoConsulta;
import br.zenrotec.orcamento.entidade.Telefone;
import br.zenrotec.orcamento.entidade.televendas.Pesquisa;
import br.zenrotec.televendas.api.IServiceBasic;
import br.zenrotec.televendas.api.PedidoSRVService;

public class ProcessaConsulta {


	public static Pesquisa getConsulta(IServiceBasic service, TipoConsulta tipoConsulta) throws RetornoException {
		return service.getConsulta(tipoConsulta);
	}
	
	public static ResultadoConsulta formConsulta(IServiceBasic service, PesquisaValores pesquisa) throws RetornoException {
		return service.formConsulta(pesquisa);
	}
	
	/**
	 * Looks the customer up by company and the int key alone. Use the four-argument overload when
	 * the flag for getClienteByIdConv is needed.
	 */
	public static Cliente getCliente(IServiceBasic service, int idEmpresa, int cpf) throws RetornoException {
			return service.getClienteById(idEmpresa, cpf);
	}
	
	/**
	 * Takes the same key pair as the three-argument form but routes it to getClienteByIdConv
	 * together with the dependenteFlieal flag.
	 */
	public static Cliente getCliente(IServiceBasic service, int idEmpresa, int cpf, boolean dependenteFlieal) throws RetornoException {
		return service.getClienteByIdConv(idEmpresa, cpf, dependenteFlieal);
	}
	
	
	public static ClienteEstatisticaCompra consultaEstCliente (IServiceBasic service, int cdCliente)throws RetornoException{
		ClienteEstatisticaCompra cliEstatCompra = null;
		cliEstatCompra = service.consultaEstCliente(cdCliente);
		
		return cliEstatCompra;
		
	}

	/**
	 * Tabloid products are looked up per order (cdDav) and the branch that owns it, not per
	 * product.
	 */
	public static ResultadoConsulta consultaProdTabloide(PedidoSRVService service,
			int cdDav, int cdFilialPedido) throws RetornoException {
		ResultadoConsulta result = null;
		
		result = service.consultaProdTabloide(cdDav, cdFilialPedido);
		
		return result;
		
	}
	
	/**
	 * Adds cdProduto to the order and branch pair, so the service answers for a single product.
	 */
	public static ResultadoConsulta consultaProdVendaCasada(PedidoSRVService service,
			int cdDav, int cdFilialPedido, int cdProduto) throws RetornoException {
		ResultadoConsulta result = null;
		
		result = service.consultaProdVendaCasada(cdDav, cdFilialPedido, cdProduto);
		
		return result;
		
	}

	/**
	 * Takes the same order, branch and product arguments as the joint-sale lookup and passes them
	 * in the same order.
	 */
	public static ResultadoConsulta consultaEstoqueFiliais(
			PedidoSRVService service, int cdDav, int cdFilialPedido, int cdProduto) throws RetornoException {
		ResultadoConsulta result = null;
		
		result = service.consultaEstoqueFiliais(cdDav,cdFilialPedido, cdProduto);
		
		return result;
	}


	/**
	 * The phone number goes to the service as the raw string, with no formatting or trimming done
	 * here.
	 */
	public static Telefone getClienteByTelefone(IServiceBasic service, String numtelefone) throws RetornoException {
		return service.getClienteByTelefone(numtelefone);
	}
	

	/**
	 * Forwards the order and branch to getTitularConvenioByDependente without adding any logic of
	 * its own.
	 */
	public static ClienteConsignet getTitularConvenio(PedidoSRVService service,
			int cdDav, int filial) throws RetornoException {
		ClienteConsignet result = null;
		
		result = service.getTitularConvenioByDependente(cdDav, filial);
		
		return result;
	}


}
