/*
 * Lists and inserts risk periods for streets: each row of GLB_CID_LOGRA_RISCO holds a street code
 * plus a start and an end hour. Reads join it with GLB_CID_LOGRA, so every AreaRisco carries a
 * filled Logradouro. Methods use the inherited main connection, wrap a SQLException in a
 * RetornoException and close cursors in finally; the insert doesn't commit.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.AreaRisco;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AreaRiscoDAO extends ObjetoDAO
{
    String msg = "Não foi possível {acao}";

    public AreaRiscoDAO(IConexao conexao) throws RetornoException
    {
        super(conexao);
    }

    public List<AreaRisco> getAllAreaRisco() throws RetornoException
    {

        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer query = new StringBuffer();

            // Both tables have CD_CID_LOGRA, and the join makes the two equal, so reading that
            // column by name gives the same value whichever one the driver picks.
            query.append(" select A.*, B.* from GLB_CID_LOGRA_RISCO A inner join GLB_CID_LOGRA B on B.CD_CID_LOGRA = A.CD_CID_LOGRA ");

            pst = con.prepareStatement(query.toString());

            rs = pst.executeQuery();

            // Mapping happens inside try because finally closes rs.
            return setObjetoAreaRisco(rs);

        }
        catch (SQLException f)
        {
            throw new RetornoException(msg.replace("{acao}", "obter rotas disponíveis"), f);
        }
        finally
        {
            super.fecharCursores(rs, pst);
        }
    }

    private List<AreaRisco> setObjetoAreaRisco(ResultSet rs) throws SQLException
    {
        List<AreaRisco> list = new ArrayList<AreaRisco>();
        while (rs.next())
        {
            AreaRisco areaRisco = new AreaRisco();
            // Hours are kept as text exactly as stored, with no parsing or range check.
            areaRisco.setHrInicio(rs.getString("HR_INI_RISCO"));
            areaRisco.setHrFim(rs.getString("HR_FIM_RISCO"));
            // Only the street fields set below are copied; other columns of B are ignored.
            Logradouro logradouro = new Logradouro();

            logradouro.setCdCidLogra(rs.getInt("CD_CID_LOGRA"));
            logradouro.setCep(rs.getString("CEP"));
            logradouro.setDsCidLogra(rs.getString("DS_CID_LOGRA"));
            logradouro.setDsTpLogra(rs.getString("DS_TP_LOGRA"));
            logradouro.setBairro(rs.getString("BAIRRO"));
            logradouro.setCdCid(rs.getInt("CD_CID"));
            areaRisco.setLogradouro(logradouro);
            list.add(areaRisco);
        }
        return list;
    }

    public ResultadoEM addAreaRisco(AreaRisco areaRisco) throws RetornoException
    {
        ResultadoEM resultado = null;
        StringBuffer query = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            Connection con = conexao.getConexaoPrincipal();
            query = new StringBuffer();
            // Only the street code is stored, not the rest of the Logradouro.
            // areaRisco.getLogradouro() must not be null, because a NullPointerException there is
            // not a SQLException and leaves the method unwrapped.
            query.append(" INSERT INTO GLB_CID_LOGRA_RISCO (CD_CID_LOGRA, HR_INI_RISCO, HR_FIM_RISCO) VALUES (?, ?, ?) ");
            pst = con.prepareStatement(query.toString());

            pst.setInt(1, areaRisco.getLogradouro().getCdCidLogra());
            pst.setString(2, areaRisco.getHrInicio());
            pst.setString(3, areaRisco.getHrFim());

            pst.execute();

            resultado = new Resultado();
            // Success is reported as soon as the statement runs; the new row isn't read back.
            resultado.setSucesso(true);

        }
        catch (SQLException f)
        {
            throw new RetornoException(msg.replace("{acao}", "inserir area de risco"), f);
        }
        finally
        {
            super.fecharCursores(rs, pst);
        }
        return resultado;
    }
}
