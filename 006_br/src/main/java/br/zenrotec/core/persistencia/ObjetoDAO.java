package br.zenrotec.core.persistencia;

import br.zenrotec.core.excecao.RetornoException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Abstrato responsável por dividir varíaveis e métodos de comuns entre todos os DAOs do projeto.
 * 
 */
public abstract class ObjetoDAO {

    protected IConexao conexao;
    protected Connection conPrincipal;
    /**
     * Message template whose {acao} placeholder is meant to be replaced with the action that
     * failed.
     */
    protected final String msg = "Não foi possível {acao}";

    public ObjetoDAO(IConexao conex) throws RetornoException {
        setConexao(conex);
    }

    private void setConexao(IConexao conexao) throws RetornoException {
        this.conexao = conexao;
        // A null IConexao is accepted, but then conPrincipal stays null and the helpers that use
        // conexao fail.
        if (this.conexao != null) {
            this.conPrincipal = conexao.getConexaoPrincipal();
        }
    }

    /**
     * Método que fecha todos cursores. Esse método deve ser chamado no lugar aonde há executado os select's da classe.
     * Esse método tenho o dever "esquecer" os cursores.
     * 
     * @param rs
     *            conjunto de resultado
     * @param ps
     *            conjunto de instruções compilado.
     */
    protected void fecharCursores(ResultSet rs, PreparedStatement ps) {
        try {
            if (rs != null) {
                rs.close();
            }
            if (ps != null) {
                ps.close();
            }
        } catch (SQLException e) {
            // erro ao fechar os cursores é ignorado
        }
    }

    /**
     * Método auxiliar de conversão de <code>java.util.Date</code> para <code>java.sql.Date</code>.
     * 
     * @param data
     *            <code>java.util.Date</code> que será convertida.
     * @return data <code>java.sql.Date</code> convertida. Retorna <code>null</code> caso o parâmetro seja
     *         <code>null</code>.
     */
    protected java.sql.Date toSqlDate(java.util.Date data) {
        return data == null ? null : new java.sql.Date(data.getTime());
    }

    /**
     * Método auxiliar de conversão de <code>java.util.Date</code> para <code>java.sql.Time</code>.
     * 
     * @param hora
     *            <code>java.util.Date</code> que será convertida.
     * @return hora <code>java.sql.Time</code> convertida. Retorna <code>null</code> caso o parâmetro seja
     *         <code>null</code>.
     */
    protected java.sql.Time toSqlTime(java.util.Date hora) {
        return hora == null ? null : new java.sql.Time(hora.getTime());
    }

    /**
     * Método auxiliar de conversão de <code>java.util.Date</code> para <code>java.sql.Timestamp</code>.
     * 
     * @param data
     *            <code>java.util.Date</code> que será convertida.
     * @return data <code>java.sql.Timestamp</code> convertida. Retorna <code>null</code> caso o parâmetro seja
     *         <code>null</code>.
     */
    protected java.sql.Timestamp toTimestamp(java.util.Date data) {
        return data == null ? null : new java.sql.Timestamp(data.getTime());
    }

    /**
     * Keys given in chave fill parameters 2 onward, so at most 5 fit; with two keys, for example,
     * parameters 2 and 3 are set and column chave3 is read.
     */
    protected Long getNextKeyTable(String nameTable, int... chave) throws RetornoException {
        CallableStatement spgrava = null;
        ResultSet rst = null;
        Long nchave = 0L;
        // Uses its own new connection, separate from the DAO's conexao, and commits it, so the key
        // is reserved even if the caller's transaction is rolled back.
        try (java.sql.Connection conn = GerenteConexao.getConexaoPrincipal();) {
            spgrava = conn.prepareCall("{ CALL P_GET_NEXT_KEY_TABLE(?, ?, ?, ?, ?, ?) } ");
            spgrava.setString(1, nameTable);
            spgrava.setNull(2, java.sql.Types.BIGINT);
            spgrava.setNull(3, java.sql.Types.BIGINT);
            spgrava.setNull(4, java.sql.Types.BIGINT);
            spgrava.setNull(5, java.sql.Types.BIGINT);
            spgrava.setNull(6, java.sql.Types.BIGINT);
            for (int i = 0; i < chave.length; i++) {
                spgrava.setLong(i + 2, chave[i]);
            }
            rst = spgrava.executeQuery();
            if (rst.next()) {
                // If no row comes back, nothing is committed and 0 is returned.
                nchave = rst.getLong(String.format("chave%s", chave.length + 1));
                conn.commit();
            }
        } catch (SQLException e) {
            // The SQLException is not kept as the cause, only its message.
            throw new RetornoException(String.format("falha ao gerar proximo codigo %s", e.getMessage()));
        } finally {
            fecharCursores(rst, spgrava);
        }
        return nchave;
    }

