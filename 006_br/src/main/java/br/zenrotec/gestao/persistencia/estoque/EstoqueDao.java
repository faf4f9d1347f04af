/*
 * Writes stock movements and weighted average cost into the per-branch product table EST_PROD_CPL.
 * Each method prepares one parameterized UPDATE, binds it once per ProdutoComplFilial keyed by
 * company, branch and product, and sends the rows as a single batch. movimentaEstoque adds or
 * subtracts quantities in a column chosen by the stock type. calculaCustoMedio blends a new cost
 * into VLR_CUSTO_MD using the QT_EST stored at that moment, so the result depends on whether it
 * runs before or after movimentaEstoque.
 */
package br.zenrotec.gestao.persistencia.estoque;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.estoque.ProdutoComplFilial;
import br.zenrotec.entidades.estoque.ProdutoFilial;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public class EstoqueDao extends ObjetoDAO {

    public EstoqueDao(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    public void movimentaEstoque(ProdutoFilial produtoFilial) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conn = conexao.getConexaoPrincipal();

            Collection<ProdutoComplFilial> produtoQtdes = produtoFilial.getProdutoQtdes();

            StringBuilder sql = new StringBuilder();
            // The operator is part of the SQL text, so one call moves every item in the same
            // direction; with subtraction, a stored 10 and a quantity of 3 leave 7.
            String operador = produtoFilial.isSubtrairEstoque() ? " - ? " : " + ? ";

            sql.append("UPDATE [DBO].[EST_PROD_CPL] ");
            // The column name comes from the stock type and is concatenated into the SQL text,
            // because a column cannot be a bind parameter; only the quantity and the keys are
            // bound.
            sql.append("   SET ".concat(produtoFilial.getTipoEstoque().getColuna())
                    .concat(" = ")
                    .concat(produtoFilial.getTipoEstoque().getColuna())
                    .concat(operador));
            sql.append(" WHERE CD_EMP = ? AND CD_FILIAL = ? AND CD_PROD = ? ; ");


            stmt = conn.prepareStatement(sql.toString());
            // Parameter 1 is the quantity used by the operator, and 2 to 4 are the WHERE keys; an
            // item with no matching row changes nothing and raises no error.
            for (ProdutoComplFilial p : produtoQtdes) {
                stmt.setFloat(1, p.getQtdeProd());
                stmt.setInt(2, p.getCdEmp());
                stmt.setInt(3, p.getCdFilial());
                stmt.setInt(4, p.getCdProd());
                stmt.addBatch();
            }

            stmt.executeBatch();

        } catch (SQLException e) {
            throw new RetornoException("Erro ao atualizar estoque de produtos", e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Computes (old cost × stock + new cost × quantity) / (stock + quantity), counting negative
     * stock as zero. Example: cost 10, stock 4, new cost 16, quantity 2 gives (40 + 32) / 6 = 12,
     * and with stock -5 the result is simply 16. Running it after movimentaEstoque has already
     * added the same quantity would weight that quantity twice. When the clamped stock plus the
     * quantity is zero, the division fails in the database and surfaces as RetornoException.
     */
    public void calculaCustoMedio(Collection<ProdutoComplFilial> produtoQtdes) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conn = conexao.getConexaoPrincipal();

            StringBuilder sql = new StringBuilder();

            sql.append("UPDATE [DBO].[EST_PROD_CPL] ");
            sql.append("   SET VLR_CUSTO_MD = ((VLR_CUSTO_MD * ");
            sql.append("                        CASE WHEN QT_EST < 0 THEN 0 ELSE QT_EST END");
            sql.append("                         )+(? * ?))/");
            sql.append("                        (");
            sql.append("                         CASE WHEN QT_EST < 0 THEN 0 ELSE QT_EST END + ?");
            sql.append("                          ) ");
            sql.append(" WHERE CD_EMP = ? AND CD_FILIAL = ? AND CD_PROD = ?; ");

            stmt = conn.prepareStatement(sql.toString());

            for (ProdutoComplFilial p : produtoQtdes) {
                stmt.setFloat(1, p.getVlrCusto());
                // The quantity is bound twice, once as the weight of the new cost and once in the
                // divisor, so parameters 2 and 3 must stay equal.
                stmt.setFloat(2, p.getQtdeProd());
                stmt.setFloat(3, p.getQtdeProd());
                stmt.setInt(4, p.getCdEmp());
                stmt.setInt(5, p.getCdFilial());
                stmt.setInt(6, p.getCdProd());
                stmt.addBatch();
            }

            stmt.executeBatch();

        } catch (SQLException e) {
            throw new RetornoException("Erro ao adicionar novo custo médio", e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }
}
