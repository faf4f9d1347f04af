/*
 * Reads and writes the prescription data tied to a quote item in the televendas tables, always
 * through the main connection returned by the IConexao. OrcItemReceitaById and
 * getMedicoDadosMedicos each run one parameterized query keyed by the quote item code. Each then
 * passes the result set to a mapper that builds at most one object from the first row.
 * addOrcItemReceita and addReceitaCapitacao each insert one row built from the item's product, its
 * prescription and that prescription's doctor. Every method turns a SQLException into a
 * RetornoException whose text fills the {acao} slot of msg, and closes its statement in finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Medico;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.Receita;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.GregorianCalendar;

public class OrcItemReceitaDAO extends ObjetoDAO {

    /**
     * Message template shared by every method; each catch replaces {acao} with the action that
     * failed, for example "Não foi possível obter dados do médico".
     */
    String msg = "Não foi possível {acao}";

    public OrcItemReceitaDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Loads the prescription for a quote item, joined with its doctor and specialty. Both joins
     * are inner, so an item whose doctor or specialty row is missing returns null, the same as an
     * item with no prescription.
     */
    public Receita OrcItemReceitaById(int cdOrcItem) throws RetornoException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection conexao = this.conexao.getConexaoPrincipal();

            StringBuffer sbSql = new StringBuffer();
            sbSql.append("SELECT CD_ORC_ITEM, ");
            sbSql.append("       CD_MED, ");
            sbSql.append("       MED.NM_MEDICO, ");
            sbSql.append("       DT_RECEITA, ");
            sbSql.append("       MED.CD_ESPECIALIDADE, ");
            sbSql.append("       MED.NR_DOC, ");
            sbSql.append("       MED.UF_DOC, ");
            sbSql.append("       ESP.DESCRICAO, ");
            sbSql.append("       REC.NR_RECEITA, ");
            sbSql.append("       REC.QT_REC, ");
            sbSql.append("       REC.DADOSEMITENTE, ");
            sbSql.append("       REC.DADOSCOMPRADOR, ");
            sbSql.append("       REC.DADOSPACIENTE, ");
            sbSql.append("       REC.DADOSNUMERACAO, ");
            sbSql.append("       REC.TP_CAPT_RECEITA ");
            sbSql.append("FROM   TELE_ORC_ITEM_RECEITA REC ");
            sbSql.append("       INNER JOIN GLB_MEDICOS AS MED ");
            // The doctor is matched on CD_CTR only, with no company condition, unlike the join in
            // getMedicoDadosMedicos.
            sbSql.append("               ON MED.CD_CTR = REC.CD_MED ");
            sbSql.append("       INNER JOIN GLB_ESPECIALIDADES AS ESP ");
            sbSql.append("               ON MED.CD_ESPECIALIDADE = ESP.CD_ESPECIALIDADE ");
            sbSql.append("WHERE  CD_ORC_ITEM = ? ");

            ps = conexao.prepareStatement(sbSql.toString());
            ps.setInt(1, cdOrcItem);

            rs = ps.executeQuery();

            // Mapping runs before finally closes the cursors, so the Receita is fully built while
            // rs is still open.
            return this.setObjetoOrcItemReceita(rs);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter itens da receita"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Builds a Receita from the first row of the cursor, or returns null when there is no row; any
     * further rows are ignored. The doctor is nested as a Medico carrying code, name, document
     * number, document state and specialty code.
     */
    public Receita setObjetoOrcItemReceita(ResultSet rs) throws SQLException {

        Receita receita = null;

        if (rs.next()) {

            receita = new Receita();
            // The calendar passed to getTimestamp is a new GregorianCalendar in the JVM's default
            // time zone.
            receita.setDataReceita(rs
                    .getTimestamp("DT_RECEITA", new GregorianCalendar()));
            receita.setNumeroReceita(rs.getLong("NR_RECEITA"));
            receita.setQtdeReceitada(rs.getInt("QT_REC"));

            // The four Dados flags are set to false, the same value addOrcItemReceita stores for
            // them.
            receita.setDadosComprador(false);
            receita.setDadosEmitente(false);
            receita.setDadosPaciente(false);
            receita.setDadosNumeracao(false);
            receita.setTipoCaptacaoReceita(rs.getString("TP_CAPT_RECEITA"));

            Medico medicoReceita = new Medico();
            medicoReceita.setCdCtr(rs.getInt("CD_MED"));
            medicoReceita.setNmMedico(rs.getString("NM_MEDICO"));
            medicoReceita.setUfDoc(rs.getString("UF_DOC"));
            medicoReceita.setNrDoc(rs.getString("NR_DOC"));
            medicoReceita.setCdEspecialidade(rs.getInt("CD_ESPECIALIDADE"));

            receita.setMedicoReceita(medicoReceita);
        }

        return receita;
    }

    /**
     * Inserts one capture row into TELE_ORC_GLB_MEDICO for the item. The company comes from the
     * item's product and the doctor from that product's prescription. The product, prescription
     * and doctor must all be non-null, or the chained getters fail before any SQL runs. Returns a
     * successful Resultado once execute completes.
     */
    public ResultadoEM addReceitaCapitacao(OrcamentoItem orcamentoItem) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Resultado resultado;
        try {

            Connection conexao = this.conexao.getConexaoPrincipal();
            StringBuffer sbSql = new StringBuffer();

            sbSql.append(" INSERT INTO TELE_ORC_GLB_MEDICO (CD_ORC_ITEM, CD_EMP, DT_CAD, CD_MEDICO_REC,");
            sbSql.append(" CD_VEND, QT_PROD, DT_RECEITA) ");
            sbSql.append(" VALUES ");
            sbSql.append(" (?,?,?,?,?,?,?) ");

            ps = conexao.prepareStatement(sbSql.toString());
            ps.setInt(1, orcamentoItem.getCdOrcItem());
            ps.setInt(2, orcamentoItem.getOrcamentoProduto().getCdEmp());
            // DT_CAD is the current date at insertion time, converted by the inherited toSqlDate.
            ps.setDate(3, super.toSqlDate(new Date()));
            ps.setInt(4, orcamentoItem.getOrcamentoProduto().getReceita().getMedicoReceita().getCdCtr());
            ps.setInt(5, orcamentoItem.getCdVend());
            ps.setInt(6, orcamentoItem.getQtdeItem());

            // A prescription with no date is stored with today's date, so this method never writes
            // a null DT_RECEITA; addOrcItemReceita applies the same default.
            if (orcamentoItem.getOrcamentoProduto().getReceita().getDataReceita() == null) {
                ps.setDate(7, super.toSqlDate(new Date()));
            } else {
                ps.setDate(7, super.toSqlDate(orcamentoItem.getOrcamentoProduto().getReceita().getDataReceita()));
            }

            ps.execute();

            resultado = new Resultado(true);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar receita para captação"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
        return resultado;
    }

    /**
     * Inserts the item's prescription into TELE_ORC_ITEM_RECEITA, the table OrcItemReceitaById
     * reads back. Doctor code, date, quantity and capture type come from the product's
     * prescription. The four Dados flags are written as false and NR_RECEITA as 0, so reading the
     * row right after this insert gives prescription number 0.
     */
    public ResultadoEM addOrcItemReceita(OrcamentoItem orcamentoItem) throws RetornoException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        Resultado resultado;
        try {

            Connection conexao = this.conexao.getConexaoPrincipal();
            StringBuffer sbSql = new StringBuffer();

            sbSql.append(" INSERT INTO TELE_ORC_ITEM_RECEITA (CD_ORC_ITEM, CD_MED, DT_RECEITA, QT_REC,");
            sbSql.append(" DADOSEMITENTE, DADOSCOMPRADOR, DADOSPACIENTE, DADOSNUMERACAO, NR_RECEITA, TP_CAPT_RECEITA) ");
            sbSql.append(" VALUES ");
            sbSql.append(" (?,?,?,?,?,?,?,?,?,?) ");

            ps = conexao.prepareStatement(sbSql.toString());
            ps.setInt(1, orcamentoItem.getCdOrcItem());
            ps.setInt(2, orcamentoItem.getOrcamentoProduto().getReceita().getMedicoReceita().getCdCtr());
            if (orcamentoItem.getOrcamentoProduto().getReceita().getDataReceita() == null) {
                ps.setDate(3, super.toSqlDate(new Date()));
            } else {
                ps.setDate(3,
                        super.toSqlDate(orcamentoItem.getOrcamentoProduto().getReceita().getDataReceita()));
            }
            ps.setInt(4, orcamentoItem.getOrcamentoProduto().getReceita().getQtdeReceitada());
            ps.setBoolean(5, false);
            ps.setBoolean(6, false);
            ps.setBoolean(7, false);
            ps.setBoolean(8, false);
            ps.setInt(9, 0);
            ps.setString(10, orcamentoItem.getOrcamentoProduto().getReceita().getTipoCaptacaoReceita());

            ps.execute();

            resultado = new Resultado(true);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar receita ao item do orcamento"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
        return resultado;
    }

    /**
     * Fetches the doctor of a quote item's prescription by joining quote, item, prescription,
     * doctor and specialty. The doctor must belong to the quote's company, and the quote must
     * belong to company 1, so items of any other company return null.
     */
    public Medico getMedicoDadosMedicos(int cdOrcItem) throws RetornoException {

        PreparedStatement ps = null;
        ResultSet rs = null;

        try {

            Connection conexao = this.conexao.getConexaoPrincipal();

            StringBuffer sbSql = new StringBuffer();
            sbSql.append("SELECT ORCAM.CD_ORC, ");
            sbSql.append("       REC.CD_ORC_ITEM, ");
            sbSql.append("       REC.CD_MED, ");
            sbSql.append("       MED.NM_MEDICO, ");
            sbSql.append("       ESP.DESCRICAO, ");
            sbSql.append("       MED.NR_DOC, ");
            sbSql.append("       MED.UF_DOC, ");
            sbSql.append("       REC.TP_CAPT_RECEITA ");
            sbSql.append("FROM   TELE_ORC AS ORCAM ");
            sbSql.append("       INNER JOIN TELE_ORC_ITEM AS ITEM ");
            sbSql.append("               ON ORCAM.CD_ORC = ITEM.CD_ORC ");
            sbSql.append("       INNER JOIN TELE_ORC_ITEM_RECEITA AS REC ");
            sbSql.append("               ON ITEM.CD_ORC_ITEM = REC.CD_ORC_ITEM ");
            sbSql.append("       INNER JOIN GLB_MEDICOS AS MED ");
            sbSql.append("               ON MED.CD_EMP = ORCAM.CD_EMP ");
            sbSql.append("               AND MED.CD_CTR = REC.CD_MED ");
            sbSql.append("       INNER JOIN GLB_ESPECIALIDADES AS ESP ");
            sbSql.append("               ON MED.CD_ESPECIALIDADE = ESP.CD_ESPECIALIDADE ");
            sbSql.append("        WHERE ORCAM.CD_EMP = 1 AND REC.CD_ORC_ITEM = ?  ");

            ps = conexao.prepareStatement(sbSql.toString());
            ps.setInt(1, cdOrcItem);
            rs = ps.executeQuery();

            // Only the first row of the result is mapped.
            return this.setObjetoDadosMedico(rs);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do médico"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Returns null when no row matched; otherwise returns a Medico with only name, document state
     * and document number set.
     */
    private Medico setObjetoDadosMedico(ResultSet rs) throws SQLException {

        Medico medico = null;

        if (rs.next()) {

            medico = new Medico();
            medico.setNmMedico(rs.getString("NM_MEDICO"));
            medico.setUfDoc(rs.getString("UF_DOC"));
            medico.setNrDoc(rs.getString("NR_DOC"));

            // TODO - construir o restante do objeto... não está completo
        }

        return medico;
    }
}
