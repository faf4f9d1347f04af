/*
 * Reads and inserts view records for customer tickets in RC_CLI_CHAMADO_VISUALIZACAO.
 * CadastraChamadoCliente.getChamadoCliente calls the insert each time it returns a ticket. Before
 * inserting, the insert swaps the record's user code for the one returned by
 * CadastraUsuarioTerceiro on the same conexao, so the caller's object is changed.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.ChamadoClienteVisualizacao;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraChamadoClienteVisualizacao extends ObjetoDAO {
	
	String msg = "Não foi possível {acao} visualização do chamado do cliente";
	
	public CadastraChamadoClienteVisualizacao(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	
	
	/**
	 * Looks a view up by its own key. Like the response lookup, it returns an empty object rather
	 * than null when no row matches.
	 */
	public ChamadoClienteVisualizacao ChamadoClienteVisualizacaoById(int cdChamadoVisu) throws RetornoException {

		ChamadoClienteVisualizacao chamadoClienteVisu = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			Connection connSession = conexao.getConexaoPrincipal();

			StringBuffer str = new StringBuffer();
			
			
			str.append(" select CD_CHAMADO_VISU,CD_CHAMADO,CD_EMP,CD_FILIAL,CD_USU,DATA ");
			str.append(" from RC_CLI_CHAMADO_VISUALIZACAO ");
			str.append(" where  CD_CHAMADO_VISU = ?");
			

			pstmt = connSession.prepareStatement(str.toString());

			pstmt.setInt(1, cdChamadoVisu);
			
			rs = pstmt.executeQuery();
			
			chamadoClienteVisu = setObjetoChamadoClienteVisualizacao(rs);

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "consultar"), e);
		} finally {
			super.fecharCursores(rs,pstmt);
		}

		return chamadoClienteVisu;
	}
	
	
	/**
	 * Fills the pre-built object only if a row exists, and only from the first row.
	 */
	public ChamadoClienteVisualizacao setObjetoChamadoClienteVisualizacao(ResultSet rs) throws SQLException {
		
		ChamadoClienteVisualizacao chamadoClienteVisu = new ChamadoClienteVisualizacao();
		
		if (rs.next()) {
			chamadoClienteVisu.setCdChamadoVisu(rs.getInt("CD_CHAMADO_VISU"));
			chamadoClienteVisu.setCdChamado(rs.getInt("CD_CHAMADO"));
			chamadoClienteVisu.setCdEmp(rs.getInt("CD_EMP"));
			chamadoClienteVisu.setCdFilial(rs.getInt("CD_FILIAL"));
			chamadoClienteVisu.setCdUsu(rs.getInt("CD_USU"));
			chamadoClienteVisu.setData(rs.getDate("DATA"));
		}
		return chamadoClienteVisu;
	}
	
	/**
	 * CD_CHAMADO_VISU is left out of the insert list, so the caller does not supply it.
	 */
	public Resultado addChamadoClienteVisualizacao(ChamadoClienteVisualizacao chamadoClienteVisu) throws RetornoException {

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			Connection connSession = conexao.getConexaoPrincipal();

			StringBuffer str = new StringBuffer();


			str.append(" insert into RC_CLI_CHAMADO_VISUALIZACAO(CD_CHAMADO,CD_EMP,CD_FILIAL,CD_USU,DATA) ");
			str.append(" values ");
			str.append(" (?,?,?,?,?) ");
			
			// The user lookup runs before the statement is prepared, so it does its own work on
			// the connection first.
			CadastraUsuarioTerceiro cadastraUsuarioTerceiro = new CadastraUsuarioTerceiro(conexao);
			int cdUsuario = cadastraUsuarioTerceiro.getUsuarioByVendedor(chamadoClienteVisu.getCdUsu());
			// Overwrites the caller's field. For example, if the caller passes user 7 and
			// getUsuarioByVendedor returns 12, then 12 is inserted and the object keeps 12 after
			// the call.
			chamadoClienteVisu.setCdUsu(cdUsuario);

			pstmt = connSession.prepareStatement(str.toString());

			pstmt.setInt(1, chamadoClienteVisu.getCdChamado());  
			pstmt.setInt(2, chamadoClienteVisu.getCdEmp());  
			pstmt.setInt(3, chamadoClienteVisu.getCdFilial());  
			pstmt.setInt(4, chamadoClienteVisu.getCdUsu());  
			// The view date goes through the inherited toSqlDate, as the other date columns in
			// these classes do.
			pstmt.setDate(5, toSqlDate(chamadoClienteVisu.getData()));  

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
	


}