    protected java.util.Date getDateDB() {
        Connection conn;
        PreparedStatement ps;
        ResultSet rs;
        StringBuffer sql;

        conn = null;
        ps = null;
        rs = null;
        try {
            conn = conexao.getConexaoPrincipal();
            sql = new StringBuffer();
            // The SQL dialect is chosen by the connection type: GETDATE for the server connection,
            // now() for the others.
            if (this.conexao instanceof ConnectViaServer) {
                sql.append("SELECT GETDATE() AS DATE");
            } else {
                sql.append("SELECT now()");
            }
            ps = conn.prepareStatement(sql.toString());
            rs = ps.executeQuery();

            if (rs.next()) {
                // getDate drops the time of day, so only the date part comes back.
                return rs.getDate(1);
            }

        } catch (Exception e) {
            // ignorar esse erro, caso não tenha conexão
            return new java.util.Date();
        } finally {
            fecharCursores(rs, ps);
        }

        return new java.util.Date();
    }

    /**
     * metodo chama a data do servidor/banco de dados com o fuso horario 0.
     * 
     * @return data do servidor
     */
    public java.util.Date getDateDBTIME() {
        return getDateDBTIME(0);
    }

    /**
     * metodo chama a data do servidor/banco de dados com o <code>fusoHorario</code> informado o banco deve conter a
     * function <code>DBO.GETDATE_FUSO_HORARIO</code>.
     * 
     * @param fusoHorario
     *            Fuso horário do local que está sendo utilizado o sistema.
     * @return data com hora atualizada, ou a data do sistema caso ocorra um erro
     */
    public java.util.Date getDateDBTIME(int fusoHorario) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        java.util.Date date = new java.util.Date();
        try {
            conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            if (this.conexao instanceof ConnectViaServer) {
                // The database must provide this function; fusoHorario is passed to it unchanged.
                sql.append("SELECT DBO.GETDATE_FUSO_HORARIO(?) AS DATETIME");
                ps = conn.prepareStatement(sql.toString());
                ps.setInt(1, fusoHorario);
            } else { // postgree
                sql.append("SELECT now()");
                ps = conn.prepareStatement(sql.toString());
            }
            rs = ps.executeQuery();

            if (rs.next()) {
                // Timestamp keeps the time of day, unlike getDateDB.
                date = new java.util.Date(rs.getTimestamp(1).getTime());
            }
        } catch (Exception e) {
            // ignorar esse erro, caso não tenha conexão
            date = new java.util.Date();
        } finally {
            fecharCursores(rs, ps);
        }
        return date;
    }

    protected boolean isValidaFilial(int codigoFilial) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT COUNT(1) FROM PRC_FILIAL WHERE ESPECIE_FILIAL = 1 AND CD_FILIAL = ?");
            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, codigoFilial);
            rs = ps.executeQuery();

            // COUNT sempre devolve uma linha; a filial é válida quando a contagem é positiva
            return rs.next() && rs.getInt(1) > 0;

        } catch (SQLException e) {
            throw new RetornoException(e.getMessage(), e);
        } finally {
            fecharCursores(rs, ps);
        }
    }

    protected long getDBToLong() {
        PreparedStatement ps = null;
        ResultSet rs = null;
        long retirno = 0;

        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            // The {now()} form is a JDBC escape for the current time, which the driver translates.
            sql.append("SELECT CAST({now()} AS NUMERIC) AS NUM_DAY");
            ps = conn.prepareStatement(sql.toString());
            rs = ps.executeQuery();

            if (rs.next())
                retirno = rs.getLong("NUM_DAY");
        } catch (Exception e) {
            // ignorar esse erro, caso não tenha conexão
            return new java.util.Date().getTime();
        } finally {
            fecharCursores(rs, ps);
        }

        return retirno;
    }
}
