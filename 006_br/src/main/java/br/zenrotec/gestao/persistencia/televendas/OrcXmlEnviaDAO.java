/*
 * Manages a send queue of delivery orders in TELE_ORC_LOCAMOTO_ENVIO, whose STS_ENVIO is 0 for not
 * sent and 1 for sent. add queues a batch of OrcXmlEnvia rows and stamps OS_DESPACHO with the
 * database clock. getList reads rows of one status with OS_DESPACHO up to the database time and
 * groups them by delivery company through setObject. For unsent rows it then calls updateLista
 * with the same cutoff, so the rows just returned are marked as sent.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.OrcXmlEmpresa;
import br.zenrotec.orcamento.entidade.televendas.OrcXmlEnvia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrcXmlEnviaDAO extends ObjetoDAO {

    public OrcXmlEnviaDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Message template; each catch fills {acao} with the action that failed.
     */
    String msg = "Não foi possível {acao}";


    /**
     * Adicionar novas ordens de serviços a fila de envio
     * de xml
     *
     * @param orcs Ordens de serviço a serem adicionadas
     * @return TRUE após a inclusão
     * @throws RetornoException Exceção
     */
    public boolean add(List<OrcXmlEnvia> orcs) throws RetornoException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO TELE_ORC_LOCAMOTO_ENVIO ");
            sql.append(" (OS_PED_OS,OS_SOLICITANTE,OS_TIPO_SERVICO,OS_TIPO_OS,");
            sql.append(" OS_ABERTURA,OS_POLO,OS_FILIAL_DEST,OS_COMBINADO,OS_DESPACHO,OS_END,OS_MISN, OS_VALOR, CD_EMPRESA_ENTREGA, CD_ENTREGADOR) ");
            // OS_DESPACHO is filled by GETDATE() on the server, so there are thirteen placeholders
            // for fourteen columns and placeholder 9 binds OS_END.
            sql.append(" VALUES (?,?,?,?,?,?,?,?,GETDATE(),?,?,?,?,?) ");

            ps = conn.prepareStatement(sql.toString());

            // An empty list queues no statements; the batch then runs nothing and true is still
            // returned.
            for (OrcXmlEnvia orc : orcs) {

                ps.setInt(1, orc.getOsPedOs());
                ps.setString(2, orc.getOsSolicitante());
                ps.setInt(3, orc.getOsTipoServico());
                ps.setString(4, orc.getOsTipoOs());
                ps.setTimestamp(5, super.toTimestamp(orc.getOsAbertura()));
                ps.setInt(6, orc.getOsPolo());
                ps.setInt(7, orc.getOsFilialDest());
                ps.setTimestamp(8, super.toTimestamp(orc.getOscombinado()));
                ps.setString(9, orc.getOsEnd());
                ps.setString(10, orc.getOsMisn());
                ps.setDouble(11, orc.getOsValor());
                ps.setInt(12, orc.getCdEmpresaEntraga());
                ps.setInt(13, orc.getCdEntrgador());

                // The current parameters are added to the batch, so the same ps can be rebound for
                // the next order.
                ps.addBatch();
            }
            // All queued rows go in one batch; if it fails the SQLException becomes
            // RetornoException, and how many rows were applied depends on the driver and
            // transaction mode.
            ps.executeBatch();

            return true;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "envio de entregas"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }


    /**
     * Método Get de envio de entregas
     *
     * @param end TRUE para entregas já enviadas; FALSE para as não enviadas, que passam a enviadas
     * @return lista de OrcXmlEmpresa agrupada por empresa de entrega
     * @throws RetornoException Exceção
     */
    public List<OrcXmlEmpresa> getList(boolean end) throws RetornoException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = conexao.getConexaoPrincipal();
            // The cutoff comes from the database clock, the same clock GETDATE() used in add, so
            // every row queued up to now is within range.
            Date dthrBanco = super.getDateDBTIME();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT OS_ID,OS_PED_OS,OS_SOLICITANTE,OS_TIPO_SERVICO,OS_TIPO_OS,OS_ABERTURA,");
            sql.append(" OS_POLO,OS_FILIAL_DEST,OS_COMBINADO,OS_DESPACHO,OS_END,OS_MISN,OS_VALOR, CD_EMPRESA_ENTREGA, CD_ENTREGADOR ");
            sql.append(" FROM  TELE_ORC_LOCAMOTO_ENVIO ");
            // Sorting by CD_EMPRESA_ENTREGA is required by setObject, which opens a new group each
            // time the company code changes.
            sql.append(" WHERE STS_ENVIO = ? AND OS_DESPACHO <= ? ORDER BY CD_EMPRESA_ENTREGA ASC");

            ps = conn.prepareStatement(sql.toString());
            // end true selects status 1 (already sent); false selects status 0.
            ps.setInt(1,((end) ? 1 : 0));
            ps.setTimestamp(2,super.toTimestamp(dthrBanco));
            List<OrcXmlEmpresa> lo = setObject(ps.executeQuery());

            // Only a non-empty read of unsent rows changes data; reading sent rows, or finding
            // none, leaves the table as it was.
            if (!end && lo.size() > 0) {
                // The update uses the same cutoff as the query, so it targets the status-0 rows
                // with OS_DESPACHO up to dthrBanco; a zero-row update is treated as failure and
                // the list is not returned.
                if (!updateLista(dthrBanco)) {
                    throw new RetornoException("Não foi possivel alterar o status de envio.");
                }
            }

            return lo;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "consultar lista de envio de entrega"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Método que seta os JavaBeans OrcXmlEnvia agrupados por empresa de entrega
     *
     * @param rs ResultSet
     * @return lista de OrcXmlEmpresa gerada
     * @throws SQLException Exceção de acesso ao banco de dados
     */
    private List<OrcXmlEmpresa> setObject(ResultSet rs) throws SQLException {
        List<OrcXmlEmpresa> lo = new ArrayList<>();
        // Company code of the previous row, compared with each new row to decide when a group
        // starts.
        int empresaAntr = 0;
        while (rs.next()) {
            OrcXmlEnvia orc = new OrcXmlEnvia();

            orc.setOsId(rs.getInt("OS_ID"));
            orc.setOsPedOs(rs.getInt("OS_PED_OS"));
            orc.setOsSolicitante(rs.getString("OS_SOLICITANTE"));
            orc.setOsTipoServico(rs.getInt("OS_TIPO_SERVICO"));
            orc.setOsTipoOs(rs.getString("OS_TIPO_OS"));
            orc.setOsAbertura(rs.getTimestamp("OS_ABERTURA"));
            orc.setOsPolo(rs.getInt("OS_POLO"));
            orc.setOsFilialDest(rs.getInt("OS_FILIAL_DEST"));
            orc.setOscombinado(rs.getTimestamp("OS_COMBINADO"));
            orc.setOsDespacho(rs.getTimestamp("OS_DESPACHO"));
            orc.setOsEnd(rs.getString("OS_END"));
            orc.setOsMisn(rs.getString("OS_MISN"));
            orc.setOsValor(rs.getDouble("OS_VALOR"));
            orc.setCdEmpresaEntraga(rs.getInt("CD_EMPRESA_ENTREGA"));
            orc.setCdEntrgador(rs.getInt("CD_ENTREGADOR"));

            // A new group opens when the company differs from the previous row. Example: companies
            // 3, 3, 7 give two groups, company 3 with two orders and company 7 with one.
            if (orc.getCdEmpresaEntraga() != empresaAntr) {
                List<OrcXmlEnvia> orcs = new ArrayList<>();
                OrcXmlEmpresa orcEmpresa = new OrcXmlEmpresa();
                orcEmpresa.setCdEmpresaEntrega(orc.getCdEmpresaEntraga());
                orcEmpresa.setOrcXmlEnvias(orcs);
                lo.add(orcEmpresa);
                empresaAntr = orc.getCdEmpresaEntraga();
            }
            // The order goes into the last opened group, which is the one for its company.
            lo.get(lo.size() - 1).getOrcXmlEnvias().add(orc);

        }
        return lo;
    }


    /**
     * Método que altera o status de envio da lista de entrega
     * Sts envio: 0 - Não enviado; 1 - Enviado
     *
     * @param dthrBanco Daata do Banco de dados
     * @return TRUE se alterar algum registro
     */
    private boolean updateLista(Date dthrBanco) throws RetornoException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            // Sets status 1 (sent) on the unsent rows up to the cutoff, the same rows the status-0
            // query could return.
            sql.append("UPDATE TELE_ORC_LOCAMOTO_ENVIO SET STS_ENVIO = 1 WHERE OS_DESPACHO <= ? AND STS_ENVIO = 0; ");

            ps = conn.prepareStatement(sql.toString());
            ps.setTimestamp(1, super.toTimestamp(dthrBanco));

            // True only if at least one row changed status.
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "alterar envio de entrega"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
}
