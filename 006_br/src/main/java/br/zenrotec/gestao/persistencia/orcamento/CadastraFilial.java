/*
 * Reads branch rows from PRC_FILIAL, either one by code or all of them, and maps them into Filial
 * objects. consultar and listar share mapear, which copies bairro into setEndFililal and RZ_FILIAL
 * into setRzFilial. getConsultaFilial instead uses setObjetoFilial, which puts RZ_FILIAL into
 * setNomeFantasia and adds CGC and INSC_EST, so the two lookups by code return differently
 * populated objects. Every query method wraps SQLException with the shared msg template and
 * releases its cursors in finally.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Filial;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraFilial extends ObjetoDAO
{
    /**
     * Template whose {acao} token each catch block replaces with a verb phrase, e.g. "consultar"
     * gives "Não foi possível consultar filial".
     */
    String msg = "Não foi possível {acao} filial";
    
    public CadastraFilial(IConexao con) throws RetornoException
    {
        super(con);
    }
    
    public Filial consultar(int cdFilial) throws RetornoException
    {
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try
        {
            con = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();
            sb.append("select * from prc_filial where cd_filial = ?");
            
            st = con.prepareStatement(sb.toString());
            st.setInt(1, cdFilial);
            rs = st.executeQuery();
            
            // With no matching row mapear returns an empty list and get(0) throws
            // IndexOutOfBoundsException, which is unchecked and not caught by the SQLException
            // handler; with several rows only the first is returned.
            List<Filial> filiais = mapear(rs);
            return filiais.get(0);
        }
        catch(SQLException sqle)
        {
            throw new RetornoException(msg.replace("{acao}", "consultar"), sqle);
        }
        finally
        {
            super.fecharCursores(rs, st);
        }
    }
    
    public List<Filial> listar() throws RetornoException
    {
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try
        {
            con = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();
            // No filter, so every branch row comes back, in no order set by the query.
            sb.append("select * from prc_filial");
            
            st = con.prepareStatement(sb.toString());
            rs = st.executeQuery();
            
            return mapear(rs);
        }
        catch(SQLException sqle)
        {
            throw new RetornoException(msg.replace("{acao}", "consultar lista de"), sqle);
        }
        finally
        {
            super.fecharCursores(rs, st);
        }
    }
    
    private List<Filial> mapear(ResultSet rs) throws SQLException
    {
        List<Filial> lista = new ArrayList<>();
        // A fresh Filial is built per row, so the list length equals the row count and the list is
        // empty, not null, when nothing matches.
        while(rs.next())
        {
            Filial filial = new Filial();
            filial.setCdFilial(rs.getInt("cd_filial"));
            filial.setEndFililal(rs.getString("bairro"));
            filial.setCdEmp(rs.getInt("CD_EMP"));
            filial.setRzFilial(rs.getString("RZ_FILIAL"));
            filial.setNmUsuFarmaciaPopular(rs.getString("NM_USU_FARMACIA_POPULAR"));
            filial.setSenhaUsuFarmaciaPopular(rs.getString("SENHA_USU_FARMACIA_POPULAR"));
            filial.setSenhaUsuPharmaLink(rs.getString("SENHA_USU_PHARMALINK"));
            
            lista.add(filial);
        }
        return lista;
    }
    
    public Filial getConsultaFilial(int cdFilial) throws RetornoException
    {
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try
        {
            con = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();
            sb.append(" SELECT * FROM PRC_FILIAL WHERE CD_FILIAL = ? ");
            
            st = con.prepareStatement(sb.toString());
            st.setInt(1, cdFilial);
            rs = st.executeQuery();
            
            // Unlike consultar, no matching row gives back a default-constructed Filial rather
            // than an exception.
            return this.setObjetoFilial(rs);
        }
        catch(SQLException sqle)
        {
            throw new RetornoException(msg.replace("{acao}", "obter dados da"), sqle);
        }
        finally
        {
            super.fecharCursores(rs, st);
        }
    }
    
    /**
     * One instance is kept across the loop, so if several rows match each overwrites the same
     * fields and the last row's values win; with no row the untouched Filial is returned.
     */
    private static Filial setObjetoFilial(ResultSet rs) throws SQLException
    {
        Filial filial = new Filial();
        while(rs.next())
        {
            filial.setCdEmp(rs.getInt("cd_emp"));
            filial.setCdFilial(rs.getInt("cd_filial"));
            filial.setNomeFantasia(rs.getString("RZ_FILIAL"));
            filial.setCnpj(rs.getString("CGC"));
            filial.setIe(rs.getString("INSC_EST"));
            filial.setSenhaUsuFarmaciaPopular(rs.getString("SENHA_USU_FARMACIA_POPULAR"));
            filial.setNmUsuFarmaciaPopular(rs.getString("NM_USU_FARMACIA_POPULAR"));
            filial.setSenhaUsuPharmaLink(rs.getString("SENHA_USU_PHARMALINK"));
        }
        return filial;
    }
}
