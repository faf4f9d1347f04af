/*
 * Stores the carrier and packaging data of a budget in TELE_ORC_TRANSPORTE, keyed by CD_ORC. add
 * inserts the full row, up rewrites only the packaging columns, and get reads the first matching
 * row back through setObjetoTransporte. setObjetoTransporte turns a row whose CD_TRANPORTADORA is
 * -1 into an empty bean. Every method uses the main connection of the shared IConexao, wraps
 * SQLException in RetornoException and closes its cursors in finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.OrcamentoTransporte;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrcTransporteDao extends ObjetoDAO {

    public OrcTransporteDao(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * <p>Adicionaca transportadora e informações anexa ao pedido de transporte</p>
     *
     * @param orc {@link OrcamentoTransporte}
     */
    public void add(OrcamentoTransporte orc) throws RetornoException {

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO TELE_ORC_TRANSPORTE ");
            // The order of these eleven columns must match the parameter indexes 1 to 11 below;
            // the column is named CD_TRANPORTADORA, the same name setObjetoTransporte reads.
            sql.append(" (CD_ORC, CD_TRANPORTADORA, CD_SERVICO, PESO, ALTURA, COMPRIMENTO, LARGURA, QTDE_VOLUME, NR_VOLUME, ESPECIE, MARCA) ");
            sql.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");

            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, orc.getCdOrc());
            ps.setInt(2, orc.getCdTransportadora());
            ps.setInt(3, orc.getCdServico());
            // Weight and the three dimensions are bound as integers, like every numeric column of
            // this table.
            ps.setInt(4, orc.getPeso());
            ps.setInt(5, orc.getAltura());
            ps.setInt(6, orc.getComprimento());
            ps.setInt(7, orc.getLargura());
            ps.setInt(8, orc.getQtdeVolume());
            ps.setInt(9, orc.getNrVolume());
            ps.setString(10, orc.getEspecie());
            ps.setString(11, orc.getMarca());
            ps.executeUpdate();

        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "incluir informações transportadora e embalagem entrega"), e);
        } finally {
            // rs is never assigned in add and stays null; only ps is really closed.
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Rewrites the packaging columns of the row for orc.getCdOrc(); carrier and service codes are
     * left as stored. If no row matches, executeUpdate changes zero rows and the method returns
     * without error, since the count is not checked.
     */
    public void up(OrcamentoTransporte orc) throws RetornoException {

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" UPDATE TELE_ORC_TRANSPORTE ");
            sql.append(" SET PESO=?, ALTURA=?, COMPRIMENTO=?, LARGURA=?, QTDE_VOLUME=?, NR_VOLUME=?, ESPECIE=?, MARCA=?");
            sql.append(" WHERE CD_ORC = ? ");

            ps = conn.prepareStatement(sql.toString());
            // Indexes 1 to 8 follow the SET list and index 9 is the WHERE key; reordering the SQL
            // means renumbering these calls.
            ps.setInt(1, orc.getPeso());
            ps.setInt(2, orc.getAltura());
            ps.setInt(3, orc.getComprimento());
            ps.setInt(4, orc.getLargura());
            ps.setInt(5, orc.getQtdeVolume());
            ps.setInt(6, orc.getNrVolume());
            ps.setString(7, orc.getEspecie());
            ps.setString(8, orc.getMarca());
            ps.setInt(9, orc.getCdOrc());
            ps.executeUpdate();

        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "alterar informações transportadora e embalagem entrega"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * <p>Retorna transportadoraa e informação anexa ao pedido de transporte</p>
     *
     * @return transportadora e suas informações anexadas ao pedido de transporte, ou null se não houver
     */
    public OrcamentoTransporte get(int cdOrc) throws RetornoException {

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        OrcamentoTransporte orcTrans = null;

        try {
            conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            // SELECT * is safe to reorder because setObjetoTransporte reads each column by name.
            sql.append(" SELECT * FROM TELE_ORC_TRANSPORTE WHERE CD_ORC = ? ");

            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, cdOrc);

            rs = ps.executeQuery();
            // Only the first matching row is mapped; with no row orcTrans stays null, which is the
            // null return the javadoc documents.
            if (rs.next()) {
                orcTrans = setObjetoTransporte(rs);
            }
        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "obter informações transportadora e embalagem entrega"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
        // The bean is built before finally closes the cursors, so it does not depend on rs
        // afterwards.
        return orcTrans;
    }

    /**
     * Cria o JavaBean OrcamentoTransporte a partir da linha atual;
     * se CD_TRANPORTADORA for -1 o objeto é retornado vazio.
     */
    public OrcamentoTransporte setObjetoTransporte(ResultSet rs) throws SQLException {

        // Always created, so a row with the -1 marker still yields an object, not null; the caller
        // must already have moved rs onto a row with next(), as get does.
        OrcamentoTransporte transportes = new OrcamentoTransporte();

        // -1 marks a row with no carrier; then every field, CD_ORC included, keeps the bean's
        // defaults. For example, a row with CD_TRANPORTADORA -1 and PESO 5 gives an empty bean,
        // not weight 5. An SQL NULL reads as 0, not -1, so such a row is mapped.
        if (rs.getInt("CD_TRANPORTADORA") != -1) {
            transportes.setCdOrc(rs.getInt("CD_ORC"));
            transportes.setCdTransportadora(rs.getInt("CD_TRANPORTADORA"));
            transportes.setCdServico(rs.getInt("CD_SERVICO"));
            transportes.setPeso(rs.getInt("PESO"));
            transportes.setAltura(rs.getInt("ALTURA"));
            transportes.setComprimento(rs.getInt("COMPRIMENTO"));
            transportes.setLargura(rs.getInt("LARGURA"));
            transportes.setQtdeVolume(rs.getInt("QTDE_VOLUME"));
            transportes.setNrVolume(rs.getInt("NR_VOLUME"));
            transportes.setEspecie(rs.getString("ESPECIE"));
            transportes.setMarca(rs.getString("MARCA"));
        }

        return transportes;
    }

}
