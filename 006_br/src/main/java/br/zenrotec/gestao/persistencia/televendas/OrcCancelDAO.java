/*
 * Records the cancellation of a televendas budget. addOrcCancel loads the budget, disables any
 * processed payment link through doInativaPagOnline, inserts a Tele_Orc_Cancel row under a code
 * taken from max+1, and then hands the budget, filial and cancellation code to OrcMovEtapasDAO to
 * register the cancelled stage. Because the payment step runs first, a link that cannot be
 * disabled raises RetornoException before anything is written. validarSolicitacaoCancelamento
 * separately reports whether a cancellation request exists for a budget.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.com.belrelia.api.model.enuns.EOrigemPedidoVenda;
import br.com.belrelia.api.model.enuns.EStatusPedido;
import br.com.belrelia.api.model.enuns.EStatusTransacao;
import br.com.belrelia.api.model.enuns.ETipoTransacao;
import br.com.belrelia.api.model.transacao.TransacaoResponse;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.gestao.persistencia.transacaopagamento.TransacaoDao;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.OrcCancel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class OrcCancelDAO extends ObjetoDAO {
	
	/**
	 * Template whose {acao} placeholder is replaced per method when a SQLException is wrapped.
	 */
	String msg = "Não foi possível {acao}";	
	
	public OrcCancelDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	/**
	 * The order is load budget, disable payment, insert cancellation, move stage. The budget must
	 * have a televendas part with a filial, because both the payment lookup and the stage move
	 * read the filial code from it.
	 */
	public Resultado addOrcCancel(OrcCancel orcCancel, Usuario usuario) throws RetornoException {
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			OrcDAO orcDao = new OrcDAO(conexao);
			Orcamento orcamento = orcDao.OrcById(orcCancel.getCdOrc());
			
			// This call can throw when the link cannot be disabled, which aborts the cancellation
			// before the insert.
			doInativaPagOnline(orcamento);
			
			con = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			
			sql.append(" insert into Tele_Orc_Cancel(CD_CANCEL,DTHR,MOTIVO,CD_MOTIVO) ");
			sql.append(" values ");
			sql.append(" (?,?,?,?) ");
			
							
			stm = con.prepareStatement(sql.toString());		
			
			// This code is the one passed to OrcEnviaCancelado below, linking the stage movement
			// to this cancellation.
			int novoCodigoCancel = this.getNextOrcCancel();
			stm.setInt(1, this.getNextOrcCancel());
			// DTHR comes from the application's clock through new Date(), not from the database
			// server.
			stm.setTimestamp(2, super.toTimestamp(new Date()));
			stm.setString(3, orcCancel.getMotivo());
			stm.setInt(4, orcCancel.getMotCancel().getCdMotivo());
				
			stm.execute();
			
			OrcMovEtapasDAO orcMovDao = new OrcMovEtapasDAO(conexao);
			orcMovDao.OrcEnviaCancelado(orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial(), orcCancel.getCdOrc(), novoCodigoCancel, usuario);
			
			return new Resultado(true);
		
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "registrar cancelamento do orçamento"), sqle);
		
	 	} finally {
	 		super.fecharCursores(rs, stm);			
		}
	}
	
	/**
	 * Computes the next cancellation code as the current maximum plus one. For example, a maximum
	 * of 41 gives 42. If the query returns no row, 1 is used.
	 */
	public int getNextOrcCancel() throws RetornoException{
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			con = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" select max(CD_CANCEL) + 1 ");
			sql.append(" from Tele_Orc_cancel ");
			
			stm = con.prepareStatement(sql.toString());
			
			rs = stm.executeQuery();
			
			return rs.next() ? rs.getInt(1) : 1;
		
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), sqle);
		
	 	} finally {
	 		super.fecharCursores(rs, stm);			
		}
	}
	
	/**
	 * Searches for a TELEVENDAS link-payment transaction of this filial and budget with status
	 * PROCESSADO. When none is found, the method does nothing.
	 */
	public void doInativaPagOnline(Orcamento orcamento) throws RetornoException{
		
			TransacaoDao transacaoDao = new TransacaoDao(conexao);
		
			TransacaoResponse transacao = transacaoDao.getTrasacao(orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial(), orcamento.getCdOrc(),
					EOrigemPedidoVenda.TELEVENDAS, ETipoTransacao.LINK_PAGAMENTO, EStatusPedido.PROCESSADO);

			if(null != transacao) {
				// If inativarLink reports false, the cancellation is refused with a
				// RetornoException saying that payment was already received.
				if (!transacaoDao.inativarLink(transacao.getMerchantOrderId(),orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial(), orcamento.getCdOrc())){
					throw new RetornoException("Cancelamento não pode ser executado devido recebimento já ter cido efetuado");
				}
					
					// The transaction is marked as cancelled, with an internal-request note, and
					// saved before it is moved by moverTransacaoVinculoTeleOrc.
					transacao.setStatusPedido(EStatusPedido.PROCESSADO);
					transacao.setStatusTransacao(EStatusTransacao.CANCELADA);
					transacao.setOriginalTransactionResponse("SOLICITACAO INTERNA - LOGISITCA");
			    	transacaoDao.updateTransacaoRetorno(transacao.getCdCtr(), transacao);
			    	
			    	transacaoDao.moverTransacaoVinculoTeleOrc(transacao.getCdCtr());
				
			}		
		
	}
	
	/**
	 * Counts cancellation requests recorded for the budget and returns true when there is at least
	 * one. For example, a count of 2 gives true and 0 gives false.
	 */
	public boolean validarSolicitacaoCancelamento(int cdOrcamento) throws RetornoException{
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			con = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			
			sql.append("select count (1) as orcamento from TELE_ORC_SOLICITA_CANCEL where cd_orc =? ");
			
			stm = con.prepareStatement(sql.toString());
						
			stm.setInt(1, cdOrcamento);
			
			rs = stm.executeQuery();
			
			if(rs.next())
				return rs.getInt("orcamento") >= 1;
			
			// Reached only if the count query returns no row at all.
			return false;
	 		
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "verificar solicitação de cancelamento"), sqle);
		
	 	} finally {
	 		super.fecharCursores(rs, stm);			
		}

	}
}
