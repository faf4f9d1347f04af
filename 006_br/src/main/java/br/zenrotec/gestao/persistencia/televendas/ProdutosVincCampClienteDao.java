/*
 * Lists the products linked to a client in a campaign. prodVincCampanha filters the operator
 * campaign view by client, campaign and campaign type and joins it to the campaign product table
 * on company and item. setObjetoVincProduto turns each row into a ProdutosVincCampCliente.
 * SQLException becomes RetornoException using the msg template, and the cursors are closed in
 * finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.ProdutosVincCampCliente;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProdutosVincCampClienteDao extends ObjetoDAO{
	/**
	 * Template whose {acao} placeholder is replaced with the failed operation before wrapping the
	 * SQLException.
	 */
	String msg = "Não foi possível {acao}";
	
	public ProdutosVincCampClienteDao(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	
	/**
	 * Parameters are bound in the order client, campaign, campaign type. When nothing matches, the
	 * result is an empty list, not null.
	 */
	public List<ProdutosVincCampCliente> prodVincCampanha(final int cliente, final int campanha, final int tpCampanha) throws RetornoException{
		PreparedStatement stm = null;
		ResultSet rs = null;
		
		try {
			Connection connection = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql
				.append("SELECT ")
				.append("			V.CD_EMP, ")
				.append("			V.CD_CAMP, ")
				.append("			V.CD_IT, ")
				.append("			PROD.CD_PROD, ")
				.append("			PROD.QT_PROD, ")
				.append("			V.TP_CAMP ")
				.append("FROM v_tele_campanha_operador_rc_cli V INNER JOIN ")
				.append("			TELE_CAMPANHA_RC_CLI_EST_PROD PROD ON ")
				.append("			V.CD_EMP = PROD.CD_EMP ")
				.append("			AND V.CD_IT = PROD.CD_IT ")
				.append("			AND V.CD_IT = PROD.CD_IT ")
				.append("WHERE CD_CLI = ? ")
				.append("AND V.CD_CAMP = ? ")
				.append("AND V.TP_CAMP = ? ");
		
			stm = connection.prepareStatement(sql.toString());
			stm.setInt(1, cliente);
			stm.setInt(2, campanha);
			stm.setInt(3, tpCampanha);
			
			rs = stm.executeQuery();
			
			return setObjetoVincProduto(rs);
			
		}catch(SQLException ex) {
			throw new RetornoException(this.msg.replace("{acao}", "obter dados da Campanha"),ex);
		}finally{
			super.fecharCursores(rs, stm);
		}
	}
	
	/**
	 * Builds one object per row, in result order. QT_PROD is read as an int into the purchased
	 * quantity.
	 */
	private List<ProdutosVincCampCliente> setObjetoVincProduto(ResultSet rs) throws SQLException {
		List<ProdutosVincCampCliente> vinvProd = new ArrayList<>(); 
		
		while(rs.next()) {
			ProdutosVincCampCliente prod = new ProdutosVincCampCliente();
			
			prod.setCdEmp(rs.getInt("CD_EMP"));
			prod.setCdCampanha(rs.getInt("CD_CAMP"));
			prod.setCdProd(rs.getInt("CD_PROD"));
			prod.setCdItem(rs.getInt("CD_IT"));
			prod.setQtComprada(rs.getInt("QT_PROD"));
			prod.setTpCampanha(rs.getInt("TP_CAMP"));
			vinvProd.add(prod);
		}
		
		return vinvProd;
	}

}
