/*
 * Reads and writes call reasons in TELE_MOTIVO_LIGACAO, using the same prepare, execute, map and
 * close sequence as the other televendas DAOs. Both reads map rows through setObjetoMotivoLigacao;
 * one returns the whole list and the other only its first element. New codes come from the
 * inherited getNextKeyTable before the insert is built, and the chosen code is written back into
 * the argument and returned. SQL errors become RetornoException with the {acao} placeholder of msg
 * filled in.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.televendas.MotivoLigacao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MotivoLigacaoDAO extends ObjetoDAO {

    /**
     * Message template. Each method replaces {acao} with its own action before wrapping the
     * SQLException.
     */
    String msg = "Não foi possível {acao}";

    public MotivoLigacaoDAO(IConexao conexao) throws RetornoException {
        super(conexao);

    }

    /**
     * Returns only active reasons, because the query filters on ATIVO = 1. An empty table or no
     * active rows gives an empty list.
     */
    public List<MotivoLigacao> getMotivoLigacaoAll() throws RetornoException {

        PreparedStatement preparedStatement = null;
        Connection conn;
        ResultSet rs = null;
        try {
            conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" select CD_MOTIVO,DS_MOTIVO,ATIVO ");
            sql.append(" from TELE_MOTIVO_LIGACAO  ");
            sql.append(" WHERE ATIVO = 1");
            preparedStatement
                    = conn.prepareStatement(sql.toString());
            rs = preparedStatement.executeQuery();
            return setObjetoMotivoLigacao(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter motivos de ligação"), e);
        } finally {
            super.fecharCursores(rs, preparedStatement);
        }

    }

    /**
     * Builds one MotivoLigacao per remaining row and reads ATIVO with getBoolean. A result with no
     * rows gives an empty list, never null.
     */
    public List<MotivoLigacao> setObjetoMotivoLigacao(ResultSet rs) throws SQLException {
        List<MotivoLigacao> lista = new ArrayList<>();
        while (rs.next()) {

            MotivoLigacao motivoLigacao = new MotivoLigacao();
            motivoLigacao.setCdMotivo(rs.getInt("CD_MOTIVO"));
            motivoLigacao.setDsMotivo(rs.getString("DS_MOTIVO"));
            motivoLigacao.setAtivo(rs.getBoolean("ATIVO"));

            lista.add(motivoLigacao);
        }
        return lista;
    }

    /**
     * Returns the first row of a query filtered on ATIVO = 'true'. There is no ORDER BY, so which
     * matching row comes first is left to the database. An empty result makes get(0) throw
     * IndexOutOfBoundsException, which the SQLException handler does not catch.
     */
    public MotivoLigacao getMotivoLigacao() throws RetornoException {

        PreparedStatement preparedStatement = null;
        Connection conn;
        ResultSet rs = null;
        try {
            conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT A.CD_MOTIVO, A.DS_MOTIVO, A.ATIVO FROM TELE_MOTIVO_LIGACAO AS A  WHERE ATIVO = 'true' ");
            preparedStatement
                    = conn.prepareStatement(sql.toString());
            rs = preparedStatement.executeQuery();

            return setObjetoMotivoLigacao(rs).get(0);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter motivos de ligação"), e);
        } finally {
            super.fecharCursores(rs, preparedStatement);
        }

    }

    /**
     * Inserts a new reason and returns the code it was stored under. The argument is changed: its
     * CD_MOTIVO is overwritten with the generated value.
     */
    public int addMotivoLigacao(MotivoLigacao motivoLigacao) throws RetornoException {
        PreparedStatement preparedStatement = null;
        Connection conn;
        ResultSet rs = null;
        try {
            conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            
            // The code is taken from the inherited getNextKeyTable for this table name and set on
            // the argument before the insert is prepared. As a result, the same value is bound as
            // CD_MOTIVO and returned to the caller.
            int codGerado = getNextKeyTable("TELE_MOTIVO_LIGACAO").intValue();
            motivoLigacao.setCdMotivo(codGerado);

            sql.append("insert into TELE_MOTIVO_LIGACAO(CD_MOTIVO,DS_MOTIVO,ATIVO) ");
            sql.append(" values ");
            sql.append(" (?,?,?) ");
            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setInt(1, motivoLigacao.getCdMotivo());
            preparedStatement.setString(2, motivoLigacao.getDsMotivo());
            preparedStatement.setBoolean(3, motivoLigacao.getAtivo());
            preparedStatement.execute();
            return motivoLigacao.getCdMotivo();
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar motivos de ligação"), e);
        } finally {
            super.fecharCursores(rs, preparedStatement);
        }
    }

    /**
     * Updates the description and flag of the row matching getCdMotivo. Success is set whenever
     * execute finishes without SQLException, even if no row had that code.
     */
    public ResultadoEM uptMotivoLigacao(MotivoLigacao motivoLigacao) throws RetornoException {
        PreparedStatement preparedStatement = null;
        Connection conn;
        ResultSet rs = null;
        try {
            conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" UPDATE TELE_MOTIVO_LIGACAO ");
            sql.append(" set ");
            sql.append(" DS_MOTIVO = ? , ");
            sql.append(" ATIVO = ?  ");
            sql.append(" where CD_MOTIVO = ? ");
            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setString(1, motivoLigacao.getDsMotivo());
            preparedStatement.setBoolean(2, motivoLigacao.getAtivo());
            preparedStatement.setInt(3, motivoLigacao.getCdMotivo());
            preparedStatement.execute();

            ResultadoEM resultado = new ResultadoEM();
            resultado.setSucesso(true);
            return resultado;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "alterar motivos de ligação"), e);
        } finally {
            // Only the result set, which stays null here, and the statement are passed to
            // fecharCursores; the connection is left open by this method.
            super.fecharCursores(rs, preparedStatement);
        }
    }

}
