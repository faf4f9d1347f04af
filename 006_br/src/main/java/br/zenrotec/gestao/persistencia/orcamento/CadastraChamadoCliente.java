/*
 * Reads, inserts and updates customer ticket rows in RC_CLI_CHAMADO, and records a view each time
 * a ticket is fetched. getChamadoCliente looks up the unanswered ticket for a card through the
 * private query helper. When it finds one, it builds a view record and hands it to
 * CadastraChamadoClienteVisualizacao on the same conexao before returning the ticket. Each
 * statement method builds its SQL in a StringBuffer and binds parameters by position. On
 * SQLException it throws a RetornoException built from msg, and in finally it passes the result
 * set and statement to the inherited fecharCursores.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.ChamadoCliente;
import br.zenrotec.orcamento.entidade.ChamadoClienteVisualizacao;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.GregorianCalendar;

public class CadastraChamadoCliente extends ObjetoDAO {
	
	/**
	 * Message template in which {acao} is replaced by the verb of each operation; for example,
	 * "consultar" gives "Não foi possível consultar chamado do cliente".
	 */
	String msg = "Não foi possível {acao} chamado do cliente"; 
	
	public CadastraChamadoCliente(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	/**
	 * Returns null when the card has no unanswered ticket, and no view is written in that case. If
	 * writing the view fails, its RetornoException propagates even though the ticket was already
	 * read.
	 */
	public ChamadoCliente getChamadoCliente(int cdCartao, int cdUsuario, int cdFilial) throws RetornoException {
		// Consulta o chamado com o cartão do usuário.
		ChamadoCliente chamadoCliente = ChamadoClienteById(cdCartao);
		if (chamadoCliente != null) {
			CadastraChamadoClienteVisualizacao chamadoClienteVisu = new CadastraChamadoClienteVisualizacao(conexao);
			ChamadoClienteVisualizacao visualizacao = new ChamadoClienteVisualizacao();
			GregorianCalendar dtVisu = new GregorianCalendar();
			// Grava a visualização do usuário
			visualizacao.setCdChamado(chamadoCliente.getCdChamado());
			// The company code of the view record is fixed at 1, whatever the caller passes.
			visualizacao.setCdEmp(1);
			visualizacao.setCdFilial(cdFilial);
			visualizacao.setCdUsu(cdUsuario);
			// The view is stamped with the current time of this call.
			visualizacao.setData(dtVisu.getTime());
			
			// The cdUsuario given here is not stored as is: addChamadoClienteVisualizacao replaces
			// it with the result of getUsuarioByVendedor before inserting.
			chamadoClienteVisu.addChamadoClienteVisualizacao(visualizacao);
		}
		return chamadoCliente;
	}
	
	
	/**
	 * Finds a ticket by card number, limited to tickets that have no response row yet.
	 */
	private ChamadoCliente ChamadoClienteById(int cdCartao) throws RetornoException {
		
		ChamadoCliente chamadoCliente = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			
			Connection connSession = conexao.getConexaoPrincipal();

			StringBuffer str = new StringBuffer();


			str.append(" select CD_CHAMADO,CD_CARTAO,DT_ABERTURA,TEXTO ");
			str.append(" from RC_CLI_CHAMADO ");
			str.append(" where CD_CARTAO = ? ");
			// NOT EXISTS drops answered tickets. Once CadastraChamadoClienteResposta inserts a
			// response for CD_CHAMADO, this lookup no longer returns that ticket.
			str.append(" AND NOT EXISTS ( SELECT * FROM RC_CLI_CHAMADO_RESPOSTA WHERE RC_CLI_CHAMADO.CD_CHAMADO =  RC_CLI_CHAMADO_RESPOSTA.CD_CHAMADO ) ");
			pstmt = connSession.prepareStatement(str.toString());

			pstmt.setInt(1, cdCartao);

			rs = pstmt.executeQuery();
			
			chamadoCliente = setObjetoChamadoCliente(rs);

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "consultar"), e);
		} finally {
			super.fecharCursores(rs,pstmt);
		}

		return chamadoCliente;
	}
	

	/**
	 * Maps only the first row and returns null when there is none. If several unanswered tickets
	 * share the card, the rest are ignored. The caller keeps ownership of rs and closes it.
	 */
	private ChamadoCliente setObjetoChamadoCliente(ResultSet rs) throws SQLException {
		
		ChamadoCliente chamadoCliente = null;
		
		if (rs.next()) {
			chamadoCliente = new ChamadoCliente();
			
			chamadoCliente.setCdChamado(rs.getInt("CD_CHAMADO"));
			chamadoCliente.setCdCartao(rs.getInt("CD_CARTAO"));
			chamadoCliente.setDtAbertura(rs.getDate("DT_ABERTURA"));
			chamadoCliente.setTexto(rs.getString("TEXTO"));

		}
		return chamadoCliente;
		
	}

	/**
	 * CD_CHAMADO is taken from the caller rather than generated here. Sucesso is set to true only
	 * after execute returns, because a failed insert throws instead of returning a result.
	 */
	public Resultado addChamadoCliente(ChamadoCliente chamado) throws RetornoException {


		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			Connection connSession = conexao.getConexaoPrincipal();

			StringBuffer str = new StringBuffer();

			str.append(" insert into RC_CLI_CHAMADO(CD_CHAMADO,CD_CARTAO,DT_ABERTURA,TEXTO) ");
			str.append(" values ");
			str.append(" (?,?,?,?) ");

			pstmt = connSession.prepareStatement(str.toString());

			pstmt.setInt(1, chamado.getCdChamado()); 
			pstmt.setInt(2, chamado.getCdCartao()); 
			pstmt.setDate(3, toSqlDate(chamado.getDtAbertura())); 
			pstmt.setString(4, chamado.getTexto()); 

			pstmt.execute();


			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;


		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs,pstmt);
		}


	}

	/**
	 * Binds the four values in the same order as the SET list. Failures are reported with the
	 * "alterar" message.
	 */
	public Resultado uptChamadoCliente(ChamadoCliente chamado) throws RetornoException {


		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			Connection connSession = conexao.getConexaoPrincipal();

			StringBuffer str = new StringBuffer();

			str.append(" UPDATE RC_CLI_CHAMADO ");
			str.append(" set ");
			str.append(" CD_CHAMADO = ? , ");
			str.append(" CD_CARTAO = ? , ");
			str.append(" DT_ABERTURA = ? , ");
			str.append(" TEXTO = ?  ");
			str.append(" where  ");

			pstmt = connSession.prepareStatement(str.toString());

			pstmt.setInt(1, chamado.getCdChamado()); 
			pstmt.setInt(2, chamado.getCdCartao()); 
			pstmt.setDate(3, toSqlDate(chamado.getDtAbertura())); 
			pstmt.setString(4, chamado.getTexto()); 

			pstmt.execute();


			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;


		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "alterar"), e);
		} finally {
			super.fecharCursores(rs,pstmt);
		}


	}
}
