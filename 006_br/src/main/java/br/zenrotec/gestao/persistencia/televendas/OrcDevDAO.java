/*
 * Reads, creates and updates return records (devoluções) in TELE_ORC_DEV. addOrcdev gets a new
 * code from nextOrcdev as max+1, writes it back onto the given OrcDev, inserts the row and returns
 * that code. OrcdevById reads one row through setObjetoOrcdev, and uptOrcdev rewrites every column
 * of the row matched by its code. Each method wraps SQLException in RetornoException using the msg
 * template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.MotivoDevolucao;
import br.zenrotec.orcamento.entidade.televendas.OrcDev;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrcDevDAO extends ObjetoDAO {
	
	String msg = "Não foi possível {acao}";
	
	public OrcDevDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Fetches one return by its code. The result is null when no row matches.
	 */
	public OrcDev OrcdevById(int cdOrcDev) throws RetornoException{
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			con = conexao.getConexaoPrincipal();
				
			StringBuffer sql = new StringBuffer();
			sql.append(" select CD_ORC_DEV,CD_SAIDA_RETORNO,CD_MOT_DEV,DS_OBSERVACAO ");
			sql.append(" from TELE_ORC_DEV ");
			sql.append(" where CD_ORC_DEV = ? ");

			stm = con.prepareStatement(sql.toString());
			
			stm.setInt(1, cdOrcDev);
				
			rs = stm.executeQuery();
				
			return setObjetoOrcdev(rs);
		
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "obter dados da devolução"), sqle);
		
	 	} finally {
	 		super.fecharCursores(rs, stm);			
		}
	}
	
	/**
	 * Reads only the first row of the cursor. The MotivoDevolucao it builds carries only the
	 * reason code, and no other reason fields are filled.
	 */
	public OrcDev setObjetoOrcdev(ResultSet rs) throws SQLException{
			OrcDev orcDev = null;
			if(rs.next()){
				orcDev = new OrcDev();
				MotivoDevolucao motDev = new MotivoDevolucao();
				motDev.setCdMotDev(rs.getInt("CD_MOT_DEV"));
				orcDev.setCdOrcDev(rs.getInt("CD_ORC_DEV"));
				orcDev.setMotivoDevolucao(motDev);
				orcDev.setDsObservacao(rs.getString("DS_OBSERVACAO"));
			}
					
			return orcDev;
		}
	
	/**
	 * The new code is set on the caller's OrcDev before the insert, so after the call the object
	 * holds the same code that is returned. For example, with a current maximum of 9, the object
	 * and the return value both become 10.
	 */
	public int addOrcdev(OrcDev orcDev) throws RetornoException{
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			con = conexao.getConexaoPrincipal();
				
			StringBuffer sql = new StringBuffer();
				
			sql.append(" insert into TELE_ORC_DEV(CD_ORC_DEV,CD_SAIDA_RETORNO,CD_MOT_DEV,DS_OBSERVACAO) ");
			sql.append(" values ");
			sql.append(" (?,?,?,?) ");
				
			stm = con.prepareStatement(sql.toString());
			
			orcDev.setCdOrcDev(this.nextOrcdev());
			stm.setInt(1, orcDev.getCdOrcDev());
			// The caller's OrcDev must already carry a saída with its code and a devolução reason,
			// since both are dereferenced to fill the insert.
			stm.setInt(2, orcDev.getSaidaOrc().getCdSaida().getCdSaida());
			stm.setInt(3, orcDev.getMotivoDevolucao().getCdMotDev());
			stm.setString(4, orcDev.getDsObservacao());
			
			stm.execute();
			
			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			
			return orcDev.getCdOrcDev();
		
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "adicionar devolução"), sqle);
		
	 	} finally {
	 		super.fecharCursores(rs, stm);			
		}
	}
	
	/**
	 * The key column is also in the SET list, bound to the same code as the WHERE clause, so the
	 * row keeps its identity while the exit, reason and note are replaced.
	 */
	public ResultadoEM uptOrcdev(OrcDev orcDev) throws RetornoException{
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			con = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			
			sql.append(" UPDATE TELE_ORC_DEV ");
			sql.append(" set ");
			sql.append(" CD_ORC_DEV = ? , ");
			sql.append(" CD_SAIDA_RETORNO = ? , ");
			sql.append(" CD_MOT_DEV = ? , ");
			sql.append(" DS_OBSERVACAO = ?  ");
			sql.append(" where CD_ORC_DEV = ? ");
			
			stm = con.prepareStatement(sql.toString());
			
			stm.setInt(1, orcDev.getCdOrcDev());
			stm.setInt(2, orcDev.getSaidaOrc().getCdSaida().getCdSaida());
			stm.setInt(3, orcDev.getMotivoDevolucao().getCdMotDev());
			stm.setString(4, orcDev.getDsObservacao());
			stm.setInt(5, orcDev.getCdOrcDev());
			
			stm.execute();
			
			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			
			return resultado;
		
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "alterar dados da devolução"), sqle);
		
	 	} finally {
	 		super.fecharCursores(rs, stm);			
		}
	}
	
	/**
	 * Returns the highest CD_ORC_DEV plus one. If the query returns no row, 1 is used.
	 */
	public int nextOrcdev() throws RetornoException{
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			con = conexao.getConexaoPrincipal();
				
			StringBuffer sql = new StringBuffer();

			sql.append(" select MAX(CD_ORC_DEV) + 1 'CD_ORC_DEV' from TELE_ORC_DEV ");
			 
			stm = con.prepareStatement(sql.toString());
				
			rs = stm.executeQuery();
			return rs.next() ? rs.getInt(1): 1;	
		
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), sqle);
		
		} finally {
	 		super.fecharCursores(rs, stm);			
		}
	}
}
