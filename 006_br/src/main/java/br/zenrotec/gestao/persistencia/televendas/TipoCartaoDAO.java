/*
 * Reads and maintains card types in TELE_TIPO_CARTAO, and lists card brands with their largest
 * installment count from RC_ADM_CARTAO. Each method takes the principal connection, binds
 * parameters into a PreparedStatement and converts SQLException into a RetornoException built from
 * msg. Statement and result set are passed to fecharCursores in finally. The card-type queries
 * share setObjetoTipocartao, which turns every row into a TipoCartao in a list. New types get
 * their key from the inherited getNextKeyTable before the insert.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.enums.ETipoAdminBandeira;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Bandeira;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.TipoCartao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TipoCartaoDAO extends ObjetoDAO {

	String msg = "Não foi possível {acao}";

	public TipoCartaoDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Lists active card types that are not blocked for the given company and branch. A type with a
	 * row in TELE_TIPO_CARTAO_BLOQ_FILIAL for company 1 and branch 3 is left out for that pair but
	 * is still listed for branch 4. Returns an empty list when no type qualifies.
	 */
	public List<TipoCartao> TipocartaoById(int cdEmp, int cdFilial) throws RetornoException {
		Connection c = null;
		StringBuffer sql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			c = conexao.getConexaoPrincipal();

			sql = new StringBuffer();
			sql.append("SELECT A.CD_TIPO_CARTAO, ");
			sql.append("       A.DS_TIPO_CARTAO, A.ATIVO ");
			sql.append("FROM   TELE_TIPO_CARTAO AS A ");
			sql.append("WHERE  NOT EXISTS(SELECT * ");
			sql.append("                  FROM   TELE_TIPO_CARTAO_BLOQ_FILIAL AS B ");
			sql.append("                  WHERE  A.CD_TIPO_CARTAO = B.CD_TIPO_CARTAO ");
			sql.append("                         AND B.CD_EMP = ? ");
			sql.append("                         AND B.CD_FILIAL = ?) ");
			sql.append("       AND A.ATIVO = 1 ");

			ps = c.prepareStatement(sql.toString());
			ps.setInt(1, cdEmp);
			ps.setInt(2, cdFilial);
			rs = ps.executeQuery();
			return setObjetoTipocartao(rs);
		} catch (SQLException ex) {
			throw new RetornoException(msg.replace("{acao}", "tipos de cartão"), ex);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}

	/**
	 * Groups administrator rows by brand and keeps each brand's highest PARC. For example, rows
	 * VISA 3, VISA 6 and MASTER 10 give MASTER 10 then VISA 6, in ascending name order. Only rows
	 * with STS_ADM 0 and FLAG_OPERADORA_NAO_DEFINIDA 0 count.
	 */
	public List<Bandeira> getBandeiras(ETipoAdminBandeira tipo) throws RetornoException {
		Connection c;
		StringBuffer sql;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Bandeira> bandeiras = new ArrayList<>();
		try {
			c = conexao.getConexaoPrincipal();

			sql = new StringBuffer();
			sql.append(" SELECT BANDEIRA,MAX(PARC) PARC_MAX FROM ( ");
			sql.append("    SELECT NM_BANDEIRIA_PG_ONLINE BANDEIRA, PARC ");
			sql.append("    from RC_ADM_CARTAO WHERE TP_ADM = ? AND STS_ADM = 0 AND FLAG_OPERADORA_NAO_DEFINIDA = 0 ");
			sql.append(" ) BANDEIRAS GROUP BY BANDEIRA ");
			sql.append(" ORDER BY BANDEIRA ASC ");
			ps = c.prepareStatement(sql.toString());
			// TP_ADM is compared with the enum constant's ordinal, so reordering the
			// ETipoAdminBandeira constants changes which rows match.
			ps.setInt(1, tipo.ordinal());
			rs = ps.executeQuery();

			while (rs.next()) {
				Bandeira temp = new Bandeira();
				temp.setBandeira(rs.getString("BANDEIRA"));
				temp.setQtdeMaxParc(rs.getInt("PARC_MAX"));
				bandeiras.add(temp);
			}

		} catch (SQLException ex) {
			throw new RetornoException(msg.replace("{acao}", "tipos de cartão"), ex);
		} finally {
			super.fecharCursores(rs, ps);
		}
		// Returned after the finally block; an empty list means no brand matched.
		return bandeiras;
	}

	/**
	 * Consumes the whole cursor and keeps the database's row order. ATIVO is read with getBoolean,
	 * so the driver decides how the stored value maps to true or false.
	 */
	public List<TipoCartao> setObjetoTipocartao(ResultSet rs) throws SQLException {
		List<TipoCartao> tipocartoes = new ArrayList<>();
		while (rs.next()) {
			TipoCartao tipo = new TipoCartao();
			tipo.setCdTipoCartao(rs.getInt("CD_TIPO_CARTAO"));
			tipo.setDsTipoCartao(rs.getString("DS_TIPO_CARTAO"));
			tipo.setAtivo(rs.getBoolean("ATIVO"));
			tipocartoes.add(tipo);
		}
		return tipocartoes;
	}

	/**
	 * The key is fetched and stored in cartao before the statement is prepared, so the caller's
	 * object holds it even if the insert fails. The returned int is that key.
	 */
	public int addTipocartao(TipoCartao cartao) throws RetornoException {
		Connection c;
		StringBuffer sql;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			c = conexao.getConexaoPrincipal();

			sql = new StringBuffer();
			cartao.setCdTipoCartao(getNextKeyTable("TELE_TIPO_CARTAO").intValue());
			sql.append(" insert into TELE_TIPO_CARTAO(CD_TIPO_CARTAO,DS_TIPO_CARTAO, ATIVO) ");
			sql.append(" values ");
			sql.append(" (?,?,?) ");
			ps = c.prepareStatement(sql.toString());
			ps.setInt(1, cartao.getCdTipoCartao());
			ps.setString(2, cartao.getDsTipoCartao());
			ps.setBoolean(3, cartao.isAtivo());
			ps.execute();
			return cartao.getCdTipoCartao();
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "adicionar tipo de cartão"), e);
		} finally {
			super.fecharCursores(rs, ps);

		}
	}

	/**
	 * Overwrites the description and active flag of the type whose code the object carries.
	 * Success is reported without checking how many rows changed, so an unknown code still yields
	 * sucesso true.
	 */
	public ResultadoEM uptTipocartao(TipoCartao cartao) throws RetornoException {
		Connection c = null;
		StringBuffer sql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			c = conexao.getConexaoPrincipal();

			sql = new StringBuffer();
			sql.append(" UPDATE TELE_TIPO_CARTAO ");
			sql.append(" set ");
			sql.append(" DS_TIPO_CARTAO = ? , ");
			sql.append(" ATIVO = ?  ");
                        sql.append(" where CD_TIPO_CARTAO = ? ");
			ps = c.prepareStatement(sql.toString());
			ps.setString(1, cartao.getDsTipoCartao());
			ps.setBoolean(2, cartao.isAtivo());
			ps.setInt(3, cartao.getCdTipoCartao());
			ps.execute();
			ResultadoEM resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "alterar tipo de cartão"), e);
		} finally {
			super.fecharCursores(rs, ps);

		}
	}

	/**
	 * Returns the first mapped row. With no match the list is empty and get(0) throws
	 * IndexOutOfBoundsException. That exception is not a SQLException, so it leaves the method
	 * without being wrapped.
	 */
	public TipoCartao getTipoCartaoId(int cdTipoCartao) throws RetornoException {
		Connection c = null;
		StringBuffer sql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			c = conexao.getConexaoPrincipal();

			sql = new StringBuffer();
			sql.append(" SELECT A.CD_TIPO_CARTAO, A.DS_TIPO_CARTAO, A.ATIVO FROM TELE_TIPO_CARTAO AS A ");
			sql.append(" WHERE CD_TIPO_CARTAO = ? ");

			ps = c.prepareStatement(sql.toString());
			ps.setInt(1, cdTipoCartao);
			rs = ps.executeQuery();
			return setObjetoTipocartao(rs).get(0);
		} catch (SQLException ex) {
			throw new RetornoException(msg.replace("{acao}", "obter tipos de OS"), ex);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}

	/**
	 * Lists every card type, whether active or not and with no branch filtering, in the order the
	 * database returns them.
	 */
	public List<TipoCartao> getTipoCartaoAll() throws RetornoException {
		Connection c = null;
		StringBuffer sql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			c = conexao.getConexaoPrincipal();

			sql = new StringBuffer();
			sql.append("SELECT A.CD_TIPO_CARTAO, ");
			sql.append("       A.DS_TIPO_CARTAO, A.ATIVO ");
			sql.append("FROM   TELE_TIPO_CARTAO AS A ");

			ps = c.prepareStatement(sql.toString());
			rs = ps.executeQuery();
			return setObjetoTipocartao(rs);
		} catch (SQLException ex) {
			throw new RetornoException(msg.replace("{acao}", "tipos de cartão"), ex);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}

}
