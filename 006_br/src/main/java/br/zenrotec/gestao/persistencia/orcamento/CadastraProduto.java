/*
 * Reads and writes product rows through JDBC on the connection from the inherited conexao, using
 * SQL Server syntax such as GETDATE, ISNULL, TOP and OUTER APPLY. Registration runs
 * validaDadosProdutos, then addProduto, which stores the next CD_PROD into the ProdutoItem; the
 * later inserts (complement and PLU, price, barcodes, and for manipulated items the merchandise
 * tree, tax group and fiscal region) read that code back from the same object, so addProduto must
 * come first. The queries return product info, sellable barcodes, EAN stock and price, and the
 * rows for the EST_PROD_CPL_CRM_BONUS flow, whose send status the two update overloads change.
 * Each method builds its SQL in a StringBuffer, wraps SQLException in RetornoException through the
 * msg template, and passes its result set and statement to fecharCursores in finally; no commit or
 * rollback is issued here.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.enums.EStatusCrmBonus;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ProdutoCrmBonusDto;
import br.zenrotec.orcamento.entidade.ProdutoEan;
import br.zenrotec.orcamento.entidade.ProdutoInfo;
import br.zenrotec.orcamento.entidade.ProdutoItem;
import br.zenrotec.orcamento.entidade.ProdutoMerck;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraProduto extends ObjetoDAO {
	/**
	 * Shared error template: each catch swaps {acao} with a literal via String.replace, so
	 * "consultar produto" gives "Não foi possível consultar produto".
	 */
	String msg = "Não foi possível {acao}";

	public CadastraProduto(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Inner-joins the product, its active-ingredient link and the active ingredient for one
	 * company and product, so a product with no link row yields no row and the method returns
	 * null; when several ingredients are linked only the first row the database returns is mapped.
	 */
	public ProdutoInfo getProdutoByID(int cdEmp, int cdProd) throws RetornoException {
		Connection conn = null;
		StringBuffer lSql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// The connection comes from the shared conexao and is not closed here; only the result
			// set and statement go to fecharCursores.
			conn = conexao.getConexaoPrincipal();
			lSql = new StringBuffer();
			lSql.append(" SELECT EST_PROD.CD_PROD,EST_PROD.DS_PROD, EST_PROD_PRINC_ATIVOS.DS_PRINC_ATIVOS, ");
			lSql.append(" EST_PROD_PRINC_ATIVOS.DS_INDICACOES, ");
			lSql.append(" EST_PROD_PRINC_ATIVOS.DS_CONTRA_INDICACOES, ");
			lSql.append(" EST_PROD_PRINC_ATIVOS.DS_EFEITOS_COLATE, ");
			lSql.append(" EST_PROD_PRINC_ATIVOS.DS_POSOLOGIA, ");
			lSql.append(" EST_PROD_PRINC_ATIVOS.RISCO_GRAVIDEZ, ");
			lSql.append(" EST_PROD_PRINC_ATIVOS_EST_PROD.REVER_VINC, ");
			lSql.append(" EST_PROD_PRINC_ATIVOS_EST_PROD.DT_SOLI, ");
			lSql.append(" EST_PROD_PRINC_ATIVOS_EST_PROD.CD_USU, ");
			lSql.append(" EST_PROD.TERMO_LABEL, ");
			lSql.append(" EST_PROD_PRINC_ATIVOS_EST_PROD.CD_PRINC_ATIVOS ");
			lSql.append(" FROM EST_PROD_PRINC_ATIVOS, EST_PROD_PRINC_ATIVOS_EST_PROD, EST_PROD ");
			lSql.append(
					" WHERE EST_PROD_PRINC_ATIVOS.CD_PRINC_ATIVOS = EST_PROD_PRINC_ATIVOS_EST_PROD.CD_PRINC_ATIVOS AND ");
			lSql.append(" EST_PROD_PRINC_ATIVOS_EST_PROD.CD_EMP = EST_PROD.CD_EMP AND ");
			lSql.append(" EST_PROD_PRINC_ATIVOS_EST_PROD.CD_PROD = Est_Prod.CD_PROD AND ");
			lSql.append(" EST_PROD_PRINC_ATIVOS_EST_PROD.CD_EMP = ? ");
			lSql.append(" AND EST_PROD_PRINC_ATIVOS_EST_PROD.CD_PROD = ? ");

			ps = conn.prepareStatement(lSql.toString());
			ps.setInt(1, cdEmp);
			ps.setInt(2, cdProd);

			rs = ps.executeQuery();
			// The row is mapped before the return completes, so the finally block releases the
			// cursor only after setObjetoProduto has read it.
			return setObjetoProduto(rs);
		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "consultar produto"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}

	/**
	 * Derives the next product code as the highest CD_PROD plus one, with ISNULL making an empty
	 * table start at 1; for example a maximum of 41 returns 42.
	 */
	private int getProximoIdProduto() throws RetornoException {
		Connection conn = null;
		StringBuffer lSql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = conexao.getConexaoPrincipal();
			lSql = new StringBuffer();
			lSql.append(" SELECT ISNULL(MAX(CD_PROD), 0) + 1 CD_PROD FROM EST_PROD; ");
			ps = conn.prepareStatement(lSql.toString());

			rs = ps.executeQuery();
			
			int prox = 0;
			// An aggregate without GROUP BY always yields one row, so the 0 default stays only
			// when the query returns nothing.
			if (rs.next()) {
				 prox = rs.getInt("CD_PROD");
			}
			return prox;
		} catch (SQLException e) {
			RetornoException retornoException= new RetornoException(this.msg.replace("{acao}", "consultar produto id"), e);
			System.out.println("getProximoIdProduto -Erro:"+e.getMessage());
			throw retornoException;
		} finally {
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Finds the CD_PROD linked to a PLU code in EST_PROD_PLU, returning 0 when none exists;
	 * cadatroProdutoManipulado reads 0 as "not registered yet". With several matching rows the
	 * first one returned is used, as there is no ORDER BY.
	 */
	private int getProdutoPorLegado(String cd_plu) throws RetornoException {
		Connection conn = null;
		StringBuffer lSql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = conexao.getConexaoPrincipal();
			lSql = new StringBuffer();
			lSql.append(" SELECT CD_PROD FROM EST_PROD_PLU ");
			lSql.append(" WHERE CD_PLU=?; ");
			
			ps = conn.prepareStatement(lSql.toString());
			ps.setString(1, cd_plu);
			
			rs = ps.executeQuery();
			
			int cod_prod = 0;;
			if (rs.next()) {
				cod_prod = rs.getInt("CD_PROD");
			}
			return cod_prod;
			
		} catch (SQLException e) {
			RetornoException retornoException= new RetornoException(this.msg.replace("{acao}", "consultar produto id"), e);
			System.out.println("getProdutoPorLegado -Erro:"+e.getMessage());
			throw retornoException;
		} finally {
			super.fecharCursores(rs, ps);
		}
	}

	/**
	 * Moves the cursor once and maps only that row; an empty result leaves the method returning
	 * null.
	 */
	private ProdutoInfo setObjetoProduto(ResultSet rs) throws SQLException {
		ProdutoInfo objetoProdutoInfo = null;
		if (rs.next()) {

			objetoProdutoInfo = new ProdutoInfo();

			objetoProdutoInfo.setCdProd(rs.getInt("CD_PROD"));
			// Per JDBC, getInt returns 0 for SQL NULL, so a link row without CD_USU or
			// CD_PRINC_ATIVOS maps to 0 rather than failing.
			objetoProdutoInfo.setCdUsu(rs.getInt("CD_USU"));
			objetoProdutoInfo.setCdPrincAtivos(rs.getInt("CD_PRINC_ATIVOS"));

			objetoProdutoInfo.setDsContraIndicacoes(rs.getString("DS_CONTRA_INDICACOES"));
			objetoProdutoInfo.setDsEfeitosColate(rs.getString("DS_EFEITOS_COLATE"));
			objetoProdutoInfo.setDsIndicacoes(rs.getString("DS_INDICACOES"));
			objetoProdutoInfo.setDsPrincAtivos(rs.getString("DS_PRINC_ATIVOS"));
			objetoProdutoInfo.setDsProd(rs.getString("DS_PROD"));

			objetoProdutoInfo.setDtSoli(rs.getString("DT_SOLI"));
			objetoProdutoInfo.setReverVinc(rs.getString("REVER_VINC"));
			objetoProdutoInfo.setRiscoGravidez(rs.getInt("RISCO_GRAVIDEZ"));
			// Only a stored 1 becomes true; 0, any other number and NULL (read as 0) all become
			// false.
			objetoProdutoInfo.setTermoLabel((rs.getInt("TERMO_LABEL") == 1) ? true : false);
			objetoProdutoInfo.setDsPosologia(rs.getString("DS_POSOLOGIA"));

		}
		return objetoProdutoInfo;
	}
	
	
	/**
	 * Returns the barcodes of one product that are not flagged pre-expiry, closed-box or
	 * no-export, across all companies since CD_EMP is not filtered; no match gives an empty list,
	 * never null.
	 */
	public List<String> getCodigosDeBarra(int cdProd) throws RetornoException {
		Connection conn = null;
		StringBuffer lSql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = conexao.getConexaoPrincipal();
			lSql = new StringBuffer();
			lSql.append("SELECT * FROM EST_PROD_CD_BARRA WHERE CD_PROD = ? and FLAG_PRE_VENCIDOS = 0 and EAN_CAIXA_FECHADA = 0 and NAO_EXPORTAR = 0 ");
			ps = conn.prepareStatement(lSql.toString());
			ps.setInt(1, cdProd);
			rs = ps.executeQuery();
			List<String> codigosBarras = new ArrayList<String>();
			while (rs != null && rs.next()){
				codigosBarras.add(rs.getString("cd_barra"));
			}			
			return codigosBarras;
		} catch (SQLException e) {
			RetornoException retornoException= new RetornoException(this.msg.replace("{acao}", "obter lista de códigos de barra do produto"), e);
			System.out.println("getCodigosDeBarra -Erro:"+e.getMessage());
			throw retornoException;
		} finally {
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Validates first, so an item without EANs or branches fails before any insert; a zero row
	 * count from the main insert returns false, while a failure in a later insert propagates as
	 * RetornoException after the earlier rows were already sent.
	 */
	public boolean cadatroProduto(ProdutoItem objProdutoItem) throws RetornoException {
		this.validaDadosProdutos(objProdutoItem);

		if( this.addProduto(objProdutoItem) == 0)
			return false;
		
		// These calls read the code addProduto placed in objProdutoItem, so moving them above
		// addProduto would insert rows with a stale or zero code.
		this.addProdutoComplemento(objProdutoItem);
		this.addProdutoPreco(objProdutoItem);
		this.addProdutoBarra(objProdutoItem);
		
		return true;
	}
	
	/**
	 * Registers a product keyed by its PLU code: a new PLU gets the full set of inserts, while a
	 * known PLU only has its sale price and cost updated.
	 */
	public boolean cadatroProdutoManipulado(ProdutoItem objProdutoItem) throws RetornoException {
		this.validaDadosProdutos(objProdutoItem);
		// tipoReg is never read.
		int tipoReg = 0;
		int cdProdutoExistente = this.getProdutoPorLegado(objProdutoItem.getCdPlu());
		
		if (cdProdutoExistente == 0) { //se produto NÃO já existe
			if( this.addProduto(objProdutoItem) == 0)
				return false;
			
			this.addProdutoComplemento(objProdutoItem);
			this.addProdutoBarra(objProdutoItem);
			this.addProdutoPreco(objProdutoItem);
			this.addProdutoArvoreMercadologica(objProdutoItem);
			this.addProdutoGrupoTributacao(objProdutoItem);
			this.addProdutoRegiaoFiscal(objProdutoItem);
			
		} else {
			// Reuses the found code so updProdutoPreco targets the existing product instead of one
			// from getProximoIdProduto.
			objProdutoItem.setCodProd(cdProdutoExistente);
			this.updProdutoPreco(objProdutoItem);
		}

		return true;
	}

	/**
	 * Inserts the main EST_PROD row and returns the affected row count; the last four columns are
	 * hard-coded in the SQL text rather than bound, which is why only 16 placeholders are set.
	 */
	public int addProduto(ProdutoItem produtoItem) throws RetornoException {
		Connection conn = null;
		StringBuffer lSql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = conexao.getConexaoPrincipal();
			lSql = new StringBuffer();
			lSql.append("INSERT INTO EST_PROD (CD_PROD, DS_PROD, DS_USUAL, ");
			lSql.append("APRES_EMB_CP, APRES_QT_CP, APRES_EMB_VD, APRES_QT_VD, ");
			lSql.append("STS_PROD, CTR_PMC,NR_NCM, PROD_USO_CONT, FLAG_REQUER_RECEIT, ");
			lSql.append("FLAG_PRODUTO_CONTROLADO, CD_FABRIC, CD_FILIAL,PLU_PROD, CD_EMP, CD_USU,CD_CLASS_FISC, DT_CAD ) ");
			lSql.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1, 1, 26, GETDATE() );");
			// Assigns the new code to the item before binding, which is how the caller and every
			// later insert learn the generated code.
			produtoItem.setCodProd(this.getProximoIdProduto());
			
			ps = conn.prepareStatement(lSql.toString());
			ps.setInt(1, produtoItem.getCodProd());
			ps.setString(2, produtoItem.getDsProd());
			ps.setString(3, produtoItem.getDsUsual());
			ps.setInt(4, produtoItem.getApresEmbCp());
			ps.setInt(5, produtoItem.getApresQdCp());
			ps.setInt(6, produtoItem.getApresEmbVd());
			ps.setInt(7, produtoItem.getApresQdVd());
			ps.setInt(8, produtoItem.getStsProd());
			ps.setInt(9, produtoItem.getCtrPmc());
			ps.setString(10, produtoItem.getNrNcmPar());
			ps.setInt(11, produtoItem.getProdUsoCont());
			ps.setInt(12, produtoItem.getFlagRequerReceit());
			ps.setInt(13, produtoItem.getFlagProdutoControlado());
			ps.setInt(14, produtoItem.getCdFabric());
		    // Only the first branch in the list goes into EST_PROD; validaDadosProdutos has
		    // already ensured the list is not empty, so get(0) has an element.
		    ps.setInt(15, produtoItem.getLstProdFilial().get(0));
		    ps.setString(16, produtoItem.getCdPlu());

			return ps.executeUpdate();
		} catch (SQLException e) {
			String acao = "inserir produto";
			System.out.println("addProduto -Erro:"+e.getMessage());
			throw new RetornoException(this.msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}

	}
	
	
	/**
	 * Links the product to the merchandise tree with company 1 and user 1; only the product code
	 * and the line code from getCdLinha are bound, and every other tree level is stored as 0.
	 */
	public int addProdutoArvoreMercadologica(ProdutoItem objProdutoItem) throws RetornoException {
		Connection conn = null;
		StringBuffer lSql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = conexao.getConexaoPrincipal();
			lSql = new StringBuffer();
			lSql.append("INSERT INTO EST_PROD_EST_ARV_MERCADOLOGICA (CD_EMP,CD_PROD,CD_ARV_MERC_CATEG,");
			lSql.append("CD_ARV_MERC_SEG,CD_ARV_MERC_PAPEL,CD_ARV_MERC_MIX,CD_ARV_MERC_CONSUMO,");
			lSql.append("CD_ARV_MERC_LINHA,CD_ARV_MERC_MTZ_BCG,CD_MC,CD_ARV_MERC_FAMILIA,CD_USU,");
			lSql.append("DT_CAD,CD_ARV_MERC_EQUI,CD_APRES)");
			lSql.append("VALUES  (1,?,0,0,0,0,0,?,0,0,0,1,getdate(),0,0)");
			
			ps = conn.prepareStatement(lSql.toString());
			ps.setInt(1, objProdutoItem.getCodProd());
			ps.setInt(2, objProdutoItem.getCdLinha());

			return ps.executeUpdate();
		} catch (SQLException e) {
			String acao = "inserir arvore mercadologica";
			System.out.println("addProdutoArvoreMercadologica -Erro:"+e.getMessage());
			throw new RetornoException(this.msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}

	}
	
	/**
	 * Links the product to the tax configuration group given by getCdCtr, for company 1.
	 */
	public int addProdutoGrupoTributacao(ProdutoItem objProdutoItem) throws RetornoException {
		Connection conn = null;
		StringBuffer lSql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = conexao.getConexaoPrincipal();
			lSql = new StringBuffer();
			lSql.append("INSERT INTO EST_PROD_EST_TRIB_CONF_GRP (CD_EMP,CD_PROD,CD_CTR) ");
			lSql.append("VALUES (1,?,?)");
			
			ps = conn.prepareStatement(lSql.toString());
			ps.setInt(1, objProdutoItem.getCodProd());
			ps.setInt(2, objProdutoItem.getCdCtr());

			return ps.executeUpdate();
		} catch (SQLException e) {
			String acao = "inserir grupo tributação";
			System.out.println("addProdutoGrupoTributacao -Erro:"+e.getMessage());
			throw new RetornoException(this.msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}

	}
	/**
	 * Sends two UPDATE statements in one text, and the placeholders number across both: 1 is the
	 * sale price and 2 the code for EST_PROD_PRECO, 3 the cost and 4 the code again for
	 * EST_PROD_CPL. No branch filter is applied, so every branch row of that product in company 1
	 * changes.
	 */
	public int updProdutoPreco(ProdutoItem objProdutoItem) throws RetornoException {
		Connection conn = null;
		StringBuffer lSql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = conexao.getConexaoPrincipal();
			lSql = new StringBuffer();
			lSql.append("UPDATE EST_PROD_PRECO SET VLR_TABELA=? WHERE CD_EMP=1 AND CD_PROD= ?;");
			lSql.append("UPDATE EST_PROD_CPL SET VLR_CUSTO=? WHERE CD_EMP=1 AND CD_PROD= ?;");
			
			ps = conn.prepareStatement(lSql.toString());
			ps.setDouble(1, objProdutoItem.getVlrVenda());
			ps.setInt(2, objProdutoItem.getCodProd());
			ps.setDouble(3, objProdutoItem.getVlrCusto());
			ps.setInt(4, objProdutoItem.getCodProd());

			return ps.executeUpdate();
		} catch (SQLException e) {
			String acao = "Atualizar preco";
			System.out.println("addProdutoGrupoTributacao -Erro:"+e.getMessage());
			throw new RetornoException(this.msg.replace("{acao}", "Alterar"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}

	}
	
	
	/**
	 * Inserts one fiscal-region tax row for company 1 and region 1; only the product code is
	 * bound, the other values are literals in the SQL.
	 */
	public int addProdutoRegiaoFiscal(ProdutoItem objProdutoItem) throws RetornoException {
		Connection conn = null;
		StringBuffer lSql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = conexao.getConexaoPrincipal();
			lSql = new StringBuffer();
			lSql.append("INSERT INTO EST_PROD_PRC_REGIAO_FISCAL_TRIB_EST");
			lSql.append("(CD_EMP,CD_REGIAO_FISCAL,CD_PROD,CD_TRIB,TP_MOV,TP_TRANSA");
			lSql.append(",PERC_RED,TP_SUBS,VLR_PAUTA_IVA,PERC_ICMS,TP_RED_BASE_IMP");
			lSql.append(",PERC_ICMS_EST,DT_CAD,CD_USU,PERC_FECOP,PERC_FECOP_ST,PERC_ICMS_DESONERADO)");
			lSql.append("VALUES (1,1,?,8,0,1,0,0,0,0,0,0,getdate(),1,0,0,0)");
			
			ps = conn.prepareStatement(lSql.toString());
			ps.setInt(1, objProdutoItem.getCodProd());

			return ps.executeUpdate();
		} catch (SQLException e) {
			String acao = "inserir grupo tributação";
			System.out.println("addProdutoRegiaoFiscal -Erro:"+e.getMessage());
			throw new RetornoException(this.msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}

	}

	/**
	 * Prepares one text holding two INSERTs with eight placeholders and runs it once per branch:
	 * placeholders 1 to 5 fill EST_PROD_CPL and 6 to 8 fill EST_PROD_PLU. For branches [3, 7] this
	 * writes two complement rows and two PLU rows, all with the same code and PLU.
	 */
	public void addProdutoComplemento(ProdutoItem produtoItem) throws RetornoException {
		Connection conn = null;
		StringBuffer lSql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = conexao.getConexaoPrincipal();
			lSql = new StringBuffer();
			lSql.append("INSERT INTO EST_PROD_CPL ( CD_PROD, VLR_CUSTO, CD_FILIAL, CD_EMP, CD_USU, DT_CAD, QT_EST ,TP_PROD,NR_SERV_MUN) ");
			lSql.append("VALUES (?, ?, ?, 1, 1, GETDATE(),?,11,?);");
			lSql.append("INSERT INTO EST_PROD_PLU ( CD_EMP,CD_FILIAL,CD_PROD,CD_PLU ) ");
			lSql.append("VALUES (1, ?, ?, ?);");

			ps = conn.prepareStatement(lSql.toString());
			
			for( Integer codFilial : produtoItem.getLstProdFilial()) {
				// Clears the previous branch's values so an unbound parameter cannot silently
				// carry over between iterations.
				ps.clearParameters();
				
				ps.setInt(1, produtoItem.getCodProd());
				ps.setDouble(2, produtoItem.getVlrCusto());
				ps.setInt(3, codFilial);
				ps.setInt(4, produtoItem.getQtdEstoque());
				ps.setString(5, produtoItem.getNrServMun());
				
				ps.setInt(6, codFilial);
				ps.setInt(7, produtoItem.getCodProd());
				ps.setString(8, produtoItem.getCdPlu());
				
				// A zero count aborts with a message naming the branch; that RetornoException is
				// not a SQLException, so it passes the catch below unchanged while the finally
				// still runs.
				if(ps.executeUpdate()==0)
					throw new RetornoException("Produto "+produtoItem.getCodProd()+"-"+produtoItem.getDsProd()+" não inserido para filial "+codFilial);
			}
		} catch (SQLException e) {
			String acao = "inserir produto complemento";
			System.out.println("addProdutoComplemento -Erro:"+e.getMessage());
			throw new RetornoException(this.msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}

	}
	
	/**
	 * Inserts one EST_PROD_PRECO row per branch, each with the same sale and offer prices.
	 */
	public void addProdutoPreco(ProdutoItem produtoItem) throws RetornoException {
		Connection conn = null;
		StringBuffer lSql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = conexao.getConexaoPrincipal();
			lSql = new StringBuffer();
			// CD_CTR is computed by the database inside the same batch on every execution, so each
			// branch gets a fresh value: with a current maximum of 100 and branches [3, 7], the
			// rows receive 101 and then 102.
			lSql.append(" DECLARE @CD_CTR INT;");
			lSql.append(" SET @CD_CTR = (SELECT ISNULL(MAX(CD_CTR), 0) + 1 FROM EST_PROD_PRECO);");
			
			lSql.append("INSERT INTO EST_PROD_PRECO ( CD_PROD, VLR_TABELA, VLR_OFERTA, CD_FILIAL, CD_EMP, CD_USU, CD_CTR, DT_CAD ) ");
			lSql.append("VALUES (?, ?, ?, ?, 1, 1, @CD_CTR, GETDATE() );");

			ps = conn.prepareStatement(lSql.toString());

			for( Integer codFilial : produtoItem.getLstProdFilial()) {
				ps.clearParameters();

				ps.setInt(1, produtoItem.getCodProd());
				ps.setDouble(2, produtoItem.getVlrVenda());
				ps.setDouble(3, produtoItem.getVlrOferta());

				ps.setInt(4, codFilial);

				// The DECLARE and SET lines are part of the same statement text, and a zero count
				// here stops the loop with a message naming the branch whose price was not
				// inserted.
				if(ps.executeUpdate()==0)
					throw new RetornoException("Produto "+produtoItem.getCodProd()+"-"+produtoItem.getDsProd()+" não inserido preço para filial "+codFilial);
			}
		} catch (SQLException e) {
			String acao = "inserir produto preço";
			System.out.println("addProdutoPreco -Erro:"+e.getMessage());
			throw new RetornoException(this.msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}

	}
	
	/**
	 * Calls the stored procedure P_EST_PROD_PRC_REGIAO_FISCAL_TRIB_EST with the first branch and
	 * the product code; the item must already hold a code and a non-empty branch list.
	 */
	public void aplicarTributacao(ProdutoItem produtoItem) throws RetornoException {
		Connection conn = null;
		StringBuffer lSql = null;
		CallableStatement ps = null;
		ResultSet rs = null;

		try {
			conn = conexao.getConexaoPrincipal();
			lSql = new StringBuffer();
			// The JDBC escape syntax {call ...} lets the driver turn this into the database's own
			// procedure call.
			lSql.append( "{ call P_EST_PROD_PRC_REGIAO_FISCAL_TRIB_EST(?,?)} ");

			ps = conn.prepareCall(lSql.toString());
			ps.setInt(1, produtoItem.getLstProdFilial().get(0));
			ps.setInt(2, produtoItem.getCodProd());
			
			ps.execute();
					
		} catch (SQLException e) {
			String acao = "Aplicar tributacao";
			System.out.println("aplicarTributacao -Erro:"+e.getMessage());
			throw new RetornoException(this.msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}

	}

	/**
	 * Enforces the preconditions of both registration flows: a non-empty EAN list with no null or
	 * empty EAN, and a non-empty branch list; each failure throws RetornoException before anything
	 * is written.
	 */
	private void validaDadosProdutos(ProdutoItem produtoItem) throws RetornoException {

		if (produtoItem.getLstEan() == null || produtoItem.getLstEan().isEmpty())
			throw new RetornoException("Lista de código de barras EAN não informado");
		else {
			List<ProdutoEan> lstEan = produtoItem.getLstEan();
			for (ProdutoEan eam : lstEan) {
				if ((eam.getEan() == null) || (eam.getEan().equals("")))
					throw new RetornoException("EAN não informado para o item na posição " + lstEan.indexOf(eam));
			}
		}
		if (produtoItem.getLstProdFilial() == null || produtoItem.getLstProdFilial().isEmpty())
			throw new RetornoException("Lista de filiais para cadastro não informado");

	}
	
	/**
	 * Inserts one barcode row per EAN, carrying its envioPdv into NAO_EXPORTAR and its cxFech into
	 * EAN_CAIXA_FECHADA; FLAG_PRE_VENCIDOS is not set here.
	 */
	public void addProdutoBarra(ProdutoItem produtoItem) throws RetornoException {
		Connection conn = null;
		StringBuffer lSql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = conexao.getConexaoPrincipal();
			lSql = new StringBuffer();
			lSql.append("INSERT INTO EST_PROD_CD_BARRA ( CD_PROD, CD_BARRA, NAO_EXPORTAR, EAN_CAIXA_FECHADA, CD_EMP, CD_USU, DT_CAD ) ");
			lSql.append("VALUES (?, ?, ?, ?, 1, 1, GETDATE());");

			ps = conn.prepareStatement(lSql.toString());

			for( ProdutoEan produtoEan : produtoItem.getLstEan()) {
				ps.clearParameters();

				ps.setInt(1, produtoItem.getCodProd());
				ps.setString(2, produtoEan.getEan());
				ps.setInt(3, produtoEan.getEnvioPdv());
				ps.setInt(4, produtoEan.getCxFech());
				
				// A zero count stops the loop with a message naming the EAN; barcodes inserted in
				// earlier iterations stay in place.
				if(ps.executeUpdate()==0)
					throw new RetornoException("Produto "+produtoItem.getCodProd()+"-"+produtoItem.getDsProd()+" não inserido ean número "+produtoEan.getEan());
			}
		} catch (SQLException e) {
			String acao = "inserir produto complemento";
			throw new RetornoException(this.msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}

	}

	/**
	 * Finds one product by barcode within a branch, taking the first row ordered by EPP.CD_CTR_GRP
	 * when several price rows match; returns null when nothing matches. The EAN is not copied into
	 * the result, unlike getProdsByEan.
	 */
	public ProdutoMerck getProdutoByEan(int filial, String ean) throws RetornoException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ProdutoMerck item = null;

		try {
			System.out.println("Filial: " + filial);
			System.out.println("EAN: " + ean);

			StringBuffer lSql = new StringBuffer();

			lSql.append(" SELECT TOP 1 EP.CD_PROD, EP.DS_PROD, EPC.CD_FILIAL, EPC.QT_EST, EPP.VLR_VD , EPBC.CD_BARRA ");
			lSql.append(" FROM EST_PROD EP ");
			lSql.append(" INNER JOIN EST_PROD_CPL EPC ");
			lSql.append("  ON EPC.CD_PROD = EP.CD_PROD ");
			lSql.append(" INNER JOIN EST_PROD_PRECO_TBL EPP ");
			lSql.append("  ON EPP.CD_PROD = EPC.CD_PROD ");
			lSql.append(" INNER join EST_PROD_CD_BARRA EPBC ");
			lSql.append("  ON EPBC.CD_PROD = EP.CD_PROD ");
			lSql.append("  WHERE EPC.CD_FILIAL = ? and EPBC.CD_BARRA = ? ");
			lSql.append(" ORDER BY EPP.CD_CTR_GRP");
			
			conn = conexao.getConexaoPrincipal();
			ps = conn.prepareStatement(lSql.toString());
			ps.setInt(1, filial);
			ps.setString(2, ean);

			rs = ps.executeQuery();

			if (rs.next()) {
				item = new ProdutoMerck();
				item.setCdProd(rs.getInt("CD_PROD"));
				item.setDescricao(rs.getString("DS_PROD"));
				item.setEstoqueLoja(rs.getInt("QT_EST"));
				// VLR_VD is read as BigDecimal, so the stored decimal value is kept without double
				// rounding.
				item.setVlrSistema(rs.getBigDecimal("VLR_VD"));
			}
		} catch (SQLException e) {
			String acao = "Consultar produto por EANs";
			throw new RetornoException(this.msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}

		return item;
	}
	
	/**
	 * Looks up several barcodes in one query for a branch and returns one ProdutoMerck per barcode
	 * found; barcodes with no match simply have no entry in the list.
	 */
	public List<ProdutoMerck> getProdsByEan(int filial, String[] ean) throws RetornoException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<ProdutoMerck> produtoMercks = null;
		ProdutoMerck item = null;

		try {
			System.out.println("Filial: " + filial+"");
			System.out.println("EAN: " + ean);

			StringBuffer lSql = new StringBuffer();

			lSql.append(" SELECT MERCK.CD_PROD,MERCK.DS_PROD,MERCK.CD_FILIAL,MERCK.QT_EST,MERCK.VLR_VD,MERCK.CD_BARRA ");
			lSql.append(" FROM(SELECT ");
			lSql.append(" EP.CD_PROD,EP.DS_PROD,EPC.CD_FILIAL,EPC.QT_EST,EPP.VLR_VD,EPBC.CD_BARRA, ");
			// ROW_NUMBER numbers the rows of each barcode and branch pair, and the outer WHERE
			// ROWID = 1 keeps one of them, so duplicates from several price rows collapse to a
			// single item.
			lSql.append("  ROW_NUMBER() OVER(PARTITION BY CD_BARRA,EPC.CD_FILIAL ORDER BY CD_BARRA ) AS ROWID ");
			lSql.append(" FROM EST_PROD EP ");
			lSql.append("  INNER JOIN EST_PROD_CPL EPC ON EPC.CD_PROD = EP.CD_PROD ");
			lSql.append("  INNER JOIN EST_PROD_PRECO_TBL EPP ON EPP.CD_PROD = EPC.CD_PROD ");
			lSql.append("  INNER JOIN EST_PROD_CD_BARRA EPBC ON EPBC.CD_PROD = EP.CD_PROD ");
			lSql.append("  WHERE EPBC.CD_BARRA IN (");
			// Writes one placeholder per barcode: three EANs give "?,?,?", and the branch then
			// binds at index 4 after the loop below.
			for (int i = 0; i < ean.length; i++) {
				lSql.append(i == 0 ? "?" : ",?");
			}
			lSql.append(") ");
			lSql.append(" AND EPC.CD_FILIAL = ? ) MERCK ");
			lSql.append(" WHERE MERCK.ROWID = 1");

			conn = conexao.getConexaoPrincipal();
			ps = conn.prepareStatement(lSql.toString());
			int indice = 1;
			for (String codigoBarra : ean) {
				ps.setString(indice++, codigoBarra);
			}
			// indice already points one past the last barcode, so the branch lands on the
			// placeholder after the IN list.
			ps.setInt(indice, filial);

			rs = ps.executeQuery();
			
			produtoMercks = new ArrayList<>();

			while (rs.next()) {
				item = new ProdutoMerck();
				item.setEan(rs.getString("CD_BARRA"));
				item.setCdProd(rs.getInt("CD_PROD"));
				item.setDescricao(rs.getString("DS_PROD"));
				item.setEstoqueLoja(rs.getInt("QT_EST"));
				item.setVlrSistema(rs.getBigDecimal("VLR_VD"));

				produtoMercks.add(item);
			}
		} catch (SQLException e) {
			String acao = "Consultar produto por EANs";
			throw new RetornoException(this.msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}

		return produtoMercks;
	}

	/**
	 * Lists candidate products for the bonus table: company 1, STS_PROD 0, stock above zero in the
	 * given branch, a price row for that branch, a merchandise category and subcategory, and no
	 * row yet in EST_PROD_CPL_CRM_BONUS for that company and product, ordered by code.
	 */
	public List<ProdutoCrmBonusDto> getListProdCrmBonus(int filial) throws RetornoException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			StringBuffer lSql = new StringBuffer();

			lSql.append(" SELECT EP.DS_USUAL, EP.DS_PROD, EP.CD_PROD, COALESCE(BarraInfo.CD_BARRA, '') AS CD_BARRA, ");
			lSql.append(" EPP.VLR_TABELA, EPP.VLR_OFERTA, ");
			lSql.append(" CAT.DS_ARV_MERC_CATEG, CATSUB.DS_ARV_MERC_CATEG_SUB ");
			lSql.append(" FROM EST_PROD EP ");
			lSql.append(" INNER JOIN EST_PROD_CPL EPC ON EPC.CD_EMP = EP.CD_EMP ");
			lSql.append(" AND EPC.CD_PROD = EP.CD_PROD ");
			lSql.append(" INNER JOIN EST_PROD_PRECO EPP ON EPP.CD_EMP = EPC.CD_EMP ");
			lSql.append(" AND EPP.CD_PROD = EPC.CD_PROD ");
			lSql.append(" AND EPP.CD_FILIAL = EPC.CD_FILIAL ");
			lSql.append(" INNER JOIN EST_PROD_EST_ARV_MERCADOLOGICA ARV ON ARV.CD_PROD = EPP.CD_PROD ");
			lSql.append(" INNER JOIN EST_ARV_MERC_CATEGORIA CAT ON ARV.CD_EMP = CAT.CD_EMP ");
			lSql.append(" AND ARV.CD_ARV_MERC_CATEG = CAT.CD_ARV_MERC_CATEG ");
			lSql.append(" INNER JOIN EST_ARV_MERC_CATEGORIA_SUB CATSUB ON ARV.CD_EMP = CATSUB.CD_EMP ");
			lSql.append(" AND ARV.CD_ARV_MERC_CATEG = CATSUB.CD_ARV_MERC_CATEG ");
			lSql.append(" AND ARV.CD_ARV_MERC_CATEG_SUB = CATSUB.CD_ARV_MERC_CATEG_SUB ");
			// OUTER APPLY takes the newest barcode that is neither closed-box nor pre-expiry; a
			// product without one still appears, and COALESCE turns the missing barcode into an
			// empty string.
			lSql.append(" OUTER APPLY ( ");
			lSql.append("     SELECT TOP 1 CD_BARRA ");
			lSql.append("     FROM EST_PROD_CD_BARRA ");
			lSql.append("     WHERE CD_EMP = EP.CD_EMP ");
			lSql.append("     AND CD_PROD = EP.CD_PROD ");
			lSql.append("     AND EAN_CAIXA_FECHADA = 0 ");
			lSql.append("     AND FLAG_PRE_VENCIDOS = 0 ");
			lSql.append("     ORDER BY DT_CAD DESC ");
			lSql.append(" ) AS BarraInfo ");
			lSql.append(" WHERE EPC.CD_EMP = 1 ");
			lSql.append(" AND EPC.STS_PROD = 0 ");
		    lSql.append(" AND EPC.QT_EST > 0 ");
			lSql.append(" AND EPC.CD_FILIAL = ? ");
			lSql.append(" AND NOT EXISTS ( ");
			lSql.append(" SELECT 1 ");
			lSql.append(" FROM EST_PROD_CPL_CRM_BONUS ");
			lSql.append(" WHERE CD_EMP = EPC.CD_EMP ");
			lSql.append(" AND CD_PROD = EPC.CD_PROD) ");
			lSql.append(" ORDER BY EPC.CD_PROD");
			
			conn = conexao.getConexaoPrincipal();
			ps = conn.prepareStatement(lSql.toString());
			ps.setInt(1, filial);

			rs = ps.executeQuery();
			List<ProdutoCrmBonusDto> produtoCrmBonusDtos = new ArrayList<>();

			while (rs.next()) {
				ProdutoCrmBonusDto item = new ProdutoCrmBonusDto();
				item.setDescricaoUsual(rs.getString("DS_USUAL"));
				item.setDescricaoProduto(rs.getString("DS_PROD"));
				item.setCodigoProduto(rs.getInt("CD_PROD"));
				item.setCodigoBarra(rs.getString("CD_BARRA"));
				item.setValorTabela(rs.getDouble("VLR_TABELA"));
				item.setValorOferta(rs.getDouble("VLR_OFERTA"));
				item.setDescricaoCategoria(rs.getString("DS_ARV_MERC_CATEG"));
				item.setDescricaoCategoriaSub(rs.getString("DS_ARV_MERC_CATEG_SUB"));

				produtoCrmBonusDtos.add(item);
			}

			return produtoCrmBonusDtos;

		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "Consultar produto para CRM Bonus"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}

	}

	/**
	 * Lists bonus-table rows for one branch whose send status equals the given enum's code,
	 * enriched with product, price, unit and merchandise data, ordered by product code.
	 */
	public List<ProdutoCrmBonusDto> getListProdParaEnvioCrmBonus(int filial, EStatusCrmBonus statusEnvio) throws RetornoException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			StringBuffer lSql = new StringBuffer();

			lSql.append(" SELECT EP.DS_USUAL, EP.DS_PROD, EPCB.CD_PROD, EPCB.CRM_ID, COALESCE(BarraInfo.CD_BARRA, '') AS CD_BARRA, ");
			lSql.append(" EPP.VLR_TABELA, EPP.VLR_OFERTA, EPCB.STS_PROD_CRM_BONUS, ");

			lSql.append(" EP.NR_NCM AS NCM_PROD, EPUM.DS_UN AS UNIDADE_MEDIDA, ");
			// A product counts as medicine when any of the generic, similar or ethical flags is 1;
			// otherwise 0.
			lSql.append(" CASE WHEN EP.FLAG_PRODUTO_GENERICO = 1 OR EP.FLAG_PRODUTO_SIMILAR = 1 OR EP.FLAG_PRODUTO_ETICO = 1 THEN 1 ELSE 0 END AS EH_MEDICAMENTO, ");

			lSql.append(" VEPAM.DS_ARV_MERC_LINHA AS LINHA_PROD, ");

			lSql.append(" VEPAM.DS_ARV_MERC_CATEG AS CAT_PROD, ");
			lSql.append(" VEPAM.DS_ARV_MERC_CATEG_SUB AS SUBCAT_PROD, ");

			lSql.append(" VEPAM.NM_FABRIC AS FABRI_PROD, ");
			lSql.append(" VEPAM.DS_MC AS MARCA_PROD, ");
			lSql.append(" VEPAM.DS_ARV_MERC_FAMILIA AS FAMILIA_PROD ");

			lSql.append(" FROM EST_PROD_CPL_CRM_BONUS EPCB ");
			lSql.append(" INNER JOIN EST_PROD EP ON EP.CD_EMP = EPCB.CD_EMP ");
			lSql.append(" AND EP.CD_PROD = EPCB.CD_PROD ");
			lSql.append(" INNER JOIN EST_PROD_CPL EPC ON EPC.CD_EMP = EPCB.CD_EMP ");
			lSql.append(" AND EPC.CD_FILIAL = EPCB.CD_FILIAL ");
			lSql.append(" AND EPC.CD_PROD = EPCB.CD_PROD ");
			lSql.append(" INNER JOIN EST_PROD_PRECO EPP ON EPP.CD_EMP = EPCB.CD_EMP ");
			lSql.append(" AND EPP.CD_PROD = EPCB.CD_PROD ");
			lSql.append(" AND EPP.CD_FILIAL = EPCB.CD_FILIAL ");

			// The merchandise view is a LEFT JOIN, so line, category, subcategory, manufacturer,
			// brand and family may come back null, while the inner join on the sale unit drops
			// products whose unit is missing.
			lSql.append(" LEFT JOIN V_EST_PROD_ARV_MERCADOLOGICA VEPAM ON ");
			lSql.append(" VEPAM.CD_EMP = EP.CD_EMP ");
			lSql.append(" AND VEPAM.CD_PROD = EP.CD_PROD ");

			lSql.append(" INNER JOIN EST_PROD_UN_MED EPUM ON ");
			lSql.append(" EPUM.CD_CTR_UN = EP.CD_UN_VD");

			lSql.append("");

			lSql.append(" OUTER APPLY ( ");
			lSql.append("     SELECT TOP 1 CD_BARRA ");
			lSql.append("     FROM EST_PROD_CD_BARRA ");
			lSql.append("     WHERE CD_EMP = EPCB.CD_EMP ");
			lSql.append("     AND CD_PROD = EPCB.CD_PROD ");
			lSql.append("     AND EAN_CAIXA_FECHADA = 0 ");
			lSql.append("     AND FLAG_PRE_VENCIDOS = 0 ");
			lSql.append("     ORDER BY DT_CAD DESC ");
			lSql.append(" ) AS BarraInfo ");
			lSql.append(" WHERE EPCB.CD_EMP = 1 ");
			lSql.append(" AND EPCB.CD_FILIAL = ? ");
			lSql.append(" AND EPCB.STS_ENVIO_CRM_BONUS = ? ");

			lSql.append(" ORDER BY EPCB.CD_PROD ");

			conn = conexao.getConexaoPrincipal();
			ps = conn.prepareStatement(lSql.toString());
			ps.setInt(1, filial);
			ps.setInt(2, statusEnvio.getCodigo());

			rs = ps.executeQuery();
			List<ProdutoCrmBonusDto> produtoCrmBonusDtos = new ArrayList<>();

			while (rs.next()) {
				ProdutoCrmBonusDto item = new ProdutoCrmBonusDto();
				item.setDescricaoUsual(rs.getString("DS_USUAL"));
				item.setDescricaoProduto(rs.getString("DS_PROD"));
				item.setCodigoProduto(rs.getInt("CD_PROD"));
				item.setCodigoBarra(rs.getString("CD_BARRA"));
				item.setValorTabela(rs.getDouble("VLR_TABELA"));
				item.setValorOferta(rs.getDouble("VLR_OFERTA"));

				item.setDescricaoCategoria(rs.getString("CAT_PROD"));
				item.setDescricaoCategoriaSub(rs.getString("SUBCAT_PROD"));
				item.setUnidadeMedida(rs.getString("UNIDADE_MEDIDA"));

				item.setFabricante(rs.getString("FABRI_PROD"));
				item.setLinhaProd(rs.getString("LINHA_PROD"));
				item.setFamiliaProd(rs.getString("FAMILIA_PROD"));

				int ehMedicamento = rs.getInt("EH_MEDICAMENTO");
				// wasNull is checked right after reading EH_MEDICAMENTO, so a NULL maps to false
				// instead of depending on the 0 that getInt returns.
				item.setEhMedicamento(!rs.wasNull() && (ehMedicamento == 1));

				// getLong maps a NULL NCM to 0.
				item.setNcmProd(rs.getLong("NCM_PROD"));
				// The GTIN is filled from the same barcode picked by OUTER APPLY, so it can be an
				// empty string.
				item.setGtinProd(rs.getString("CD_BARRA"));
				item.setMarcaProd(rs.getString("MARCA_PROD"));

				item.setStatusProdCrmBonus(rs.getInt("STS_PROD_CRM_BONUS"));

				produtoCrmBonusDtos.add(item);
			}

			return produtoCrmBonusDtos;

		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "Consultar produto para CRM Bonus"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}

	}

	/**
	 * Sets the send status of one product in one branch for company 1; the affected row count is
	 * ignored, so a missing row produces no error.
	 */
	public void updStatusEnvioCrmBonusProduto(int filial, long cdProd, EStatusCrmBonus statusSic) throws RetornoException {
		Connection conn = null;
		StringBuffer lSql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = conexao.getConexaoPrincipal();
			lSql = new StringBuffer();
			lSql.append("UPDATE EST_PROD_CPL_CRM_BONUS SET STS_ENVIO_CRM_BONUS=? WHERE CD_EMP=1 AND CD_FILIAL=? AND CD_PROD=?;");

			ps = conn.prepareStatement(lSql.toString());
			ps.setInt(1, statusSic.getCodigo());
			ps.setInt(2, filial);
			ps.setLong(3, cdProd);

			ps.executeUpdate();
		} catch (SQLException e) {
			String acao = "Atualizar status crm bonus";
			System.out.println("updStatusEnvioCrmBonusProduto -Erro:"+e.getMessage());
			throw new RetornoException(this.msg.replace("{acao}", "Alterar"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}

	}

	/**
	 * Same update as the overload above, also storing the CRM_ID; parameters bind as status, id,
	 * branch and product code in that order.
	 */
	public void updStatusEnvioCrmBonusProduto(int filial, long cdProd, long crm_id, EStatusCrmBonus statusSic) throws RetornoException {
		Connection conn = null;
		StringBuffer lSql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = conexao.getConexaoPrincipal();
			lSql = new StringBuffer();
			lSql.append("UPDATE EST_PROD_CPL_CRM_BONUS SET STS_ENVIO_CRM_BONUS=?, CRM_ID =? WHERE CD_EMP=1 AND CD_FILIAL=? AND CD_PROD=?;");

			ps = conn.prepareStatement(lSql.toString());
			ps.setInt(1, statusSic.getCodigo());
			ps.setLong(2, crm_id);
			ps.setInt(3, filial);
			ps.setLong(4, cdProd);

			ps.executeUpdate();
		} catch (SQLException e) {
			String acao = "Atualizar status crm bonus";
			System.out.println("updStatusEnvioCrmBonusProduto -Erro:"+e.getMessage());
			throw new RetornoException(this.msg.replace("{acao}", "Alterar"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}

	}
}
