/*
 * Links an existing atendimento to a campaign item by inserting one row into
 * TELE_CAMPANHA_RC_CLI_TELE_ATENDIMENTO, with the company fixed at 1.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.AtendimentoCampanha;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AtendimentoCampanhaDao extends ObjetoDAO
{
    /**
     * The placeholder here is (acao) in parentheses, and the catch block replaces that exact
     * token.
     */
    String msg = "Não foi possível (acao) atendimento";
    public AtendimentoCampanhaDao(IConexao conexao) throws RetornoException
    {
        super(conexao);
    }


    public int addAtendimentoMarkAtivo(AtendimentoCampanha atendimentoCampanha) throws RetornoException
    {

        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer query = new StringBuffer();
            query.append("INSERT INTO TELE_CAMPANHA_RC_CLI_TELE_ATENDIMENTO ");
            query.append("(CD_EMP,CD_CAMP,CD_IT,CD_ATENDIMENTO)");
            query.append("VALUES(?,?,?,?)");



            pst = con.prepareStatement(query.toString());

            pst.setInt(1, 1);
            pst.setInt(2, atendimentoCampanha.getCdCampanha());
            pst.setInt(3, atendimentoCampanha.getCdItem());
            pst.setInt(4, atendimentoCampanha.getCdAtendimento());

            // This method doesn't commit; that is left to whoever owns the connection.
            pst.execute();

         // Returns the code taken from the argument, not a generated key, so the atendimento must
         // already have its code, such as one assigned by AtendimentoDAO.addAtendimento.
         return atendimentoCampanha.getCdAtendimento();

        }
        catch (SQLException f)
        {
            throw new RetornoException(msg.replace("(acao)", "consultar"), f);
        }
        finally
        {
            super.fecharCursores(rs, pst);
        }
    }
}
