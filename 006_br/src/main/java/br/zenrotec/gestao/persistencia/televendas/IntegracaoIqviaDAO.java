/*
 * Answers two order queries by code against the order table and its accepted-order table. The
 * existence check returns false on any SQL error instead of throwing. The lookup maps a single
 * order or returns null.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.integracaosinsolution.Pedido;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class IntegracaoIqviaDAO extends ObjetoDAO {

    String msg = "Não foi possível {acao}";

    public IntegracaoIqviaDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * True when the code is in the accepted-order table and the INNER JOIN finds a matching row in
     * the order table. A SQLException also yields false, so a database failure cannot be told
     * apart from an unknown order.
     */
    public boolean isPedidoIQVIA(Long codigoPedido) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT A.CODIGO_PEDIDO_GALDERMA FROM PEDIDO_ACEITO_GALDERMA AS A ");
            sql.append("        INNER JOIN PEDIDO_GALDERMA AS B ");
            sql.append("            ON A.CODIGO_PEDIDO_GALDERMA = B.CODIGO_PEDIDO ");
            sql.append("        WHERE A.CODIGO_PEDIDO_GALDERMA = ?");

            ps = con.prepareStatement(sql.toString());
            // `codigoPedido` is unboxed here, so passing null throws a NullPointerException, which
            // the catch does not handle.
            ps.setLong(1, codigoPedido);
            rs = ps.executeQuery();

            return rs.next();
        } catch (SQLException ex) {
            return false;
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Returns null when no order has this code. Only branch, status, order code and
     * payment-condition code are copied, although every column is selected.
     */
    public Pedido getPedidoByCodigo(Long codigoPedido) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Pedido pedido = null;
        try {
            Connection con = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT * FROM PEDIDO_GALDERMA WHERE CODIGO_PEDIDO = ?");

            ps = con.prepareStatement(sql.toString());
            ps.setLong(1, codigoPedido);
            rs = ps.executeQuery();

            if (rs.next()) {
                pedido = new Pedido();
                pedido.setCdFilial(rs.getInt("CD_FILIAL"));
                pedido.setCodigoStatus(rs.getInt("STATUS_PEDIDO_GALDERMA"));
                pedido.setCodPedido(rs.getInt("CODIGO_PEDIDO"));
                pedido.setCdCondPgto(rs.getInt("CD_COND_PGTO"));
            }

            return pedido;
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "pesquisar pedido por código"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
}
