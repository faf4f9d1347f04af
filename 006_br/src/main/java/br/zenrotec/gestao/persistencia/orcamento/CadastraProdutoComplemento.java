/*
 * Writes a stock quantity into EST_PROD_CPL for one product, identified by product, company and
 * branch codes, and reports success through a Resultado. In the shown code its caller is
 * AddDevCupom in CadastraProdutoMovHistorico, which calls it once per returned item and passes
 * that item's imported quantity as QtEst.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.ProdutoComplemento;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraProdutoComplemento  extends ObjetoDAO {
	String msg = "Não foi possível {acao}";

	/**
	 * @param conexao
	 * @throws RetornoException
	 */
	public CadastraProdutoComplemento(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Método Responsável em atualizar o estoque
	 * 
	 * @param prodcomplemento
	 * @return Resultado
	 * @throws RetornoException
	 */
	public Resultado uptProdutoComplemento(ProdutoComplemento prodcomplemento) throws RetornoException {
		ResultSet rs = null;
		StringBuffer sql = null;
		PreparedStatement stmt = null;

		try {
			Connection dbConn = this.conexao.getConexaoPrincipal();
			sql = new StringBuffer();

			sql.append(" UPDATE EST_PROD_CPL ");
			sql.append(" SET QT_EST = ? +  1 ");
			sql.append(" WHERE CD_PROD = ? AND  CD_EMP = ? AND CD_FILIAL = ?  ");

			stmt = dbConn.prepareStatement(sql.toString());

			// Bind order follows the SQL text: the quantity placeholder in SET comes first, then
			// product, company and branch from the WHERE clause.
			stmt.setInt(1, prodcomplemento.getQtEst());
			stmt.setInt(2, prodcomplemento.getCdProd());
			stmt.setInt(3, prodcomplemento.getCdEmp());
			stmt.setInt(4, prodcomplemento.getCdFilial());

			// The affected-row count is not read, so a key that matches no row still yields a
			// successful Resultado; only an SQLException becomes a RetornoException.
			stmt.executeUpdate();
			Resultado result = new Resultado();
			result.setSucesso(true);
			return result;

		} catch (SQLException se) {
			throw new RetornoException(msg.replace("{acao}", "atualizar estoque"), se);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}
}
