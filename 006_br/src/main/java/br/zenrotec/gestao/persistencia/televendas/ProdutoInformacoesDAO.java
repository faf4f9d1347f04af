/*
 * Reads medicine information and branch stock for products over the principal connection taken
 * from the inherited conexao. getProdutoByID joins the active-ingredient tables with the product
 * table, filtered by company and product code. setObjetoProduto maps the first row and then loads
 * similar products through ConsultaResultadoDAO, using the branch code. getEstoque sends one query
 * for a whole list of product codes and returns the quantities, with any negative value raised to
 * zero. Both public methods close their result set and statement in finally and wrap SQLException
 * in RetornoException built from msg.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.televendas.ProdutoInformacoes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ProdutoInformacoesDAO extends ObjetoDAO {
	
	/**
	 * Message template: each method replaces {acao} with the operation that failed, e.g. "Não foi
	 * possível obter informações do produto".
	 */
	String msg = "Não foi possível {acao}";
	
	public ProdutoInformacoesDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * fil is not bound in this query; it is only passed on to the lookup of similar products. When
	 * nothing matches, the result is an empty ProdutoInformacoes, not null.
	 */
	public ProdutoInformacoes getProdutoByID(final int emp,final int fil, final int cdProduto) throws RetornoException {

		PreparedStatement stmGetByID = null;
		ResultSet rsGetByID = null;
		
		try {
			
			Connection connection = this.conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql
			.append(" SELECT EST_PROD.CD_PROD,EST_PROD.DS_PROD, EST_PROD_PRINC_ATIVOS.DS_PRINC_ATIVOS, ")
			.append(" EST_PROD_PRINC_ATIVOS.DS_INDICACOES, ")
			.append(" EST_PROD_PRINC_ATIVOS.DS_CONTRA_INDICACOES, ")
			.append(" EST_PROD_PRINC_ATIVOS.DS_EFEITOS_COLATE, ")
			.append(" EST_PROD_PRINC_ATIVOS.RISCO_GRAVIDEZ, ")
			.append(" EST_PROD_PRINC_ATIVOS.DS_POSOLOGIA, ")
			.append(" EST_PROD_PRINC_ATIVOS_EST_PROD.CD_USU, ")
			.append(" EST_PROD_PRINC_ATIVOS_EST_PROD.CD_PRINC_ATIVOS ")
			.append(" FROM EST_PROD_PRINC_ATIVOS, EST_PROD_PRINC_ATIVOS_EST_PROD, EST_PROD ")
			.append(" WHERE EST_PROD_PRINC_ATIVOS.CD_PRINC_ATIVOS = EST_PROD_PRINC_ATIVOS_EST_PROD.CD_PRINC_ATIVOS AND ")
			.append(" EST_PROD_PRINC_ATIVOS_EST_PROD.CD_EMP = EST_PROD.CD_EMP AND ")
			.append(" EST_PROD_PRINC_ATIVOS_EST_PROD.CD_PROD = Est_Prod.CD_PROD AND ")
			.append(" EST_PROD_PRINC_ATIVOS_EST_PROD.CD_EMP = ? ")
			.append(" AND EST_PROD_PRINC_ATIVOS_EST_PROD.CD_PROD = ? ");
			
			stmGetByID = connection.prepareStatement(sql.toString());
			stmGetByID.setInt(1, emp);
			stmGetByID.setInt(2, cdProduto);
			
			rsGetByID = stmGetByID.executeQuery();
			
			// Mapping runs inside try, before finally closes the cursors, so the result set is
			// still open while it is read.
			return this.setObjetoProduto(rsGetByID, fil);
		}catch(SQLException sqle) {
			throw new RetornoException(this.msg.replace("{acao}", "obter informações do produto"),sqle);
		}finally{
			super.fecharCursores(rsGetByID, stmGetByID);
		}
	}
	
	/**
	 * Only the first row is read, so if the product is linked to several active ingredients, the
	 * remaining rows are ignored. With no row, the new object keeps its default field values.
	 */
	private ProdutoInformacoes setObjetoProduto(ResultSet rs, int fil)throws SQLException, RetornoException{
		ProdutoInformacoes prod = null;
		
		prod = new ProdutoInformacoes();
		
		if(rs.next()){
			prod.setCdProd(rs.getInt("CD_PROD"));
			prod.setCdUsu(rs.getInt("CD_USU"));
			prod.setCdPrincAtivos(rs.getInt("CD_PRINC_ATIVOS"));
			prod.setDsContraIndicacoes(rs.getString("DS_CONTRA_INDICACOES"));
			prod.setDsEfeitosColate(rs.getString("DS_EFEITOS_COLATE"));
			prod.setDsIndicacoes(rs.getString("DS_INDICACOES"));
			prod.setDsPosologia(rs.getString("DS_POSOLOGIA"));
			prod.setDsPrincAtivos(rs.getString("DS_PRINC_ATIVOS"));
			prod.setDsProd(rs.getString("DS_PROD"));
			prod.setRiscoGravidez(rs.getInt("RISCO_GRAVIDEZ"));
				// A second DAO sharing the same conexao fetches similar products by ingredient
				// code, product code, the constant 1 and the branch.
				prod.setSimilares(new ConsultaResultadoDAO(this.conexao).getParProdPrincAtivo(prod.getCdPrincAtivos(), prod.getCdProd(), 1, fil));
			
		}
		
		return prod;
	}



	/**
	 * The array has one slot per requested code and is filled in the order rows arrive; slots with
	 * no row stay 0.0.
	 */
	public double[] getEstoque(final int fil, int[] cdProdArray) throws SQLException, RetornoException {
		
		
		PreparedStatement stmGetEstoque = null;
		ResultSet rsGetEstoque = null;
		double[] estoque = new double[cdProdArray.length];
		
		try {
			
			Connection connection = this.conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			// Available quantity is QT_EST minus QT_PEND_SAI, and the company is fixed at 1 in the
			// query.
			sql
			.append(" SELECT DISTINCT CD_PROD, (QT_EST  - QT_PEND_SAI) AS QT_EST ")
			.append(" FROM V_TELE_ORC_ESTOQUE ")
			.append(" WHERE CD_EMP = 1 AND CD_FILIAL = ? AND CD_PROD IN (")
			.append(Utils.arrayToString(cdProdArray, ","))
			.append(") ");
			
			stmGetEstoque = connection.prepareStatement(sql.toString());
			stmGetEstoque.setInt(1, fil);
			
			rsGetEstoque = stmGetEstoque.executeQuery();
			
			int i = 0;
			
			while(rsGetEstoque.next()) {
				double quantidade = rsGetEstoque.getDouble("QT_EST");
				// Negative availability is stored as zero, e.g. QT_EST 5 minus QT_PEND_SAI 8 gives
				// -3, stored as 0.
				estoque[i] = (quantidade > 0 ? quantidade : 0) ;
				
				i++;
			}
			
			
			
			return estoque;
		}catch(SQLException sqle) {
			throw new RetornoException(this.msg.replace("{acao}", "obter quantidade de estoque do produto"),sqle);
		}finally{
			super.fecharCursores(rsGetEstoque, stmGetEstoque);
		}
	}
	

}
