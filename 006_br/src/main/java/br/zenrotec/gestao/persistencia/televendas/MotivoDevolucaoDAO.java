/*
 * Reads and writes return reasons in TELE_MOTIVO_DEVOLUCAO, using the same prepare, execute, map
 * and close sequence as the other televendas DAOs. The two list queries and the lookup by code
 * share setObjetoMotivodevolucao, which turns each row into a MotivoDevolucao. SQL errors are
 * rethrown as RetornoException, built from msg with {acao} filled in. The insert leaves CD_MOT_DEV
 * out of its column list, so the stored code comes from the table's own definition rather than
 * from this class.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.televendas.MotivoDevolucao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MotivoDevolucaoDAO extends ObjetoDAO {

    /**
     * Message template. Each method replaces {acao} with its own action text before wrapping the
     * SQLException.
     */
    String msg = "Não foi possível {acao}";

    public MotivoDevolucaoDAO(IConexao conexao) throws RetornoException {

        super(conexao);
    }

    public List<MotivoDevolucao> getMotivodevolucao() throws RetornoException {
        PreparedStatement preparedStatement = null;
        Connection conn;
        ResultSet rs = null;
        try {
            conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT ");
            sql.append("    CD_MOT_DEV, ");
            sql.append("    DS_MOT_DEV, ");
            sql.append("    ATIVO ");
            sql.append(" FROM ");
            sql.append("    TELE_MOTIVO_DEVOLUCAO ");
            sql.append(" WHERE ");
            // Only active rows are returned. getMotivoDevolucaoAll drops this filter.
            sql.append("    ATIVO = 1 ");
            preparedStatement = conn.prepareStatement(sql.toString());
            rs = preparedStatement.executeQuery();
            return setObjetoMotivodevolucao(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "motivo de develução"), e);
        } finally {
            super.fecharCursores(rs, preparedStatement);
        }
    }

    /**
     * Maps each remaining row to a MotivoDevolucao and reads ATIVO with getBoolean. A result with
     * no rows gives an empty list. Used by both list queries and by getMotivoDevolucaoID.
     */
    public List<MotivoDevolucao> setObjetoMotivodevolucao(ResultSet rs) throws SQLException {
        List<MotivoDevolucao> listaMot = new ArrayList<>();

        while (rs.next()) {
            MotivoDevolucao motivoDevolucao = new MotivoDevolucao();

            motivoDevolucao.setCdMotDev((rs.getInt("CD_MOT_DEV")));
            motivoDevolucao.setDsMotDev(rs.getString("DS_MOT_DEV"));
            motivoDevolucao.setAtivo(rs.getBoolean("ATIVO"));

            listaMot.add(motivoDevolucao);
        }

        return listaMot;
    }

    /**
     * Same mapping as getMotivodevolucao but without the ATIVO filter, so inactive reasons are
     * included.
     */
    public List<MotivoDevolucao> getMotivoDevolucaoAll() throws RetornoException {
        PreparedStatement preparedStatement = null;
        Connection conn;
        ResultSet rs = null;
        try {
            conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" select CD_MOT_DEV,DS_MOT_DEV ,ATIVO ");
            sql.append(" from Tele_Motivo_Devolucao");
            preparedStatement = conn.prepareStatement(sql.toString());
            rs = preparedStatement.executeQuery();
            return setObjetoMotivodevolucao(rs);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "motivo de develução"), e);
        } finally {
            super.fecharCursores(rs, preparedStatement);
        }
    }

    /**
     * Inserts only the description and the active flag; no CD_MOT_DEV is sent. The returned int is
     * whatever getCdMotDev already held on the argument, because nothing here reads back the key
     * given to the new row.
     */
    public int addMotivodevolucao(MotivoDevolucao motivoDevolucao) throws RetornoException {
        PreparedStatement preparedStatement = null;
        Connection conn;
        ResultSet rs = null;
        try {
            conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append("insert into Tele_Motivo_Devolucao(DS_MOT_DEV,ATIVO) ");
            sql.append(" values ");
            sql.append(" (?,?) ");
            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setString(1, motivoDevolucao.getDsMotDev());
            preparedStatement.setBoolean(2, motivoDevolucao.isAtivo());
            preparedStatement.execute();
            // The statement is executed before this return, so an SQLException from the insert
            // skips the return and goes to the catch.
            return motivoDevolucao.getCdMotDev();
        } catch (SQLException e) {

            throw new RetornoException(msg.replace("{acao}", "adicionar motivo de devolução"), e);
        } finally {
            super.fecharCursores(rs, preparedStatement);
        }
    }

    /**
     * Updates the description and flag of the row matching getCdMotDev. Success is set whenever
     * execute finishes without SQLException, whether or not a row matched.
     */
    public ResultadoEM uptMotivodevolucao(MotivoDevolucao motivoDevolucao) throws RetornoException {
        PreparedStatement preparedStatement = null;
        Connection conn;
        ResultSet rs = null;
        try {
            conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" UPDATE Tele_Motivo_Devolucao ");
            sql.append(" set ");
            sql.append(" DS_MOT_DEV = ? , ");
            sql.append(" ATIVO = ?  ");
            sql.append(" where CD_MOT_DEV = ? ");
            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setString(1, motivoDevolucao.getDsMotDev());
            preparedStatement.setBoolean(2, motivoDevolucao.isAtivo());
            preparedStatement.setInt(3, motivoDevolucao.getCdMotDev());
            preparedStatement.execute();

            ResultadoEM resultado = new ResultadoEM();
            resultado.setSucesso(true);
            return resultado;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "alterar motivo de devolução"), e);
        } finally {
            super.fecharCursores(rs, preparedStatement);
        }
    }

    /**
     * Looks up one reason by code through the shared mapper and returns its first element. When no
     * row matches, get(0) on the empty list throws IndexOutOfBoundsException. That exception is
     * not an SQLException, so it leaves this method unwrapped, after finally has run.
     */
    public MotivoDevolucao getMotivoDevolucaoID(int cdMotDev) throws RetornoException {
        PreparedStatement preparedStatement = null;
        Connection conn;
        ResultSet rs = null;
        try {
        conn = this.conexao.getConexaoPrincipal();
        StringBuffer sql = new StringBuffer();
        sql.append(" SELECT A.CD_MOT_DEV, A.DS_MOT_DEV, A.ATIVO FROM Tele_Motivo_Devolucao AS A  WHERE CD_MOT_DEV = ? ");

        preparedStatement = conn.prepareStatement(sql.toString());
        preparedStatement.setInt(1, cdMotDev);

        rs = preparedStatement.executeQuery();
        return setObjetoMotivodevolucao(rs).get(0);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter motivo devolução"), e);
        }finally {
            super.fecharCursores(rs, preparedStatement);
        }
    }
    
}
