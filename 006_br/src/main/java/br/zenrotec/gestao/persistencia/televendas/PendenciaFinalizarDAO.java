/*
 * Records how a pendência was resolved in Tele_Pendencia_Finalizar and moves the linked orçamento
 * on through its etapas. addPendenciafinalizar first checks the user through
 * OrcMovEtapasDAO.validaUsuarioLoginFuncao. It then stamps the record with the database time and
 * inserts it. Finally addEtapaPendenciaFinalizar finds the orçamento through
 * PendenciaDAO.OrcPendencia and OrcDAO and calls OrcEnviaPendenciaFinalizar, then
 * OrcEnviaSeparacao. Reads map the first matching row through setObjetoPendenciafinalizar, and
 * every DAO involved shares the same IConexao.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.PendenciaFinalizar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PendenciaFinalizarDAO extends ObjetoDAO {

    String msg = "Não foi possível {acao}";

    public PendenciaFinalizarDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Loads the resolution record of a pendência, or null when none exists.
     */
    public PendenciaFinalizar PendenciafinalizarById(int cdPendencia) throws RetornoException {

        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet resultSet = null;

        try {
            con = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" select CD_PENDENCIA,CD_USU,DT_HR,DS_RESOLUCAO ");
            sql.append(" from Tele_Pendencia_Finalizar ");
            sql.append(" where CD_PENDENCIA = ? ");

            stmt = con.prepareStatement(sql.toString());

            int k = 1;

            stmt.setInt(k++, cdPendencia);

            resultSet = stmt.executeQuery();
            return setObjetoPendenciafinalizar(resultSet);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter informações da pendência (finalização)"), e);
        } finally {
            super.fecharCursores(resultSet, stmt);
        }
    }

    /**
     * Builds the result from the first row only. The user carries just its code, and DT_HR is read
     * with getDate, so it arrives as a java.sql.Date.
     */
    public PendenciaFinalizar setObjetoPendenciafinalizar(ResultSet resultSet) throws SQLException {

        PendenciaFinalizar pendenciaFinalizar = null;

        if (resultSet.next()) {
            pendenciaFinalizar = new PendenciaFinalizar();
            Usuario usuario = new Usuario();

            usuario.setCdUsu(resultSet.getInt("CD_USU"));

            pendenciaFinalizar.setCdPendencia(resultSet.getInt("CD_PENDENCIA"));
            pendenciaFinalizar.setUsuario(usuario);
            pendenciaFinalizar.setDtHr(resultSet.getDate("DT_HR"));
            pendenciaFinalizar.setDsResolucao(resultSet.getString("DS_RESOLUCAO"));
        }
        return pendenciaFinalizar;
    }

    /**
     * The user check with function code 15 runs before anything is written, so if it throws, no
     * row is inserted. Any DtHr supplied by the caller is replaced with the database time.
     */
    public ResultadoEM addPendenciafinalizar(PendenciaFinalizar pendenciaFinalizar) throws RetornoException {

        IConexao coon = null;

        PreparedStatement stmt = null;
        ResultSet resultSet = null;
        try {

            OrcMovEtapasDAO etapasDAO = new OrcMovEtapasDAO(super.conexao);

            etapasDAO.validaUsuarioLoginFuncao(pendenciaFinalizar.getUsuario(), 15);

            coon = super.conexao;
            Connection con = coon.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" insert into Tele_Pendencia_Finalizar(CD_PENDENCIA,CD_USU,DT_HR,DS_RESOLUCAO) ");
            sql.append(" values ");
            sql.append(" (?,?,?,?) ");
            // The stamped time is stored back into the passed object, so its state matches the
            // inserted row.
            pendenciaFinalizar.setDtHr(
                    getDateDBTIME());
            stmt = con.prepareStatement(sql.toString());

            int k = 1;

            stmt.setInt(k++, pendenciaFinalizar.getCdPendencia());
            stmt.setInt(k++, pendenciaFinalizar.getUsuario().getCdUsu());
            stmt.setTimestamp(k++, toTimestamp(pendenciaFinalizar.getDtHr()));
            stmt.setString(k++, pendenciaFinalizar.getDsResolucao());

            stmt.execute();

            // The etapa moves run only after the insert has executed. A failure there propagates
            // as a RetornoException with the insert already sent.
            this.addEtapaPendenciaFinalizar(pendenciaFinalizar);

            ResultadoEM resultadoEm = new Resultado(Boolean.TRUE);

            return resultadoEm;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "inserir iformações da pendência (finalizar)"), e);
        } finally {
            super.fecharCursores(resultSet, stmt);
        }
    }

    /**
     * Binds all four columns from the passed object in column order and reports TRUE without
     * checking the update count.
     */
    public ResultadoEM uptPendenciafinalizar(PendenciaFinalizar pendenciaFinalizar) throws RetornoException {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet resultSet = null;

        try {
            con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" UPDATE Tele_Pendencia_Finalizar ");
            sql.append(" set ");
            sql.append(" CD_PENDENCIA = ? , ");
            sql.append(" CD_USU = ? , ");
            sql.append(" DT_HR = ? , ");
            sql.append(" DS_RESOLUCAO = ?  ");
            sql.append(" where  ");

            stmt = con.prepareStatement(sql.toString());

            int k = 1;

            stmt.setInt(k++, pendenciaFinalizar.getCdPendencia());
            stmt.setInt(k++, pendenciaFinalizar.getUsuario().getCdUsu());
            stmt.setTimestamp(k++, toTimestamp(pendenciaFinalizar.getDtHr()));
            stmt.setString(k++, pendenciaFinalizar.getDsResolucao());

            stmt.execute();

            ResultadoEM resultadoEm = new Resultado(Boolean.TRUE);

            return resultadoEm;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "alterar informações da pendência (finalizar)"), e);

        } finally {
            super.fecharCursores(resultSet, stmt);
        }
    }

    /**
     * Resolves the orçamento of the finished pendência, sets the resolving user on it, and issues
     * two etapa moves in order: first finish the pendência, then send to separation. If
     * OrcPendencia finds no link, it returns 0 and OrcById is then called with 0.
     */
    private ResultadoEM addEtapaPendenciaFinalizar(PendenciaFinalizar pendenciaFinalizar) throws RetornoException {

        FilialTelevendas objFilial = null;
        Orcamento objOrc = null;
        int cdOrc = 0;

        cdOrc = new PendenciaDAO(super.conexao).OrcPendencia(pendenciaFinalizar.getCdPendencia());
        objOrc = new OrcDAO(super.conexao).OrcById(cdOrc);
        // Both etapa calls take the user from objOrc.getUsuario(), so it has to be set before
        // them.
        objOrc.setUsuario(pendenciaFinalizar.getUsuario());
        objFilial = objOrc.getOrcamentoTelevendas().getFilialTelevenda();
        OrcMovEtapasDAO etapasDAO = new OrcMovEtapasDAO(super.conexao);
        etapasDAO.OrcEnviaPendenciaFinalizar(objFilial.getCdFilial(), objOrc.getCdOrc(), objOrc.getUsuario());
        etapasDAO.OrcEnviaSeparacao(objFilial.getCdFilial(), objOrc.getCdOrc(), objOrc.getUsuario());

        return new Resultado(Boolean.TRUE);
    }
}
