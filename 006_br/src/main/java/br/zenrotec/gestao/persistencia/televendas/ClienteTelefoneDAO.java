/*
 * Keeps the phone numbers linked to a client in RC_CLIENTE_TELEFONE, with the number itself stored
 * in RC_TELEFONE. ClienteTelefoneById joins the two tables and setObjetoClienteTelefone turns each
 * row into a ClienteTelefone. addClienteTelefone finds or creates each number through a
 * TelefoneDAO that shares this DAO's conexao, then inserts the link. uptClienteTelefone deletes
 * the client's links first and then calls addClienteTelefone, so together they replace the
 * client's whole set.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ClienteTelefone;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.Telefone;
import br.zenrotec.orcamento.entidade.televendas.ClienteTelefonePK;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class ClienteTelefoneDAO extends ObjetoDAO {

    /**
     * Error message template; "{acao}" is replaced per method with the action that failed.
     */
    String msg = "Não foi possível {acao}";

    public ClienteTelefoneDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * The number text (DS_TELEFONE) and DDD come from RC_TELEFONE, and the phone type from the
     * link row. The method returns an empty collection when the client has no links.
     */
    public Collection<ClienteTelefone> ClienteTelefoneById(int cdCli) throws RetornoException {
        Connection conn = null;
        StringBuffer sql = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {

            conn = this.conexao.getConexaoPrincipal();

            sql = new StringBuffer();

            sql.append(" select RC_CLIENTE_TELEFONE.CD_TELEFONE,TIPO_TELEFONE,CD_CLI,DS_TELEFONE,DDDTEL ");
            sql.append(" from RC_CLIENTE_TELEFONE ");
            sql.append(" inner join RC_TELEFONE on RC_TELEFONE.CD_TELEFONE = RC_CLIENTE_TELEFONE.CD_TELEFONE ");
            sql.append(" where CD_CLI = ? ");

            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, cdCli);

            rs = ps.executeQuery();

            return setObjetoClienteTelefone(rs);

        } catch (SQLException se) {
            String acao = "obter telefones";
            throw new RetornoException(msg.replace("{acao}", acao), se);
        } finally {
            fecharCursores(rs, ps);
        }

    }

    /**
     * The returned ClienteTelefone receives the number text and the type for each row.
     */
    private Collection<ClienteTelefone> setObjetoClienteTelefone(ResultSet rs) throws SQLException {
        ClienteTelefone clienteTelefone;
        Collection<ClienteTelefone> listClienteTelefone = new ArrayList<>();
        while (rs.next()) {
            clienteTelefone = new ClienteTelefone();
            ClienteTelefonePK clientetelefonePK = new ClienteTelefonePK();
            Telefone telefone = new Telefone();
            clientetelefonePK.setCdTelefone(rs.getInt("CD_TELEFONE"));
            clientetelefonePK.setRcClicdCli(rs.getInt("CD_CLI"));
            clientetelefonePK.setCdEmp(1);
            telefone.setCdTelefone(rs.getInt("CD_TELEFONE"));
            telefone.setDddTelefone(rs.getString("DDDTEL"));
            clienteTelefone.setTelefone(rs.getString("DS_TELEFONE"));
            clienteTelefone.setTipo(rs.getInt("TIPO_TELEFONE"));
            listClienteTelefone.add(clienteTelefone);
        }
        return listClienteTelefone;
    }

    /**
     * A null list returns success without touching the database. An empty list prepares the insert
     * and runs nothing. One prepared statement is reused for every element, with all four
     * parameters rebound on each pass.
     */
    public Resultado addClienteTelefone(Collection<ClienteTelefone> listCltelefone, int cdCli) throws RetornoException {
        Connection conn = null;
        StringBuffer sql = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        if (listCltelefone == null) {
            Resultado resultado = new Resultado();
            resultado.setSucesso(true);

            return resultado;
        }

        try {

            conn = this.conexao.getConexaoPrincipal();

            sql = new StringBuffer();
            sql.append(" insert into RC_CLIENTE_TELEFONE(CD_TELEFONE,TIPO_TELEFONE,CD_CLI,CD_EMP) ");
            sql.append(" values ");
            sql.append(" (?,?,?,?) ");
            ps = conn.prepareStatement(sql.toString());

            // Built on the same conexao, so the lookups and inserts of numbers go through the same
            // principal connection as the link inserts.
            TelefoneDAO telDAO = new TelefoneDAO(this.conexao);
            Telefone tele;
            for (ClienteTelefone telefone : listCltelefone) {
                // Looks up the number by text and DDD so that one RC_TELEFONE row is shared by
                // every client using that number. Only when none exists is a new row added, and
                // the code of the Telefone returned by addTelefone is then used for the link.
                tele = telDAO.getTelefoneByTelefone(telefone.getTelefone(), telefone.getDdd());

                if (tele == null) {
                    tele = new Telefone();

                    tele.setDddTelefone(telefone.getDdd());
                    tele.setDsTelefone(telefone.getTelefone());

                    tele = telDAO.addTelefone(tele);
                }

                ps.setInt(1, tele.getCdTelefone());
                ps.setInt(2, telefone.getTipo());
                ps.setInt(3, cdCli);
                // CD_EMP is always written as 1.
                ps.setInt(4, 1);
                try {
                    ps.execute();
                } catch (SQLException se) {

                }
            }

            Resultado resultado = new Resultado();
            resultado.setSucesso(true);

            return resultado;

        } catch (SQLException se) {
            String acao = "vincular telefone ao cliente";
            throw new RetornoException(msg.replace("{acao}", acao), se);
        } finally {
            fecharCursores(rs, ps);
        }

    }

    /**
     * Full replacement: a null or empty list deletes every link of cdCli and adds none, which
     * clears the client's phones. The result is built here rather than taken from the two calls,
     * so success is reported whenever no RetornoException propagates.
     */
    public Resultado uptClienteTelefone(Collection<ClienteTelefone> listCltelefone, int cdCli) throws RetornoException {
        delClienteTelefone(cdCli);
        addClienteTelefone(listCltelefone, cdCli);

        Resultado resultado = new Resultado();
        resultado.setSucesso(true);

        return resultado;
    }

    /**
     * Only uptClienteTelefone calls this. It removes link rows only, so the RC_TELEFONE numbers
     * stay available for reuse by the lookup in addClienteTelefone.
     */
    private Resultado delClienteTelefone(int cdCli) throws RetornoException {
        Connection conn = null;
        StringBuffer sql = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = this.conexao.getConexaoPrincipal();

            sql = new StringBuffer();
            sql.append(" DELETE FROM RC_CLIENTE_TELEFONE ");
            sql.append(" WHERE ");
            sql.append(" CD_CLI = ? ");

            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, cdCli);
            ps.execute();

            Resultado resultado = new Resultado();
            resultado.setSucesso(true);
            return resultado;
        } catch (SQLException se) {
            String acao = "apagar telefones";
            throw new RetornoException(msg.replace("{acao}", acao), se);
        } finally {
            fecharCursores(rs, ps);
        }
    }
}
