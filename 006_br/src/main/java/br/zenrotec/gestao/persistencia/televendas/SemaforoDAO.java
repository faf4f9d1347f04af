/*
 * Builds the profitability traffic-light data for one branch in the current month and year.
 * getSemaforoByFilial reads the branch's monthly goal joined with the company's threshold rows.
 * setObjetoSemaforo then folds the result rows into one Semaforo holding a list of Lucratividade
 * thresholds.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.semaforo.Lucratividade;
import br.zenrotec.entidades.semaforo.Semaforo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SemaforoDAO extends ObjetoDAO {
	String msg = "Não foi possível {acao}";
	
	public SemaforoDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	public Semaforo getSemaforoByFilial(int cdEmpresa, int cdFilial) throws RetornoException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Semaforo semaforo = null;
		
		try {
			Connection cn = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT EMF.CD_FILIAL ");
			sql.append("    ,EMF.PERC_LUCRATIVIDADE ");
			// COALESCE turns the missing side of the left join into 0, so a company with no
			// threshold rows still yields one row with CD_SEQ 0 and PERC_MAX 0.
			sql.append("    ,COALESCE(ESM.CD_SEQ, 0) AS CD_SEQ ");
			sql.append("    ,COALESCE(ESM.PERC_MAX, 0) AS PERC_MAX ");
			sql.append("FROM EST_META_FILIAL EMF ");
			// The join matches only on company, so the branch goal repeats once for each threshold
			// row of CD_EMP.
			sql.append("    LEFT JOIN EST_SEMAFARO_META ESM ");
			sql.append("        ON ESM.CD_EMP = EMF.CD_EMP ");
			sql.append("WHERE EMF.CD_EMP = ? ");
			sql.append("    AND EMF.CD_FILIAL = ? ");
			// MONTH and YEAR of GETDATE() use the database server's date, so only the current
			// month's goal matches; with no goal the method returns null.
			sql.append("    AND EMF.MES_META = MONTH(GETDATE()) ");
			sql.append("    AND EMF.ANO_META = YEAR(GETDATE()) ");
			
			stmt = cn.prepareStatement(sql.toString());
			stmt.setInt(1, cdEmpresa);
			stmt.setInt(2, cdFilial);
			
			rs = stmt.executeQuery();
			
			semaforo = setObjetoSemaforo(rs);
			
		} catch(SQLException sqe) {
			throw new RetornoException(msg.replace("{acao}", "recuperar informações do semáforo"), sqe);
		} finally {
			super.fecharCursores(rs, stmt);
		}
		
		return semaforo;
	}
	
	/**
	 * Header fields come from the first row only, since later rows repeat them. Each row, the
	 * first included, adds one Lucratividade; for example, two threshold rows give one Semaforo
	 * with two entries.
	 */
	private Semaforo setObjetoSemaforo(ResultSet rs) throws SQLException {
		Semaforo semaforo = null;
		List<Lucratividade> lucratividades = null;
		Lucratividade lucratividade = null;
		
		while(rs.next()) {
			if(semaforo == null) {
				semaforo = new Semaforo();
				lucratividades = new ArrayList<Lucratividade>();
				
				semaforo.setCdFilial(rs.getInt("CD_FILIAL"));
				semaforo.setPercLucratividade(rs.getBigDecimal("PERC_LUCRATIVIDADE"));
			}
			
			lucratividade = new Lucratividade();
			lucratividade.setCdSeq(rs.getInt("CD_SEQ"));
			lucratividade.setPercMax(rs.getBigDecimal("PERC_MAX"));
			
			lucratividades.add(lucratividade);
		}
		
		// With no rows, semaforo stays null and the list is never created.
		if(semaforo != null)
			semaforo.setLucratividades(lucratividades);
		
		return semaforo;
	}
}
