/*
 * Loads the stock details of one product for a given company, branch and product code by joining
 * EST_PROD with EST_PROD_CPL, EST_PROD_UN_MED and EST_PROD_CURVA_SIGLA.
 * getTransfEstoqueProdutosById builds and binds the query, choosing the TP_PROD filter from its
 * tipoProd argument. setObjetoTransfEstoqueProdutos turns the first row, if any, into a
 * TransfEstoqueProdutos.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.TransfEstoqueProdutos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TransfEstoqueProdutosDAO extends ObjetoDAO {

	String msg = "Não foi possível {acao}";

	public TransfEstoqueProdutosDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	/*
	 * 
	 * Recupera um produto para a transferência por ID
	 */
	public TransfEstoqueProdutos getTransfEstoqueProdutosById(int cdEmp,
			int cdFilial, int cdProd,int tipoProd) throws RetornoException {
		Connection conexaoPrincipal = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conexaoPrincipal = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");
            
			sql.append("EST_PROD_CPL.CD_PROD, ");
            sql.append("EST_PROD.DS_PROD, ");
            sql.append("EST_PROD_CPL.QT_EST, ");
            sql.append("EST_PROD_UN_MED.DS_UN, ");
            sql.append("EST_PROD_CURVA_SIGLA.DS_SIGLA ");
            
            sql.append(" FROM EST_PROD ");
            
            // All three joins are inner joins, so a product without a matching unit row under
            // CD_UN_VD, or without a matching sigla row, is not returned at all.
            sql.append(" INNER JOIN EST_PROD_CPL ON ");
            sql.append("EST_PROD.CD_EMP = EST_PROD_CPL.CD_EMP AND ");
            sql.append("EST_PROD.CD_PROD = EST_PROD_CPL.CD_PROD ");
            
            sql.append(" INNER JOIN EST_PROD_UN_MED ON ");
            sql.append(" EST_PROD.CD_EMP = EST_PROD_UN_MED.CD_EMP AND ");
            sql.append(" EST_PROD.CD_UN_VD = EST_PROD_UN_MED.CD_CTR_UN ");
            
            sql.append(" INNER JOIN EST_PROD_CURVA_SIGLA ON ");
            sql.append("EST_PROD_CPL.CD_EMP = EST_PROD_CURVA_SIGLA.CD_EMP AND ");
            sql.append("EST_PROD_CPL.CD_SIGLA = EST_PROD_CURVA_SIGLA.CD_SIGLA ");
			
            sql.append(" WHERE ");
            

			sql.append("EST_PROD_CPL.CD_EMP = ? AND ");
			sql.append("EST_PROD_CPL.CD_FILIAL = ? AND ");
			sql.append("EST_PROD_CPL.CD_PROD = ? AND ");
			// Three placeholders are always bound. Repeating 7 in all three lets one SQL text
			// serve both filters.
			sql.append("EST_PROD_CPL.TP_PROD IN (?,?,?) ");
			// Only products whose STS_PROD equals 0 are returned.
			sql.append("AND EST_PROD.STS_PROD = 0 ");

			pstmt = conexaoPrincipal.prepareStatement(sql.toString());
			pstmt.setInt(1, cdEmp);
			pstmt.setInt(2, cdFilial);
			pstmt.setInt(3, cdProd);
			// tipoProd 0 filtra os tipos 0, 8 e 9; qualquer outro valor filtra o tipo 7
			if(tipoProd == 0) {
				pstmt.setInt(4, 0);
				pstmt.setInt(5, 8);
				pstmt.setInt(6, 9);
			}else {
				pstmt.setInt(4, 7);
				pstmt.setInt(5, 7);
				pstmt.setInt(6, 7);
			}
			
			rs = pstmt.executeQuery();

			return this.setObjetoTransfEstoqueProdutos(rs);

		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "obter transferência de estoque"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}
	
	/**
	 * Reads only the first row and returns null when there is none, so callers must check for
	 * null. Any further rows produced by the joins are ignored.
	 */
	public TransfEstoqueProdutos setObjetoTransfEstoqueProdutos(ResultSet rs) throws SQLException {
		
		TransfEstoqueProdutos produto = null;
		
		if(rs.next()){
			produto = new TransfEstoqueProdutos();
			produto.setCdProd(rs.getInt("CD_PROD"));
			produto.setDsProd(rs.getString("DS_PROD"));
			produto.setDsSigla(rs.getString("DS_SIGLA"));
			produto.setDsUn(rs.getString("DS_UN"));
			produto.setQtEst(rs.getDouble("QT_EST"));
		}
		
		return produto;
	}
}
