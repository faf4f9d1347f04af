/*
 * Records that a courier has come back. It finds the courier's exit code, writes a row to
 * TELE_SAIDA_RETORNO_ENT and then saves the courier's status through EntregadorDAO. getCdSaida
 * supplies the exit code for the insert, and both methods use the connection from the
 * constructor's IConexao.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.Entregador;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class SaidaRetornoEntregadorDAO extends ObjetoDAO {
	
	String msg = "Não foi possível {acao}";
	
	public SaidaRetornoEntregadorDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	/**
	 * The courier is loaded before the insert so its status can be saved afterwards. The insert
	 * timestamp comes from new Date(), the JVM clock, not from getDateDBTIME as in
	 * SaidaRetornoDAO.
	 */
	public ResultadoEM addSaidaRetornoEntregador(int cdEntregador) throws RetornoException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		EntregadorDAO ed = new EntregadorDAO(conexao);
		Entregador e = null;
		
		try {
			Connection cn = conexao.getConexaoPrincipal();
			
			// Pega o objeto Entregador
			e = ed.EntregadorById(cdEntregador);
			
			StringBuffer sql = new StringBuffer();	 	
			
			sql.append(" INSERT INTO TELE_SAIDA_RETORNO_ENT (CD_SAIDA,DTHR_RETORNO) ");
			sql.append(" VALUES ");
			sql.append(" (?,?) ");
			
			stmt = cn.prepareStatement(sql.toString());
			
			// getCdSaida returns 0 when the courier has no row in V_TELE_ORC_MOT_TRANSITO, so the
			// insert then uses exit code 0.
			stmt.setInt(1, getCdSaida(cdEntregador));
			stmt.setTimestamp(2, super.toTimestamp(new Date()));
			
			try {
				stmt.execute();
			} catch(SQLException sqle) {
				// Ignora violação de chave duplicada (registro já existente)
				if(sqle.getErrorCode() != 2627)
					throw sqle;
			}
			
			// Altera o status do entregador
			e.setExpStatus(1);
			// The status change is saved even when the insert above was skipped as an existing
			// record.
			ed.setStatusEntregador(e);
			
			
		} catch(SQLException sqe) {
			throw new RetornoException(msg.replace("{acao}", "registrar retorno entregador"), sqe);
		} finally {
			super.fecharCursores(rs, stmt);
		}
		
		return new Resultado(true);
	}
	
	/**
	 * Takes the first CD_SAIDA the view returns for the courier; further rows are ignored, and no
	 * row yields 0.
	 */
	private int getCdSaida(int cdEntregador) throws RetornoException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int cdSaida = 0;
		
		try {
			Connection cn = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CD_SAIDA ");
			sql.append(" FROM V_TELE_ORC_MOT_TRANSITO ");
			sql.append(" WHERE CD_ENTREGADOR = ?");
			
			stmt = cn.prepareStatement(sql.toString());
			stmt.setInt(1, cdEntregador);
			rs = stmt.executeQuery();
			
			cdSaida = (rs.next()) ? rs.getInt(1): 0;
			
		} catch(SQLException sqe) {
			throw new RetornoException(msg.replace("{acao}", "obter identificador da saída"), sqe);
		} finally {
			super.fecharCursores(rs, stmt);
		}
		return cdSaida;
	}
	
}
