/*
 * Stores and reads per-branch status records in PRC_REGUA, keeping the numeric status codes
 * encrypted with CryptoUtil. A row's key is its CD_FILIAL followed by the Date.toString text of
 * its DT_ULT_STATUS. Every write therefore stamps DT_ULT_STATUS with the same instant used to
 * build the key, and every read rebuilds the key from those two columns before decrypting.
 * insertOrUpdatePrcRegua does a select-then-update-or-insert for each item and moves the current
 * status into the ULT_ columns, while the readers decrypt, map and optionally filter rows in Java.
 * Two further methods read and stamp the job execution date DT_EXEC_JOB.
 */
package br.zenrotec.gestao.persistencia.license;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.license.PrcRegua;
import br.zenrotec.gestao.persistencia.utils.license.CryptoUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrcReguaDAO extends ObjetoDAO {

    public PrcReguaDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Prepares the three statements once and reuses them for every item. Processing stops at the
     * first item that fails, after earlier items have already been written, and an empty list
     * executes nothing.
     */
    public void insertOrUpdatePrcRegua(List<PrcRegua> listPrcRegua) throws RetornoException {
        PreparedStatement stmtSelect = null;
        PreparedStatement stmtUpdate = null;
        PreparedStatement stmtInsert = null;
        ResultSet rsSelect = null;

        try {
            Connection conn = conexao.getConexaoPrincipal();
            String statusSeparator = " - ";
            String encryptKey;

            StringBuilder sqlSelect = new StringBuilder();
            sqlSelect.append("SELECT CD_STATUS, DS_STATUS, MENSAGEM, DT_ULT_STATUS ");
            sqlSelect.append("FROM PRC_REGUA ");
            sqlSelect.append("WHERE CD_EMP = ? ");
            sqlSelect.append("AND CD_FILIAL = ? ");
            sqlSelect.append("AND CNPJ = ?");
            stmtSelect = conn.prepareStatement(sqlSelect.toString());

            StringBuilder sqlUpdate = new StringBuilder();
            sqlUpdate.append("UPDATE PRC_REGUA ");
            sqlUpdate.append("SET CD_STATUS = ?, ");
            sqlUpdate.append("DS_STATUS = ?, ");
            sqlUpdate.append("MENSAGEM = ?, ");
            sqlUpdate.append("MENSAGEM_ERRO = ?, ");
            sqlUpdate.append("ULT_CD_STATUS = ?, ");
            sqlUpdate.append("ULT_DS_STATUS = ?, ");
            sqlUpdate.append("ULT_MENSAGEM = ?, ");
            sqlUpdate.append("DT_ULT_STATUS = ? ");
            sqlUpdate.append("WHERE CD_EMP = ? ");
            sqlUpdate.append("AND CD_FILIAL = ? ");
            sqlUpdate.append("AND CNPJ = ?");
            stmtUpdate = conn.prepareStatement(sqlUpdate.toString());

            StringBuilder sqlInsert = new StringBuilder();
            sqlInsert.append("INSERT INTO PRC_REGUA ");
            sqlInsert.append("(CD_EMP, CD_FILIAL, CNPJ, CD_STATUS, DS_STATUS, ");
            sqlInsert.append("MENSAGEM, MENSAGEM_ERRO, DT_ULT_STATUS) ");
            sqlInsert.append("VALUES (?, ?, ?, ?, ?, ");
            sqlInsert.append("?, ?, ?)");
            stmtInsert = conn.prepareStatement(sqlInsert.toString());

            for (PrcRegua p : listPrcRegua) {
                // A fresh instant for each item: it is both the key suffix and the value written
                // to DT_ULT_STATUS, so both must come from this same variable.
                Date dataAtual = super.getDateDBTIME();
                String cdFil = String.valueOf(p.getCdFilial());
                String cnpj = p.getCnpj();
                // Example: branch 5 gives "5" followed by the Date.toString text, which has second
                // precision and uses the JVM default time zone; decryption later works only if the
                // stored timestamp renders to that same text.
                encryptKey = cdFil + dataAtual.toString();

                try {
                    // Consulta se já existe o registro no DB
                    stmtSelect.setInt(1, p.getCdEmp());
                    stmtSelect.setInt(2, p.getCdFilial());
                    stmtSelect.setString(3, cnpj);
                    rsSelect = stmtSelect.executeQuery();

                    if (rsSelect.next()) {
                        // UPDATE: O registro já existe no banco de dados;
                        Date dtUltStatus = new Date(rsSelect.getTimestamp("DT_ULT_STATUS").getTime());
                        String keyCdStatusAnterior = cdFil + dtUltStatus.toString();
                        String encryptedCdStatusAnterior = rsSelect.getString("CD_STATUS");
                        String cdStatusAnteriorDecrypted = CryptoUtil.decrypt(encryptedCdStatusAnterior, keyCdStatusAnterior);
                        String dsStatusAnterior = rsSelect.getString("DS_STATUS");
                        String mensagemAnterior = rsSelect.getString("MENSAGEM");

                        // Atualiza Status Atual e move Status Atual para Status anterior
                        stmtUpdate.setString(1, CryptoUtil.encrypt(String.valueOf(p.getCdStatus()), encryptKey));
                        // DS_STATUS keeps the code and description joined in clear text; for
                        // example, code 3 with description "abc" becomes "3 - abc".
                        stmtUpdate.setString(2, p.getCdStatus() + statusSeparator + p.getDsStatus());
                        stmtUpdate.setString(3, p.getMensagem());
                        stmtUpdate.setString(4, p.getMensagemErro());

                        // The previous code is re-encrypted with the new key because this update
                        // changes DT_ULT_STATUS, and readers decrypt ULT_CD_STATUS with the same
                        // key as CD_STATUS.
                        stmtUpdate.setString(5, CryptoUtil.encrypt(cdStatusAnteriorDecrypted, encryptKey));
                        stmtUpdate.setString(6, dsStatusAnterior);
                        stmtUpdate.setString(7, mensagemAnterior);
                        stmtUpdate.setTimestamp(8, super.toTimestamp(dataAtual));

                        stmtUpdate.setInt(9, p.getCdEmp());
                        stmtUpdate.setInt(10, p.getCdFilial());
                        stmtUpdate.setString(11, cnpj);

                        int linhasAfetadas = stmtUpdate.executeUpdate();
                        // Zero rows means the row found by the SELECT no longer matched the keys
                        // when the UPDATE ran.
                        if (linhasAfetadas == 0) {
                            throw new RetornoException("Não foi possível atualizar PrcRegua para o item: " + p.toString());
                        }
                    } else {
                        // INSERT: O registro não existe no banco de dados, então insere
                        stmtInsert.setInt(1, p.getCdEmp());
                        stmtInsert.setInt(2, p.getCdFilial());
                        stmtInsert.setString(3, cnpj);
                        stmtInsert.setString(4, CryptoUtil.encrypt(String.valueOf(p.getCdStatus()), encryptKey));
                        stmtInsert.setString(5, p.getCdStatus() + statusSeparator + p.getDsStatus());
                        stmtInsert.setString(6, p.getMensagem());
                        stmtInsert.setString(7, p.getMensagemErro());
                        stmtInsert.setTimestamp(8, super.toTimestamp(dataAtual));

                        int linhasAfetadas = stmtInsert.executeUpdate();
                        if (linhasAfetadas == 0) {
                            throw new RetornoException("Não foi possível inserir PrcRegua para o item: " + p.toString());
                        }
                    }
                } catch (Exception e) {
                    String mensagemErro = "Erro ao processar CNPJ: " + cnpj + " - " + e.getMessage();
                    throw new RetornoException(mensagemErro, e);
                }
            }

        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "atualizar PrcRegua"), e);
        } finally {
            super.fecharCursores(rsSelect, stmtSelect);
            super.fecharCursores(null, stmtUpdate);
            super.fecharCursores(null, stmtInsert);
        }
    }

    /**
     * Returns null when no row has the CNPJ. If several branches share that CNPJ, each row is
     * mapped in turn and only the last one read is returned; the query has no ORDER BY, so the
     * database decides which one that is.
     */
    public PrcRegua getPrcReguaByCNPJ(String cnpj) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conn = conexao.getConexaoPrincipal();

            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ");
            sql.append("    CD_EMP ");
            sql.append("    ,CD_FILIAL ");
            sql.append("    ,CNPJ ");
            sql.append("    ,CD_STATUS ");
            sql.append("    ,DS_STATUS ");
            sql.append("    ,MENSAGEM ");
            sql.append("    ,MENSAGEM_ERRO ");
            sql.append("    ,DT_ULT_STATUS ");
            sql.append("    ,ULT_CD_STATUS ");
            sql.append("    ,ULT_DS_STATUS ");
            sql.append("    ,ULT_MENSAGEM ");
            sql.append("FROM PRC_REGUA ");
            sql.append("WHERE ");
            sql.append("    CNPJ = ? ");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setString(1, cnpj);
            rs = stmt.executeQuery();

            return setObjetoPrcRegua(rs);

        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "buscar PrcRegua por CNPJ"), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Rebuilds the key from the row's CD_FILIAL and DT_ULT_STATUS exactly as
     * insertOrUpdatePrcRegua built it. Decryption and number parsing errors are rethrown as
     * SQLException, which the caller's catch turns into RetornoException.
     */
    private PrcRegua setObjetoPrcRegua(ResultSet rs) throws SQLException {
        PrcRegua prc = null;
        while (rs.next()) {
            Date dtUltStatus = new Date(rs.getTimestamp("DT_ULT_STATUS").getTime());
            String cnpj = rs.getString("CNPJ");
            Integer cdFil = rs.getInt("CD_FILIAL");
            String chaveDescriptografia = cdFil + dtUltStatus.toString();

            try {
                prc = new PrcRegua();
                prc.setCdEmp(rs.getInt("CD_EMP"));
                prc.setCdFilial(cdFil);
                prc.setCnpj(cnpj);

                // Descriptografa os campos criptografados
                prc.setCdStatus(Integer.parseInt(CryptoUtil.decrypt(rs.getString("CD_STATUS"), chaveDescriptografia)));
                prc.setDsStatus(rs.getString("DS_STATUS"));
                prc.setMensagem(rs.getString("MENSAGEM"));
                prc.setMensagemErro(rs.getString("MENSAGEM_ERRO"));
                prc.setDtUltStatus(dtUltStatus);

                // Descriptografa os campos do último status
                String encryptedUltCdStatus = rs.getString("ULT_CD_STATUS");
                // The insert leaves ULT_CD_STATUS out, so rows that were never updated may have
                // none; ultCdStatus is then left unset.
                if (encryptedUltCdStatus != null) {
                    prc.setUltCdStatus(Integer.parseInt(CryptoUtil.decrypt(encryptedUltCdStatus, chaveDescriptografia)));
                }
                prc.setUltDsStatus(rs.getString("ULT_DS_STATUS"));
                prc.setUltMensagem(rs.getString("ULT_MENSAGEM"));
            } catch (Exception e) {
                String mensagemErro = "Erro de descriptografia ao processar CNPJ: " + cnpj + " - " + e.getMessage();
                throw new SQLException(mensagemErro, e);
            }
        }
        return prc;
    }

    /**
     * Retorna a lista de todos os registros em PrcRegua sem filtros.
     *
     * @return Lista de todos os PrcRegua
     * @throws RetornoException em caso de erro de conexão ou SQL
     */
    public List<PrcRegua> getListaPrcRegua() throws RetornoException {
        return getListaPrcRegua(null); // Chama o método filtrando por null (todos os status)
    }

    /**
     * Busca uma lista de registros em PrcRegua, filtrando por uma lista de CD_STATUS.
     *
     * @param listaFiltroStatuses A lista de CD_STATUS para filtrar. Se for null,
     *                            todos os status são retornados.
     * @return Lista de PrcRegua que correspondem aos CD_STATUS informados
     * @throws RetornoException em caso de erro de conexão ou SQL
     */
    public List<PrcRegua> getListaPrcRegua(List<Integer> listaFiltroStatuses) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conn = conexao.getConexaoPrincipal();

            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ");
            sql.append("    CD_EMP ");
            sql.append("    ,CD_FILIAL ");
            sql.append("    ,CNPJ ");
            sql.append("    ,CD_STATUS ");
            sql.append("    ,DS_STATUS ");
            sql.append("    ,MENSAGEM ");
            sql.append("    ,MENSAGEM_ERRO ");
            sql.append("    ,DT_ULT_STATUS ");
            sql.append("    ,ULT_CD_STATUS ");
            sql.append("    ,ULT_DS_STATUS ");
            sql.append("    ,ULT_MENSAGEM ");
            sql.append("FROM PRC_REGUA ");

            stmt = conn.prepareStatement(sql.toString());
            rs = stmt.executeQuery();

            // Filtering happens in Java after decryption because each row's stored CD_STATUS text
            // depends on that row's own key, so a status code cannot be matched in the SQL.
            return setObjetoListaPrcReguaPorFiltro(rs, listaFiltroStatuses);

        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "buscar lista de PrcRegua"), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    private List<PrcRegua> setObjetoListaPrcReguaPorFiltro(ResultSet rs, List<Integer> listaFiltroStatuses) throws SQLException {
        List<PrcRegua> listaPrcRegua = new ArrayList<>();
        while (rs.next()) {
            Date dtUltStatus = new Date(rs.getTimestamp("DT_ULT_STATUS").getTime());
            Integer cdFilial = rs.getInt("CD_FILIAL");
            String cnpj = rs.getString("CNPJ");
            String chaveDescriptografia = cdFilial + dtUltStatus.toString();

            try {
                PrcRegua prc = new PrcRegua();
                prc.setCdEmp(rs.getInt("CD_EMP"));
                prc.setCdFilial(cdFilial);
                prc.setCnpj(cnpj);

                // Descriptografa o CD_STATUS para aplicar o filtro
                Integer cdStatusDescriptografado = Integer.parseInt(CryptoUtil.decrypt(rs.getString("CD_STATUS"), chaveDescriptografia));

                // Aplica o filtro por CD_STATUS
                if (listaFiltroStatuses != null && !listaFiltroStatuses.contains(cdStatusDescriptografado)) {
                    continue; // Pula para a próxima iteração se o status não estiver na lista de filtro
                }

                // Continua o mapeamento completo do objeto
                prc.setCdStatus(cdStatusDescriptografado);
                prc.setDsStatus(rs.getString("DS_STATUS"));
                prc.setMensagem(rs.getString("MENSAGEM"));
                prc.setMensagemErro(rs.getString("MENSAGEM_ERRO"));
                prc.setDtUltStatus(dtUltStatus);

                String encryptedUltCdStatus = rs.getString("ULT_CD_STATUS");
                if (encryptedUltCdStatus != null) {
                    prc.setUltCdStatus(Integer.parseInt(CryptoUtil.decrypt(encryptedUltCdStatus, chaveDescriptografia)));
                }
                prc.setUltDsStatus(rs.getString("ULT_DS_STATUS"));
                prc.setUltMensagem(rs.getString("ULT_MENSAGEM"));

                listaPrcRegua.add(prc);

            } catch (Exception e) {
                String mensagemErro = "Erro de descriptografia ao processar CNPJ: " + cnpj + " - " + e.getMessage();
                throw new SQLException(mensagemErro, e);
            }
        }
        return listaPrcRegua;
    }

    /**
     * Returns the newest DT_EXEC_JOB in the driver's string form, or null when the table is empty.
     * SQL Server places NULLs last in a DESC sort, so a null comes back only if no row has a date.
     */
    public String getUltimaExecucaoJob() throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String dataUltExecucao = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();

            StringBuilder sql = new StringBuilder();
            sql.append("SELECT TOP 1 DT_EXEC_JOB FROM PRC_REGUA ORDER BY  DT_EXEC_JOB DESC ");

            stmt = conn.prepareStatement(sql.toString());
            rs = stmt.executeQuery();

            
            if (rs.next()) {
                dataUltExecucao = rs.getString("DT_EXEC_JOB");
            }
            
            return dataUltExecucao;

        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "buscar data última execução do JOB diário"), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }
    
    /**
     * Stamps DT_EXEC_JOB with the database server time on every row whose CD_EMP is 1 and leaves
     * other rows unchanged. getUltimaExecucaoJob then reports this value unless some other row
     * holds a later date.
     */
    public void atualizaDataUltimaExecucaoJob() throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();

            StringBuilder sql = new StringBuilder();
            sql.append("UPDATE PRC_REGUA SET DT_EXEC_JOB = GETDATE() WHERE CD_EMP = 1 ");

            stmt = conn.prepareStatement(sql.toString());
            stmt.executeUpdate();

        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "atualizar data da última execução do JOB diário"), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }
}
