/*
 * Reads the promotional campaigns active for a branch and assembles them into entity trees:
 * campaigns by product family, by product, and by points. Each public method runs one joined query
 * whose rows repeat campaign, family and product data once per barcode. It passes the result set
 * to a private folding method that merges the repeated rows into nested collections. It then runs
 * one extra query per campaign to attach that campaign's gift products. Every query uses the
 * connection from the inherited conexao field, filters on company code 1, and binds one integer
 * parameter.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.CampanhaFamiliaBrinde;
import br.zenrotec.orcamento.entidade.CampanhaProdutoBrinde;
import br.zenrotec.orcamento.entidade.CampanhaPromocionalFamiliaQtde;
import br.zenrotec.orcamento.entidade.CampanhaPromocionalProdutoPontuacao;
import br.zenrotec.orcamento.entidade.CampanhaPromocionalProdutoQtde;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds no state of its own; each method gets its connection from the inherited conexao when it
 * runs.
 */
public class CadastraCampanha extends ObjetoDAO {

	/**
	 * Hands the connection wrapper to ObjetoDAO; any RetornoException comes from the superclass
	 * constructor.
	 */
	public CadastraCampanha (IConexao c) throws RetornoException {
		super(c);
	}

	/**
	 * Busca as Campanhas associadas a uma Familia.
	 * @param cdFilial Filial a qual a aplicacao ira procurar campanhas cadastradas.
	 * @throws RetornoException caso ocorra algum erro.
	 */
	public Collection<CampanhaPromocionalFamiliaQtde> getCampanhasPorFamilia (int cdFilial) throws RetornoException {
		// Declared outside the try so the finally block can pass them on even when
		// prepareStatement or executeQuery fails before they are assigned.
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Connection con = conexao.getConexaoPrincipal ();
			StringBuffer sql = new StringBuffer ();
			sql.append ("SELECT a.cd_campanha_adic, ");
			sql.append ("       a.ds_campanha_adic, ");
			sql.append ("       a.tipo_campanha_adic, ");
			sql.append ("       a.dt_inicio, ");
			sql.append ("       a.dt_valid, ");
			sql.append ("       c.cd_arv_merc_familia, ");
			sql.append ("       c.qtde_prod, ");
			sql.append ("       p.cd_prod, ");
			sql.append ("       p.ds_prod, ");
			sql.append ("       x.cd_barra, ");
			sql.append ("       a.FLAG_TP_DESCONTO_PROPZ ");
			sql.append ("FROM   pdv_campanha_adicionais a ");
			sql.append ("       INNER JOIN pdv_campanha_adicionais_prc_filial b ");
			sql.append ("               ON a.cd_emp = b.cd_emp ");
			sql.append ("                  AND a.cd_campanha_adic = b.cd_campanha_adic ");
			sql.append ("       INNER JOIN pdv_campanha_adicionais_est_arv_merc_familia_campanha c ");
			sql.append ("               ON a.cd_emp = c.cd_emp ");
			sql.append ("                  AND a.cd_campanha_adic = c.cd_campanha_adic ");
			sql.append ("       INNER JOIN est_prod_est_arv_mercadologica d ");
			sql.append ("               ON c.cd_emp = d.cd_emp ");
			sql.append ("                  AND c.cd_arv_merc_familia = d.cd_arv_merc_familia ");
			sql.append ("       INNER JOIN est_prod p ");
			sql.append ("               ON d.cd_emp = p.cd_emp ");
			sql.append ("                  AND d.cd_prod = p.cd_prod ");
			sql.append ("       INNER JOIN est_prod_cd_barra x ");
			sql.append ("               ON a.cd_emp = x.cd_emp ");
			sql.append ("                 AND p.cd_prod = x.cd_prod ");
			// Both date bounds are inclusive and compare against today's date with the time part
			// removed, so a campaign that starts and ends today still qualifies.
			sql.append ("WHERE  a.cd_emp = 1 ");
			sql.append ("       AND b.cd_filial = ? ");
			sql.append ("       AND a.dt_valid >= cast(CURRENT_TIMESTAMP as date) ");
			sql.append ("       AND a.dt_inicio <= cast(CURRENT_TIMESTAMP as date) ");
			// Rows of different campaigns that share a dt_valid may come back interleaved, so the
			// folding method finds existing entries by lookup instead of comparing with the
			// previous row.
			sql.append ("ORDER  BY a.dt_valid DESC");

			ps = con.prepareStatement (sql.toString ());
			ps.setInt (1, cdFilial);
			rs = ps.executeQuery ();
			// The result set is read to the end here, before the loop below opens further
			// statements.
			final Collection<CampanhaPromocionalFamiliaQtde> campanhas = setCampanhasPorFamilia(rs);
			if (!campanhas.isEmpty ()) {
				for (final CampanhaPromocionalFamiliaQtde campanha : campanhas) {
					// One extra query per campaign; a campaign without gift rows gets an empty
					// collection, not null.
					campanha.setProdutosBrindes(getProdutoBrindeQtde(campanha.getCdCampanha()));
				}
			}
			return campanhas;
		}
		catch (SQLException e) {
			// Only the driver's message text is carried into the RetornoException.
			throw new RetornoException ("buscar campanhas por familia : " + e.getMessage ());
		}
		finally {
			// Runs on success and on error, so the statement and cursor are handed back even when
			// mapping throws.
			super.fecharCursores (rs, ps);
		}
	}

	/**
	 * Folds flat rows into campaign, then family, then product, then barcodes. For example,
	 * campaign 7 with family 3 holding product 10 with barcodes A and B arrives as two rows. The
	 * first row creates all three objects and adds A; the second finds each of them and only
	 * appends B. An empty result set returns an empty list.
	 */
	private Collection<CampanhaPromocionalFamiliaQtde> setCampanhasPorFamilia(ResultSet rs) throws SQLException {
		final Collection<CampanhaPromocionalFamiliaQtde> lista = new ArrayList<CampanhaPromocionalFamiliaQtde>();
		while (rs.next()) {
			CampanhaPromocionalFamiliaQtde campanha = new CampanhaPromocionalFamiliaQtde();
			// The probe carries only the fields the lookup needs; contains and indexOf depend on
			// the entity's equals implementation.
			campanha.setCdCampanha(rs.getInt("cd_campanha_adic"));
			campanha.setTpDescPropz(rs.getInt("FLAG_TP_DESCONTO_PROPZ"));
			// Description and dates are filled only when the campaign is first seen; later rows
			// reuse the stored instance.
			if (!lista.contains(campanha)) {
				campanha.setDsCampanha(rs.getString("ds_campanha_adic"));
				campanha.setInicio(rs.getDate("dt_inicio"));
				campanha.setValidade(rs.getDate("dt_valid"));
				lista.add(campanha);
			}
			else {
				// The cast holds because lista is the ArrayList created above, and indexOf cannot
				// return -1 since contains has just matched.
				final List<CampanhaPromocionalFamiliaQtde> l = (List<CampanhaPromocionalFamiliaQtde>) lista;
				campanha = l.get(l.indexOf(campanha));
			}
			// A family is matched by its code and campaign type; its quantity is kept from the
			// first row that created it.
			CampanhaFamiliaBrinde familia = new CampanhaFamiliaBrinde();
			familia.setCdFamilia(rs.getInt("cd_arv_merc_familia"));
			familia.setTipoCampanhaAdic(rs.getInt("tipo_campanha_adic"));
			if (!campanha.getFamiliaCampanha().contains(familia)) {
				familia.setQtde(rs.getInt("qtde_prod"));
				campanha.getFamiliaCampanha().add(familia);
			}else{
				// Requires getFamiliaCampanha to return a List, or the cast throws
				// ClassCastException.
				final List<CampanhaFamiliaBrinde> l = (List<CampanhaFamiliaBrinde>)campanha.getFamiliaCampanha();
				familia = l.get(l.indexOf(familia));
			}
			CampanhaProdutoBrinde prodCampanha = new CampanhaProdutoBrinde();
			prodCampanha.setCdProd(rs.getInt("cd_prod"));
			prodCampanha.setDescProd(rs.getString("ds_prod"));
			prodCampanha.setTipoCampanhaAdic(rs.getInt("tipo_campanha_adic"));
			// A new product gets its first barcode here; any later row for the same product only
			// appends another barcode to the stored instance.
			if (! familia.getProdutosCampanha().contains(prodCampanha)) {
				familia.getProdutosCampanha().add(prodCampanha);
				prodCampanha.add(rs.getString("cd_barra"));
			}else{
				final List<CampanhaProdutoBrinde> l = (List<CampanhaProdutoBrinde>)familia.getProdutosCampanha();
				l.get(l.indexOf(prodCampanha)).add(rs.getString("cd_barra"));
			}
		}
		return lista;
	}

	/**
	 * busca as campanhas por produto. Caso o produto faça parte de alguma campanha recebe diferente opções
	 * @param cdFilial Codigo da Filial referencia
	 * @throws RetornoException caso ocorra algum erro.
	 */
	public Collection<CampanhaPromocionalProdutoQtde> getCampanhasPorProduto (int cdFilial) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Connection con = conexao.getConexaoPrincipal ();
			StringBuffer sql = new StringBuffer ();
			sql.append ("SELECT a.cd_campanha_adic, ");
			sql.append ("       a.ds_campanha_adic, ");
			sql.append ("       a.tipo_campanha_adic, ");
			sql.append ("       a.dt_inicio, ");
			sql.append ("       a.dt_valid, ");
			sql.append ("       c.qtde_prod, ");
			sql.append ("       p.cd_prod, ");
			sql.append ("       p.ds_prod, ");
			sql.append ("       x.cd_barra, ");
			sql.append ("       a.FLAG_TP_DESCONTO_PROPZ ");
			sql.append ("FROM   pdv_campanha_adicionais a ");
			sql.append ("       INNER JOIN pdv_campanha_adicionais_prc_filial b ");
			sql.append ("               ON a.cd_emp = b.cd_emp ");
			sql.append ("                  AND a.cd_campanha_adic = b.cd_campanha_adic ");
			// Products are linked to the campaign directly here, and qtde_prod belongs to each
			// product link rather than to a family.
			sql.append ("       INNER JOIN pdv_campanha_adicionais_est_prod_campanha c ");
			sql.append ("               ON a.cd_emp = c.cd_emp ");
			sql.append ("                  AND a.cd_campanha_adic = c.cd_campanha_adic ");
			sql.append ("       INNER JOIN est_prod p ");
			sql.append ("               ON c.cd_emp = p.cd_emp ");
			sql.append ("                  AND c.cd_prod = p.cd_prod ");
			sql.append ("       INNER JOIN est_prod_cd_barra x ");
			sql.append ("               ON p.cd_emp = x.cd_emp ");
			sql.append ("                  AND p.cd_prod = x.cd_prod ");
			sql.append ("WHERE  a.cd_emp = 1 ");
			sql.append ("       AND b.cd_filial = ? ");
			sql.append ("       AND a.dt_valid >= Cast(CURRENT_TIMESTAMP AS DATE) ");
			sql.append ("       AND a.dt_inicio <= Cast(CURRENT_TIMESTAMP AS DATE) ");
			sql.append ("ORDER  BY a.dt_valid DESC");

			ps = con.prepareStatement (sql.toString ());
			ps.setInt (1, cdFilial);
			rs = ps.executeQuery ();

			// Same order as the family variant: fold every row first, then query gift products per
			// campaign.
			final Collection<CampanhaPromocionalProdutoQtde> lista = setCampanhasPorProduto(rs);
			if (!lista.isEmpty ()) {
				for (final CampanhaPromocionalProdutoQtde c : lista) {
					c.setProdutosBrindes(getProdutoBrindeQtde(c.getCdCampanha()));
				}
			}
			return lista;
		}catch (SQLException e){
			throw new RetornoException ("buscar campanhas por produto : " + e.getMessage ());
		}finally {
			super.fecharCursores (rs, ps);
		}
	}

	/**
	 * Two-level fold: campaign, then product with its barcodes. Matching again relies on equals of
	 * the probe objects.
	 */
	private Collection<CampanhaPromocionalProdutoQtde> setCampanhasPorProduto(ResultSet rs) throws SQLException {
		final Collection<CampanhaPromocionalProdutoQtde> lista = new ArrayList<CampanhaPromocionalProdutoQtde>();
		while (rs.next()) {
			CampanhaPromocionalProdutoQtde campanha = new CampanhaPromocionalProdutoQtde();
			campanha.setCdCampanha(rs.getInt("cd_campanha_adic"));
			campanha.setTpDescPropz(rs.getInt("FLAG_TP_DESCONTO_PROPZ"));
			if (!lista.contains(campanha)) {
				campanha.setDsCampanha(rs.getString("ds_campanha_adic"));
				campanha.setInicio(rs.getDate("dt_inicio"));
				campanha.setValidade(rs.getDate("dt_valid"));
				lista.add(campanha);
			}else{
				final List<CampanhaPromocionalProdutoQtde> l = (List<CampanhaPromocionalProdutoQtde>)lista;
				campanha = l.get(l.indexOf(campanha));
			}
			CampanhaProdutoBrinde prod = new CampanhaProdutoBrinde();
			prod.setCdProd(rs.getInt("cd_prod"));
			prod.setDescProd(rs.getString("ds_prod"));
			// Quantity is set on the probe, so only the value from a product's first row survives.
			prod.setQtde(rs.getInt("qtde_prod"));
			prod.setTipoCampanhaAdic(rs.getInt("tipo_campanha_adic"));
			if (!campanha.getProdutosCampanha().contains(prod)) {
				campanha.getProdutosCampanha().add(prod);
				prod.add(rs.getString("cd_barra"));
			}else{
				final List<CampanhaProdutoBrinde> l = (List<CampanhaProdutoBrinde>)campanha.getProdutosCampanha();
				// The existing product keeps its first quantity but receives this row's barcode
				// and campaign type.
				CampanhaProdutoBrinde cpb = l.get(l.indexOf(prod));
				cpb.add(rs.getString("cd_barra"));
				cpb.setTipoCampanhaAdic(rs.getInt("tipo_campanha_adic"));
			}
		}
		return lista;
	}

	/**
	 * busca as campanhas por produto e sua pontuacao. Caso o produto faça parte de alguma campanha recebe diferente opções
	 * @param cdFilial Codigo da Filial referencia
	 * @throws RetornoException caso ocorra algum erro.
	 */
	public Collection<CampanhaPromocionalProdutoPontuacao> getCampanhasPorProdutoPontuacao (	int cdFilial) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			Connection con = conexao.getConexaoPrincipal ();
			StringBuffer sql = new StringBuffer ();
			sql.append ("SELECT d.cd_campanha_adic, ");
			sql.append ("       d.ds_campanha_adic, ");
			sql.append ("       a.dt_valid, ");
			sql.append ("       a.qt_pontos_troca, ");
			sql.append ("       a.qtde_limite_venda, ");
			sql.append ("       p.cd_prod, ");
			sql.append ("       x.cd_barra, ");
			sql.append ("       p.ds_prod, ");
			sql.append ("       a.FLAG_TP_DESCONTO_PROPZ ");
			// Reads the points-campaign tables. dt_valid and FLAG_TP_DESCONTO_PROPZ come from the
			// product link rows (alias a), not from the campaign row.
			sql.append ("FROM   pdv_campanha_adicionais_pontuacao d ");
			sql.append ("       INNER JOIN pdv_campanha_adicionais_pontuacao_est_prod_campanha a ");
			sql.append ("               ON d.cd_emp = a.cd_emp ");
			sql.append ("                  AND d.cd_campanha_adic = a.cd_campanha_adic ");
			sql.append ("       INNER JOIN pdv_campanha_adicionais_pontuacao_prc_filial b ");
			sql.append ("               ON a.cd_emp = b.cd_emp ");
			sql.append ("                  AND a.cd_campanha_adic = b.cd_campanha_adic ");
			sql.append ("       INNER JOIN est_prod p ");
			sql.append ("               ON a.cd_emp = p.cd_emp ");
			sql.append ("                  AND a.cd_prod = p.cd_prod ");
			sql.append ("       INNER JOIN est_prod_cd_barra x ");
			sql.append ("               ON a.cd_emp = x.cd_emp ");
			sql.append ("                  AND a.cd_prod = x.cd_prod ");
			// Unlike the other two queries there is no dt_inicio condition; only dt_valid must be
			// today or later.
			sql.append ("WHERE  a.cd_emp = 1 ");
			sql.append ("       AND b.cd_filial = ? ");
			sql.append ("       AND a.dt_valid >= Cast(CURRENT_TIMESTAMP AS DATE) ");
			sql.append ("ORDER  BY a.dt_valid DESC");

			ps = con.prepareStatement (sql.toString ());
			ps.setInt (1, cdFilial);
			rs = ps.executeQuery ();
			final Collection<CampanhaPromocionalProdutoPontuacao> campanhas = setCampanhasPorProdutoPontuacao(rs);
			if (!campanhas.isEmpty ()) {
				for (final CampanhaPromocionalProdutoPontuacao campanha : campanhas) {
					// Points campaigns take their gift list from getProdutoPontuacao instead of
					// getProdutoBrindeQtde.
					campanha.setProdutosBrindes(getProdutoPontuacao(campanha.getCdCampanha()));
				}
			}
			return campanhas;
		}catch (SQLException e){
			// Shares its message prefix with the product variant, so the text alone does not tell
			// the two apart.
			throw new RetornoException ("buscar campanhas por produto : " + e.getMessage ());
		}finally {
			super.fecharCursores (rs, ps);
		}
	}

	/**
	 * Folds points rows into campaigns holding products with their point cost and barcodes.
	 */
	private Collection<CampanhaPromocionalProdutoPontuacao> setCampanhasPorProdutoPontuacao(ResultSet rs) throws SQLException {
		final Collection<CampanhaPromocionalProdutoPontuacao> lista = new ArrayList<CampanhaPromocionalProdutoPontuacao>();
		while (rs.next()) {
			CampanhaPromocionalProdutoPontuacao campanha = new CampanhaPromocionalProdutoPontuacao();
			campanha.setCdCampanha(rs.getInt("cd_campanha_adic"));
			campanha.setTpDescPropz(rs.getInt("FLAG_TP_DESCONTO_PROPZ"));
			if (!lista.contains(campanha)) {
				campanha.setDsCampanha(rs.getString("ds_campanha_adic"));
				// Validity comes from the first row read for the campaign. With the descending
				// sort, this is the latest dt_valid among that campaign's product rows.
				campanha.setValidade(rs.getDate("dt_valid"));
				lista.add(campanha);
			}else {
				final List<CampanhaPromocionalProdutoPontuacao> l = (List<CampanhaPromocionalProdutoPontuacao>)lista;
				campanha = l.get(l.indexOf(campanha));
			}
			CampanhaProdutoBrinde prod = new CampanhaProdutoBrinde();
			prod.setCdProd(rs.getInt("cd_prod"));
			prod.setDescProd(rs.getString("ds_prod"));
			// Point cost is kept as BigDecimal; getBigDecimal gives null when the column is SQL
			// NULL.
			prod.setQtdePontos(rs.getBigDecimal("qt_pontos_troca"));
			prod.setTipoCampanhaAdic(rs.getInt("tipo_campanha_adic"));
			if (!campanha.getProdutosCampanha().contains(prod)) {
				campanha.getProdutosCampanha().add(prod);
				prod.add(rs.getString("cd_barra"));
			}else {
				final List<CampanhaProdutoBrinde> l = (List<CampanhaProdutoBrinde>)campanha.getProdutosCampanha();
				prod = l.get(l.indexOf(prod));
				prod.add(rs.getString("cd_barra"));
			}
			campanha.getProdutosCampanha().add(prod);
		}
		return lista;
	}

	/**
	 * Loads the gift products of one campaign, merging barcode rows by product code. The result is
	 * ordered by product description.
	 */
	private Collection<CampanhaProdutoBrinde> getProdutoBrindeQtde (int cdCampanha) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Created before the try so the method always builds into one collection; with no matching
		// rows it returns empty.
		final Collection<CampanhaProdutoBrinde> brindes = new ArrayList<CampanhaProdutoBrinde>();
		try{
			final Connection con = conexao.getConexaoPrincipal ();
			final StringBuffer sql = new StringBuffer ();
			sql.append ("SELECT a.cd_prod, ");
			sql.append ("       b.ds_prod, ");
			sql.append ("       a.qt_venda, ");
			sql.append ("       a.vlr_venda, ");
			sql.append ("       x.cd_barra ");
			sql.append ("FROM   pdv_campanha_adicionais_est_prod a inner join ");
			sql.append ("       est_prod b on ");
			sql.append ("\t     a.cd_emp = b.cd_emp and ");
			sql.append ("\t     a.cd_prod = b.cd_prod ");
			sql.append ("       INNER JOIN est_prod_cd_barra x ");
			sql.append ("               ON a.cd_emp = x.cd_emp ");
			sql.append ("                 AND a.cd_prod = x.cd_prod ");
			// Company code is fixed to 1, matching the campaign queries that feed this method.
			sql.append ("WHERE  a.cd_emp = 1 ");
			sql.append ("       AND a.cd_campanha_adic = ? ");
			sql.append ("ORDER BY b.ds_prod");

			ps = con.prepareStatement(sql.toString());
			ps.setInt(1, cdCampanha);
			rs = ps.executeQuery();
			while (rs.next()) {
				// Only the code is set before the lookup, so products are matched through equals
				// on this minimal object.
				final CampanhaProdutoBrinde produto = new CampanhaProdutoBrinde(rs.getInt("cd_prod"));
				if (!brindes.contains(produto)) {
					produto.setDescProd(rs.getString("ds_prod"));
					// Quantity, price and description come from the first barcode row of each
					// product; later rows contribute only their barcode.
					produto.setQtde(rs.getInt("qt_venda"));
					produto.setVlrProd(rs.getBigDecimal("vlr_venda"));
					produto.add(rs.getString("cd_barra"));
					brindes.add(produto);
				}else {
					final List<CampanhaProdutoBrinde> l = (List<CampanhaProdutoBrinde>)brindes;
					l.get(l.indexOf(produto)).add(rs.getString("cd_barra"));
				}
			}
			return brindes;
		}catch (SQLException e){
			// The same message is used whether the caller was the family or the product variant.
			throw new RetornoException("buscar produto brinde da campanhas por familia ou produto : " + e.getMessage());
		}finally {
			super.fecharCursores (rs, ps);
		}
	}

	/**
	 * Loads the gift products of one points campaign with their point cost and price, ordered by
	 * description.
	 */
	private Collection<CampanhaProdutoBrinde> getProdutoPontuacao(int cdCampanha) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		final Collection<CampanhaProdutoBrinde> brindes = new ArrayList<CampanhaProdutoBrinde>();
		try{
			final Connection con = conexao.getConexaoPrincipal ();
			final StringBuffer sql = new StringBuffer ();
			sql.append ("SELECT a.cd_prod, ");
			sql.append ("       b.ds_prod, ");
			sql.append ("       a.qt_pontos, ");
			sql.append ("       a.vlr_venda, ");
			sql.append ("       x.cd_barra ");
			sql.append ("FROM   pdv_campanha_adicionais_pontuacao_est_prod a inner join ");
			sql.append ("       est_prod b on ");
			sql.append ("\t     a.cd_emp = b.cd_emp and ");
			sql.append ("\t     a.cd_prod = b.cd_prod ");
			sql.append ("       INNER JOIN est_prod_cd_barra x ");
			sql.append ("               ON a.cd_emp = x.cd_emp ");
			sql.append ("                 AND a.cd_prod = x.cd_prod ");
			sql.append ("WHERE  a.cd_emp = 1 ");
			sql.append ("       AND a.cd_campanha_adic = ? ");
			sql.append ("ORDER BY b.ds_prod");

			ps = con.prepareStatement(sql.toString());
			ps.setInt(1, cdCampanha);
			rs = ps.executeQuery();
			while (rs.next()) {
				// Appends a new entry for every row without looking for an existing one, unlike
				// getProdutoBrindeQtde.
				final CampanhaProdutoBrinde produto = new CampanhaProdutoBrinde(rs.getInt("cd_prod"));
				produto.setDescProd(rs.getString("ds_prod"));
				produto.setQtdePontos(rs.getBigDecimal("qt_pontos"));
				produto.setVlrProd(rs.getBigDecimal("vlr_venda"));
				produto.add(rs.getString("cd_barra"));
				brindes.add(produto);
			}
			return brindes;
		}catch (SQLException e){
			// Only the driver's message is kept in the RetornoException, as in the other methods.
			throw new RetornoException("buscar produto brinde da campanhas por pontua\u00e7\u00e3o : " + e.getMessage());
		}finally {
			// Runs for every exit path, including when a column read throws.
			super.fecharCursores (rs, ps);
		}
	}
}
