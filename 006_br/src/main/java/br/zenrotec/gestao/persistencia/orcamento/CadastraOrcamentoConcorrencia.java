/*
 * Stores the competitor prices attached to a budget in EST_ORC_CPL_CONCOR and maps such rows back
 * into OrcamentoConcorrencia objects. Rows are inserted as one JDBC batch per budget and removed
 * all together by company, branch and budget number. Changing them is delete-then-insert:
 * alterarOrcamentoConcorrencia calls deletarOrcConcorrencia and then inserirOrcConcorrencia, so
 * the table ends up holding exactly the budget's current list.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.orcamento.entidade.OrcamentoConcorrencia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraOrcamentoConcorrencia extends ObjetoDAO {
	
	String msg = "Não foi possível {acao}";
	
	
	public CadastraOrcamentoConcorrencia(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	/**
	 * Maps the row the cursor is already on without calling next(), so the caller must position
	 * it; a CD_CONCOR of 0, or SQL NULL which getInt also reads as 0, gives null.
	 */
	public OrcamentoConcorrencia setObjetoOrcConcorrencia(ResultSet resultSet){
		OrcamentoConcorrencia orcConcor = null;
		try{
		if(resultSet.getInt("CD_CONCOR") != 0){
			orcConcor = new OrcamentoConcorrencia();
			orcConcor.setCdProd(resultSet.getInt("CD_PROD"));
			orcConcor.setCdConcor(resultSet.getInt("CD_CONCOR"));
			orcConcor.setVlrConcor(resultSet.getDouble("VLR_CONCOR"));
			orcConcor.setPercDesc(resultSet.getDouble("PERC_DESC"));
			orcConcor.setCdVend(resultSet.getInt("CD_VEND"));
			orcConcor.setDtCad(resultSet.getDate("DT_CADCONCO"));
		}
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return orcConcor;	
	}
	
	
	/**
	 * Returns true without touching the database when the budget carries no competitor entries.
	 */
	public boolean inserirOrcConcorrencia(Orcamento orc) throws RetornoException {
		
		boolean retorno = false;
		if(orc.getOrcamentoConcorrencias() == null || orc.getOrcamentoConcorrencias().isEmpty()){
			return true;
		}
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			Connection c = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO EST_ORC_CPL_CONCOR(CD_EMP,CD_FILIAL,CD_PROD,NR_ORC,");
			sql.append(" DT_CAD,CD_VEND,CD_CONCOR,VLR_CONCOR,PERC_DESC) ");
			sql.append(" VALUES (?,?,?,?,?,?,?,?,?) ");
			ps = c.prepareStatement(sql.toString()); 
			
			for (OrcamentoConcorrencia oc : orc.getOrcamentoConcorrencias()) {
				ps.setInt(1, oc.getCdEmp());
				ps.setInt(2, oc.getCdFilial());
				ps.setInt(3, oc.getCdProd());
				// NR_ORC comes from the budget while company, branch, product, seller and date
				// come from each entry.
				ps.setInt(4, orc.getCdOrc());
				ps.setDate(5,toSqlDate(oc.getDtCad()));
				ps.setInt(6, oc.getCdVend());
				ps.setInt(7, oc.getCdConcor());
				ps.setDouble(8, oc.getVlrConcor());
				ps.setDouble(9, oc.getPercDesc());
				
				ps.addBatch();
			}
			
			// Sends all queued rows in one round trip after the loop.
			ps.executeBatch();
		    retorno = true;
			
		}catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "inserir orçamento concorrência"), e);
		}finally{
			super.fecharCursores(rs, ps);
		}
		return retorno;	
	}
	
	/**
	 * Replaces the stored set: every existing row for the budget is deleted first, so an empty or
	 * null list leaves none.
	 */
	public void alterarOrcamentoConcorrencia(Orcamento orc) throws RetornoException{
		
		deletarOrcConcorrencia(orc);
		inserirOrcConcorrencia(orc);
	}
	
	
	/**
	 * Deletes every competitor row for the budget's company, branch and number, returning true
	 * even when no row matched.
	 */
	public boolean deletarOrcConcorrencia(Orcamento orc) throws RetornoException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Connection c = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append("DELETE FROM EST_ORC_CPL_CONCOR WHERE cd_emp=? and cd_filial=? and nr_orc=?");
			ps = c.prepareStatement(sql.toString());
			ps.setInt(1, orc.getCdEmp());
			ps.setInt(2, orc.getCdFilial());
			ps.setInt(3, orc.getCdOrc());
			ps.execute();
			return true;
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "deletar orçamento concorrência"), e);
		}finally{
			super.fecharCursores(rs, ps);
		}
	}
	
}
