/*
 * Searches the products that appear in televendas order items of one branch, and returns code,
 * description and manufacturer for each. The orders are limited to stage codes 2 and 3, type codes
 * 0, 1 and 3, company 1 and an order-timestamp cutoff. One more filter is added by code,
 * description prefix or barcode, chosen by `tipoBusca`. The SQL is built with a StringBuilder and
 * run on the inherited principal connection. Statement, result set, list and current row are kept
 * in instance fields, which each call overwrites.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.ConsultaSeparacaoProduto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ConsultaSeparacaoProdutoDAO extends ObjetoDAO {

    private Connection connection = null;
    private PreparedStatement pstmt = null;
    private ResultSet rs = null;
    private ConsultaSeparacaoProduto produto;
    private List<ConsultaSeparacaoProduto> lista = null;
    private String sql = "";

    public ConsultaSeparacaoProdutoDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Picks the filter from `tipoBusca`. With 0 the product code must equal `valorBusca` parsed as
     * an int. With 1 the description must start with `valorBusca`, so "PARA" is bound as "PARA%".
     * With 2 a row must exist in the barcode table with that exact value. Any other value adds no
     * filter and binds only the branch, so every product found in qualifying orders comes back.
     * Rows are ordered by description.
     */
    public List<ConsultaSeparacaoProduto> listarProdutosNome(String valorBusca, int cdFilial, int tipoBusca) throws RetornoException {
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT DISTINCT ").append(" \tP.CD_PROD,  ");
        sb.append(" \tP.DS_PROD,  ");
        sb.append(" \tF.NM_FABRIC ").append(" FROM  ");
        sb.append(" \tEST_PROD P ").append(" \tINNER JOIN EST_PROD_FABRIC F ON  ");
        sb.append(" \t\tF.CD_FABRIC =  P.CD_FABRIC ").append(" WHERE  ");
        sb.append(" \tP.CD_EMP = 1 ").append(" \tAND EXISTS( ");
        sb.append(" \t\tSELECT  ").append(" \t\t\tB.CD_ORC ");
        sb.append(" \t\tFROM  ");
        sb.append(" \t\t\tTELE_ORC B ").append(" \t\t\tINNER JOIN TELE_ORC_ITEM ITEM ON ");
        sb.append(" \t\t\t\tB.CD_ORC = ITEM.CD_ORC ").append(" \t\t\tINNER JOIN TELE_ORC_ETAPA TTE ON  ");
        sb.append(" \t\t\t\tB.CD_ORC = TTE.CD_ORC  ");
        sb.append(" \t\t\t\tAND B.CD_ETAPAS = TTE.CD_ETAPAS ");
        sb.append(" \t\t\t\tAND B.CD_TIPO = TTE.CD_TIPO ").append(" \t\t\tINNER JOIN TELE_ORC_ETAPA ET ON  ");
        sb.append(" \t\t\t\tB.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ").append(" \t\t\tWHERE  ");
        sb.append(" \t\t\t\tITEM.CD_PROD = P.CD_PROD ");
        sb.append(" \t\t\t\tAND B.CD_EMP = 1 ");
        // This branch placeholder comes before any placeholder the search filters add, so it is
        // always index 1 and the search value is always index 2.
        sb.append(" \t\t\t\tAND B.CD_FILIAL = ? ");
        sb.append(" \t\t\t\tAND TTE.CD_ETAPAS IN (2,3) ");
        sb.append(" \t\t\t\tAND TTE.CD_TIPO IN (0,1,3) ");
        // The closing parenthesis ends the EXISTS subquery, so the filters appended below apply to
        // the outer product query.
        sb.append(" \t\t\t\tAND B.DTHR_PEDIDO > '20210101') ");

        if (tipoBusca == 0) {
            sb.append(" AND P.CD_PROD = ? ");
        }
        if (tipoBusca == 1) {
            sb.append(" AND P.DS_PROD LIKE ?  \n");
        }

        if (tipoBusca == 2) {
            sb.append("\tAND EXISTS ( ").append("\t\tSELECT  ").append("\t\t\tCD_BARRA ").append("\t\tFROM  ").append("\t\t\tEST_PROD_CD_BARRA C ").append("\t\tWHERE  ").append("\t\t\tP.CD_EMP = C.CD_EMP ").append("\t\t\tAND P.CD_PROD = C.CD_PROD ").append("\t\t\tAND CD_BARRA = ?) ");
        }
        sb.append(" ORDER BY P.DS_PROD ");
        try {

            connection = this.conexao.getConexaoPrincipal();

            pstmt = connection.prepareStatement(sb.toString());
            pstmt.setInt(1, cdFilial);
            if (tipoBusca == 0) {
                // A non-numeric code makes `parseInt` throw NumberFormatException, which the
                // catch-all below wraps in RetornoException.
                pstmt.setInt(2, Integer.parseInt(valorBusca));
            }
            if (tipoBusca == 1) {
                pstmt.setString(2, valorBusca + "%");
            }
            if (tipoBusca == 2) {
                pstmt.setString(2, valorBusca);
            }
            rs = pstmt.executeQuery();
            lista = new ArrayList<>();
            while (rs.next()) {
                produto = new ConsultaSeparacaoProduto();
                produto.setCodigo(rs.getInt("CD_PROD"));
                produto.setDescricaoProduto(rs.getString("DS_PROD"));
                produto.setNomeFabricante(rs.getString("NM_FABRIC"));
                // The barcode is only known when the search was by barcode. Otherwise an empty
                // string is set rather than null.
                if (tipoBusca == 2) {
                    produto.setCodigoDeBarras(valorBusca);
                } else {
                    produto.setCodigoDeBarras("");
                }
                lista.add(produto);
            }

            // The list is empty, not null, when no product matches.
            return lista;
        } catch (Exception e) {
            // Every failure is rethrown as RetornoException, including parse errors and SQL
            // errors.
            throw new RetornoException(e);
        }
    }

}
