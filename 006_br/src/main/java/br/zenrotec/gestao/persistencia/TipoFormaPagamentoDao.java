/*
 * Read-only access to the EST_FORMA_PGTO table of payment forms. The write methods always throw
 * RetornoException. The two queries share the SELECT built by sql(), add a filter on STS_FRM_PGTO
 * = 0, and map rows into TipoFormaPagamento through toObject. Each query prepares its statement on
 * the main connection of the inherited conexao and hands its cursors to fecharCursores in finally.
 */
package br.zenrotec.gestao.persistencia;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.interfaces.daos.ITipoFormaPagamentoDao;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.TipoFormaPagamento;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TipoFormaPagamentoDao extends ObjetoDAO
		implements ITipoFormaPagamentoDao {

	/**
	 * The table name is used only in error messages; the SQL text names the table directly.
	 */
	private static final String TABELA = "EST_FORMA_PGTO";

	public TipoFormaPagamentoDao(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * add, update and delete exist to satisfy the interface but reject every call with an
	 * exception, so nothing can be written through this class.
	 */
	@Override
	@Deprecated
	public int add(TipoFormaPagamento novoParametro) throws RetornoException {
		throw new RetornoException("M\u00c3\u00a9todo n\u00c3\u00a3o suportado");
	}
	
	@Override
	@Deprecated
	public boolean update(TipoFormaPagamento parametro)
			throws RetornoException {
		throw new RetornoException("M\u00c3\u00a9todo n\u00c3\u00a3o suportado");
	}

	@Override
	public List<TipoFormaPagamento> findAll() throws RetornoException {		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			StringBuilder sql = sql();
			// Only rows with status 0 are listed.
			sql.append("WHERE STS_FRM_PGTO = 0 ");
			
			ps = conexao.getConexaoPrincipal().prepareStatement(sql.toString());
			return toList(ps.executeQuery());
			
		} catch (SQLException e) {
			throw new RetornoException(String.format("%s - Erro na execu\u00c3\u00a7\u00c3\u00a3o do comando sql, verifique next() para ver excess\u00c3\u00a3o", TABELA), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}

	@Override
	public TipoFormaPagamento findByID(int id) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			StringBuilder sql = sql();
			// The same status filter applies here, so an existing code with any other status is
			// reported as not found.
			sql.append("WHERE STS_FRM_PGTO = 0 AND CD_FRM_PGTO = ? ");
			
			ps = conexao.getConexaoPrincipal().prepareStatement(sql.toString());
			ps.setInt(1, id);
			rs = ps.executeQuery();
			if (rs.next()) {
				return toObject(rs);
			} else {
				// A missing row raises an exception instead of returning null, so callers get
				// either a mapped object or an exception.
				throw new RetornoException(
						String.format("Registro %s n\u00c3\u00a3o encontrado na tabela %s", id, TABELA));
			}
		} catch (SQLException e) {
			throw new RetornoException(String.format("%s - Erro na execu\u00c3\u00a7\u00c3\u00a3o do comando sql, verifique next() para ver excess\u00c3\u00a3o", TABELA), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}

	@Override
	@Deprecated
	public boolean delete(int id) throws RetornoException {
		throw new RetornoException("M\u00c3\u00a9todo n\u00c3\u00a3o suportado");
	}

	private List<TipoFormaPagamento> toList(ResultSet rs) throws SQLException {
		List<TipoFormaPagamento> lista = new ArrayList<TipoFormaPagamento>();
		
		while (rs.next()) {
			lista.add(toObject(rs));
		}

		return lista;
	}

	private TipoFormaPagamento toObject(ResultSet rs) throws SQLException {
		TipoFormaPagamento novoParametro = new TipoFormaPagamento();
		novoParametro.setCdFrmPgto(rs.getInt("CD_FRM_PGTO"));
		novoParametro.setDsFrmPgto(rs.getString("DS_FRM_PGTO"));
		// TP_COND 0 marks a cash payment form, and any other value, such as 1, gives avista false.
		// FLAG_DESC_BALCAO is true only for exactly 1, so 2 gives false.
		novoParametro.setAvista(rs.getInt("TP_COND") == 0);
		novoParametro.setDescBalcao(rs.getInt("FLAG_DESC_BALCAO") == 1);
		return novoParametro;
	}

	/**
	 * Returns a new builder on each call, ending in a space, so callers can append their WHERE
	 * clause directly.
	 */
	private StringBuilder sql() {
		final StringBuilder sql = new StringBuilder();
		sql.append("SELECT CD_FRM_PGTO, ");
		sql.append("       DS_FRM_PGTO, ");
		sql.append("       TP_COND, ");
		sql.append("       FLAG_DESC_BALCAO ");
		sql.append("FROM   EST_FORMA_PGTO ");

		return sql;
	}
}
