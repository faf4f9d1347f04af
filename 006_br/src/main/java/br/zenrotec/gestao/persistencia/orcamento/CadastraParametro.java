/*
 * Reads single branch parameters from `PRC_FILIAL_CONFIG` and lists which branches of a company
 * have a given key enabled. Each method prepares one query on the principal connection. It rewraps
 * an `SQLException` as a `RetornoException` built from the `msg` template, and passes its cursors
 * to `fecharCursores` in `finally`.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraParametro extends ObjetoDAO
{

    String msg = "Não foi possível {acao}";

    public CadastraParametro(IConexao conexao) throws RetornoException
    {
        super(conexao);
    }

    /**
     * Returns "" when no row matches, because `retorno` starts empty and is only overwritten by
     * the first row. A matching row whose `VALOR` is null returns null instead. Only the first row
     * is read if several match.
     */
    public String getParametroFilial(int cdEmp, int filial, String chave) throws RetornoException
    {
        PreparedStatement pst = null;
        String retorno = "";
        ResultSet rs = null;
        try
        {
            try
            {
                Connection con = conexao.getConexaoPrincipal();
                StringBuffer sql = new StringBuffer();

                sql.append("SELECT VALOR FROM PRC_FILIAL_CONFIG WHERE CD_FILIAL = ? AND CD_EMP=? AND CD_CHAVE=?");
                pst = con.prepareStatement(sql.toString());
                pst.setInt(1, filial);
                pst.setInt(2, cdEmp);
                pst.setString(3, chave);
                rs = pst.executeQuery();

                if (rs.next())
                {
                    retorno = rs.getString("VALOR");
                }

            } catch (SQLException e)
            {
                throw new RetornoException(msg.replace("{acao}", "consultar parametro"), e);
            }
            // Placed after the inner catch, so it runs only when the query completes. The outer
            // `finally` still receives the cursors on either path.
            return retorno;
        } finally
        {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * A branch is included only when its `VALOR` for the key is exactly the string '1'. Values
     * such as '01', 'S' or null exclude it. No match gives an empty list.
     */
    public List<Integer> getListaFiliaisManipulacao(int cdEmp, String chave) throws RetornoException
    {
        PreparedStatement pst = null;
        List<Integer> listaFiliais = new ArrayList<>();
        ResultSet rs = null;
        try
        {
            try
            {
                Connection con = conexao.getConexaoPrincipal();
                StringBuffer sql = new StringBuffer();

                sql.append("SELECT CD_FILIAL FROM PRC_FILIAL_CONFIG WHERE CD_EMP=? AND CD_CHAVE=? AND VALOR='1'");
                pst = con.prepareStatement(sql.toString());
                pst.setInt(1, cdEmp);
                pst.setString(2, chave);
                rs = pst.executeQuery();

                while (rs.next())
                {
                    listaFiliais.add(rs.getInt("CD_FILIAL"));
                }

            } catch (SQLException e)
            {
                throw new RetornoException(msg.replace("{acao}", "consultar parametro"), e);
            }
            return listaFiliais;
        } finally
        {
            super.fecharCursores(rs, pst);
        }
    }
}
