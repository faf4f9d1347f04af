/*
 * Reads the addresses of application servers from two configuration tables: the budget servers of
 * one branch and the distinct telesales servers of every branch. Both queries use the principal
 * connection from the inherited `conexao`. Each query's cursors are handed to `fecharCursores` in
 * a `finally` block. Any `SQLException` is rewrapped as a `RetornoException` whose text comes from
 * the shared `msg` template.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.OrcamentoServidores;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraOrcamentoServidores extends ObjetoDAO
{

    /**
     * Message template shared by both queries. Each failure replaces `{acao}` with a description
     * of the lookup, so the message reads "Não foi possível obter endereço…".
     */
    String msg = "Não foi possível {acao}";

    public CadastraOrcamentoServidores(IConexao conexao) throws RetornoException
    {
        super(conexao);
    }

    /**
     * Returns one `OrcamentoServidores` per row of `PRC_FILIAL_SRV_ORC` for the given branch,
     * ordered by `CD_SRV`. A branch with no rows yields an empty list, not null.
     */
    public List<OrcamentoServidores> getSrvOrc(int cdFilial) throws Exception
    {
        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" select CD_EMP,CD_FILIAL,CD_SRV,SRV ");
            sql.append(" from PRC_FILIAL_SRV_ORC ");
            sql.append(" where CD_FILIAL = ? ");
            sql.append(" ORDER BY CD_SRV ");
            pst = con.prepareStatement(sql.toString());
            pst.setInt(1, cdFilial);
            rs = pst.executeQuery();

            return setObjetoSrvorc(rs);

        } catch (SQLException e)
        {
            throw new RetornoException(msg.replace("{acao}", "obter endereço dos servidores de aplicação Orçamento"), e);
        } finally
        {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Unlike `getSrvOrc`, this query has no branch filter. `distinct` collapses an address shared
     * by several branches into one entry. No `ORDER BY` is given, so the list order is whatever
     * the database returns.
     */
    public List<String> getServidoresTelevendas() throws Exception
    {
        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            try
            {
                Connection con = conexao.getConexaoPrincipal();
                StringBuffer sql = new StringBuffer();
                sql.append(" select distinct SRV ");
                sql.append(" from PRC_FILIAL_SRV_TELE");
                pst = con.prepareStatement(sql.toString());
                rs = pst.executeQuery();
                List<String> lista = new ArrayList<>();
                while (rs.next())
                {

                    lista.add(rs.getString("SRV"));

                }
                return lista;
            } catch (SQLException e)
            {
                throw new RetornoException(msg.replace("{acao}", "obter endereço dos servidores de aplicação Tele Vendas"), e);
            }
        } finally
        {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Consumes the whole result set from its current position, copying the four selected columns
     * into a new object per row. The column names must match the `select` list in `getSrvOrc`.
     */
    private List<OrcamentoServidores> setObjetoSrvorc(ResultSet rs) throws SQLException
    {
        List<OrcamentoServidores> lSrv = new ArrayList<>();
        while (rs.next())
        {
            OrcamentoServidores orcSrv = new OrcamentoServidores();
            orcSrv.setCdEmp(rs.getInt("CD_EMP"));
            orcSrv.setCdFilial(rs.getInt("CD_FILIAL"));
            orcSrv.setCdSrv(rs.getInt("CD_SRV"));
            orcSrv.setEndSrv(rs.getString("SRV"));

            lSrv.add(orcSrv);
        }

        return lSrv;
    }
}
