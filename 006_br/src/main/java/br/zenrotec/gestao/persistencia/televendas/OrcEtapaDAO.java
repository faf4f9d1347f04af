/*
 * Reads and writes the step history of telesales orders in the TELE_ORC_ETAPA table through JDBC,
 * using SQL Server syntax (TOP, GETDATE, SCOPE_IDENTITY). Three single-row lookups join a step to
 * one kind of detail: a pending issue, a dispatch with its courier, or a return. Each maps only
 * the first row. The list lookup merges five reason sources through a UNION and maps every row,
 * newest first. Writes go through addOrcEtapa, which can validate the movement, stamps the end
 * time on the current latest step, then inserts the new step and returns its generated key. SQL
 * failures surface as RetornoException built from the msg template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ConnectViaServer;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Versao;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.OrcEtapa;
import br.zenrotec.orcamento.entidade.televendas.TipoEtapa;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class OrcEtapaDAO extends ObjetoDAO {

    /**
     * Message template shared by every catch block; each method swaps the {acao} placeholder for
     * its own action text, e.g. "Não foi possível obter próximo registro".
     */
    String msg = "Não foi possível {acao}";

    /**
     * Hands the connection to ObjetoDAO; most methods later reach the database through
     * conexao.getConexaoPrincipal() on that injected connection.
     */
    public OrcEtapaDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }
    
    /**
     * Returns the step of order cdOrc that is linked to a pending issue, with the issue text as
     * OBS_ETAPA and its type description as MOTIVO, or null when nothing matches. Every join is
     * INNER, so a step with no TELE_ORC_ETAPA_PENDENCIA row yields no result. The query has no
     * ORDER BY, so when several rows match, the database decides which one comes first.
     */
    public OrcEtapa getEtapaPendenia(int cdOrc) throws RetornoException {
        PreparedStatement stm = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT A.CD_ORC_ETAPA, ");
            sql.append("       CD_ORC, ");
            sql.append("       A.CD_ETAPAS, ");
            sql.append("       A.CD_TIPO, ");
            sql.append("       C.CD_USU, ");
            sql.append("       DTHR_ETAPA, ");
            sql.append("       DS_ETAPA_VALIDACAO DS_ETAPAS, ");
            sql.append("       C.NM_USU, ");
            sql.append("       E.DS_PENDENCIA     'OBS_ETAPA', ");
            sql.append("       G.DS_PENDENCIA     'MOTIVO' ");
            sql.append("FROM   TELE_ORC_ETAPA A ");
            sql.append("       INNER JOIN TELE_TIPO_ETAPA B ");
            sql.append("               ON A.CD_ETAPAS = B.CD_ETAPAS ");
            sql.append("       INNER JOIN GLB_USU C ");
            sql.append("               ON C.CD_USU = A.CD_USU ");
            sql.append("       INNER JOIN TELE_ETAPA_VALIDACAO D ");
            sql.append("               ON D.CD_ETAPA = A.CD_ETAPAS ");
            sql.append("                  AND D.CD_TIPO = A.CD_TIPO ");
            sql.append("       INNER JOIN TELE_ORC_ETAPA_PENDENCIA F ");
            sql.append("               ON A.CD_ORC_ETAPA = F.CD_ORC_ETAPA ");
            sql.append("       INNER JOIN TELE_PENDENCIA E ");
            sql.append("               ON F.CD_PENDENCIA = E.CD_PENDENCIA ");
            sql.append("       INNER JOIN TELE_TIPO_PENDENCIA G ");
            sql.append("               ON E.CD_TIPO_PENDENCIA = G.CD_PENDENCIA ");
            sql.append("WHERE  A.CD_ORC = ? ");
            stm = conn.prepareStatement(sql.toString());
            stm.setInt(1, cdOrc);
            rs = stm.executeQuery();
            // Only the first row is mapped. The columns are aliased OBS_ETAPA and MOTIVO so that
            // the shared setOrcEtapa mapper can read them.
            if (rs.next()) {
                return setOrcEtapa(rs);
            } else {
                return null;
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados da etapa do pedido"), e);
        } finally {
            // Closes the result set and statement but not the connection, which belongs to the
            // caller's IConexao.
            super.fecharCursores(rs, stm);
        }
    }
    
    /**
     * Returns the step of order cdOrc that is tied to a dispatch (TELE_SAIDA) and its courier, or
     * null when there is none. The select yields CD_SAIDA and DS_ENTREGADOR instead of OBS_ETAPA
     * and MOTIVO, so it needs its own mapper.
     */
    public OrcEtapa getEtapaTransito(int cdOrc) throws RetornoException {
        PreparedStatement stm = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT A.CD_ORC_ETAPA, ");
            sql.append("       CD_ORC, ");
            sql.append("       A.CD_ETAPAS, ");
            sql.append("       A.CD_TIPO, ");
            sql.append("       C.CD_USU, ");
            sql.append("       DTHR_ETAPA, ");
            sql.append("       DS_ETAPA_VALIDACAO DS_ETAPAS, ");
            sql.append("       C.NM_USU, ");
            sql.append("       E.CD_SAIDA, ");
            sql.append("       G.DS_ENTREGADOR ");
            sql.append("FROM   TELE_ORC_ETAPA A ");
            sql.append("       INNER JOIN TELE_TIPO_ETAPA B ");
            sql.append("               ON A.CD_ETAPAS = B.CD_ETAPAS ");
            sql.append("       INNER JOIN GLB_USU C ");
            sql.append("               ON C.CD_USU = A.CD_USU ");
            sql.append("       INNER JOIN TELE_ETAPA_VALIDACAO D ");
            sql.append("               ON D.CD_ETAPA = A.CD_ETAPAS ");
            sql.append("                  AND D.CD_TIPO = A.CD_TIPO ");
            sql.append("       INNER JOIN TELE_ORC_ETAPA_SAIDA F ");
            sql.append("               ON A.CD_ORC_ETAPA = F.CD_ORC_ETAPA ");
            sql.append("       INNER JOIN TELE_SAIDA E ");
            sql.append("               ON F.CD_SAIDA = E.CD_SAIDA ");
            sql.append("       INNER JOIN TELE_ENTREGADOR G ");
            sql.append("               ON E.CD_ENTREGADOR = G.CD_ENTREGADOR ");
            sql.append("WHERE  A.CD_ORC = ? ");
            stm = conn.prepareStatement(sql.toString());
            stm.setInt(1, cdOrc);
            rs = stm.executeQuery();
            if (rs.next()) {
                // setOrcEtapa would fail here, because JDBC throws SQLException for a column label
                // the row lacks, and OBS_ETAPA and MOTIVO are absent from this select.
                return setOrcEtapaTransito(rs);
            } else {
                return null;
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados da etapa do pedido"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    /**
     * Returns the step of order cdOrc that is linked to a return record, with the return note as
     * OBS_ETAPA and the return reason's description as MOTIVO, or null. Like the pending lookup,
     * it depends on inner joins and maps only the first row.
     */
    public OrcEtapa getEtapaRetorno(int cdOrc) throws RetornoException {
        PreparedStatement stm = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT A.CD_ORC_ETAPA, ");
            sql.append("       CD_ORC, ");
            sql.append("       A.CD_ETAPAS, ");
            sql.append("       A.CD_TIPO, ");
            sql.append("       C.CD_USU, ");
            sql.append("       DTHR_ETAPA, ");
            sql.append("       DS_ETAPA_VALIDACAO DS_ETAPAS, ");
            sql.append("       C.NM_USU, ");
            sql.append("       E.DS_RETORNO       'OBS_ETAPA', ");
            sql.append("       G.DS_RETORNO       'MOTIVO' ");
            sql.append("FROM   TELE_ORC_ETAPA A ");
            sql.append("       INNER JOIN TELE_TIPO_ETAPA B ");
            sql.append("               ON A.CD_ETAPAS = B.CD_ETAPAS ");
            sql.append("       INNER JOIN GLB_USU C ");
            sql.append("               ON C.CD_USU = A.CD_USU ");
            sql.append("       INNER JOIN TELE_ETAPA_VALIDACAO D ");
            sql.append("               ON D.CD_ETAPA = A.CD_ETAPAS ");
            sql.append("                  AND D.CD_TIPO = A.CD_TIPO ");
            sql.append("       INNER JOIN TELE_ORC_ETAPA_RETORNO F ");
            sql.append("               ON A.CD_ORC_ETAPA = F.CD_ORC_ETAPA ");
            sql.append("       INNER JOIN TELE_SAIDA_RETORNO E ");
            sql.append("               ON F.CD_SAIDA_RETORNO = E.CD_SAIDA_RETORNO ");
            sql.append("       INNER JOIN TELE_MOTIVO_RETORNO G ");
            sql.append("               ON G.CD_RETORNO = E.CD_RETORNO ");
            sql.append("WHERE  A.CD_ORC = ? ");
            stm = conn.prepareStatement(sql.toString());
            stm.setInt(1, cdOrc);
            rs = stm.executeQuery();
            if (rs.next()) {
                return setOrcEtapa(rs);
            } else {
                return null;
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados da etapa do pedido"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    /**
     * Lists every step of order cdOrc, newest first by CD_ORC_ETAPA. It returns an empty list, not
     * null, when the order has no steps.
     */
    public List<OrcEtapa> OrcEtapaById(int cdOrc) throws RetornoException {
        PreparedStatement stm = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT A.CD_ORC_ETAPA,CD_ORC,A.CD_ETAPAS,A.CD_TIPO,C.CD_USU, ");
            sql.append(" DTHR_ETAPA,DS_ETAPA_VALIDACAO DS_ETAPAS,C.NM_USU, ");
            sql.append(" E.DESCRICAO OBS_ETAPA,E.MOTIVO ");
            sql.append(" FROM TELE_ORC_ETAPA A ");
            sql.append(" INNER JOIN TELE_TIPO_ETAPA B ON A.CD_Etapas = B.cd_etapas ");
            sql.append(" INNER JOIN GLB_USU C ON C.CD_USU = A.CD_USU ");
            sql.append(" INNER JOIN TELE_ETAPA_VALIDACAO D ON D.CD_ETAPA=A.CD_ETAPAS AND D.CD_TIPO=A.CD_TIPO ");
            // The derived table E gathers one (CD_ORC_ETAPA, MOTIVO, DESCRICAO) triple per record
            // from the update, cancel, devolution, return and pending sources. UNION drops exact
            // duplicates. Because the join is LEFT, a step with no reason still appears with null
            // OBS_ETAPA and MOTIVO, while a step linked to two different reasons appears twice.
            sql.append(" LEFT JOIN (SELECT CD_ORC_ETAPA, DS_MOTIVO_UPT 'MOTIVO', MOTIVO 'DESCRICAO' ");
            sql.append(" 		from tele_orc_upt a ");
            sql.append(" 		inner join tele_orc_etapa_upt b on a.cd_orc_upt=b.cd_orc_upt ");
            sql.append(" 		inner join tele_motivo_upt c on c.cd_motivo_upt=a.cd_motivo_upt ");
            sql.append("                UNION ");
            sql.append("                select CD_ORC_ETAPA,DS_MOTIVO 'MOTIVO',MOTIVO 'DESCRICAO' ");
            sql.append(" 		from tele_orc_cancel a ");
            sql.append(" 		inner join tele_orc_etapa_cancel b on a.cd_cancel=b.cd_cancel ");
            sql.append(" 		inner join tele_motivo_cancel c on c.cd_motivo=a.cd_motivo ");
            sql.append("                UNION    ");
            sql.append("                select CD_ORC_ETAPA,DS_MOT_DEV  'MOTIVO',DS_OBSERVACAO'DESCRICAO' ");
            sql.append("                from tele_orc_dev a ");
            sql.append("                inner join tele_orc_etapa_dev b on a.cd_orc_dev=b.cd_orc_dev ");
            sql.append("                inner join tele_motivo_devolucao c on c.cd_mot_dev=a.cd_mot_dev ");
            sql.append("                UNION    ");
            sql.append("                select CD_ORC_ETAPA,C.DS_RETORNO  'MOTIVO',A.DS_RETORNO'DESCRICAO' ");
            sql.append("                from tele_SAIDA_RETORNO a ");
            sql.append("                inner join tele_orc_etapa_RETORNO b on a.cd_SAIDA_RETORNO=b.cd_SAIDA_RETORNO ");
            sql.append("                inner join tele_motivo_RETORNO c on c.cd_RETORNO=a.cd_RETORNO ");
            sql.append("                UNION    ");
            sql.append("                select B.CD_ORC_ETAPA,C.DS_PENDENCIA  'MOTIVO',A.DS_PENDENCIA'DESCRICAO'");
            sql.append("                from tele_PENDENCIA a  ");
            sql.append("                inner join tele_orc_etapa_PENDENCIA b on a.cd_PENDENCIA=b.cd_PENDENCIA  ");
            sql.append("                inner join tele_TIPO_PENDENCIA c on A.cd_TIPO_PENDENCIA=C.cd_PENDENCIA ");
            sql.append("                )  E ON E.CD_ORC_ETAPA=A.CD_ORC_ETAPA ");
            // CD_ORC is unqualified here. The derived table exposes only CD_ORC_ETAPA, MOTIVO and
            // DESCRICAO, so the name resolves to the A.CD_ORC column.
            sql.append(" WHERE CD_ORC = ? ");
            sql.append(" ORDER BY A.CD_ORC_ETAPA DESC ");
            stm = conn.prepareStatement(sql.toString());
            stm.setInt(1, cdOrc);
            rs = stm.executeQuery();
            // The result set is consumed before the finally block closes it.
            return setObjetoOrcetapa(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados da etapa do pedido"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }       
    }
        /**
         * Reads the result set from its current position to the end and maps each row with
         * setOrcEtapa. The caller's query must therefore supply the OBS_ETAPA and MOTIVO columns.
         * An exhausted or empty result set gives an empty list.
         */
        public List<OrcEtapa> setObjetoOrcetapa(ResultSet rs) throws SQLException {
        List<OrcEtapa> lst = new ArrayList<>();
        while (rs.next()) {
            lst.add(setOrcEtapa(rs));
        }
        return lst;
    }
    
    /**
     * Builds an OrcEtapa with nested TipoEtapa and Usuario objects from a transit row. It sets the
     * dispatch number as the romaneio code and the courier description as the entregador.
     */
    private OrcEtapa setOrcEtapaTransito(ResultSet rs) throws SQLException {
        OrcEtapa etapa = new OrcEtapa();
        Usuario usu = new Usuario();
        TipoEtapa tipo = new TipoEtapa();
        tipo.setCdEtapas(rs.getInt("CD_ETAPAS"));
        tipo.setDsEtapas(rs.getString("DS_ETAPAS"));
        usu.setCdUsu(rs.getInt("CD_USU"));
        usu.setNmUsu(rs.getString("NM_USU"));
        etapa.setCdOrcEtapa(rs.getInt("CD_ORC_ETAPA"));
        etapa.setCdTipo(rs.getInt("CD_TIPO"));
        etapa.setTipoEtapas(tipo);
        etapa.setUsuario(usu);
        // The order phase is derived from the pair (CD_ETAPAS, CD_TIPO) rather than from either
        // code alone, matching the TELE_ETAPA_VALIDACAO join on both columns.
        etapa.setEtapaPedido(EtapaValidacao.getEtapaPedido(rs.getInt("CD_ETAPAS"), rs.getInt("CD_TIPO")));
        // The GregorianCalendar uses the default time zone, so the stored datetime is read as
        // local time of the JVM.
        etapa.setDthrEtapa(rs.getTimestamp("DTHR_ETAPA", new GregorianCalendar()));
        etapa.setCdRomaneio(rs.getInt("CD_SAIDA"));
        etapa.setEntregador(rs.getString("DS_ENTREGADOR"));
        return etapa;
    }
    /**
     * Common mapper for the pending, return and list queries. Each of them must alias its detail
     * columns to OBS_ETAPA and MOTIVO. A null column from the LEFT JOIN simply becomes null in the
     * object.
     */
    private OrcEtapa setOrcEtapa(ResultSet rs) throws SQLException {
        OrcEtapa etapa = new OrcEtapa();
        Usuario usu = new Usuario();
        TipoEtapa tipo = new TipoEtapa();
        tipo.setCdEtapas(rs.getInt("CD_ETAPAS"));
        tipo.setDsEtapas(rs.getString("DS_ETAPAS"));
        usu.setCdUsu(rs.getInt("CD_USU"));
        usu.setNmUsu(rs.getString("NM_USU"));
        etapa.setCdOrcEtapa(rs.getInt("CD_ORC_ETAPA"));
        etapa.setCdTipo(rs.getInt("CD_TIPO"));
        etapa.setTipoEtapas(tipo);
        etapa.setUsuario(usu);
        etapa.setEtapaPedido(EtapaValidacao.getEtapaPedido(rs.getInt("CD_ETAPAS"), rs.getInt("CD_TIPO")));
        etapa.setDthrEtapa(rs.getTimestamp("DTHR_ETAPA", new GregorianCalendar()));
        etapa.setObsEtapa(rs.getString("OBS_ETAPA"));
        etapa.setMotivo(rs.getString("MOTIVO"));
        return etapa;
    }
    
    

        
    /**
     * Shortcut that stamps the end of the previous step and validates the movement. The overloads
     * are synchronized on this DAO instance, and nesting them re-enters the same monitor.
     */
    public synchronized int addOrcEtapa(OrcEtapa etapa, int cdOrc) throws RetornoException {
        return addOrcEtapa(etapa, cdOrc, false);
    }
    /**
     * Keeps movement validation on and lets the caller skip closing the previous step.
     */
    public synchronized int addOrcEtapa(OrcEtapa etapa, int cdOrc, boolean semAtualizarData) throws RetornoException {
        return addOrcEtapa(etapa, cdOrc, semAtualizarData, true);
    }
    /**
     * Inserts a new step for order cdOrc and returns the key generated by the database. That key
     * is also written back into etapa. When the order has no step yet, semAtualizarData must be
     * true, because updateDataEtapa throws when it updates zero rows.
     */
    public synchronized int addOrcEtapa(OrcEtapa etapa, int cdOrc, boolean semAtualizarData, boolean validarMovimentacao) throws RetornoException {
        if (validarMovimentacao) {
            // Runs before any database write. If the validation throws, nothing is inserted and
            // the previous step is left unstamped.
            new OrcMovValidacaoDAO(conexao).ValidaMovOrc(cdOrc,etapa.getCdOrcEtapa(),etapa.getCdTipo(),etapa.getEtapaPedido());
        }
        PreparedStatement stm = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            if (!semAtualizarData) {
                // Must run before the INSERT, because updateDataEtapa targets the step with the
                // highest CD_ORC_ETAPA. After the insert, that would be the new row, and DTHR_FIM
                // would land on the step being created instead of the one it replaces.
                updateDataEtapa(false, cdOrc, etapa.getUsuario().getCdUsu());
            }
            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO TELE_ORC_ETAPA(CD_ORC,CD_ETAPAS,CD_TIPO,CD_USU,DTHR_ETAPA,OBS_ETAPA, VERSAO_APLICATIVO, APLICATIVO) ");
            sql.append(" VALUES ");
            // The second statement returns the identity generated by the INSERT in the same scope.
            // That is why the batch is run with executeQuery and the first column is read from its
            // result set.
            sql.append(" (?,?,?,?,?,?,?,?) ; SELECT SCOPE_IDENTITY() AS ID  ");
            stm = conn.prepareStatement(sql.toString());
            stm.setInt(1, cdOrc);
            // The value etapa holds in its CD_ORC_ETAPA field at this point is bound to the
            // CD_ETAPAS column. The field is overwritten with the new key a few lines below.
            stm.setInt(2, etapa.getCdOrcEtapa());
            stm.setInt(3, etapa.getCdTipo());
            stm.setInt(4, etapa.getUsuario().getCdUsu());
            stm.setTimestamp(5, super.toTimestamp(etapa.getDthrEtapa()));
            stm.setString(6, etapa.getObsEtapa());
            stm.setString(7, Versao.getVersao());
            // Every row inserted here is tagged with the running application version and the fixed
            // application name TELEVENDAS.
            stm.setString(8, "TELEVENDAS");
            
            rs = stm.executeQuery();
            if (rs.next()) {
                etapa.setCdOrcEtapa(rs.getInt(1));
            } else {
                // This RetornoException is not a SQLException, so it passes the catch unchanged
                // and keeps its own message.
                throw new RetornoException("Não foi possível recuperar código de Etapa");
            }
            new Resultado().setSucesso(true);
            return etapa.getCdOrcEtapa();
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar informações da etapa"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    /**
     * Tells whether order cdOrc already has a step with the given stage and type codes. It only
     * checks that some row exists and reads none of its values.
     */
    public boolean isExisteEtapa(final int cdOrc, final EtapaValidacao etapa) throws RetornoException {
        PreparedStatement stm = null;
        ResultSet rs = null;

        // This local variable hides the inherited conexao. The query runs on a fresh
        // ConnectViaServer connection, which is closed in the finally block, so it does not see
        // uncommitted work on the injected connection.
        ConnectViaServer conexao = new ConnectViaServer();
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT 1 FROM TELE_ORC_ETAPA WHERE CD_ORC = ? AND CD_ETAPAS = ? AND CD_TIPO = ?;");

            stm = conn.prepareStatement(sql.toString());
            stm.setInt(1, cdOrc);
            stm.setInt(2, etapa.getEtapa());
            stm.setInt(3, etapa.getTipo());

            rs = stm.executeQuery();
            return rs.next();
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), e);
        } finally {
            super.fecharCursores(rs, stm);
            conexao.fecharConexao();
        }
    }

    /**
     * Fetches the next sequence value for TELE_ORC_ETAPA from the stored procedure, reading the ID
     * column. It throws when the procedure returns no row. Like isExisteEtapa, it uses and closes
     * its own connection.
     */
    public int getProximoRegistro() throws RetornoException {
        CallableStatement stm = null;
        ResultSet rs = null;

        ConnectViaServer conexao = new ConnectViaServer();
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append("{call SP_SEQUENCE_NEXT 'TELE_ORC_ETAPA'}");
            stm = conn.prepareCall(sql.toString());

            rs = stm.executeQuery();
            if (rs.next()) {
                return rs.getInt("ID");
            } else {
                throw new RetornoException("Registro não encontrado");
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), e);
        } finally {
            super.fecharCursores(rs, stm);
            conexao.fecharConexao();
        }
    }

    /**
     * True only when the order's latest step, the one with the highest CD_ORC_ETAPA, has a start
     * time. It is false when the order has no steps at all, or when its latest step has not been
     * started yet.
     */
    public boolean isEtapaInicializada(int cdOrc) throws RetornoException {
        PreparedStatement stm = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT 1 FROM TELE_ORC_ETAPA ");
            sql.append(" WHERE CD_ORC_ETAPA = (SELECT TOP 1 CD_ORC_ETAPA FROM TELE_ORC_ETAPA WHERE CD_ORC = ? ORDER BY CD_ORC_ETAPA DESC) AND NOT DTHR_INI IS NULL");

            stm = conn.prepareStatement(sql.toString());
            stm.setInt(1, cdOrc);

            rs = stm.executeQuery();
            return rs.next();

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "verificar inicialização"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    /**
     * Stamps the database's current time and the user cdUsuario on the order's latest step. When
     * dataIni is true it writes DTHR_INI and CD_USU_RESP_INI, otherwise DTHR_FIM and
     * CD_USU_RESP_FIM. The column names come only from this boolean and are never taken from
     * caller text.
     */
    public void updateDataEtapa(boolean dataIni, int cdOrc, int cdUsuario) throws RetornoException {
        PreparedStatement stm = null;
        ResultSet rs = null;
        String coluna = dataIni ? "DTHR_INI" : "DTHR_FIM";
        String colUsu = dataIni ? "CD_USU_RESP_INI" : "CD_USU_RESP_FIM";
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" UPDATE TELE_ORC_ETAPA ");
            sql.append("    SET ").append(coluna).append(" = GETDATE(), ");
            sql.append("        ").append(colUsu).append(" = ?");
            sql.append(" WHERE CD_ORC_ETAPA = (SELECT TOP 1 CD_ORC_ETAPA FROM TELE_ORC_ETAPA WHERE CD_ORC = ? ORDER BY CD_ORC_ETAPA DESC)");
            // The extra CD_ORC filter repeats the order code, so parameters 2 and 3 both bind
            // cdOrc.
            sql.append(" AND CD_ORC = ? ");
            stm = conn.prepareStatement(sql.toString());
            stm.setInt(1, cdUsuario);
            stm.setInt(2, cdOrc);
            stm.setInt(3, cdOrc);
            int retorno = stm.executeUpdate();

            // Zero updated rows, meaning the order has no step, is treated as an error; for
            // example, with dataIni false it reports "DTHR_FIM não alterado". The exception is not
            // a SQLException and so propagates unchanged.
            if (retorno < 1) {
                throw new RetornoException(coluna + " não alterado");
            }
        } catch (SQLException e) {
            String acao = "alterar data " + coluna;
            throw new RetornoException(msg.replace("{acao}", acao), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

}
