/*
 * Stores and reads atendimento records in TELE_ATENDIMENTO. addAtendimento draws the next code
 * from nextAtendimento and inserts the record on the inherited main connection. It then either
 * saves the record's reason through AtendimentoMotivoDAO or links its budgets through
 * addAtendimentoOrcamento, all on the same conexao. AtendimentoById reads one record back through
 * setObjetoAtendimento. A SQLException becomes a RetornoException, cursors are closed in finally,
 * and nothing here commits.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.Atendimento;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.GregorianCalendar;

public class AtendimentoDAO extends ObjetoDAO
{

    String msg = "Não foi possível (acao) atendimento";

    public AtendimentoDAO(IConexao conexao) throws RetornoException
    {
        super(conexao);
    }


    public Atendimento AtendimentoById(int cdAtendimento) throws RetornoException
    {
        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer query = new StringBuffer();
            query.append(" select A.CD_USU,A.CD_ATENDIMENTO,A.DTHHR_INICIO,A.DTHR_FIM,A.ID_LIGACAO ");
            query.append(" FROM TELE_ATENDIMENTO A ");
            query.append(" where CD_ATENDIMENTO = ? ");


            pst = con.prepareStatement(query.toString());

            pst.setInt(1, cdAtendimento);

            rs = pst.executeQuery();

            // Mapped inside try so that rs is still open.
            return setObjetoAtendimento(rs);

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

    /**
     * Reads only the first row; with no row, the caller gets a new Atendimento with default
     * fields, never null.
     */
    public Atendimento setObjetoAtendimento(ResultSet rs) throws SQLException
    {
        Atendimento atendimento = null;
        atendimento = new Atendimento();

        if (rs.next())
        {

            // Only the user code is known here, so the Usuario is a stub holding just CD_USU.
            Usuario usuario = new Usuario();
            usuario.setCdUsu(rs.getInt("CD_USU"));
            atendimento.setCdUsu(usuario);

            atendimento.setCdAtendimento(rs.getInt("CD_ATENDIMENTO"));

            // The same calendar is passed for both timestamps, so the driver interprets both in
            // the JVM's default time zone.
            GregorianCalendar calendar = new GregorianCalendar();
            atendimento.setDthhrInicio(rs.getTimestamp("DTHHR_INICIO", calendar));
            atendimento.setDthrFim(rs.getTimestamp("DTHR_FIM", calendar));
            atendimento.setIdLigacao(rs.getInt("ID_LIGACAO"));
        }

        return atendimento;
    }

    public ResultadoEM addAtendimento(Atendimento atendimento) throws RetornoException
    {
        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer query = new StringBuffer();
            query.append(" INSERT INTO TELE_ATENDIMENTO" +
                    "(CD_ATENDIMENTO,CD_USU,DTHHR_INICIO,DTHR_FIM,ID_LIGACAO) ");
            query.append(" values ");
            query.append(" (?,?,?,?,?) ");

            pst = con.prepareStatement(query.toString());

            // Parameters 2 to 5 are bound first, and parameter 1 waits for the new code below;
            // getCdUsu() must not be null.
            pst.setInt(2, atendimento.getCdUsu().getCdUsu());
            pst.setTimestamp(3, toTimestamp(atendimento.getDthhrInicio()));
            pst.setTimestamp(4, toTimestamp(atendimento.getDthrFim()));
            pst.setInt(5, atendimento.getIdLigacao());

            // The code comes from nextAtendimento before the insert and is stored on atendimento,
            // so the reason or budget rows below, and the caller, all see it. Example: if the
            // highest stored code is 41, the new record gets 42.
            atendimento.setCdAtendimento(nextAtendimento());

            pst.setInt(1, atendimento.getCdAtendimento());

            pst.execute();


            // A null budget collection means the record carries a reason instead.
            // getAtendimentoMotivo() must then be non-null, and its code is set before saving so
            // that it points at this record.
            if(atendimento.getCdOrcCollection() == null){
                AtendimentoMotivoDAO atendMotivoDao = new AtendimentoMotivoDAO(conexao);
                atendimento.getAtendimentoMotivo().setCdAtendimento(atendimento.getCdAtendimento());
                atendMotivoDao.addAtendimentoMotivo(atendimento.getAtendimentoMotivo());
            }
            else{
                // An empty collection inserts no link rows but still takes this branch, so no
                // reason is saved either.
                addAtendimentoOrcamento(atendimento.getCdOrcCollection(), atendimento.getCdAtendimento());
            }

            ResultadoEM result = new ResultadoEM();
            result.setSucesso(true);
            return result;


        }
        catch (SQLException f)
        {
            throw new RetornoException(msg.replace("(acao)", "cadastrar"), f);
        }
        finally
        {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Reuses one prepared statement for every budget, rebinding both parameters on each pass. Any
     * failure other than the duplicate case stops the loop, with the earlier inserts already
     * executed.
     */
    public Resultado addAtendimentoOrcamento(Collection<Orcamento> orcamentos, int cdAtendimento)
            throws RetornoException
    {

        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer query = new StringBuffer();
            query.append(" INSERT INTO TELE_ATENDIMENTO_ORC (CD_ATENDIMENTO,CD_ORC)");
            query.append(" VALUES (?,?) ");

            pst = con.prepareStatement(query.toString());

            for (Orcamento orcTmp : orcamentos)
            {
                pst.setInt(1, cdAtendimento);
                pst.setInt(2, orcTmp.getCdOrc());

                try
                {
                    pst.execute();
                } catch (SQLException f) {//Tabela onde a chave primária é a associação entre essas duas colunas.
                    // So linking the same budget twice, or passing it twice in the collection, is
                    // skipped rather than failing.
                    if(f.getErrorCode() != 2627){ //Esse erro é gerado quando tenta-se adicionar um registro duplicado em um tabela com chavE primária
                        throw f;
                    }
                }
            }
            Resultado result = new Resultado();
            result.setSucesso(true);
            return result;
        }
        catch (SQLException f)
        {
            throw new RetornoException(msg.replace("(acao)", "cadastrar orçamento ao"), f);
        }
        finally
        {
            super.fecharCursores(rs, pst);
        }
    }

    public int nextAtendimento() throws RetornoException
    {
        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer query = new StringBuffer();

            // Example: stored codes 1, 2 and 5 give 6; gaps are not reused.
            query.append(" SELECT MAX(CD_ATENDIMENTO)+1 ");
            query.append(" from Tele_Atendimento ");

            pst = con.prepareStatement(query.toString());

            rs = pst.executeQuery();

            // Kept only if the result set has no row.
            int cdAtendi = 1;

            if (rs.next())
            {
                cdAtendi = rs.getInt(1);
            }

            return cdAtendi;

        }
        catch (SQLException f)
        {
            throw new RetornoException(msg.replace("(acao)", "capturar código de"), f);
        }
        finally
        {
            super.fecharCursores(rs, pst);
        }
    }

}
