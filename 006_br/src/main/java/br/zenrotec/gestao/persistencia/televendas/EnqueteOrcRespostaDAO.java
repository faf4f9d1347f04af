/*
 * Writes a collection of poll answers, each tied to a quote and a client, into
 * TELE_ORC_ENQUETE_RESPOSTA as one JDBC batch on the main connection. The insert is prepared once.
 * Each element fills the four integer parameters and is queued, and the whole batch runs at the
 * end. Any SQLException is rethrown as a RetornoException built from the msg template, and the
 * statement is closed through the inherited fecharCursores.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.EnqueteOrcResposta;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public class EnqueteOrcRespostaDAO extends ObjetoDAO{

	/**
	 * Template whose {acao} placeholder is replaced with the failed action when a SQLException is
	 * wrapped.
	 */
	String msg = "Não foi possível {acao}";
	
	public EnqueteOrcRespostaDAO(IConexao conexao) throws RetornoException {
		
		super(conexao);
	}
	
	public void addEnqueteResposta(Collection<EnqueteOrcResposta> enqueteRespostas) throws RetornoException{
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
		
			sql.append("INSERT INTO TELE_ORC_ENQUETE_RESPOSTA(CD_ORC, CD_CLI, CD_RESPOSTA,CD_ENQUETE)");
			sql.append(" VALUES");
			sql.append(" (?,?,?,?)");
			
			stmt = conn.prepareStatement(sql.toString());
			
			// All four parameters are overwritten for each element before addBatch queues that set
			// of values.
			for(EnqueteOrcResposta e : enqueteRespostas){
				
				stmt.setInt(1,e.getCdOrc());
				stmt.setInt(2,e.getCdCli());
				stmt.setInt(3,e.getCdResposta());
				stmt.setInt(4,e.getCdEnquete());

				stmt.addBatch();
			}
			
			
			stmt.executeBatch();
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "adicionar resposta para enquete"),e);
		} finally {
			super.fecharCursores(rs,stmt);
		}
	}
}
