/*
 * Reads and writes rows of TELE_TIPO_PENDENCIA_ACAO, the pendência action types, each mapped to a
 * TipoPendenciaAcao with a code, a description and an active flag. Every public method takes the
 * main connection from the inherited conexao and runs one prepared statement. A SQLException
 * becomes a RetornoException with a message built from msg, and the cursors are closed in finally.
 * Inserts and updates don't commit; they report success through a Resultado once the statement has
 * run.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.TipoPendenciaAcao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AcaoPendeciaDAO extends ObjetoDAO
{
    /**
     * Template whose {acao} token each method replaces with a description of the step that failed.
     */
    String msg = "Não foi possível {acao}";

    public AcaoPendeciaDAO(IConexao conexao) throws RetornoException
    {
        super(conexao);
    }

    public List<TipoPendenciaAcao> getAcaoPendenciaAll() throws RetornoException
    {

        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer query = new StringBuffer();
            query.append(" select * from TELE_TIPO_PENDENCIA_ACAO ");
            pst = con.prepareStatement(query.toString());
            rs = pst.executeQuery();
            // The result set is mapped before finally closes it, so the mapping call must stay
            // inside the try.
            return setObjetogetAcaoPendenciaAll(rs);

        }
        catch (SQLException f)
        {
            throw new RetornoException(msg.replace("{acao}","obter rotas disponíveis"), f);
        }
        finally
        {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Builds one TipoPendenciaAcao per row; an empty table yields an empty list, never null.
     */
    private List<TipoPendenciaAcao> setObjetogetAcaoPendenciaAll(ResultSet rs) throws SQLException
    {
        List<TipoPendenciaAcao> list = new ArrayList<TipoPendenciaAcao>();
        while (rs.next())
        {
            TipoPendenciaAcao tipoPendenciaAcao = new TipoPendenciaAcao();
            tipoPendenciaAcao.setCdTipoAcao(rs.getInt("CD_TIPO_ACAO"));
            tipoPendenciaAcao.setDsTipoAcao(rs.getString("DS_TIPO_ACAO"));
            // ATIVO is read as a number, and only 1 means active: 0, any other value, or SQL NULL
            // (which getInt reads as 0) all become false.
            tipoPendenciaAcao.setAtivo(rs.getInt("ATIVO") == 1 ? true : false);
            list.add(tipoPendenciaAcao);
        }
        return list;
    }

    public ResultadoEM AddAcaoPendencia(TipoPendenciaAcao tpa) throws RetornoException
    {
        ResultadoEM resultado = null;
        StringBuffer query = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {

            Connection con = conexao.getConexaoPrincipal();
            query = new StringBuffer();
            // CD_TIPO_ACAO is left out of the column list, so its value comes from the table
            // definition and is not read back into tpa.
            query.append(" INSERT INTO TELE_TIPO_PENDENCIA_ACAO (DS_TIPO_ACAO, ATIVO) VALUES(?, ?) ");
            pst = con.prepareStatement(query.toString());

            pst.setString(1, tpa.getDsTipoAcao());
            // Written with setBoolean, while the readers compare ATIVO to 1; for a row to read
            // back as active, the driver's boolean mapping must store 1 for true.
            pst.setBoolean(2, tpa.isAtivo());


            pst.execute();

            resultado = new Resultado();
            resultado.setSucesso(true);

        }
        catch (SQLException f)
        {
            throw new RetornoException(msg.replace("{acao}","adicionar ação da pendência"), f);
        }
        finally
        {
            super.fecharCursores(rs, pst);
        }
        return resultado;
    }

    public TipoPendenciaAcao getAcaoPendenciaId(int cdAcao) throws RetornoException
    {
        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer query = new StringBuffer();
            query.append(" SELECT * FROM TELE_TIPO_PENDENCIA_ACAO WHERE CD_TIPO_ACAO = ? ");
            pst = con.prepareStatement(query.toString());

            pst.setInt(1,cdAcao);

            rs = pst.executeQuery();
            // If no row matches the code, the caller still gets a non-null object with default
            // fields.
            return setObjetogetAcaoPendencia(rs);

        }
        catch (SQLException f)
        {
            throw new RetornoException(msg.replace("{acao}","obter ação da pendência disponiveis"), f);
        }
        finally
        {
            super.fecharCursores(rs, pst);
        }
    }
    /**
     * Copies each row onto the same object, so with several rows the last one wins, and with none
     * the object keeps its defaults.
     */
    private TipoPendenciaAcao setObjetogetAcaoPendencia(ResultSet rs) throws SQLException
    {
        TipoPendenciaAcao tipoPendenciaAcao = new TipoPendenciaAcao();
        while (rs.next())
        {

            tipoPendenciaAcao.setCdTipoAcao(rs.getInt("CD_TIPO_ACAO"));
            tipoPendenciaAcao.setDsTipoAcao(rs.getString("DS_TIPO_ACAO"));
            tipoPendenciaAcao.setAtivo(rs.getInt("ATIVO") == 1 ? true : false);

        }
        return tipoPendenciaAcao;
    }
    public ResultadoEM uptAcaoPendencia(TipoPendenciaAcao tpa) throws RetornoException
    {
        ResultadoEM resultado = null;
        StringBuffer query = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {

            Connection con = conexao.getConexaoPrincipal();
            query = new StringBuffer();
            // Rows are matched by tpa's code; if no row has that code, nothing changes and the
            // method still reports success.
            query.append(" UPDATE TELE_TIPO_PENDENCIA_ACAO SET DS_TIPO_ACAO = ?, ATIVO = ? WHERE CD_TIPO_ACAO = ?");
            pst = con.prepareStatement(query.toString());

            pst.setString(1, tpa.getDsTipoAcao());
            pst.setBoolean(2, tpa.isAtivo());
            pst.setInt(3, tpa.getCdTipoAcao());


            pst.execute();

            resultado = new Resultado();
            resultado.setSucesso(true);

        }
        catch (SQLException f)
        {
            throw new RetornoException(msg.replace("{acao}","alterar ação da pendência"), f);
        }
        finally
        {
            super.fecharCursores(rs, pst);
        }
        return resultado;
    }
}
