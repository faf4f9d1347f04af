/*
 * Reads the distinct delivery methods and the distinct order origins stored by the e-commerce
 * integration tables, as plain string lists. Each public query builds a fixed SELECT DISTINCT with
 * ORDER BY and runs it on the main connection from the base class. It then hands the ResultSet to
 * a private mapper that turns each row into a string and puts a label in place of blank values.
 * SQL failures are wrapped in RetornoException using the shared msg template, and the finally
 * block closes the cursors whether mapping succeeds or not.
 */
package br.zenrotec.gestao.persistencia.ecommerce;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LinxEcommercePedidoInfoEntregaDao extends ObjetoDAO {

    /**
     * Message template shared by both queries; each catch replaces the {acao} placeholder with its
     * own description before wrapping the SQLException.
     */
    String msg = "Não foi possível {acao}";

    public LinxEcommercePedidoInfoEntregaDao(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    public List<String> obterTodosTipoDeEntregaMETODO() throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT DISTINCT ");
            sql.append("    METODO ");
            sql.append("FROM INTEGRADOR_LINX_ECOMMERCE_PEDIDO_INFO_ENTREGA ");
            sql.append("ORDER BY METODO ASC ");

            stmt = conn.prepareStatement(sql.toString());
            rs = stmt.executeQuery();

            return mapearTipoEntregaMETODO(rs);
        } catch (SQLException e) {
            String msgErro = msg.replace("{acao}", "Erro ao selecionar metodos(tipo de entrega) da tabela integrador_linx_ecommerce_pedido_info_entrega");
            throw new RetornoException(msgErro, e);

        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Keeps the order from the query. An empty METODO becomes the fixed label "Compre & Retire",
     * but a null METODO is added as null, so callers can receive a null element.
     */
    private List<String> mapearTipoEntregaMETODO(ResultSet rs) throws SQLException {
        List<String> lista = new ArrayList();

        while (rs.next()) {
            String nome = rs.getString("METODO");
            if (nome != null && nome.isEmpty()) {
                lista.add("Compre & Retire");
            } else {
                lista.add(nome);
            }
        }

        return lista;
    }

    public List<String> obterTodosOrigemDoPedido() throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT DISTINCT ");
            sql.append("    MKT_PLACE_NAME ");
            sql.append("FROM INTEGRADOR_LINX_ECOMMERCE_PEDIDO ");
            sql.append("ORDER BY MKT_PLACE_NAME ASC ");

            stmt = conn.prepareStatement(sql.toString());
            rs = stmt.executeQuery();
            return mapearOrigemDoPedido(rs);
        } catch (SQLException e) {
            String msgErro = msg.replace("{acao}", "Erro ao selecionar nomes dos MKT_PLACE_NAME(Origem do Pedido) da tabela INTEGRADOR_LINX_ECOMMERCE_PEDIDO");
            throw new RetornoException(msgErro, e);

        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * A null MKT_PLACE_NAME becomes a fixed default label, which sits wherever the database sorts
     * NULL rather than in alphabetical order among the real names.
     */
    private List<String> mapearOrigemDoPedido(ResultSet rs) throws SQLException {
        List<String> lista = new ArrayList();

        while (rs.next()) {
            String nome = rs.getString("MKT_PLACE_NAME");
            if (nome != null) {
                lista.add(nome);
            } else {
                lista.add("Linx Commerce");
            }

        }

        return lista;
    }

}
