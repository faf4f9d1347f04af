/*
 * Reads and writes telesales team rows in TELE_EQUIPE through the principal connection from
 * IConexao, mapping each row to an EquipeOperadores. The full list takes the supervisor name from
 * GLB_USU by CD_USU_SUPER and cuts the hours to hh:mi. The lookup by code joins GLB_USU on CD_USU
 * instead and also builds a Usuario. Inserting first asks nextEquipeOperador for MAX+1 and writes
 * that code back into the caller's object before the INSERT. Every method turns SQLException into
 * RetornoException built from the msg template and passes its result set and statement to
 * fecharCursores in finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.televendas.EquipeOperadores;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EquipeOperadoresDAO extends ObjetoDAO {

	/**
	 * Message template: each catch block replaces {acao} with the action that failed, giving for
	 * example "Não foi possível alterar equipe de operador".
	 */
	String msg = "Não foi possível {acao}";

	public EquipeOperadoresDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	/**
	 * Returns every team, with no filter and no ordering; an empty table gives an empty list, not
	 * null.
	 */
	public List<EquipeOperadores> getEquipesOperadoresAll() throws RetornoException {

		Connection connP = null;
		Connection connR = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try
		{
			connP = this.conexao.getConexaoPrincipal();

			StringBuffer sb = new StringBuffer();
			// CONVERT style 108 renders a time as hh:mi:ss and varchar(5) keeps the first five
			// characters, so a stored 08:30:00 comes back as "08:30".
			sb.append(" SELECT A.CD_EQUIPE, A.DS_EQUIPE, A.DT_CAD, A.DT_ULT_ALT, A.CD_USU_SUPER, CONVERT ( varchar(5), A.HR_ENTRADA, 108 ) as HR_ENTRADA, ");
			sb.append(" CONVERT ( varchar(5), A.HR_SAIDA, 108 ) as HR_SAIDA, B.NM_USU FROM TELE_EQUIPE A ");
			// LEFT JOIN keeps teams whose supervisor code has no GLB_USU row; for those, NM_USU is
			// null and getInt on a NULL CD_USU_SUPER yields 0.
			sb.append(" LEFT JOIN GLB_USU B ON B.CD_USU = A.CD_USU_SUPER ");
			
			ps = connP.prepareStatement(sb.toString());

			rs = ps.executeQuery();

			return setObjetoEntregadorSaida(rs);
		}
		catch (SQLException e)
		{
			throw new RetornoException(this.msg.replace("{acao}", "obter dados de saida do entregador"), e);
		}
		finally
		{
			super.fecharCursores(rs, ps);
		}
	}
	
	private List<EquipeOperadores> setObjetoEntregadorSaida(ResultSet rs) throws SQLException
	{
		List<EquipeOperadores> list = new ArrayList<EquipeOperadores>();

		while (rs.next())
		{
			EquipeOperadores obj = new EquipeOperadores();
			obj.setCdEquipe(rs.getInt("CD_EQUIPE"));
			obj.setDsEquipe(rs.getString("DS_EQUIPE"));
			obj.setCdUsuSupervisor(rs.getInt("CD_USU_SUPER"));
			obj.setNmSupervisor(rs.getString("NM_USU"));
			obj.setHrEntrada(rs.getString("HR_ENTRADA"));
			obj.setHrSaida(rs.getString("HR_SAIDA"));
			obj.setDtCad(rs.getDate("DT_CAD"));
			obj.setDtUltAlt(rs.getDate("DT_ULT_ALT"));

			list.add(obj);
		}

		return list;
	}	
	
	/**
	 * Returns the team with the given code, or null when no row matches.
	 */
	public EquipeOperadores getEquipesOperadoresById(int cdEquipe) throws RetornoException {

		Connection connP = null;
		Connection connR = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try
		{
			connP = this.conexao.getConexaoPrincipal();
			
			StringBuffer sb = new StringBuffer();
			// Here HR_ENTRADA and HR_SAIDA are not converted, so their text is whatever the driver
			// gives for the column type, not the hh:mi form of the list query.
			sb.append(" SELECT A.CD_EQUIPE, A.DS_EQUIPE, B.NM_USU, A.HR_ENTRADA, A.HR_SAIDA, ");
			sb.append(" A.CD_USU_SUPER, A.DT_CAD, A.DT_ULT_ALT, A.CD_USU FROM TELE_EQUIPE A ");
			// NM_USU here belongs to the user in A.CD_USU, which can differ from CD_USU_SUPER;
			// setEquipesOperadores stores it both as nmSupervisor and in the Usuario.
			sb.append(" LEFT JOIN GLB_USU B ON B.CD_USU = A.CD_USU ");
			sb.append(" WHERE CD_EQUIPE = ? ");

			ps = connP.prepareStatement(sb.toString());
			ps.setInt(1, cdEquipe);
			rs = ps.executeQuery();

			return setObjetoEquipesOperadoresById(rs);
		}
		catch (SQLException e)
		{
			throw new RetornoException(this.msg.replace("{acao}", "obter dados do entregador"), e);
		}
		finally
		{
			super.fecharCursores(rs, ps);
		}
	}	
	
	private EquipeOperadores setObjetoEquipesOperadoresById(ResultSet rs) throws SQLException
	{
		EquipeOperadores obj = null;

		// Only the first row is mapped; any further rows are ignored.
		if (rs.next())
		{
			obj = setEquipesOperadores(rs);
		}

		return obj;
	}
	
	private EquipeOperadores setEquipesOperadores(ResultSet rs) throws SQLException {
		
		EquipeOperadores ee = new EquipeOperadores();
		ee.setCdEquipe(rs.getInt("CD_EQUIPE"));
		ee.setDsEquipe(rs.getString("DS_EQUIPE"));
		ee.setNmSupervisor(rs.getString("NM_USU"));
		ee.setHrEntrada(rs.getString("HR_ENTRADA"));
		ee.setHrSaida(rs.getString("HR_SAIDA"));
		ee.setCdUsuSupervisor(rs.getInt("CD_USU_SUPER"));
		ee.setDtCad(rs.getDate("DT_CAD"));
		ee.setDtUltAlt(rs.getDate("DT_ULT_ALT"));
		// The attached Usuario carries CD_USU, with the same NM_USU text placed in usuUltAlt.
		Usuario us = new Usuario();
		us.setCdUsu(rs.getInt("CD_USU"));
		us.setUsuUltAlt(rs.getString("NM_USU"));
		ee.setUsuario(us);
		return ee;
	}
	
	/**
	 * Inserts ee as a new team and returns sucesso true with the generated code; on failure it
	 * throws rather than returning false.
	 */
	public ResultadoEM addEquipeOperador(EquipeOperadores ee) throws RetornoException
	{

		Connection connP = null;
		Connection connR = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{
			connP = this.conexao.getConexaoPrincipal();

			// The code is fetched and written into ee before the INSERT runs, so the caller's
			// object holds the new code afterwards even if the INSERT then fails.
			ee.setCdEquipe(this.nextEquipeOperador());

			StringBuffer sb = new StringBuffer();
			sb.append(" INSERT INTO TELE_EQUIPE ");
			sb.append(" (CD_EQUIPE, DS_EQUIPE, HR_ENTRADA, HR_SAIDA, CD_USU_SUPER, DT_CAD, DT_ULT_ALT) ");
			sb.append(" VALUES (?, ?, ?, ?, ?, ?, ?) ");

			ps = connP.prepareStatement(sb.toString());
			ps.setInt(1, ee.getCdEquipe());
			ps.setString(2, ee.getDsEquipe());
			ps.setString(3, ee.getHrEntrada());
			ps.setString(4, ee.getHrSaida());
			ps.setInt(5, ee.getCdUsuSupervisor());
			// DT_CAD is written only here, because the update statement leaves it unchanged.
			ps.setDate(6, super.toSqlDate(ee.getDtCad()));
			ps.setDate(7, super.toSqlDate(ee.getDtUltAlt()));
			ps.execute();

			ResultadoEM retorno = new ResultadoEM();
			retorno.setSucesso(true);
			retorno.setCode(String.valueOf(ee.getCdEquipe()));

			return retorno;
		}
		catch (SQLException e)
		{
			throw new RetornoException(this.msg.replace("{acao}", "adicionar usuário função"), e);
		}
		finally
		{
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Overwrites description, hours, supervisor and DT_ULT_ALT of the team whose code is in ee.
	 */
	public ResultadoEM UpdEquipeOperador(EquipeOperadores ee) throws RetornoException
	{

		Connection connP = null;
		Connection connR = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{
			connP = this.conexao.getConexaoPrincipal();

			StringBuffer sb = new StringBuffer();
			sb.append(" UPDATE TELE_EQUIPE ");
			sb.append(" SET DS_EQUIPE = ?, HR_ENTRADA = ?, HR_SAIDA = ?, CD_USU_SUPER = ?, DT_ULT_ALT = ? ");
			sb.append(" WHERE CD_EQUIPE = ? ");
			
			ps = connP.prepareStatement(sb.toString());
			ps.setString(1, ee.getDsEquipe());
			ps.setString(2, ee.getHrEntrada());
			ps.setString(3, ee.getHrSaida());
			ps.setInt(4, ee.getCdUsuSupervisor());
			ps.setDate(5, super.toSqlDate(ee.getDtUltAlt()));
			ps.setInt(6, ee.getCdEquipe());
			
			// The affected-row count is not checked, so a code that matches no team still returns
			// sucesso true.
			ps.executeUpdate();

			ResultadoEM retorno = new ResultadoEM();
			retorno.setSucesso(true);

			return retorno;
		}
		catch (SQLException e)
		{
			throw new RetornoException(this.msg.replace("{acao}", "alterar equipe de operador"), e);
		}
		finally
		{
			super.fecharCursores(rs, ps);
		}
	}
	
	
	/**
	 * Yields one more than the highest CD_EQUIPE: for example, codes 1, 2 and 5 give 6, and an
	 * empty table gives 1.
	 */
	private int nextEquipeOperador() throws RetornoException
	{
		Connection connP = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{
			connP = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT MAX(CD_EQUIPE)+1 FROM TELE_EQUIPE ");
			ps = connP.prepareStatement(sb.toString());
			rs = ps.executeQuery();

			if (rs.next())
			{
				// getInt returns 0 for SQL NULL, so wasNull is what tells the empty-table case
				// apart.
				int proximo = rs.getInt(1);
				// MAX over an empty table yields NULL
				return rs.wasNull() ? 1 : proximo;
			}
			else
			{
				// An aggregate without GROUP BY always returns one row, so this branch is only a
				// fallback.
				return 1;
			}
		}
		catch (SQLException e)
		{
			throw new RetornoException(this.msg.replace("{acao}", "obter próximo registro"), e);
		}
		finally
		{
			super.fecharCursores(rs, ps);
		}
	}	
	
}
