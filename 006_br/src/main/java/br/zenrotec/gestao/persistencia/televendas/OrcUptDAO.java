/*
 * Reads and records budget change entries in Tele_Orc_Upt. OrcUptById loads one entry through
 * setObjetoOrcUpt. addOrcUpt takes the first entry of a televendas budget whose code is still 0
 * and gives it a new code from getNextOrcUpt. It then inserts the entry stamped with the current
 * time and reports the change through OrcMovEtapasDAO.OrcEnviaAlterado. The code comes from a
 * separate query run before the insert, so those calls must run in that order.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.MotivoUpdate;
import br.zenrotec.orcamento.entidade.televendas.OrcUpt;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class OrcUptDAO extends ObjetoDAO {

    public OrcUptDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Message template; each catch fills {acao} with the action that failed.
     */
    String msg = "Não foi possível {acao}";

    /**
     * Retorna JavaBean OrcUpt pelo código da alteração
     *
     * @param cdOrcUpt Código da alteração do Orçamento
     * @return JavaBean OrcUpt
     * @throws RetornoException Exceção
     */
    public OrcUpt OrcUptById(int cdOrcUpt) throws RetornoException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" select CD_ORC_UPT,CD_USU,DTHR,MOTIVO,CD_MOTIVO_UPT ");
            sql.append(" from Tele_Orc_Upt ");
            sql.append(" where CD_ORC_UPT = ? ");

            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, cdOrcUpt);
            rs = ps.executeQuery();
            // The cursor is mapped before finally closes it; the result is null when no entry has
            // this code.
            return setObjetoOrcUpt(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter alteração de orçamento"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Cria e seta o JavaBean OrcUpt
     *
     * @param rs Resultset
     * @return JavaBean preenchido
     * @throws SQLException Exceção de acesso ao banco de dados
     */
    public OrcUpt setObjetoOrcUpt(ResultSet rs) throws SQLException {
        // Stays null when the query returns no row; only the first row is read.
        OrcUpt orc = null;
        if (rs.next()) {
            orc = new OrcUpt();
            // Only the motive code is set on MotivoUpdate; its other fields keep their defaults.
            MotivoUpdate mot = new MotivoUpdate();
            mot.setCdMotivoUpt(rs.getInt("CD_MOTIVO_UPT"));
            orc.setCdOrcUpt(rs.getInt("CD_ORC_UPT"));
            // Calendar.getInstance() supplies the JVM default time zone for building the
            // timestamp.
            orc.setDthr(rs.getTimestamp("DTHR", Calendar.getInstance()));
            orc.setMotivo(rs.getString("MOTIVO"));
            orc.setMotUpt(mot);

        }
        return orc;
    }

    /**
     * Inserts one change entry for orc and returns Resultado(true) on success; every failure
     * reaches the caller as a RetornoException, not as a false result.
     */
    public Resultado addOrcUpt(Orcamento orc) throws RetornoException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        OrcamentoTelevendas ot = orc.getOrcamentoTelevendas();
        try {
            conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append("insert into Tele_Orc_Upt(CD_ORC_UPT,CD_USU,DTHR,MOTIVO,CD_MOTIVO_UPT) ");
            sql.append(" values ");
            sql.append(" (?,?,?,?,?) ");

            ps = conn.prepareStatement(sql.toString());
            OrcUpt orcup = null;
            // Entries with code 0 are the ones not yet stored; the loop stops at the first, so one
            // entry is saved per call. Example: codes [12, 0, 0] save only the second entry.
            for (OrcUpt ou : ot.getOrcUpts()) {
                if (ou.getCdOrcUpt() == 0) {
                    orcup = ou;
                    break;
                }
            }
            // The next code is max(CD_ORC_UPT) + 1, read before binding; e.g. a highest stored
            // code of 41 gives 42.
            int cdOrcUpt = getNextOrcUpt();
            ps.setInt(1, cdOrcUpt);
            ps.setInt(2, orcup.getCdUsu().getCdUsu());
            // DTHR is the application clock at insert time, not any date already held in the
            // entry.
            ps.setTimestamp(3, super.toTimestamp(new Date()));
            ps.setString(4, orcup.getMotivo());
            ps.setInt(5, orcup.getMotUpt().getCdMotivoUpt());
            // After the insert, the new code goes with the budget's filial, budget code and the
            // entry's user to OrcEnviaAlterado, tying the step record to this entry.
            ps.execute();

            // controle de alteração do orçamento
            new OrcMovEtapasDAO(conexao).OrcEnviaAlterado(ot.getFilialTelevenda().getCdFilial(), orc.getCdOrc(), orcup.getCdUsu(), cdOrcUpt);

            return new Resultado(true);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar dados da alteração do orçamento"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Runs on the same main connection as addOrcUpt, which calls it between preparing and
     * executing its insert.
     */
    public int getNextOrcUpt() throws RetornoException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" select max(CD_ORC_UPT) + 1 ");
            sql.append(" from Tele_Orc_Upt ");
            ps = conn.prepareStatement(sql.toString());
            rs = ps.executeQuery();
            // The unnamed aggregate is read by position as column 1.
            return rs.next() ? rs.getInt(1) : 1;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
}
