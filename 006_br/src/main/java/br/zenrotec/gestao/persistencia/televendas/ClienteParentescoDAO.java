/*
 * Reads and replaces the links between a client and its relatives stored in RC_CLI_PARENTESCO,
 * each link carrying a kinship type. On the read path, ClienteParentescoById joins the link table
 * with the kinship types and with the relative's RC_CLI row, then hands the rows to
 * setObjetoClienteParentesco for mapping. On the write path, perClienteParentesco is the only
 * public entry: it deletes the client's links through delClienteParentesco and then inserts each
 * new link through addClienteParentesco. Every method takes the principal connection from the
 * inherited conexao and wraps SQLException in RetornoException using the shared msg template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.ClienteParentesco;
import br.zenrotec.orcamento.entidade.televendas.TipoParentesco;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClienteParentescoDAO extends ObjetoDAO {

    /**
     * Error message template; each method replaces "{acao}" with the action that failed before
     * wrapping the SQLException.
     */
    String msg = "Não foi possível {acao}";

    public ClienteParentescoDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Returns one entry per link where cdCli is the owner side (CD_CLI), or an empty list, never
     * null, when there are none. Both joins are inner joins, so a link is left out when its
     * kinship code has no TELE_TIPO_PARENTESCO row or its relative has no RC_CLI row.
     */
    public List<ClienteParentesco> ClienteParentescoById(int cdCli) throws RetornoException {
        Connection conn = null;
        StringBuffer sql = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {

            conn = this.conexao.getConexaoPrincipal();

            sql = new StringBuffer();

            sql.append(" SELECT ");
            sql.append("RC_CLI_PARENTESCO.CD_CLI,");
            sql.append("RC_CLI_PARENTESCO.CD_CLI_PARENTE,");
            sql.append("RC_CLI_PARENTESCO.CD_PARENTESCO,");
            sql.append("RC_CLI.NM_FANT,");
            sql.append("DS_PARENTESCO,");
            sql.append("DATA_NASC,");
            sql.append("SEXO ");
            sql.append(" FROM ");
            sql.append("RC_CLI_PARENTESCO ");
            sql.append(" INNER JOIN ");
            sql.append("TELE_TIPO_PARENTESCO ON ");
            sql.append("TELE_TIPO_PARENTESCO.CD_PARENTESCO = RC_CLI_PARENTESCO.CD_PARENTESCO ");
            sql.append(" INNER JOIN ");
            sql.append("RC_CLI ON ");
            // RC_CLI is matched on the relative's code, so NM_FANT is the relative's name, not the
            // owner's.
            sql.append("RC_CLI.CD_CLI = CD_CLI_PARENTE ");

            sql.append(" WHERE RC_CLI_PARENTESCO.CD_CLI = ? ");

            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, cdCli);

            rs = ps.executeQuery();

            // Mapping runs inside the try, so the list is fully built before the finally closes
            // the result set; the connection itself is left open for conexao to manage.
            return setObjetoClienteParentesco(rs);

        } catch (SQLException se) {
            String acao = "obter clientes com parentesco";
            throw new RetornoException(msg.replace("{acao}", acao), se);
        } finally {
            fecharCursores(rs, ps);
        }

    }

    /**
     * Builds three objects per row: the owner Cliente, which holds only its code; the relative
     * Cliente, with name, code, sex and birth date; and the TipoParentesco. A NULL SEXO or
     * CD_PARENTESCO reads as 0 through getInt.
     */
    private List<ClienteParentesco> setObjetoClienteParentesco(ResultSet rs) throws SQLException {
        ClienteParentesco clienteParentesco;
        List<ClienteParentesco> listClienteParentesco = new ArrayList<>();
        while (rs.next()) {
            clienteParentesco = new ClienteParentesco();

            Cliente cliente = new Cliente();
            cliente.setCdCli(rs.getInt("CD_CLI"));

            Cliente clienteParente = new Cliente();
            clienteParente.setNmFant(rs.getString("NM_FANT"));
            clienteParente.setCdCli(rs.getInt("CD_CLI_PARENTE"));
            clienteParente.setSexoCli(rs.getInt("SEXO"));
            clienteParente.setDtNasc(rs.getDate("DATA_NASC"));

            TipoParentesco parentesco = new TipoParentesco();
            parentesco.setCdParentesco(rs.getInt("CD_PARENTESCO"));
            parentesco.setDsParentesco(rs.getString("DS_PARENTESCO"));
            clienteParentesco.setCdParentesco(parentesco);
            clienteParentesco.setCliente(cliente);
            clienteParentesco.setClienteP(clienteParente);

            listClienteParentesco.add(clienteParentesco);
        }
        return listClienteParentesco;
    }

    /**
     * Only perClienteParentesco calls this. It needs getCliente, getClienteP and getCdParentesco
     * to be non-null, or a NullPointerException is thrown before the insert. It returns success
     * when the insert runs, and any SQL failure surfaces as RetornoException rather than as a
     * false result.
     */
    private ResultadoEM addClienteParentesco(ClienteParentesco clienteParentesco) throws RetornoException {

        Connection conn = null;
        StringBuffer sql = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {

            conn = this.conexao.getConexaoPrincipal();

            sql = new StringBuffer();
            sql.append(" insert into RC_CLI_PARENTESCO(CD_CLI,CD_CLI_PARENTE,CD_PARENTESCO) ");
            sql.append(" values ");
            sql.append(" (?,?,?) ");
            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, clienteParentesco.getCliente().getCdCli());
            ps.setInt(2, clienteParentesco.getClienteP().getCdCli());
            ps.setInt(3, clienteParentesco.getCdParentesco().getCdParentesco());
            ps.execute();

            Resultado resultado = new Resultado();
            resultado.setSucesso(true);

            return resultado;

        } catch (SQLException se) {
            String acao = "adicionar cliente com parentesco";
            throw new RetornoException(msg.replace("{acao}", acao), se);
        } finally {
            fecharCursores(rs, ps);
        }
    }

    /**
     * Removes only the rows where cdCli is the owner. Rows where the same client appears as
     * someone else's relative (CD_CLI_PARENTE) are left in place.
     */
    private ResultadoEM delClienteParentesco(int cdCli) throws RetornoException {
        Connection conn = null;
        StringBuffer sql = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = this.conexao.getConexaoPrincipal();

            sql = new StringBuffer();
            sql.append(" DELETE FROM RC_CLI_PARENTESCO ");
            sql.append(" WHERE ");
            sql.append(" CD_CLI = ? ");

            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, cdCli);
            ps.execute();

            ResultadoEM resultado = new ResultadoEM();
            resultado.setSucesso(true);
            return resultado;
        } catch (SQLException se) {
            String acao = "apagar vínculo de parentesco";
            throw new RetornoException(msg.replace("{acao}", acao), se);
        } finally {
            fecharCursores(rs, ps);
        }
    }

    /**
     * Replaces a client's link set. For example, if client 10 has stored links to 20 and 30 and
     * the list holds one link to 40, the two rows are deleted and only 40 is inserted. An empty
     * list skips the delete and returns success, so stored links are kept. The delete uses cdCli,
     * while each insert uses the entry's own getCliente code. If an insert throws, the delete and
     * the earlier inserts are not undone by this method.
     */
    public ResultadoEM perClienteParentesco(List<ClienteParentesco> lista, int cdCli) throws RetornoException {
        ResultadoEM resultado = new ResultadoEM();
        resultado.setSucesso(true);

        // The raw Iterator is why each element needs the cast below.
        Iterator iterator = lista.iterator();
        if (iterator.hasNext()) {
            delClienteParentesco(cdCli);
            while (iterator.hasNext()) {
                resultado = addClienteParentesco((ClienteParentesco) iterator.next());
                if (!resultado.getSucesso()) {
                    break;
                }
            }
        }

        return resultado;
    }
}
