/*
 * Stores send-status results for service orders in TELE_ORC_LOCAMOTO_RETORNO, one row per list
 * element, as a single JDBC batch on the main connection. A SQLException becomes a
 * RetornoException, and the statement is closed in finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.OrcLocamotoRetorno;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class OrcLocamotoRetornoDao  extends ObjetoDAO {
	
	 String msg = "Não foi possível {acao}";

	public OrcLocamotoRetornoDao(IConexao conexao) throws RetornoException {
		super(conexao);
		
 	} 
	
	public void addRetorno(List<OrcLocamotoRetorno> orcLocamotoRetorno) throws RetornoException {
		
		PreparedStatement ps = null;
        ResultSet rs = null;
         
		try { 
			Connection conexao = this.conexao.getConexaoPrincipal(); 
			StringBuffer sbSql = new StringBuffer();
			sbSql.append(" INSERT INTO TELE_ORC_LOCAMOTO_RETORNO (OS_ID ,STS_ENVIO) VALUES (?, ?) ");
			ps=  conexao.prepareStatement(sbSql.toString());
			// The same prepared statement is rebound for each record and queued with addBatch, so
			// executeBatch sends all rows together; a null list fails at this loop.
			for (OrcLocamotoRetorno registros : orcLocamotoRetorno) {
				
				ps.setInt(1, registros.getId());
				ps.setInt(2, registros.getStsEnvio());
				ps.addBatch();
				
			}
			ps.executeBatch();
	        
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "inserir retorno locamoto"), e);
    	} finally {
            super.fecharCursores(rs, ps);
        }
	}
}
