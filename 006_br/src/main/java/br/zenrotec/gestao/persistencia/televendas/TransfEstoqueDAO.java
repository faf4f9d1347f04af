/*
 * Records product quantities in EST_PROD_REQ_TRANSF_SLD, keyed by CD_EMP, CD_FILIAL,
 * CD_FILIAL_ORIG_PROD and CD_PROD. incluir walks the supplied items and asks GetQtdTransProduto,
 * for each one, whether a row with that key already exists. Existing rows are increased at once
 * through alterar. New ones are queued in a JDBC batch that runs only after the whole iterator has
 * been consumed. Every method wraps an SQLException in a RetornoException and closes its cursors
 * in a finally block.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.TransfEstoque;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

public class TransfEstoqueDAO extends ObjetoDAO {

	String msg = "Não foi possível {acao}";

	public TransfEstoqueDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/*
	 * 
	 * Existe transferência para este produto?
	 */
	private boolean GetQtdTransProduto(TransfEstoque transfEstoque) 
			throws RetornoException {
		
		Connection conexaoPrincipal = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {

			conexaoPrincipal = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT QT_PROD ");
			sql.append(" FROM EST_PROD_REQ_TRANSF_SLD ");
			sql.append(" WHERE CD_EMP =? AND CD_FILIAL=? AND CD_FILIAL_ORIG_PROD=? AND CD_PROD=? ");

			pstmt = conexaoPrincipal.prepareStatement(sql.toString());
			pstmt.setInt(1, transfEstoque.getCdEmp());
			pstmt.setInt(2, transfEstoque.getCdFilial());
			pstmt.setInt(3, transfEstoque.getCdFilialOrigProd());
			pstmt.setInt(4, transfEstoque.getProduto().getCdProd());
			rs = pstmt.executeQuery();

			// True as soon as one row matches the four key columns. QT_PROD is selected but never
			// read, so only existence matters.
			return rs.next();

		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "obter transferência do produto"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}

	
	
	/*
	 * 
	 * Incluir produtos para transferência
	 */
	public ResultadoEM incluir(Iterator<TransfEstoque> listaClientes) 
			throws RetornoException {

		Connection conexaoPrincipal = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			
			// Stays true unless at least one item is queued for insert, and that decides whether
			// executeBatch runs. With an empty iterator, or with only existing keys, no batch is
			// sent.
			boolean existeProduto = true;
			conexaoPrincipal = this.conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO EST_PROD_REQ_TRANSF_SLD("
					+ "CD_EMP,"
					+ "CD_FILIAL,"
					+ "CD_FILIAL_ORIG_PROD,"
					+ "CD_PROD,"
					+ "QT_PROD) ");
			sql.append(" VALUES (?,?,?,?,?) ");
			
			// A single INSERT is prepared before the loop and reused. Each new item binds its five
			// values and addBatch records them, so the next item can rebind the same parameters.
			pstmt = conexaoPrincipal.prepareStatement(
					sql.toString());
			
			while (listaClientes.hasNext()) {
				
				// For each item, the existence query and any UPDATE through alterar run
				// immediately on their own statements, before the batched inserts, which execute
				// only after the loop ends.
				TransfEstoque transfProd = listaClientes.next();
				/*
				 * Checar e atualizar a quantidade de produto a ser transferida 
				 * se o produto já foi adicionado
				 */
				if(GetQtdTransProduto(transfProd)) {
					/*
					 * 
					 * atualizar a quantidade de produto
					 */
					alterar(transfProd);
				}else {
					/*
					 * 
					 * incluir produto para transferência
					 */
					pstmt.setInt(1, transfProd.getCdEmp());
					pstmt.setInt(2, transfProd.getCdFilial());
					pstmt.setInt(3, transfProd.getCdFilialOrigProd());
					pstmt.setInt(4, transfProd.getProduto().getCdProd());
					pstmt.setInt(5, transfProd.getQtProd());
					pstmt.addBatch();
					
					existeProduto = false;
				}
				
			}
			
			if(!existeProduto) {
				pstmt.executeBatch();
			}

		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "adicionar transferência de estoque"), e);
		} finally {
            super.fecharCursores(rs, pstmt);
        }
		// Reached only when no SQLException occurred, so success is reported after every update
		// and the batch have run.
		return new Resultado(true);
	}

	/*
	 * 
	 * Alterar a quantidade de produto na transferência
	 */
	public Resultado alterar(TransfEstoque transfEst) throws RetornoException {
		
		Connection conexaoPrincipal = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			
			conexaoPrincipal = this.conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE EST_PROD_REQ_TRANSF_SLD ");
			// Adds to the stored quantity instead of replacing it: a row holding 10 that receives
			// an item of 5 ends at 15, and a negative quantity lowers it.
			sql.append(" SET QT_PROD = QT_PROD + ? ");
			sql.append(" WHERE CD_EMP = ? AND CD_FILIAL= ? AND CD_FILIAL_ORIG_PROD= ? AND CD_PROD= ? ");

			pstmt = conexaoPrincipal.prepareStatement(sql.toString());
			pstmt.setInt(1, transfEst.getQtProd());
			pstmt.setInt(2, transfEst.getCdEmp());
			pstmt.setInt(3, transfEst.getCdFilial());
			pstmt.setInt(4, transfEst.getCdFilialOrigProd());
			pstmt.setInt(5, transfEst.getProduto().getCdProd());

			pstmt.execute();

			return new Resultado(true);

		}catch(SQLException e) {
            throw new RetornoException(this.msg.replace("{acao}", "alterar transferência de estoque"), e);
		}finally {
            super.fecharCursores(rs, pstmt);
		}
	}

}
