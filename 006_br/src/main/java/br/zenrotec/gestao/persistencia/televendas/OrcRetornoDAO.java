/*
 * Loads the return data of one budget from the view V_TELE_ORC_RETORNO into an OrcRetorno bean.
 * OrcRetornoByCdOrc binds the budget code, runs the query on the main connection and hands the
 * result set to setObjetoOrcRetorno. That method maps the first row and also loads the client's
 * phones through ClienteTelefoneDAO on the same IConexao. SQL errors become RetornoException with
 * a message built from the msg template, and the statement and result set are closed in finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.OrcRetorno;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.GregorianCalendar;

public class OrcRetornoDAO extends ObjetoDAO {

    public OrcRetornoDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Message template; each catch replaces {acao} with the action that failed, e.g. "Não foi
     * possível obter informações do retorno".
     */
    String msg = "Não foi possível {acao}";

    /**
     * Retorna JavaBean OrcRetorno pelo código do orçamento
     *
     * @param cdOrc Código do Orçamento
     * @return JavaBean OrcRetorno
     * @throws RetornoException Exceção
     */
    public OrcRetorno OrcRetornoByCdOrc(int cdOrc) throws RetornoException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append("  SELECT "
                    + " CD_ORC,CD_CLI,VLR_ORCAMENTO,ENT_DTHR,RZ_CLI,IDADE,SEXO_CLI,DTHR_SAIDA,DS_ENTREGADOR,"
                    + "DTHR_RETORNO,DS_RETORNO,CD_SAIDA_RETORNO, OBS_RETORNO "
                    + " FROM "
                    + " V_TELE_ORC_RETORNO "
                    + " WHERE"
                    + " CD_ORC = ? ");

            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, cdOrc);
            rs = ps.executeQuery();
            // Mapping must finish here while the cursor is open, before finally closes rs and ps;
            // the result is null when no row has this CD_ORC.
            return setObjetoOrcRetorno(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter informações do retorno"), e);
        } finally {
            // Only rs and ps are passed for closing; the connection itself is not.
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Cria e seta o JavaBean OrcRetorno
     *
     * @param rs Resultset
     * @return JavaBean preenchido
     * @throws SQLException     Exceção de acesso ao banco de dados
     * @throws RetornoException Exceção
     */
    private OrcRetorno setObjetoOrcRetorno(ResultSet rs) throws SQLException, RetornoException {
        OrcRetorno orc = null;
        // Only the first row is mapped; any further rows with the same CD_ORC are ignored, and
        // with no row orc stays null.
        if (rs.next()) {
            orc = new OrcRetorno();
            orc.setCdCli(rs.getInt("CD_CLI"));
            orc.setCdOrc(rs.getInt("CD_ORC"));
            orc.setDsRetorno(rs.getString("DS_RETORNO"));

            // One calendar is shared by the three timestamp reads below; getTimestamp uses its
            // time zone to build each value.
            GregorianCalendar cal = new GregorianCalendar();

            orc.setDthrRetorno(rs.getTimestamp("DTHR_RETORNO", cal));
            orc.setDthrSaida(rs.getTimestamp("DTHR_SAIDA", cal));
            orc.setEntDtHr(rs.getTimestamp("ENT_DTHR", cal));

            orc.setEntregador(rs.getString("DS_ENTREGADOR"));
            // getInt returns 0 for an SQL NULL, so a missing IDADE or CD_SAIDA_RETORNO reads as 0,
            // not as null.
            orc.setIdade(rs.getInt("IDADE"));
            orc.setRzCli(rs.getString("RZ_CLI"));
            orc.setSexo(rs.getString("SEXO_CLI"));
            orc.setVlrOrcamento(rs.getDouble("VLR_ORCAMENTO"));
            orc.setCdSaidaRetorno(rs.getInt("CD_SAIDA_RETORNO"));
            orc.setObsRetorno(rs.getString("OBS_RETORNO"));
            // Runs a second query keyed by the CD_CLI just read, while rs is still open; a
            // RetornoException from it is not caught by the SQLException handler and reaches the
            // caller unchanged.
            orc.setClienteTelefoneCollection(new ClienteTelefoneDAO(conexao).ClienteTelefoneById(orc.getCdCli()));
        }
        return orc;
    }
}
