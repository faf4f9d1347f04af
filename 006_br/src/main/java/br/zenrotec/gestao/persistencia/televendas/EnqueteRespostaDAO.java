/*
 * Reads and writes the answer options of a poll in TELE_ENQUETE_RESPOSTA on the main connection.
 * Each public method builds its SQL in a StringBuffer and binds parameters on a PreparedStatement.
 * It wraps any SQLException in a RetornoException whose text comes from the msg template, and
 * releases the cursor and statement through fecharCursores in finally. The lookup by poll hands
 * row mapping to setObjetoEnqueteResposta. Insert and update both bind a value from
 * nextEnqueteResposta as CD_RESPOSTA, and the write methods report success with a new Resultado.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.EnqueteResposta;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class EnqueteRespostaDAO extends ObjetoDAO{

	/**
	 * Template whose {acao} placeholder is replaced with the failed action in each catch block.
	 */
	String msg = "Não foi possível {acao}";
	
	public EnqueteRespostaDAO(IConexao conexao) throws RetornoException {
		
		super(conexao);
	}
	
	/***********************************************************************************************
	 * 							MOSTRA AS RESPOSTAS DA ENQUETE								
	 * *********************************************************************************************/
	
	public Collection<EnqueteResposta> EnqueteRespostaById(int cdEnquete) throws RetornoException{
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
		
			sql.append(" SELECT");
			sql.append(" CD_RESPOSTA,");
			sql.append(" CD_ENQUETE,");
			sql.append(" DS_RESPOSTA");
			sql.append(" FROM");
			sql.append(" TELE_ENQUETE_RESPOSTA ");
			sql.append(" WHERE ");
			sql.append(" CD_ENQUETE = ? ");
			
			stmt = conn.prepareStatement(sql.toString());
			stmt.setInt(1, cdEnquete);
			rs = stmt.executeQuery();
			
			// Rows are mapped before finally closes rs, so the returned collection does not depend
			// on the open cursor.
			return setObjetoEnqueteResposta(rs);
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter dados da resposta da enquete"),e);
		} finally {
			super.fecharCursores(rs,stmt);
		}
		
	}
	
	/**
	 * Walks rs from its current position to the end and builds one EnqueteResposta per row from
	 * the three selected columns. Closing rs is left to the caller, and SQLException propagates so
	 * the caller can wrap it.
	 */
	private Collection<EnqueteResposta> setObjetoEnqueteResposta(ResultSet rs) throws SQLException{
		
		Collection<EnqueteResposta> enqueteRespostas = new ArrayList<EnqueteResposta>();
		
		while(rs.next()){
			
			EnqueteResposta enqueteResposta = new EnqueteResposta();
			enqueteResposta.setCdEnquete(rs.getInt("CD_ENQUETE"));
			enqueteResposta.setCdResposta(rs.getInt("CD_RESPOSTA"));
			enqueteResposta.setDsResposta(rs.getString("DS_RESPOSTA"));
			
			enqueteRespostas.add(enqueteResposta);
		}
		return enqueteRespostas;
	}
	
	/***********************************************************************************************
	 * 								ADICIONA RESPOSTA DA ENQUETE							
	 * *********************************************************************************************/
	
	public ResultadoEM addEnqueteResposta(EnqueteResposta enqueteResposta) throws RetornoException{
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
		
			sql.append("INSERT INTO TELE_ENQUETE_RESPOSTA(CD_RESPOSTA,CD_ENQUETE,DS_RESPOSTA)");
			sql.append(" VALUES");
			sql.append(" (?,?,?)");
			
			stmt = conn.prepareStatement(sql.toString());
			// nextEnqueteResposta runs and closes its own statement before this insert executes.
			stmt.setInt(1, nextEnqueteResposta());
			stmt.setInt(2, enqueteResposta.getCdEnquete());
			stmt.setString(3, enqueteResposta.getDsResposta());
			
			stmt.execute();
			
			// A Resultado is built only after execute returns. Failures surface as
			// RetornoException, never as a Resultado with sucesso false.
			Resultado  resultado = new Resultado();
			resultado.setSucesso(true);
			
			return resultado;
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "adicionar resposta da enquete"),e);
		} finally {
			super.fecharCursores(rs,stmt);
		}
	}
	
	/***********************************************************************************************
	 * 								ALTERA RESPOSTA DA ENQUETE									
	 * *********************************************************************************************/

	public ResultadoEM uptEnqueteResposta(EnqueteResposta enqueteResposta) throws RetornoException{
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
		
			sql.append(" UPDATE TELE_ENQUETE_RESPOSTA");
			sql.append(" SET ");
			sql.append(" CD_RESPOSTA   = ? ,");
			sql.append(" CD_ENQUETE    = ? ,");
			sql.append(" DS_RESPOSTA   = ? ,");
			sql.append(" WHERE  ");
			sql.append(" CD_ENQUETE = ? ");
			
			stmt = conn.prepareStatement(sql.toString());
			// The first parameter takes a new value from nextEnqueteResposta, not the answer's
			// existing code.
			stmt.setInt(1, nextEnqueteResposta());
			stmt.setInt(2, enqueteResposta.getCdEnquete());
			stmt.setString(3, enqueteResposta.getDsResposta());
			
			stmt.execute();
			
			Resultado  resultado = new Resultado();
			resultado.setSucesso(true);
			
			return resultado;
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "alterar resposta da enquete"),e);
		} finally {
			super.fecharCursores(rs,stmt);
		}
	}
	/***********************************************************************************************
	 * 								DELETA RESPOSTA DA ENQUETE									
	 * *********************************************************************************************/

	public ResultadoEM delEnqueteResposta(int cdEnqResp) throws RetornoException{
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
		
			sql.append(" DELETE FROM TELE_ENQUETE_RESPOSTA ");
			sql.append(" WHERE ");
			sql.append(" CD_ENQ_RESP = ? ");
			
			stmt = conn.prepareStatement(sql.toString());
			stmt.setInt(1, cdEnqResp);
			
			stmt.execute();
			
			Resultado  resultado = new Resultado();
			resultado.setSucesso(true);
			
			return resultado;
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "apagar resposta da enquete"),e);
		} finally {
			super.fecharCursores(rs,stmt);
		}
	}
	
	/***********************************************************************************************
	 * 								NEXT ENQUETE RESPOSTA										
	 * *********************************************************************************************/
	
	public int nextEnqueteResposta() throws RetornoException {
		
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			
			Connection conn = conexao.getConexaoPrincipal();		
			StringBuffer sql = new StringBuffer();
			
			sql.append(" SELECT");
			sql.append(" MAX(CD_ENQ_RESP)+1 ");
			sql.append(" FROM");
			sql.append(" TELE_ENQUETE_RESPOSTA ");
			
			stmt = conn.prepareStatement(sql.toString());
			 
			rs = stmt.executeQuery();
			 
			int	retorno = 1;
		 
			if(rs.next())
				retorno = rs.getInt(1);

			return retorno;
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obeter próximo registro"),e);
		} finally {
			super.fecharCursores(rs,stmt);
		}	
	}
	
}
