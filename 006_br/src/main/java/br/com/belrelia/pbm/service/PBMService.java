/*
 * Declares the operations of a PBM service: opening and closing a session; requesting, querying,
 * cancelling and confirming pre-authorizations; looking up a card; sending a prescription
 * document; finishing a sale; and listing plans and balances. It also declares a store lookup
 * against a caller-supplied DataSource and a separate discount, sale and return group built on the
 * dermaclub request and response types. Most operations take one request object and return a
 * matching response type.
 */
package br.com.belrelia.pbm.service;

import br.com.belrelia.pbm.model.AutorizarPedido;
import br.com.belrelia.pbm.model.AutorizarResposta;
import br.com.belrelia.pbm.model.CancelaPreAutorizacao;
import br.com.belrelia.pbm.model.CancelarResposta;
import br.com.belrelia.pbm.model.ConsultSaldo;
import br.com.belrelia.pbm.model.ConsultaSaldoReposta;
import br.com.belrelia.pbm.model.ConsultarCartaoPedido;
import br.com.belrelia.pbm.model.ConsultarCartaoResposta;
import br.com.belrelia.pbm.model.Documento;
import br.com.belrelia.pbm.model.FinalizarPedido;
import br.com.belrelia.pbm.model.FinalizarResposta;
import br.com.belrelia.pbm.model.PlanoPBM;
import br.com.belrelia.pbm.model.UsuarioAutenticacao;
import br.com.belrelia.pbm.model.dermaclub.DescontoRequest;
import br.com.belrelia.pbm.model.dermaclub.DescontoResponse;
import br.com.belrelia.pbm.model.dermaclub.DevolucaoRequest;
import br.com.belrelia.pbm.model.dermaclub.VendaRequest;
import br.com.belrelia.pbm.model.dermaclub.VendaResponse;

import java.util.List;

import javax.sql.DataSource;

public interface PBMService {

	/**
	 * Only iniciarSessao, solicitaPreAutorizacao, enivaArquivoReceita, consultaPlanos and
	 * consultaSaldo receive a UsuarioAutenticacao, so a caller must keep it available after the
	 * session starts.
	 */
	AutorizarResposta iniciarSessao(UsuarioAutenticacao usuario) throws Exception;

	boolean finalizarSessao();

	AutorizarResposta solicitaPreAutorizacao(AutorizarPedido pedido, UsuarioAutenticacao usuario) throws Exception;

	AutorizarResposta consultaPreAutorizacao(AutorizarPedido pedido);

	CancelarResposta cancelarPreAutorizacao(CancelaPreAutorizacao cancelaPreAutorizacao);

	ConsultarCartaoResposta consultarCartao(ConsultarCartaoPedido consultarCartaoPedido);

	AutorizarResposta confirmacaoVenda(AutorizarPedido pedido);

	boolean enivaArquivoReceita(Documento documento, UsuarioAutenticacao usuario) throws Exception;

	FinalizarResposta finalizarVenda(FinalizarPedido finalizarPedido);

	List<PlanoPBM> consultaPlanos(UsuarioAutenticacao usuarioAutenticacao) throws Exception;

	ConsultaSaldoReposta consultaSaldo(ConsultSaldo consult, UsuarioAutenticacao usuario) throws Exception;

	/**
	 * The caller passes in the DataSource to query, so each call may target a different database.
	 */
	boolean existeFilial(int codigoLoja, DataSource baseLinx) throws Exception;

	/**
	 * desconto, finaliza and devolve form the dermaclub group; finaliza and devolve both answer
	 * with a VendaResponse.
	 */
	DescontoResponse desconto(DescontoRequest request) throws Exception;

	VendaResponse finaliza(VendaRequest request) throws Exception;

	VendaResponse devolve(DevolucaoRequest request) throws Exception;
	
}
