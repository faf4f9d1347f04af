/*
 * Manages product batches in the stock table EST_PROD_CPL_LOTE and the batches attached to budget
 * items in TELE_ORC_ITEM_LOTE. getLotePorProduto lists a product's usable batches at a branch, and
 * addLoteProduto records the batches chosen for controlled budget items. add/addAll and sub/subAll
 * reconcile stock per batch. They look a batch up, then either change its quantity through
 * updateQtdeLote or create it through addLote, which assigns the next batch code. Every method
 * takes the main connection from the inherited conexao, closes cursors through fecharCursores and
 * wraps SQL errors in RetornoException.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Lote;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LoteDAO extends ObjetoDAO {

	/**
	 * Template whose {acao} placeholder is replaced with the action name in error messages;
	 * getCdLote, getQtdeLote, addLote and updateQtdeLote hide it with a fixed local message.
	 */
	String msg = "Não foi possível {acao}";

	public LoteDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	/**
	 * Returns an empty list when nothing matches. The product code is bound twice because it
	 * filters both the EST_PROD subquery and the outer where clause.
	 */
	public List<Lote> getLotePorProduto(int cdProd, int cdFilial) throws RetornoException {
		
		PreparedStatement stm = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT ");
			sql.append("EPCL.CD_EMP, ");
			sql.append("EPCL.CD_LOTE, ");
			sql.append("EPCL.CD_PROD, ");
			sql.append("EPCL.NR_LOTE, ");
			sql.append("EPCL.DT_FABR, ");
			sql.append("EPCL.CD_FILIAL, ");
			sql.append("EPCL.DT_VALID, ");
			sql.append("EPCL.QTDE_PROD, ");
			sql.append("EPCL.CD_AGREGADOR, ");
			sql.append("EP.NR_REG_MS ");
			sql.append("FROM EST_PROD_CPL_LOTE AS EPCL ");
			sql.append("INNER JOIN (SELECT CD_PROD, NR_REG_MS FROM EST_PROD WHERE CD_PROD = ? ) AS EP ");
			sql.append("ON EPCL.CD_PROD = EP.CD_PROD ");
			// The company is fixed to 1 here, while the write methods take it from the Lote.
			sql.append("WHERE EPCL.CD_EMP = 1 AND EPCL.CD_PROD = ? ");
			sql.append("AND EPCL.CD_FILIAL = ? ");
			// Keeps only batches that have not expired and still have stock, ordered so the
			// nearest expiry comes first.
			sql.append("AND EPCL.DT_VALID > CURRENT_TIMESTAMP ");
			sql.append("AND EPCL.QTDE_PROD > 0 ");
			sql.append("ORDER BY EPCL.DT_VALID ");
			
			stm = conn.prepareStatement(sql.toString());
			stm.setInt(1, cdProd);
			stm.setInt(2, cdProd);
			stm.setInt(3, cdFilial);
			
			rs = stm.executeQuery();
			
			return setObjetoLote(rs);
			
		}catch (SQLException erro) {
			throw new RetornoException(
					msg.replace("{acao}", "obter lotes"),
					erro);
		}finally{
			super.fecharCursores(rs, stm);
		}
	}

	/**
	 * Builds one Lote per row. NR_REG_MS comes from the joined EST_PROD row and every other field
	 * comes from the batch row.
	 */
	private List<Lote> setObjetoLote(ResultSet rs) throws SQLException {
		
		List<Lote> lotes = new ArrayList<>();
		
		while(rs.next()){
			
			Lote lote = new Lote();
			
			lote.setCodigoLote(rs.getInt("CD_LOTE"));
			lote.setNumeroLote(rs.getString("NR_LOTE"));
			lote.setFabricacaoLote(rs.getDate("DT_FABR"));
			lote.setCdAgregador(rs.getString("CD_AGREGADOR"));
			lote.setValidadeLote(rs.getDate("DT_VALID"));
			lote.setQuantidade(rs.getInt("QTDE_PROD"));
			lote.setRegistroMs(rs.getString("NR_REG_MS"));
			lote.setCodigoItem(rs.getInt("CD_PROD"));
			lote.setCodigoFilial(rs.getInt("CD_FILIAL"));
			lote.setCodigoEmp(rs.getInt("CD_EMP"));
			
			lotes.add(lote);
			
		}
		return lotes;
	}
	
	/**
	 * Does nothing when the budget has no items. An item gets rows only when its product is
	 * flagged controlled (value 1) and has at least one batch, with one insert per batch keyed by
	 * the item's CD_ORC_ITEM.
	 */
	public void addLoteProduto(Orcamento orcamento) throws RetornoException {
		
		PreparedStatement stm = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			
			if(orcamento.getOrcamentoItems() != null &&
					orcamento.getOrcamentoItems().size() > 0) {
				
				for (OrcamentoItem item : orcamento.getOrcamentoItems()) {
					
					// The item's product must be set, because it is read before the batch list is
					// checked.
					if(item.getOrcamentoProduto().getProdutoControlado() == 1 &&
							item.getLotes() != null && item.getLotes().size() > 0) {
						
						for (Lote lote : item.getLotes()) {
							
							StringBuffer sql = new StringBuffer();
							
							sql.append("INSERT INTO TELE_ORC_ITEM_LOTE (CD_ORC_ITEM, CD_LOTE, LOTE, VALIDADE, QTDE) "); 
							sql.append("VALUES (?, ?, ?, ?, ?)");
							
							stm = conn.prepareStatement(sql.toString());
							stm.setInt(1, item.getCdOrcItem());
							stm.setInt(2, lote.getCodigoLote());
							stm.setString(3, lote.getNumeroLote());
							stm.setDate(4, super.toSqlDate(lote.getValidadeLote()));
							stm.setInt(5, lote.getQuantidade());
							stm.execute();
							
						}						
					}
				}
			}
			
		}catch (SQLException erro) {
			throw new RetornoException(
					msg.replace("{acao}", "cadastrar lote de saída do produto"),
					erro);
		}finally{
			super.fecharCursores(rs, stm);
		}
	}
	
	/**
	 * Método que grava 1 Lote na tabela 'EST_PROD_CPL_LOTE' com base no filtro de atributos do objeto.
	 * @param lote
	 * @throws RetornoException
	 */
	public void add(Lote lote) throws RetornoException {
		// Wraps the single batch in a list so it follows the same lookup-then-update-or-insert
		// path as addAll.
		Collection<Lote> lotes = new ArrayList<Lote>();
		lotes.add(lote);
		this.addAll(lotes);
	}

	/**
	 * Single-batch form of subAll.
	 */
	public void sub(Lote lote) throws RetornoException {
		Collection<Lote> lotes = new ArrayList<Lote>();
		lotes.add(lote);
		this.subAll(lotes);
	}

	/**
	 * Método que grava n Lotes na tabela 'EST_PROD_CPL_LOTE' com base no filtro de atributos do objeto.
	 * @param lotes
	 * @throws RetornoException
	 */
	public void subAll(Collection<Lote> lotes) throws RetornoException{
		// For a batch that has a code, compares the requested quantity with the stored QTDE_PROD
		// and adds the difference only when the request is larger. For example, requested 10 with
		// 7 stored adds 3, giving 10; requested 5 with 7 stored changes nothing. A batch whose
		// code is 0 or less is inserted as new through addLote.
		int qtdeLote ;
		for (Lote lote : lotes) {
			if (lote.getCodigoLote() > 0) {
				qtdeLote = this.getQtdeLote(lote);
				
				if(lote.getQuantidade() > qtdeLote )
					this.updateQtdeLote(lote, (lote.getQuantidade() - qtdeLote));
				
			    continue;
			}

			this.addLote(lote);
		}
	}

	/**
	 * Método que grava n Lotes na tabela 'EST_PROD_CPL_LOTE' com base no filtro de atributos do objeto.
	 * @param lotes
	 * @throws RetornoException
	 */
	public void addAll(Collection<Lote> lotes) throws RetornoException{
		// Overwrites each batch's code with the one found by company, branch, product and batch
		// number. When a code is found, the quantity is added to stock, so 7 stored plus 4 gives
		// 11. Otherwise addLote inserts the batch and writes the new code back. The caller's Lote
		// objects are changed in place.
		for (Lote lote : lotes) {
			lote.setCodigoLote(this.getCdLote(lote));
			if (lote.getCodigoLote() > 0) {
				this.updateQtdeLote(lote, lote.getQuantidade());
			    continue;
			}
			
			this.addLote(lote);
		}
	}

	/**
	 * Returns 0 when no row matches, which addAll reads as a batch that does not exist yet. If
	 * several rows match, only the first is read.
	 */
	public int getCdLote(Lote lote) throws RetornoException {
		PreparedStatement stm = null;
		ResultSet rs = null;
		String msg = "Erro ao incluir lotes do item";

		try {
			Connection con = conexao.getConexaoPrincipal();
			StringBuilder sb = new StringBuilder();

			sb.append("SELECT CD_LOTE FROM EST_PROD_CPL_LOTE WHERE CD_EMP = ? AND CD_FILIAL = ? AND CD_PROD = ? AND NR_LOTE = ? ");

			stm = con.prepareStatement(sb.toString());

			stm.setInt(1, lote.getCodigoEmp());
			stm.setInt(2, lote.getCodigoFilial());
			stm.setInt(3, lote.getCodigoItem());
			stm.setString(4, lote.getNumeroLote());
			
			rs = stm.executeQuery();
			
			if(!rs.next()) return 0;
			
			return rs.getInt("CD_LOTE");
			
		} catch (SQLException erro) {
			throw new RetornoException(msg, erro);
		} finally {
			super.fecharCursores(rs, stm);
		}
	}


	/**
	 * Returns 0 when the batch is not found, and subAll then treats that as nothing stored.
	 */
	public int getQtdeLote(Lote lote) throws RetornoException {
	PreparedStatement stm = null;
	ResultSet rs = null;
	String msg = "Erro ao incluir lotes do item";

	try {
		Connection con = conexao.getConexaoPrincipal();
		StringBuilder sb = new StringBuilder();

		sb.append("SELECT QTDE_PROD FROM EST_PROD_CPL_LOTE WHERE CD_EMP = ? AND CD_FILIAL = ? AND CD_PROD = ? AND CD_LOTE = ? ");

		stm = con.prepareStatement(sb.toString());

		stm.setInt(1, lote.getCodigoEmp());
		stm.setInt(2, lote.getCodigoFilial());
		stm.setInt(3, lote.getCodigoItem());
		stm.setInt(4, lote.getCodigoLote());
		
		rs = stm.executeQuery();
		
		if(!rs.next()) return 0;
		
		return rs.getInt("QTDE_PROD");
		
	} catch (SQLException erro) {
		throw new RetornoException(msg, erro);
	} finally {
		super.fecharCursores(rs, stm);
	}
}


	/**
	 * Método que grava 1 lote na tabela 'EST_PROD_CPL_LOTE' e preenche o código gerado no objeto.
	 * 
	 * @param lote - Lote a ser gravado no banco de dados.
	 * @throws RetornoException Exceção com mensagem de retorno.
	 */
	public void addLote(Lote lote)
			throws RetornoException {

		PreparedStatement stm = null;
		ResultSet rs = null;
		String msg = "Erro ao incluir lotes do item";

		try {
			Connection con = conexao.getConexaoPrincipal();
			StringBuilder sb = new StringBuilder();
			// Sends one T-SQL batch. The first three placeholders fill the variables and the next
			// four fill the inserted columns. The final select returns the assigned code as a
			// result set, which is why executeQuery is used for an insert.
			sb.append("DECLARE @CD_EMP INT;");
			sb.append("DECLARE @CD_FILIAL INT;");
			sb.append("DECLARE @CD_PROD INT;");
			sb.append("DECLARE @CD_LOTE INT;");

			sb.append("SET @CD_EMP = ?;");
			sb.append("SET @CD_FILIAL = ?;");
			sb.append("SET @CD_PROD = ?;");

			// The new code is the highest CD_LOTE of the same company and branch plus one, or 1
			// when none exists. For example, existing codes 3 and 8 give 9. The sequence is shared
			// by all products of the branch.
			sb.append("SET @CD_LOTE = ISNULL((SELECT MAX(CD_LOTE) FROM EST_PROD_CPL_LOTE WHERE CD_EMP = ");
			sb.append("               @CD_EMP AND ");
			sb.append("               CD_FILIAL = @CD_FILIAL), 0) + 1;");
			
			sb.append("INSERT INTO [EST_PROD_CPL_LOTE] ");
			sb.append("            ([CD_EMP], ");
			sb.append("             [CD_FILIAL], ");
			sb.append("             [CD_LOTE], ");
			sb.append("             [CD_PROD], ");
			sb.append("             [NR_LOTE], ");
			sb.append("             [DT_VALID], ");
			sb.append("             [QTDE_PROD], ");
			sb.append("             [DT_FABR], ");
			sb.append("             [DT_CAD]) ");
			// DT_CAD is taken from the database server clock through GETDATE().
			sb.append("VALUES      (@CD_EMP, @CD_FILIAL, @CD_LOTE, @CD_PROD, ?, ?, ?, ?, GETDATE()); SELECT @CD_LOTE AS CD_LOTE; ");

			stm = con.prepareStatement(sb.toString());

			stm.setInt(1, lote.getCodigoEmp());
			stm.setInt(2, lote.getCodigoFilial());
			stm.setInt(3, lote.getCodigoItem());

			stm.setString(4, lote.getNumeroLote());
			stm.setDate(5, super.toSqlDate(lote.getValidadeLote()));
			stm.setInt(6, lote.getQuantidade());
			stm.setDate(7, super.toSqlDate(lote.getFabricacaoLote()));

			rs = stm.executeQuery();
			
			// Stores the generated code in the Lote so callers such as addAll can use it. If no
			// row comes back, the object's code is left unchanged.
			if(rs.next())
				lote.setCodigoLote(rs.getInt("CD_LOTE"));
			
		} catch (SQLException erro) {
			throw new RetornoException(msg, erro);
		} finally {
			super.fecharCursores(rs, stm);
		}
	}


	/**
	 * Método que soma a quantidade informada à quantidade do lote na tabela 'EST_PROD_CPL_LOTE'.
	 * 
	 * @param lote - Lote a ser atualizado no banco de dados.
	 * @param quantidade - Quantidade a ser somada.
	 * @throws RetornoException Exceção com mensagem de retorno.
	 */
	public void updateQtdeLote(Lote lote, int quantidade)
			throws RetornoException {

		PreparedStatement stm = null;
		ResultSet rs = null;
		String msg = "Erro ao incluir lotes do item";

		try {
			Connection con = conexao.getConexaoPrincipal();
			StringBuilder sb = new StringBuilder();

			// Adds to the stock rather than replacing it, so a negative argument lowers it. The
			// row is matched by company, branch, product and batch code, and nothing changes when
			// no row matches.
			sb.append("UPDATE EST_PROD_CPL_LOTE  SET QTDE_PROD = QTDE_PROD + ? ");
			sb.append("WHERE CD_EMP = ? AND CD_FILIAL = ? ");
			sb.append("AND CD_PROD = ? AND CD_LOTE = ? ");

			stm = con.prepareStatement(sb.toString());

			stm.setInt(1, quantidade);
			stm.setInt(2, lote.getCodigoEmp());
			stm.setInt(3, lote.getCodigoFilial());
			stm.setInt(4, lote.getCodigoItem());
			stm.setInt(5, lote.getCodigoLote());

			stm.execute();
			
		} catch (SQLException erro) {
			throw new RetornoException(msg, erro);
		} finally {
			super.fecharCursores(rs, stm);
		}
	}
}
