/*
 * Maintains the payment types of TELE_TIPO_PAG, each tied to a currency code and an installment
 * count. Writes go through add, update and delete. Reads share two SELECT builders: sql() for
 * plain lookups and sqlByFilial() for lists filtered per company and branch, whose two
 * placeholders are bound by doByFilial. Rows become TipoPagamentoMoeda through toObject, singly or
 * via toList. Each database call closes its cursors in finally and wraps SQLException in
 * RetornoException tagged with TABELA.
 */
package br.zenrotec.gestao.persistencia;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.interfaces.daos.ITipoPagamentoMoedaDao;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.TipoPagamentoMoeda;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TipoPagamentoMoedaDao extends ObjetoDAO
		implements ITipoPagamentoMoedaDao {

	/**
	 * Serves both as the key name passed to getNextKeyTable and as the table name in error
	 * messages.
	 */
	private static final String TABELA = "TELE_TIPO_PAG";

	public TipoPagamentoMoedaDao(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	@Override
	public int add(TipoPagamentoMoeda novoParametro) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			StringBuilder sql = new StringBuilder();
			// The new key is fetched before the INSERT is built and stored on the object, so it is
			// bound as the first parameter and also returned. Any CdTipoPag the caller had set is
			// overwritten.
			novoParametro.setCdTipoPag(getNextKeyTable(TABELA).intValue());
			
			sql.append("INSERT INTO TELE_TIPO_PAG ");
			sql.append("            (CD_TIPO_PAG, ");
			sql.append("             DS_TIPO_PAG, ");
			sql.append("             ATIVO, ");
			sql.append("             TIPO, ");
			sql.append("             AVISTA, ");
			sql.append("             MAQUINETA, ");
			sql.append("             CD_TIPO_MOEDA, ");
			sql.append("             QTDE_PARCELA) ");
			sql.append("VALUES      (?, ?, ?, ?, ?, ?, ?, ?) ");
			
			ps = conexao.getConexaoPrincipal().prepareStatement(sql.toString());
			ps.setInt(1, novoParametro.getCdTipoPag());
			ps.setString(2, novoParametro.getDsTipoPag());
			ps.setBoolean(3, novoParametro.isAtivo());
			ps.setString(4, novoParametro.getTipo());
			ps.setBoolean(5, novoParametro.isAvista());
			ps.setBoolean(6, novoParametro.isMaquineta());
			// The currency is written as its numeric code narrowed to short, matching toObject,
			// which maps the code back with EMoeda.fromCode.
			ps.setShort(7, (short)novoParametro.getMoeda().getCdMoeda());
			ps.setShort(8, novoParametro.getQtdeParcela());
			ps.execute();
			
			return novoParametro.getCdTipoPag();
		} catch (SQLException e) {
			throw new RetornoException(String.format("%s - Erro na execu\u00c3\u00a7\u00c3\u00a3o do comando sql, verifique next() para ver excess\u00c3\u00a3o", TABELA), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}

	/**
	 * Rewrites every column except the key, matched by CD_TIPO_PAG. It returns false instead of
	 * throwing when no row has that code.
	 */
	@Override
	public boolean update(TipoPagamentoMoeda parametro) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			StringBuilder sql = new StringBuilder();
			sql.append("UPDATE TELE_TIPO_PAG ");
			sql.append("SET    DS_TIPO_PAG = ?, ");
			sql.append("       ATIVO = ?, ");
			sql.append("       TIPO = ?, ");
			sql.append("       AVISTA = ?, ");
			sql.append("       MAQUINETA = ?, ");
			sql.append("       CD_TIPO_MOEDA = ?, ");
			sql.append("       QTDE_PARCELA = ? ");
			sql.append("WHERE  CD_TIPO_PAG = ? ");
			
			ps = conexao.getConexaoPrincipal().prepareStatement(sql.toString());
			ps.setString(1, parametro.getDsTipoPag());
			ps.setBoolean(2, parametro.isAtivo());
			ps.setString(3, parametro.getTipo());
			ps.setBoolean(4, parametro.isAvista());
			ps.setBoolean(5, parametro.isMaquineta());
			ps.setShort(6, (short)parametro.getMoeda().getCdMoeda());
			ps.setShort(7, parametro.getQtdeParcela());
			// The key is bound last because its placeholder follows the seven SET values.
			ps.setInt(8, parametro.getCdTipoPag());
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			throw new RetornoException(String.format("%s - Erro na execu\u00c3\u00a7\u00c3\u00a3o do comando sql, verifique next() para ver excess\u00c3\u00a3o", TABELA), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}

	/**
	 * Lists every type with no filter, active and inactive alike.
	 */
	@Override
	public List<TipoPagamentoMoeda> findAll() throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			StringBuilder sql = sql();
			
			ps = conexao.getConexaoPrincipal().prepareStatement(sql.toString());
			return toList(ps.executeQuery());
			
		} catch (SQLException e) {
			throw new RetornoException(String.format("%s - Erro na execu\u00c3\u00a7\u00c3\u00a3o do comando sql, verifique next() para ver excess\u00c3\u00a3o", TABELA), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}

	@Override
	public TipoPagamentoMoeda findByID(int id) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			StringBuilder sql = sql();
			sql.append(" WHERE  A.CD_TIPO_PAG = ? ");
			ps = conexao.getConexaoPrincipal().prepareStatement(sql.toString());
			ps.setInt(1, id);
			rs = ps.executeQuery();
			// An unknown code raises RetornoException, unlike findByMoeda, which returns null.
			if (rs.next()) {
				return toObject(rs);
			} else {
				throw new RetornoException(
						String.format("Registro %s n\u00c3\u00a3o encontrado na tabela %s", id, TABELA));
			}
		} catch (SQLException e) {
			throw new RetornoException(String.format("%s - Erro na execu\u00c3\u00a7\u00c3\u00a3o do comando sql, verifique next() para ver excess\u00c3\u00a3o", TABELA), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Binds the enum's ordinal as the currency code and returns the first matching row in database
	 * order, or null when none match. findAllByMoeda runs the same query but keeps every row.
	 */
	public TipoPagamentoMoeda findByMoeda(EMoeda moeda)
			throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			StringBuilder sql = sql();
			sql.append(" WHERE  A.CD_TIPO_MOEDA = ? ");
			ps = conexao.getConexaoPrincipal().prepareStatement(sql.toString());
			ps.setInt(1, moeda.ordinal());
			rs = ps.executeQuery();
			List<TipoPagamentoMoeda> lista = toList(rs);
			return lista.isEmpty() ? null : lista.get(0);

		} catch (SQLException e) {
			throw new RetornoException(String.format("%s - Erro na execu\u00c3\u00a7\u00c3\u00a3o do comando sql, verifique next() para ver excess\u00c3\u00a3o", TABELA), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}
	
	public List<TipoPagamentoMoeda> findAllByMoeda(EMoeda moeda)
			throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			StringBuilder sql = sql();
			sql.append(" WHERE  A.CD_TIPO_MOEDA = ? ");
			ps = conexao.getConexaoPrincipal().prepareStatement(sql.toString());
			ps.setInt(1, moeda.ordinal());
			rs = ps.executeQuery();
			return toList(rs);

		} catch (SQLException e) {
			throw new RetornoException(String.format("%s - Erro na execu\u00c3\u00a7\u00c3\u00a3o do comando sql, verifique next() para ver excess\u00c3\u00a3o", TABELA), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}

	/**
	 * Deletes by key and reports whether any row was removed; a missing code gives false.
	 */
	@Override
	public boolean delete(int id) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			final String sql = "DELETE FROM TELE_TIPO_PAG WHERE CD_TIPO_PAG = ?";
			ps = conexao.getConexaoPrincipal().prepareStatement(sql);
			ps.setInt(1, id);
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			throw new RetornoException(String.format("%s - Erro na execu\u00c3\u00a7\u00c3\u00a3o do comando sql, verifique next() para ver excess\u00c3\u00a3o", TABELA), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Returns active types not blocked for the branch. The joins to C and D can yield several rows
	 * per type, so the GROUP BY over all eight selected columns folds them back to one row per
	 * type.
	 */
	@Override
	public List<TipoPagamentoMoeda> findByFilialAtivo(int cdEmp, int cdFilial) throws RetornoException {
		
		StringBuilder sql = sqlByFilial();
		sql.append("       AND A.ATIVO = 1 ");
		sql.append("GROUP BY A.CD_TIPO_PAG,A.DS_TIPO_PAG"); 
		sql.append("       , A.ATIVO, A.TIPO, A.AVISTA");
		sql.append("       , A.MAQUINETA, A.CD_TIPO_MOEDA"); 
		sql.append("       , A.QTDE_PARCELA");
		return doByFilial(sql, cdEmp, cdFilial);
	}
	
	@Override
	public List<TipoPagamentoMoeda> findByFilialAtivoPDV(int cdEmp, int cdFilial) throws RetornoException {
		
		StringBuilder sql = sqlByFilial();
		// Works like findByFilialAtivo but also drops types described exactly as PIX, DEPOSITO or
		// TRANSFERENCIA.
		sql.append("       AND A.ATIVO = 1 AND A.DS_TIPO_PAG NOT IN ('PIX','DEPOSITO','TRANSFERENCIA') ");
		sql.append("GROUP BY A.CD_TIPO_PAG,A.DS_TIPO_PAG"); 
		sql.append("       , A.ATIVO, A.TIPO, A.AVISTA");
		sql.append("       , A.MAQUINETA, A.CD_TIPO_MOEDA"); 
		sql.append("       , A.QTDE_PARCELA");
		return doByFilial(sql, cdEmp, cdFilial);
	}
	
	@Override
	public List<TipoPagamentoMoeda> findByFilialInativo(int cdEmp, int cdFilial) throws RetornoException {
		
		StringBuilder sql = sqlByFilial();
		// Returns inactive types, still leaving out those blocked for the branch.
		sql.append("       AND A.ATIVO = 0 ");
		sql.append("GROUP BY A.CD_TIPO_PAG,A.DS_TIPO_PAG"); 
		sql.append("       , A.ATIVO, A.TIPO, A.AVISTA");
		sql.append("       , A.MAQUINETA, A.CD_TIPO_MOEDA"); 
		sql.append("       , A.QTDE_PARCELA");
		return doByFilial(sql, cdEmp, cdFilial);
	}
	
	@Override
	public List<TipoPagamentoMoeda> findByFilial(int cdEmp, int cdFilial)
			throws RetornoException {
		// Uses the base query unchanged, with no ATIVO filter and no GROUP BY, so a type appears
		// once for each joined row of C and D.
		return doByFilial(sqlByFilial(), cdEmp, cdFilial);
	}

	private List<TipoPagamentoMoeda> toList(ResultSet rs) throws SQLException {
		List<TipoPagamentoMoeda> lista = new ArrayList<TipoPagamentoMoeda>();
		// Reads every row of the given cursor; an empty result yields an empty list, not null.
		while (rs.next())
			lista.add(toObject(rs));
		return lista;
	}

	private TipoPagamentoMoeda toObject(ResultSet rs) throws SQLException {
		TipoPagamentoMoeda novoParametro = new TipoPagamentoMoeda();
		novoParametro.setCdTipoPag(rs.getInt("CD_TIPO_PAG"));
		novoParametro.setDsTipoPag(rs.getString("DS_TIPO_PAG"));
		novoParametro.setAtivo(rs.getBoolean("ATIVO"));
		novoParametro.setTipo(rs.getString("TIPO"));
		novoParametro.setAvista(rs.getBoolean("AVISTA"));
		novoParametro.setMaquineta(rs.getBoolean("MAQUINETA"));
		// The stored short code is mapped back to EMoeda here.
		novoParametro.setMoeda(EMoeda.fromCode(rs.getShort("CD_TIPO_MOEDA")));
		novoParametro.setQtdeParcela(rs.getShort("QTDE_PARCELA"));

		return novoParametro;
	}
	
	/**
	 * Binds cdEmp and cdFilial to the first two placeholders, which sqlByFilial places in the join
	 * to the block table. Clauses appended by callers must add no further placeholders, since only
	 * these two are set.
	 */
	private List<TipoPagamentoMoeda> doByFilial(StringBuilder sql, int cdEmp,
			int cdFilial) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = conexao.getConexaoPrincipal().prepareStatement(sql.toString());
			ps.setInt(1, cdEmp);
			ps.setInt(2, cdFilial);
			return toList(ps.executeQuery());

		} catch (SQLException e) {
			throw new RetornoException(String.format("%s - Erro na execu\u00c3\u00a7\u00c3\u00a3o do comando sql, verifique next() para ver excess\u00c3\u00a3o", TABELA), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}

	/**
	 * Ends with the alias A and a trailing space, so callers append a WHERE that refers to A's
	 * columns.
	 */
	private StringBuilder sql() {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT A.CD_TIPO_PAG, ");
		sql.append("       A.DS_TIPO_PAG, ");
		sql.append("       A.ATIVO, ");
		sql.append("       A.TIPO, ");
		sql.append("       A.AVISTA, ");
		sql.append("       A.MAQUINETA, ");
		sql.append("       A.CD_TIPO_MOEDA, ");
		sql.append("       A.QTDE_PARCELA ");
		sql.append("FROM   TELE_TIPO_PAG AS A ");
		return sql;
	}

	/**
	 * Builds an anti-join: block table B is left joined with company and branch in the ON clause,
	 * and the WHERE keeps only types that have no block row for that pair. C and D link the type's
	 * currency to the payment forms of EST_FORMA_PGTO.
	 */
	private StringBuilder sqlByFilial() {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT A.CD_TIPO_PAG, ");
		sql.append("       A.DS_TIPO_PAG, ");
		sql.append("       A.ATIVO, ");
		sql.append("       A.TIPO, ");
		sql.append("       A.AVISTA, ");
		sql.append("       A.MAQUINETA, ");
		sql.append("       A.CD_TIPO_MOEDA, ");
		sql.append("       A.QTDE_PARCELA ");
		sql.append("FROM   TELE_TIPO_PAG AS A ");
		sql.append("       LEFT JOIN TELE_TIPO_PAG_BLOQ_FILIAL AS B ");
		sql.append("              ON A.CD_TIPO_PAG = B.CD_TIPO_PAG ");
		sql.append("                 AND B.CD_EMP = ? ");
		sql.append("                 AND B.CD_FILIAL = ? ");
		
		sql.append("       LEFT JOIN EST_FORMA_PGTO_MOEDA AS C ");
		sql.append("              ON A.CD_TIPO_MOEDA = C.CD_TP_MOEDA ");
		sql.append("       LEFT JOIN EST_FORMA_PGTO AS D ");
		sql.append("              ON C.CD_FRM_PGTO = D.CD_FRM_PGTO ");
		
		// For example, a type blocked only for branch 2 is returned when cdFilial is 1, because
		// its block row fails the ON clause and B stays null. Moving the company and branch tests
		// into this WHERE would instead drop every type.
		sql.append("WHERE  B.CD_TIPO_PAG IS NULL ");
		return sql;
	}

	@Override
	public List<TipoPagamentoMoeda> findByFilialByMoedaPDV(int cdEmp, int cdFilial,int cmFrmPgto) throws RetornoException {
		
		StringBuilder sql = sqlByFilial();
		sql.append("       AND A.ATIVO = 1 AND A.DS_TIPO_PAG NOT IN ('PIX','DEPOSITO','TRANSFERENCIA') ");
		// The form code is appended as a literal because doByFilial binds only the two branch
		// placeholders. Testing equality on D also drops rows whose currency has no linked form,
		// since a null D.CD_FRM_PGTO never matches.
		sql.append("       AND D.CD_FRM_PGTO = ");
		sql.append(String.valueOf(cmFrmPgto)); 
  
		return doByFilial(sql, cdEmp, cdFilial);
	}

	@Override
	public List<TipoPagamentoMoeda> findByFilialByMoeda(int cdEmp, int cdFilial,int cmFrmPgto) throws RetornoException {
		
		// Applies the same filter as findByFilialByMoedaPDV without excluding PIX, DEPOSITO and
		// TRANSFERENCIA. Neither method groups rows.
		StringBuilder sql = sqlByFilial();
		sql.append("       AND A.ATIVO = 1 ");
		sql.append("       AND D.CD_FRM_PGTO = ");
		sql.append(String.valueOf(cmFrmPgto)); 
  
		return doByFilial(sql, cdEmp, cdFilial);
	}
	
}
