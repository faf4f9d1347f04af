/*
 * Reads and writes the notice headers in TELE_INFORMACOES, each with a code, author user, dates,
 * title and a deactivation flag. Every public method takes the main connection from the inherited
 * `conexao` and runs one prepared statement. Any SQLException is wrapped in a RetornoException
 * built from the shared message template. Row mapping always runs inside the try block, before
 * `fecharCursores` in the finally block closes the result set and statement. `InformacoesList`
 * also fills each header's messages through InformacoesMsgDAO. `addInformacoes` assigns new codes
 * through `nextInformacoes`.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.Informacoes;
import br.zenrotec.orcamento.entidade.televendas.InformacoesMsg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;

public class InformacoesDAO extends ObjetoDAO {

    /**
     * Template for error messages, with `{acao}` replaced by an action phrase in each catch block;
     * for example "adicionar informações" gives "Não foi possível adicionar informações".
     */
    String msg = "Não foi possível {acao}";

    public InformacoesDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Lists only active headers (FLAG_DESATIVADA = 0), each with its message collection loaded. It
     * does not read DT_UTL_ALT, DS_MSG or the user's name, so those fields stay unset on the
     * returned entities.
     */
    public List<Informacoes> InformacoesList() throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT");
            sql.append(" CD_INFO,");
            sql.append(" CD_USU,");
            sql.append(" DT_CAD,");
            sql.append(" DS_TITULO");
            sql.append(" FROM");
            sql.append(" TELE_INFORMACOES ");
            sql.append(" WHERE ");
            sql.append(" FLAG_DESATIVADA = 0");

            ps = con.prepareStatement(sql.toString());
            rs = ps.executeQuery();
            // The list must be fully built here, while the result set is still open; the finally
            // block closes it once this return is evaluated.
            return setObjetoInformacoes(rs);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter informações"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Maps each row and runs one further query per row for that header's messages. A result of n
     * headers therefore costs n + 1 queries. The user carries only its code, not its name.
     */
    private List<Informacoes> setObjetoInformacoes(ResultSet rs) throws SQLException, RetornoException {
        List<Informacoes> lstInformacoes = new ArrayList<>();
        while (rs.next()) {
            Informacoes informacaoEnt = new Informacoes();
            // A fresh GregorianCalendar has the JVM's default time zone, which `getTimestamp` uses
            // to build the timestamp when the column stores no zone.
            GregorianCalendar cal = new GregorianCalendar();

            // DADOS USUARIO
            Usuario usu = new Usuario();
            usu.setCdUsu(rs.getInt("CD_USU"));
            informacaoEnt.setUsuario(usu);

            informacaoEnt.setCdInfo(rs.getInt("CD_INFO"));
            informacaoEnt.setDthrCadastro(rs.getTimestamp("DT_CAD", cal));
            informacaoEnt.setDsTitulo(rs.getString("DS_TITULO"));

            // DADOS INFO MSG            
            InformacoesMsgDAO informacoesDB = new InformacoesMsgDAO(conexao);
            // The messages are fetched by this row's CD_INFO; a header with no messages gets an
            // empty collection, not null.
            Collection<InformacoesMsg> lstInfo = informacoesDB.InformacoesMsgById(rs.getInt("CD_INFO"));
            informacaoEnt.setInformacoesMsgCollection(lstInfo);
            lstInformacoes.add(informacaoEnt);
        }
        return lstInformacoes;
    }

    /**
     * Inserts a new header and returns a Resultado whose code is the new CD_INFO as text. For
     * example, if the highest existing code is 41, the row is stored as 42 and the code is "42".
     */
    public ResultadoEM addInformacoes(Informacoes informacoes) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            // The new code is written back into the caller's entity before the insert. A later
            // `addInformacoesMsg` call on the same entity therefore links its message to this
            // header.
            informacoes.setCdInfo(nextInformacoes());

            StringBuffer sql = new StringBuffer();
            sql.append("INSERT INTO TELE_INFORMACOES( CD_INFO,CD_USU,DT_CAD,DT_UTL_ALT,DS_TITULO ) ");
            sql.append("VALUES");
            sql.append("(?,?,?,?,?)");

            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, informacoes.getCdInfo());
            // `getUsuario()` must be non-null; a NullPointerException here is not a SQLException,
            // so it is not wrapped.
            ps.setInt(2, informacoes.getUsuario().getCdUsu());
            ps.setTimestamp(3, toTimestamp(informacoes.getDthrCadastro()));
            ps.setTimestamp(4, toTimestamp(informacoes.getDtUltAlt()));
            ps.setString(5, informacoes.getDsTitulo());

            ps.execute();

            Resultado resultado = new Resultado();
            resultado.setSucesso(true);
            resultado.setCode((String.valueOf(informacoes.getCdInfo())));
            return resultado;
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "adicionar informações"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Targets the row by CD_INFO and reports success without checking the update count, so an
     * unknown code still returns success. Unlike `addInformacoes`, the result carries no code.
     */
    public ResultadoEM uptInformacoes(Informacoes informacoes) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" UPDATE TELE_INFORMACOES ");
            sql.append(" SET ");
            sql.append(" DTHR_VALIDADE = ? ,");
            sql.append(" DS_TITULO = ? ");
            sql.append(" WHERE CD_INFO = ? ");
            ps = con.prepareStatement(sql.toString());
            ps.setString(2, informacoes.getDsTitulo());
            ps.setInt(3, informacoes.getCdInfo());
            ps.execute();

            Resultado resultado = new Resultado();
            resultado.setSucesso(true);
            return resultado;
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "atualizar informações"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Computes the next header code as MAX + 1. COALESCE turns an empty table's NULL maximum into
     * 0, so the first code is 1; a maximum of 7 gives 8. The `: 1` branch covers a query that
     * returns no row.
     */
    public int nextInformacoes() throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT coalesce( Max(CD_INFO), 0) + 1 as ultcod FROM TELE_INFORMACOES ");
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
     * Loads one header with its message text and author name. The LEFT JOIN keeps headers whose
     * CD_USU has no GLB_USU row, leaving NM_USU null. An unknown code makes the mapper throw
     * "Informação não encontrada!". That RetornoException is not a SQLException, so it passes
     * through the catch unchanged.
     */
    public Informacoes getInfomacaoById(int cdInfo) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT A.CD_INFO, A.CD_USU, A.DT_CAD, A.DT_UTL_ALT, A.DS_TITULO, A.DS_MSG, A.FLAG_DESATIVADA, ");
            sql.append(" B.NM_USU FROM TELE_INFORMACOES A ");
            sql.append(" LEFT JOIN GLB_USU B ON B.CD_USU = A.CD_USU WHERE CD_INFO = ? ");

            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdInfo);
            rs = ps.executeQuery();
            return setObjetoInformacao(rs);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter dados de informações de operadores"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Reads only the first row; CD_INFO is the filter, so at most one row is expected. Dates come
     * from `getDate`, which returns java.sql.Date values, unlike the `getTimestamp` read in
     * `setObjetoInformacoes`.
     */
    private Informacoes setObjetoInformacao(ResultSet rs) throws SQLException, RetornoException {
        Informacoes lstInformacao = null;
        if (rs.next()) {
            lstInformacao = new Informacoes();
            lstInformacao.setCdInfo(rs.getInt("CD_INFO"));
            lstInformacao.setDsTitulo(rs.getString("DS_TITULO"));
            lstInformacao.setDthrCadastro(rs.getDate("DT_CAD"));
            // Only the value 1 counts as deactivated; 0 and any other number map to false.
            lstInformacao.setDesativada(rs.getInt("FLAG_DESATIVADA") == 1 ? true : false);
            lstInformacao.setDtUltAlt(rs.getDate("DT_UTL_ALT"));
            lstInformacao.setDsMensagem(rs.getString("DS_MSG"));

            Usuario usu = new Usuario();
            usu.setCdUsu(rs.getInt("CD_USU"));
            usu.setNmUsu(rs.getString("NM_USU"));
            lstInformacao.setUsuario(usu);
        } else {
            throw new RetornoException("Informação não encontrada!");
        }
        return lstInformacao;
    }

    /**
     * Unlike `InformacoesList`, this returns deactivated headers too, includes the author name,
     * and loads neither DS_MSG nor the message collection.
     */
    public List<Informacoes> getInfomacaoAll() throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT A.CD_INFO, A.CD_USU, A.DT_CAD, A.DT_UTL_ALT, A.DS_TITULO, A.FLAG_DESATIVADA, ");
            sql.append(" B.NM_USU FROM TELE_INFORMACOES A ");
            sql.append(" LEFT JOIN GLB_USU B ON B.CD_USU = A.CD_USU");
            ps = con.prepareStatement(sql.toString());
            rs = ps.executeQuery();
            return setObjetoInfos(rs);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter dados de informações de operadores"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    private List<Informacoes> setObjetoInfos(ResultSet rs) throws SQLException {
        List<Informacoes> lstInformacao = new ArrayList<>();
        while (rs.next()) {
            Informacoes info = new Informacoes();
            info.setCdInfo(rs.getInt("CD_INFO"));
            info.setDsTitulo(rs.getString("DS_TITULO"));
            info.setDthrCadastro(rs.getDate("DT_CAD"));
            info.setDesativada(rs.getInt("FLAG_DESATIVADA") == 1 ? true : false);
            info.setDtUltAlt(rs.getDate("DT_UTL_ALT"));

            Usuario usu = new Usuario();
            usu.setCdUsu(rs.getInt("CD_USU"));
            usu.setNmUsu(rs.getString("NM_USU"));
            info.setUsuario(usu);
            lstInformacao.add(info);
        }
        return lstInformacao;
    }

    /**
     * Deletes only the header row; its messages in TELE_INFORMACOES_MSG are removed by
     * `InformacoesMsgDAO.excluirMsgInformacao` with the same code. Success is reported even when
     * no row matched.
     */
    public ResultadoEM excluirInformacao(int cdInfo) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" DELETE FROM TELE_INFORMACOES ");
            sql.append(" WHERE CD_INFO = ? ");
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
