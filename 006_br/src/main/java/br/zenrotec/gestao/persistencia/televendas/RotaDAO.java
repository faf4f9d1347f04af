/*
 * Reads and writes the routes in RC_CLI_ROTA and their links to an entregador
 * (TELE_ENTREGADOR_ROTA), to a filial and to postal codes (RC_CLI_ROTA_CEP), using JDBC on the
 * connection from conexao.getConexaoPrincipal(). List queries pass their ResultSet to
 * setObjetoRota and the single lookup passes it to setObjetoRotaCod, so each of those queries must
 * return CD_ROTA, DS_ROTA, VLR_MIN, VLR_MAX, HORA_INI and HORA_FIM. Each method wraps SQLException
 * in a RetornoException built from the msg template, and in a finally block hands its ResultSet
 * and statement to fecharCursores. Writes fix CD_EMP at 1, and addRota takes its new key from
 * nextCodRota before inserting.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.Rota;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RotaDAO extends ObjetoDAO{
	/**
	 * Message template: each catch block replaces {acao} with a short action text and passes the
	 * SQLException as the cause, so "obter rota" gives "Não foi possível obter rota".
	 */
	String msg = "Não foi possível {acao}";

	public RotaDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Returns the routes linked to the given entregador, ordered by code. An entregador with no
	 * links gets an empty list, not null, and DISTINCT collapses repeated link rows for one route
	 * into a single entry.
	 */
	public List<Rota> getRotasEntregador(int cdEntregador) throws RetornoException {
		Connection connect = null;
		List<Rota> lstRotas = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			connect = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append(" SELECT DISTINCT A.CD_ROTA, A.DS_ROTA, A.VLR_MIN, A.VLR_MAX, A.HORA_INI, A.HORA_FIM ");
			sql.append("   FROM RC_CLI_ROTA A INNER JOIN ");
			sql.append("        TELE_ENTREGADOR_ROTA B ON B.CD_ROTA = A.CD_ROTA ");
			sql.append("  WHERE CD_ENTREGADOR = ? ORDER BY CD_ROTA ");
			
			stmt = connect.prepareStatement(sql.toString());
			stmt.setInt(1, cdEntregador);
			rs = stmt.executeQuery();
			lstRotas = setObjetoRota(rs);

		} catch (SQLException e) {

			throw new RetornoException(msg.replace("{acao}", "obter rota"), e);

		} finally {

			super.fecharCursores(rs, stmt);
		}

		return lstRotas;

	}
	
	/**
	 * Maps each remaining row of rs, in result order, to a new Rota by column name. If the query
	 * lacks one of the six columns, the getter throws SQLException. An empty ResultSet gives an
	 * empty list.
	 */
	private List<Rota> setObjetoRota(ResultSet rs) throws SQLException {
		List<Rota> lstRotas = new ArrayList<Rota>();

		while(rs.next()) {
			Rota rota = new Rota();

			rota.setCdRota(rs.getInt("CD_ROTA"));
			rota.setDsRota(rs.getString("DS_ROTA"));
			rota.setVlrMinimo(rs.getDouble("VLR_MIN"));
			rota.setVlrMaximo(rs.getDouble("VLR_MAX"));
			rota.setHrInicio(rs.getString("HORA_INI"));
			rota.setHrFinal(rs.getString("HORA_FIM"));

			lstRotas.add(rota);
		}

		return lstRotas;
	}

	/**
	 * Returns the distinct routes used on checked orders in V_TELE_ORC_CONFERIDO for the given
	 * filial, placed within the last three months. DATEADD and GETDATE run in the database, so the
	 * window follows the server clock, not the JVM's.
	 */
	public List<Rota> getRotasSaida(int cdFilial) throws RetornoException {
		Connection connect = null;
		List<Rota> lstRotas = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			connect = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append(" SELECT DISTINCT PED.CD_ROTA, ROTA.DS_ROTA, ROTA.VLR_MIN, ROTA.VLR_MAX, ROTA.HORA_INI, ROTA.HORA_FIM ");
			sql.append(" FROM V_TELE_ORC_CONFERIDO PED ");
			sql.append(" INNER JOIN RC_CLI_ROTA ROTA ");
			sql.append(" ON PED.CD_ROTA = ROTA.CD_ROTA ");
			sql.append(" WHERE CD_FILIAL = ? AND DTHR_PEDIDO >= DATEADD(MONTH, -3, GETDATE()) ");
			sql.append(" ORDER BY CD_ROTA ");

			stmt = connect.prepareStatement(sql.toString());
			stmt.setInt(1, cdFilial);
			rs = stmt.executeQuery();
			lstRotas = setObjetoRota(rs);

		} catch (SQLException e) {

			throw new RetornoException(msg.replace("{acao}", "obter rotas"), e);

		} finally {

			super.fecharCursores(rs, stmt);
		}

		return lstRotas;

	}
	
	/**
	 * Loads every route in RC_CLI_ROTA ordered by code, with no filter.
	 */
	public List<Rota> getRotasAll() throws RetornoException {
		Connection connect = null;
		List<Rota> lstRotas = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			connect = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append(" SELECT ROTA.CD_ROTA, ROTA.DS_ROTA, ROTA.VLR_MIN, ROTA.VLR_MAX, ROTA.HORA_INI, ROTA.HORA_FIM ");
			sql.append(" FROM RC_CLI_ROTA ROTA ");
			sql.append(" ORDER BY CD_ROTA ");

			stmt = connect.prepareStatement(sql.toString());
			rs = stmt.executeQuery();
			lstRotas = setObjetoRota(rs);

		} catch (SQLException e) {

			throw new RetornoException(msg.replace("{acao}", "obter rotas disponíveis"), e);

		} finally {

			super.fecharCursores(rs, stmt);
		}

		return lstRotas;

	}
	
	/**
	 * Replaces the entregador's route links: apagarRotas deletes every existing row, then one
	 * INSERT runs per element. A null or empty list therefore leaves the entregador with no
	 * routes. Only getCdRota of each element is used, and CD_EMP is written as 1.
	 */
	public void setRotasEntregador(int cdEntregador, List<Rota> lstRotas) throws RetornoException {
		Connection connect = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			connect = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			// The delete must come before the inserts so that the given list becomes the whole set
			// rather than being added to older links. A route code repeated in lstRotas is
			// inserted once per occurrence.
			apagarRotas(cdEntregador);
			
			if(lstRotas != null && lstRotas.size() > 0) {
				for(Rota r : lstRotas) {
					sql.setLength(0);
					sql.append(" INSERT INTO TELE_ENTREGADOR_ROTA (CD_EMP, CD_ROTA, CD_ENTREGADOR) VALUES (1, ?, ?) ");
					stmt = connect.prepareStatement(sql.toString());
					stmt.setInt(1, r.getCdRota());
					stmt.setInt(2, cdEntregador);
					
					stmt.execute();
				}
			}

		} catch (SQLException e) {

			throw new RetornoException(msg.replace("{acao}", "definir rotas para o entregador"), e);

		} finally {

			super.fecharCursores(rs, stmt);
		}
	}

	/**
	 * Removes every TELE_ENTREGADOR_ROTA row of the entregador; setRotasEntregador is its only
	 * caller.
	 */
	private void apagarRotas(int cdEntregador) throws RetornoException {
		Connection connect = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			connect = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append(" DELETE FROM TELE_ENTREGADOR_ROTA WHERE CD_ENTREGADOR = ? ");
			
			stmt = connect.prepareStatement(sql.toString());
			stmt.setInt(1, cdEntregador);
			
			stmt.execute();

		} catch (SQLException e) {

			throw new RetornoException(msg.replace("{acao}", "excluir rotas do entregador"), e);

		} finally {

			super.fecharCursores(rs, stmt);
		}
	}
	
	/**
	 * Looks up one route by code and returns null when no row matches.
	 */
	public Rota getRotasCod(int cdRota) throws RetornoException {
		Connection connect = null;
		Rota rota = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			connect = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append(" SELECT ROTA.CD_ROTA, ROTA.DS_ROTA, ROTA.VLR_MIN, ROTA.VLR_MAX, ROTA.HORA_INI, ROTA.HORA_FIM ");
			sql.append(" FROM RC_CLI_ROTA ROTA WHERE CD_ROTA = ? ");
			sql.append(" ORDER BY CD_ROTA ");

			stmt = connect.prepareStatement(sql.toString());
			stmt.setInt(1, cdRota);
			rs = stmt.executeQuery();
			rota = setObjetoRotaCod(rs);

		} catch (SQLException e) {

			throw new RetornoException(msg.replace("{acao}", "obter rotas disponíveis"), e);

		} finally {

			super.fecharCursores(rs, stmt);
		}

		return rota;

	}
	
	/**
	 * Builds a fresh Rota for each row and keeps the last one read; with the CD_ROTA filter at
	 * most one row is expected. An empty ResultSet returns null.
	 */
	private Rota setObjetoRotaCod(ResultSet rs) throws SQLException {
		Rota rota = null;

		while(rs.next()) {
			rota = new Rota();

			rota.setCdRota(rs.getInt("CD_ROTA"));
			rota.setDsRota(rs.getString("DS_ROTA"));
			rota.setVlrMinimo(rs.getDouble("VLR_MIN"));
			rota.setVlrMaximo(rs.getDouble("VLR_MAX"));
			rota.setHrInicio(rs.getString("HORA_INI"));
			rota.setHrFinal(rs.getString("HORA_FIM"));
		}

		return rota;
	}
	
	/**
	 * Computes the next route code as the highest CD_ROTA plus one. COALESCE turns the NULL MAX of
	 * an empty table into 0, so the first code is 1, and with 7 as the highest it returns 8. The
	 * initial 1 stays only if the query returns no row.
	 */
	private int nextCodRota() throws RetornoException{
		Connection connect = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int codnext = 1;
		
		try {
			connect = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT coalesce( MAX(CD_ROTA), 0)+1 as ultcod FROM RC_CLI_ROTA ");
			stmt = connect.prepareStatement(sql.toString());
			rs = stmt.executeQuery();
			
			if(rs.next())
				codnext = rs.getInt("ultcod");
				
			


		} catch (SQLException e) {
			
			throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), e);

		} finally {

			super.fecharCursores(rs, stmt);
		}
		
		return codnext;
	}
	
	/**
	 * Inserts a new route after writing the code from nextCodRota and CD_EMP 1 into the caller's
	 * Rota, so that object carries the stored key afterwards. The same code is returned.
	 */
	public int addRota(Rota rota) throws RetornoException {
		Connection connect = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			connect = conexao.getConexaoPrincipal();
			
			// The code comes from a separate query run before the INSERT statement.
			rota.setCdRota(nextCodRota());
			rota.setCdEmp(1);
			
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT RC_CLI_ROTA (CD_EMP, CD_ROTA, DS_ROTA, VLR_MIN, VLR_MAX, HORA_INI, HORA_FIM) ");
			sql.append(" VALUES (?, ?, ?, ?, ?, ?, ?) ");

			stmt = connect.prepareStatement(sql.toString());
			stmt.setInt(1, rota.getCdEmp());
			stmt.setInt(2, rota.getCdRota());
			stmt.setString(3, rota.getDsRota());
			stmt.setDouble(4, rota.getVlrMinimo());
			stmt.setDouble(5, rota.getVlrMaximo());
			stmt.setString(6, rota.getHrInicio());
			stmt.setString(7, rota.getHrFinal());
			stmt.execute();

		} catch (SQLException e) {

			throw new RetornoException(msg.replace("{acao}", "adicionar empresa de entregas"), e);

		} finally {

			super.fecharCursores(rs, stmt);
		}
		
		return rota.getCdRota();
	}

	/**
	 * Updates the description, value range and hours of the route matched by CD_ROTA. Success is
	 * reported whenever no SQLException occurs, even if no row has that code.
	 */
	public ResultadoEM uptRota(Rota rota) throws RetornoException {

		Connection connect = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			connect = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE RC_CLI_ROTA SET DS_ROTA = ?, VLR_MIN = ?, VLR_MAX = ?, HORA_INI = ?, HORA_FIM = ? WHERE CD_ROTA = ? ");

			stmt = connect.prepareStatement(sql.toString());
			stmt.setString(1, rota.getDsRota());
			stmt.setDouble(2, rota.getVlrMinimo());
			stmt.setDouble(3, rota.getVlrMaximo());
			stmt.setString(4, rota.getHrInicio());
			stmt.setString(5, rota.getHrFinal());
			stmt.setInt(6, rota.getCdRota());


			stmt.execute();
			
			ResultadoEM resultado = new Resultado();
			resultado.setSucesso(true);

			return resultado;

		} catch (SQLException e) {

			throw new RetornoException(msg.replace("{acao}", "atualizar dados da empresa de entregas"), e);

		} finally {

			super.fecharCursores(rs, stmt);
		}

	}

	/**
	 * Deletes the route row by code. Success is reported even if nothing was deleted, because the
	 * executeUpdate count is not checked. Rows in TELE_ENTREGADOR_ROTA and RC_CLI_ROTA_CEP are not
	 * touched here.
	 */
	public ResultadoEM ExcluirRota(int cdRota) throws RetornoException {
		
		Connection connect = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			connect = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" DELETE FROM RC_CLI_ROTA WHERE CD_ROTA = ? ");
			
			stmt = connect.prepareStatement(sql.toString());
			stmt.setInt(1, cdRota);
			stmt.executeUpdate();
			
			ResultadoEM resultado = new ResultadoEM();
			resultado.setSucesso(true);

			return resultado;

		} catch (SQLException e) {

			throw new RetornoException(msg.replace("{acao}", "excluir rota"), e);

		} finally {

			super.fecharCursores(rs, stmt);
		}
		
	}

	/**
	 * Returns the routes that have a postal code entry for cdCidLogra and are linked to the given
	 * filial. B.* must still hold the six columns that setObjetoRota reads. With no DISTINCT, a
	 * route with several RC_CLI_ROTA_CEP rows for the same logradouro appears once per row.
	 */
	public List<Rota> getRotaFilialLogradouro(int cdFilial, int cdCidLogra) throws RetornoException {
		Connection connect = null;
		List<Rota> lstRotas = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			connect = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT B.* ");
			sql.append(" FROM RC_CLI_ROTA_CEP A INNER JOIN ");
			sql.append("      RC_CLI_ROTA B ON ");
			sql.append("         A.CD_ROTA = B.CD_ROTA INNER JOIN ");
			sql.append("      PRC_FILIAL_RC_CLI_ROTA C ON ");
			sql.append("         B.CD_ROTA = C.CD_ROTA ");
			sql.append(" WHERE  A.CD_CID_LOGRA = ? AND C.CD_FILIAL = ? ");

			stmt = connect.prepareStatement(sql.toString());
			stmt.setInt(1, cdCidLogra);
			stmt.setInt(2, cdFilial);
			rs = stmt.executeQuery();

			lstRotas = setObjetoRota(rs);
		} catch (SQLException e) {

			throw new RetornoException(msg.replace("{acao}", "obter dados das filiais televendas"), e);

		} finally {

			super.fecharCursores(rs, stmt);
		}

		return lstRotas;
	}
	
	/**
	 * Returns all routes linked to the filial through PRC_FILIAL_RC_CLI_ROTA, in database order
	 * because there is no ORDER BY.
	 */
	public List<Rota> getRotaFilial(int cdFilial) throws RetornoException {
		Connection connect = null;
		List<Rota> lstRotas = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			connect = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT B.* ");
			sql.append(" FROM RC_CLI_ROTA B INNER JOIN ");
			sql.append("      PRC_FILIAL_RC_CLI_ROTA C ON ");
			sql.append("         B.CD_ROTA = C.CD_ROTA ");
			sql.append(" WHERE C.CD_FILIAL = ? ");

			stmt = connect.prepareStatement(sql.toString());
			stmt.setInt(1, cdFilial);
			rs = stmt.executeQuery();
			lstRotas = setObjetoRota(rs);

		} catch (SQLException e) {

			throw new RetornoException(msg.replace("{acao}", "obter dados das filiais televendas"), e);

		} finally {

			super.fecharCursores(rs, stmt);
		}

		return lstRotas;
	}

	/**
	 * Links a route to a postal code and logradouro unless an identical four-value row already
	 * exists, so repeating a call adds nothing. Returns true whenever no exception is thrown. cep
	 * must not be null, since replaceAll is called on it.
	 */
	public boolean addRotaVinc(int cdRota, int cdCidLogra, String cep) throws RetornoException {
		Connection connect = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			connect = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			
			// The guard and the INSERT use the same values, bound twice: parameters 1 to 4 for the
			// check and 5 to 8 for the insert, with CD_EMP fixed at 1.
			sql.append(" IF NOT EXISTS (SELECT * FROM RC_CLI_ROTA_CEP WHERE CD_EMP = ? AND CD_ROTA = ? AND CEP = ? AND CD_CID_LOGRA = ?) ");
			sql.append(" INSERT RC_CLI_ROTA_CEP (CD_EMP, CD_ROTA, CEP, CD_CID_LOGRA) VALUES (?, ?, ?, ?) ");

			stmt = connect.prepareStatement(sql.toString());
			stmt.setInt(1, 1);
			stmt.setInt(2, cdRota);
			// Strips every non-digit, so "12345-678" is compared and stored as "12345678". The
			// check and the insert must use the same cleaned value, or the duplicate test would
			// not match.
			stmt.setString(3, cep.replaceAll("\\D", ""));
			stmt.setInt(4, cdCidLogra);
			
			stmt.setInt(5, 1);
			stmt.setInt(6, cdRota);
			stmt.setString(7, cep.replaceAll("\\D", ""));
			stmt.setInt(8, cdCidLogra);
			stmt.execute();

		} catch (SQLException e) {

			throw new RetornoException(msg.replace("{acao}", "adicionar rota para filiais"), e);

		} finally {

			super.fecharCursores(rs, stmt);
		}
		
		return true;
	}

}
