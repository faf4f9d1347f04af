/*
 * Reads and writes cancellation reasons in the TELE_MOTIVO_CANCEL table through the main
 * connection taken from the inherited conexao. Each public method follows the same sequence: build
 * the SQL, prepare it, bind parameters, run it, map rows to MotivoCancelamento, and in finally
 * hand the result set and statement to the inherited fecharCursores. Any SQLException is wrapped
 * in a RetornoException whose message fills the {acao} placeholder of msg. Inserts take their code
 * from nextMotivCanc, so a new reason's CD_MOTIVO is one above the current highest.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.MotivoCancelamento;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MotivoCancelamentoDAO extends ObjetoDAO {

    /**
     * Message template shared by all methods. Each method replaces {acao} with its own action, so
     * "obter motivos de cancelamento" gives "Não foi possível obter motivos de cancelamento".
     */
    String msg = "Não foi possível {acao}";

    public MotivoCancelamentoDAO(IConexao conexao) throws RetornoException {
        super(conexao);

    }

    /**
     * Método que retorna os motivos de cancelamento ativos registrados na
     * tabela de motivo do cancelamento
     *
     * @return Motivos de cancelamento ativos encontrados no banco de dados
     * @throws RetornoException exceção de retorno da aplicação
     */
    public List<MotivoCancelamento> getMotcancel() throws RetornoException {
        PreparedStatement preparedStatement = null;
        Connection conn;
        ResultSet rs = null;
        try {
            conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" select CD_MOTIVO,DS_MOTIVO,ATIVO ");
            // Filters on ativo = 1, so inactive reasons are left out. getMotcancelAll runs the
            // same select without this filter.
            sql.append(" from Tele_Motivo_Cancel where ativo = 1 ");
            preparedStatement
                    = conn.prepareStatement(sql.toString());
            rs = preparedStatement.executeQuery();
            // Mapping happens inside the try, so every row is read before finally passes the
            // result set to fecharCursores.
            return setObjetoMotcancel(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter motivos de cancelamento"), e);
        } finally {
            // Only rs and preparedStatement are passed to fecharCursores; conn is not closed by
            // this method.
            super.fecharCursores(rs, preparedStatement);
        }
    }

    /**
     * Walks the result set from its current position to the end and builds one MotivoCancelamento
     * per row. An empty result gives an empty list, never null. ATIVO is read with getBoolean,
     * which maps a numeric 0 to false and 1 to true.
     */
    public List<MotivoCancelamento> setObjetoMotcancel(ResultSet rs) throws SQLException {
        List<MotivoCancelamento> lista = new ArrayList<>();
        while (rs.next()) {
            MotivoCancelamento motivoCancelamento = new MotivoCancelamento();
            motivoCancelamento.setCdMotivo(rs.getInt("CD_MOTIVO"));
            motivoCancelamento.setDsMotivo(rs.getString("DS_MOTIVO"));
            motivoCancelamento.setAtivo(rs.getBoolean("ATIVO"));

            lista.add(motivoCancelamento);
        }
        return lista;
    }

    /**
     * Same query and mapping as getMotcancel but without the ativo filter, so inactive reasons are
     * included.
     */
    public List<MotivoCancelamento> getMotcancelAll() throws RetornoException {
        PreparedStatement preparedStatement = null;
        Connection conn;
        ResultSet rs = null;
        try {
            conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" select CD_MOTIVO,DS_MOTIVO,ATIVO ");
            sql.append(" from Tele_Motivo_Cancel ");
            preparedStatement
                    = conn.prepareStatement(sql.toString());
            rs = preparedStatement.executeQuery();
            return setObjetoMotcancel(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter motivos de cancelamento"), e);
        } finally {
            super.fecharCursores(rs, preparedStatement);
        }
    }

    /**
     * Looks up one reason by CD_MOTIVO. The select takes every column, but the mapper reads only
     * CD_MOTIVO, DS_MOTIVO and ATIVO. If no row matches, the result is a new MotivoCancelamento on
     * which no setter was called, not null.
     */
    public MotivoCancelamento getMotcancelId(int codigo) throws RetornoException {

        PreparedStatement preparedStatement = null;
        Connection conn;
        ResultSet rs = null;
        try {
            conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT * FROM TELE_MOTIVO_CANCEL WHERE CD_MOTIVO = ? ");

            preparedStatement = conn.prepareStatement(sql.toString());
            preparedStatement.setInt(1, codigo);

            rs = preparedStatement.executeQuery();
            return setObjetogetAcaoPendencia(rs);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter ação da pendência disponíveis"), e);
        } finally {
            super.fecharCursores(rs, preparedStatement);
        }

    }

    /**
     * Fills one object from each row in turn, so with several rows the last one wins and with none
     * no setter is called. ATIVO is compared as an int, so only 1 yields true. This differs from
     * the getBoolean mapping in setObjetoMotcancel.
     */
    private MotivoCancelamento setObjetogetAcaoPendencia(ResultSet rs) throws SQLException {
        MotivoCancelamento objeto = new MotivoCancelamento();
        while (rs.next()) {
            objeto.setCdMotivo(rs.getInt("CD_MOTIVO"));
            objeto.setDsMotivo(rs.getString("DS_MOTIVO"));
            objeto.setAtivo(rs.getInt("ATIVO") == 1 ? true : false);
        }

        return objeto;
    }

    /**
     * Updates the description and active flag of the row whose CD_MOTIVO matches the argument.
     * Success is set whenever execute finishes without SQLException, including when no row had
     * that code, because the update count is not checked.
     */
    public ResultadoEM uptMotivCanc(MotivoCancelamento motivoCancelamento) throws RetornoException {
        PreparedStatement preparedStatement = null;
        Connection conn;
        ResultSet rs = null;
        try {
            conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" UPDATE TELE_MOTIVO_CANCEL SET DS_MOTIVO = ?, ATIVO = ? WHERE CD_MOTIVO = ?");

            preparedStatement
                    = conn.prepareStatement(sql.toString());
            preparedStatement.setString(1, motivoCancelamento.getDsMotivo());
            preparedStatement.setBoolean(2, motivoCancelamento.getAtivo());
            preparedStatement.setInt(3, motivoCancelamento.getCdMotivo());
            preparedStatement.execute();

            ResultadoEM resultado = new Resultado();
            resultado.setSucesso(true);
            return resultado;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "alterar motivo de cancelamento"), e);
        } finally {
            super.fecharCursores(rs, preparedStatement);
        }
    }

    /**
     * Computes the next code as the highest CD_MOTIVO plus one. coalesce turns the null MAX of an
     * empty table into 0, so the first code is 1. With codes 1, 2 and 7 present, the result is 8,
     * not 3, so gaps are not reused.
     */
    private int nextMotivCanc() throws RetornoException {
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        Connection conn;
        try {
            conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT coalesce( MAX(CD_MOTIVO), 0)+1 as ultcod FROM TELE_MOTIVO_CANCEL ");

            preparedStatement
                    = conn.prepareStatement(sql.toString());

            rs = preparedStatement.executeQuery();

            // An aggregate without GROUP BY returns one row, so this fallback of 1 applies only if
            // next() finds no row.
            int retorno = 1;
            if (rs.next()) {
                retorno = rs.getInt("ultcod");
            }
            return retorno;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), e);
        } finally {
            super.fecharCursores(rs, preparedStatement);
        }
    }

    /**
     * Sets the next code on the argument before inserting, so afterwards the caller's object
     * carries the stored CD_MOTIVO. nextMotivCanc runs as its own statement, separate from this
     * insert, and closes its own cursors.
     */
    public ResultadoEM addMotivCanc(MotivoCancelamento motivoCancelamento) throws RetornoException {

        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        Connection conn;
        try {
            conn = this.conexao.getConexaoPrincipal();
            motivoCancelamento.setCdMotivo(nextMotivCanc());
            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO TELE_MOTIVO_CANCEL (CD_MOTIVO, DS_MOTIVO, ATIVO) VALUES (?, ?, ?)");

            preparedStatement
                    = conn.prepareStatement(sql.toString());
            preparedStatement.setInt(1, motivoCancelamento.getCdMotivo());
            preparedStatement.setString(2, motivoCancelamento.getDsMotivo());
            preparedStatement.setBoolean(3, motivoCancelamento.getAtivo());
            preparedStatement.execute();

            ResultadoEM resultado = new Resultado();
            resultado.setSucesso(true);
            return resultado;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar motivo de cancelamento"), e);
        } finally {
            super.fecharCursores(rs, preparedStatement);
        }
    }
}
