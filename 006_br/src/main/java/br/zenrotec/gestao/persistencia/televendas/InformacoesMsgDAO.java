/*
 * Reads and writes the messages in TELE_INFORMACOES_MSG that belong to a notice header through
 * CD_INFO. It follows the same pattern as the header DAO: one prepared statement per public
 * method, SQLException wrapped in a RetornoException from the message template, and rows mapped
 * before the finally block closes cursors. New message codes come from a MAX + 1 query in
 * `nextInformacoesMsg`. InformacoesDAO calls `InformacoesMsgById` once for each header it lists.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.Informacoes;
import br.zenrotec.orcamento.entidade.televendas.InformacoesMsg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class InformacoesMsgDAO extends ObjetoDAO {

    /**
     * Same `{acao}` template as the header DAO; in `setObjetoInformacoesMsg` a local variable of
     * the same name hides it.
     */
    String msg = "Não foi possível {acao}";

    public InformacoesMsgDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Returns every message of one header with its code, text and registration date. When none
     * exist the collection is empty. CD_INFO is selected but is not copied into the entity.
     */
    public Collection<InformacoesMsg> InformacoesMsgById(int cdInfo) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT");
            sql.append(" CD_INFO_MSG,");
            sql.append(" CD_INFO,");
            sql.append(" DS_MSG,");
            sql.append(" DTHR_CADASTRO");
            sql.append(" FROM");
            sql.append(" TELE_INFORMACOES_MSG ");
            sql.append(" WHERE ");
            sql.append(" CD_INFO = ? ");

            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdInfo);
            rs = ps.executeQuery();
            return setObjetoInformacoesMsg(rs);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter informações"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * The loop variable `msg` hides the template field, which this method does not use.
     * DTHR_CADASTRO is read with `getDate`, so the value is a java.sql.Date.
     */
    private Collection<InformacoesMsg> setObjetoInformacoesMsg(ResultSet rs) throws SQLException {
        Collection<InformacoesMsg> lstInformacoes = new ArrayList<>();
        while (rs.next()) {
            InformacoesMsg msg = new InformacoesMsg();
            msg.setCdInfoMsg(rs.getInt("CD_INFO_MSG"));
            msg.setDsMsg(rs.getString("DS_MSG"));
            msg.setDthrCadastro(rs.getDate("DTHR_CADASTRO"));
            lstInformacoes.add(msg);
        }
        return lstInformacoes;
    }

    /**
     * Takes the header entity, not a message. The header code, text (`getDsMensagem`) and
     * timestamp all come from it. The header must already have its code, for example after
     * `InformacoesDAO.addInformacoes` has written it back.
     */
    public ResultadoEM addInformacoesMsg(Informacoes informacoes) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO TELE_INFORMACOES_MSG(CD_INFO_MSG,CD_INFO,DS_MSG,DTHR_CADASTRO)");
            sql.append(" VALUES");
            sql.append(" (?,?,?,?)");

            ps = con.prepareStatement(sql.toString());
            // The message code is computed by a separate query just before the insert and is not
            // returned; the result carries only the success flag.
            ps.setInt(1, nextInformacoesMsg());
            ps.setInt(2, informacoes.getCdInfo());
            ps.setString(3, informacoes.getDsMensagem());
            ps.setTimestamp(4, toTimestamp(informacoes.getDthrCadastro()));

            ps.execute();

            Resultado res = new Resultado();
            res.setSucesso(true);
            return res;
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "adicionar mensagem de informação"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Overwrites the text and timestamp of the message with this CD_INFO_MSG. `this.msg` names the
     * template explicitly. Success is reported without checking how many rows changed.
     */
    public ResultadoEM uptInformacoesMsg(InformacoesMsg msgEnt) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" UPDATE TELE_INFORMACOES_MSG SET DS_MSG = ?, DTHR_CADASTRO = ? ");
            sql.append(" WHERE CD_INFO_MSG = ?");

            ps = con.prepareStatement(sql.toString());
            ps.setString(1, msgEnt.getDsMsg());
            ps.setTimestamp(2, toTimestamp(msgEnt.getDthrCadastro()));
            ps.setInt(3, msgEnt.getCdInfoMsg());
            ps.execute();
            Resultado res = new Resultado();
            res.setSucesso(true);
            return res;
        } catch (SQLException ex) {
            throw new RetornoException(this.msg.replace("{acao}", "atualizar informaçães"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Same MAX + 1 scheme as the header codes: an empty table yields 1, and a highest code of 15
     * yields 16.
     */
    public int nextInformacoesMsg() throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT coalesce( Max(CD_INFO_MSG), 0) + 1 as ultcod FROM TELE_INFORMACOES_MSG ");
            ps = con.prepareStatement(sql.toString());
            rs = ps.executeQuery();
            return (rs.next() ? rs.getInt(1) : 1);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * A lighter read than `InformacoesMsgById` that maps only the message code and text; the
     * registration date stays unset.
     */
    public List<InformacoesMsg> InformacoesMsgList(int cd_info) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT CD_INFO_MSG, DS_MSG FROM TELE_INFORMACOES_MSG WHERE CD_INFO = ? ");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cd_info);
            rs = ps.executeQuery();
            return setObjetoInfoMsg(rs);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter informações"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    private List<InformacoesMsg> setObjetoInfoMsg(ResultSet rs) throws SQLException {
        List<InformacoesMsg> lstInformacoes = new ArrayList<>();
        while (rs.next()) {
            InformacoesMsg infoMsg = new InformacoesMsg();
            infoMsg.setCdInfoMsg(rs.getInt("CD_INFO_MSG"));
            infoMsg.setDsMsg(rs.getString("DS_MSG"));
            lstInformacoes.add(infoMsg);
        }
        return lstInformacoes;
    }

    /**
     * Despite its name, `cdInfo` is the header code, so every message of that header is deleted in
     * one statement. Zero matching rows still returns success.
     */
    public ResultadoEM excluirMsgInformacao(int cdInfo) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" DELETE FROM TELE_INFORMACOES_MSG ");
            sql.append(" WHERE CD_INFO = ?");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdInfo);
            ps.execute();

            Resultado resultado = new Resultado();
            resultado.setSucesso(true);
            return resultado;
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "excluir informações"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

}
