/*
 * Stores and reads operator call schedules in TELE_OPERADOR_AGENDA. Each public method takes the
 * main connection from conexao, runs one prepared SQL statement, and in its finally block closes
 * only the result set and statement, leaving the connection open. addAgenda and uptAgenda first
 * call isAgendaForDateTime and refuse the write when that exact date-time is already booked. Both
 * list and single reads turn rows into OperadorAgenda objects through setObjetoContato. Any
 * SQLException is wrapped in a RetornoException, with the msg template filled in for the action
 * that failed.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.televendas.OperadorAgenda;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OperadorAgendaDAO extends ObjetoDAO{

	/**
	 * Message template whose {acao} placeholder each method replaces with its own action, for
	 * example "adicionar agenda", before wrapping the SQLException as the cause.
	 */
	String msg = "Não foi possível {acao}";
	
	public OperadorAgendaDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	/**
	 * Inserts a new schedule row only when no row in the table has the same DT_AGENDA. A clash is
	 * not an exception: it returns a ResultadoEM with sucesso false and a message, so callers must
	 * check the result.
	 */
	public ResultadoEM addAgenda(OperadorAgenda agenda) throws RetornoException {
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		ResultadoEM result = new ResultadoEM();
		
		try {
			con = conexao.getConexaoPrincipal();
			
			// The clash check runs as a separate query before the insert, and the insert happens
			// only in the else branch.
			if (isAgendaForDateTime(agenda.getDtAgenda())){
				result.setSucesso(false);
				result.setMensagem("Já existe agenda para o horário informado.");
			} else {

				StringBuffer sql = new StringBuffer();
				
				sql.append(" INSERT INTO TELE_OPERADOR_AGENDA(CD_EMP, CD_CLI, CD_USU, DT_AGENDA, OBS)");
				sql.append(" values ");
				sql.append(" (?,?,?,?,?) ");			
				
				stm = con.prepareStatement(sql.toString());
				
				stm.setInt(1, agenda.getCdEmp());
				stm.setInt(2, agenda.getCdCli());
				stm.setInt(3, agenda.getCdUsu());
				// The date is bound as a timestamp, so its time of day is stored and takes part in
				// the exact-match clash check.
				stm.setTimestamp(4, super.toTimestamp(agenda.getDtAgenda()));
				stm.setString(5, agenda.getObs());
				

				stm.execute();
				
				result.setSucesso(true);
			}
			
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "adicionar agenda"), sqle);
		
	 	} finally {
	 		// Only the cursors are closed here. The connection stays owned by conexao.
	 		super.fecharCursores(rs, stm);			
		}
		
		return result;
	}
	
	/**
	 * Changes only DT_AGENDA and OBS of the row whose CD_AGENDA matches. It applies the same exact
	 * date-time clash rule as addAgenda and returns sucesso false with a message instead of
	 * updating.
	 */
	public ResultadoEM uptAgenda(OperadorAgenda agenda) throws RetornoException {
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			con = conexao.getConexaoPrincipal();
			
			ResultadoEM result = new ResultadoEM();
			
			if (isAgendaForDateTime(agenda.getDtAgenda())){
				result.setSucesso(false);
				result.setMensagem("Já existe agenda para o horário informado.");
			} else {

				StringBuffer sql = new StringBuffer();
				
				sql.append(" UPDATE TELE_OPERADOR_AGENDA ");
				sql.append(" SET ");
				sql.append(" DT_AGENDA = ? , ");
				sql.append(" OBS = ?  ");
				sql.append(" WHERE CD_AGENDA = ? ");
				
				stm = con.prepareStatement(sql.toString());
					
				stm.setTimestamp(1, super.toTimestamp(agenda.getDtAgenda()));
				stm.setString(2, agenda.getObs());
				stm.setInt(3, agenda.getCdAgenda());
					
				stm.execute();
				
				result.setSucesso(true);
			}
	 		
			return result;
	 		
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "alterar agenda"), sqle);
		
	 	} finally {
	 		super.fecharCursores(rs, stm);			
		}
	}
	
	/**
	 * Closes a schedule by stamping DT_FIM with the database server's clock (GETDATE()) and
	 * setting ATIVA to 0. When the statement runs without an exception, the result is success.
	 */
	public ResultadoEM finalizarAgenda(int cdAgenda) throws RetornoException{
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			con = conexao.getConexaoPrincipal();
			
			ResultadoEM result = new ResultadoEM();

			StringBuffer sql = new StringBuffer();
			
			sql.append(" UPDATE TELE_OPERADOR_AGENDA ");
			sql.append(" SET ");
			sql.append(" DT_FIM = GETDATE() , ");
			sql.append(" ATIVA = 0 ");
			sql.append(" WHERE CD_AGENDA = ? ");
			
			stm = con.prepareStatement(sql.toString());
				
			stm.setInt(1, cdAgenda);
				
			stm.execute();
			
			result.setSucesso(true);
	 		
			return result;
	 		
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "finalizar agenda"), sqle);
		
	 	} finally {
	 		super.fecharCursores(rs, stm);			
		}
	}
	
	/**
	 * Lists one operator's schedules whose DT_AGENDA lies within the inclusive BETWEEN range. A
	 * null bound is replaced by a limit of the database's current day.
	 */
	public List<OperadorAgenda> getListAgendaByOperadorForPeriodo(int cdUsu, Date dataInicial, Date dataFinal, boolean ativo) throws RetornoException {
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			con = conexao.getConexaoPrincipal();
			
			// A missing start becomes midnight of the database's current date. For example, if the
			// database clock reads 14:30, the start becomes 00:00:00 of that day.
			if (dataInicial == null){
				Calendar c = Calendar.getInstance();
				c.setTime(super.getDateDB());
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				dataInicial = c.getTime();
			} 
			
			// A missing end becomes 23:59:59 of the database's current date. With both bounds
			// null, the query covers the whole current day.
			if (dataFinal == null){
				Calendar c = Calendar.getInstance();
				c.setTime(super.getDateDB());
				c.set(Calendar.HOUR_OF_DAY, 23);
				c.set(Calendar.MINUTE, 59);
				c.set(Calendar.SECOND, 59);
				dataFinal = c.getTime();
			} 
			
			StringBuffer sql = new StringBuffer();
			
			sql.append(" SELECT CD_AGENDA, CD_EMP, CD_CLI, CD_USU, DT_CAD, DT_AGENDA, DT_FIM, ATIVA, OBS ");
			sql.append(" from TELE_OPERADOR_AGENDA "); 
			sql.append(" where CD_USU = ? AND ATIVO = ? AND DT_AGENDA BETWEEN ? AND ? ");

			stm = con.prepareStatement(sql.toString());

			stm.setInt(1, cdUsu);
			// The ativo flag is bound as a filter, so a call returns either the active schedules
			// or the inactive ones, never both.
			stm.setBoolean(2, ativo);
			stm.setTimestamp(3, super.toTimestamp(dataInicial));
			stm.setTimestamp(4, super.toTimestamp(dataFinal));
			
			rs = stm.executeQuery();
			
			return setObjetoContato(rs);
		
	 	} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "obter lista de agenda"), sqle);
		
	 	} finally {
			super.fecharCursores(rs, stm);
		}
	}
	
	/**
	 * Returns true when at least one row in the whole table has exactly this DT_AGENDA, whatever
	 * the operator or client. Only the existence of a row is read, through rs.next().
	 */
	public boolean isAgendaForDateTime(Date data) throws RetornoException{
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			con = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			
			sql.append(" SELECT 1 ");
			sql.append(" from TELE_OPERADOR_AGENDA "); 
			sql.append(" where DT_AGENDA = ? ");

			stm = con.prepareStatement(sql.toString());

			stm.setTimestamp(1, super.toTimestamp(data));
			
			rs = stm.executeQuery();
			
			return rs.next();
		
	 	} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "validar data da agenda"), sqle);
		
	 	} finally {
			super.fecharCursores(rs, stm);
		}
	}
	
	/**
	 * Maps every remaining row of the cursor into a new OperadorAgenda, in the order the database
	 * returns them. An empty cursor gives an empty list, not null.
	 */
	private List<OperadorAgenda> setObjetoContato(ResultSet rs) throws SQLException{
		List<OperadorAgenda> agendas = new ArrayList<>();
		
		while(rs.next()){
			OperadorAgenda agenda = new OperadorAgenda();
			
			agenda.setCdAgenda(rs.getInt("CD_AGENDA"));
			agenda.setCdEmp(rs.getInt("CD_EMP"));
			agenda.setCdCli(rs.getInt("CD_CLI"));
			agenda.setCdUsu(rs.getInt("CD_USU"));
			agenda.setDtCad(rs.getDate("DT_CAD"));
			agenda.setDtAgenda(rs.getDate("DT_AGENDA"));
			agenda.setDtFim(rs.getDate("DT_FIM"));
			agenda.setAtiva(rs.getBoolean("ATIVA"));
			agenda.setObs(rs.getString("OBS"));
		
			agendas.add(agenda);
		}
		
		return agendas;
	}
	
	/**
	 * Looks up one schedule by its code through the same mapper as the list query.
	 */
	public OperadorAgenda getAgenda(int cdAgenda) throws RetornoException{
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			con = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			
			sql.append(" SELECT CD_AGENDA, CD_EMP, CD_CLI, CD_USU, DT_CAD, DT_AGENDA, DT_FIM, ATIVA, OBS ");
			sql.append(" from TELE_OPERADOR_AGENDA "); 
			sql.append(" where CD_AGENDA = ? ");

			stm = con.prepareStatement(sql.toString());

			stm.setInt(1, cdAgenda);
			
			rs = stm.executeQuery();
			
			List<OperadorAgenda> agendas = setObjetoContato(rs);
			
			// Returns null when no row matches, otherwise the first mapped row.
			return agendas.isEmpty() ? null: agendas.get(0);
		
	 	} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "obter agenda"), sqle);
		
	 	} finally {
			super.fecharCursores(rs, stm);
		}
	}
}
