/*
 * Loads an employee from FP_FUNC with its FP_CARGO type, either by user code or by employee code,
 * and attaches the codes of the branches that user may access. Both lookup methods map the first
 * row through setObjetoFuncionario, throw RetornoException when nothing is found, and then call
 * getFiliaisAcesso, which queries GLB_USU_FILIAL using the CD_FUNC_USU value just read. The outer
 * result set and statement stay open until the lookup's finally block, after the branch query has
 * run.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Funcionario;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraFuncionario extends ObjetoDAO
{
    /**
     * Shared template; each catch replaces {acao}, e.g. "obter lista de filiais para o" gives "Não
     * foi possível obter lista de filiais para o funcionário".
     */
    String msg = "Não foi possível {acao} funcionário";
    
    public CadastraFuncionario(IConexao con) throws RetornoException
    {
        super(con);
    }
    
    public Funcionario getFuncionarioByCdUsu(int cdUsu) throws RetornoException
    {
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try
        {
            con = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();
            sb.append(" SELECT CD_FUN,FP_FUNC.PRI_NM, FP_FUNC.STS_FUN, FP_CARGO.TP_CARGO,PERC_DESC");
            sb.append(" ,FP_FUNC.SENHA,CD_FUNC_USU, FP_FUNC.USU_NM_FARM_POPULAR, FP_FUNC.USU_SH_FARM_POPULAR ");
            sb.append(" FROM FP_FUNC ");
            sb.append(" INNER JOIN FP_CARGO ON FP_FUNC.CD_EMP = FP_CARGO.CD_EMP AND FP_FUNC.CD_CARGO = FP_CARGO.CD_CARGO ");
            // No cargo-type filter here, unlike getFuncionarioById, so any employee linked to the
            // user code is found.
            sb.append(" WHERE CD_FUNC_USU = ? ");
            st = con.prepareStatement(sb.toString());
            st.setInt(1, cdUsu);
            rs = st.executeQuery();
            
            Funcionario funcionario = this.setObjetoFuncionario(rs);
            
            // This RetornoException is raised inside the try but is not a SQLException, so it
            // passes the catch unchanged and carries no cause.
            if(funcionario == null)
                throw new RetornoException("Funcionário não encontrado");
            
            funcionario.setFiliais(this.getFiliaisAcesso(funcionario));
            
            return funcionario;
        } 
        catch (SQLException sqle)
        {
            throw new RetornoException(msg.replace("{acao}", "consultar"), sqle);
        }
        finally
        {
            super.fecharCursores(rs, st);
        }
    }
    
    public Funcionario getFuncionarioById(int cdFun) throws RetornoException
    {
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try 
        {
             con = conexao.getConexaoPrincipal();
             StringBuffer sb = new StringBuffer();
             sb.append(" SELECT CD_FUN,FP_FUNC.PRI_NM, FP_FUNC.STS_FUN, FP_CARGO.TP_CARGO,PERC_DESC");
             sb.append(" ,FP_FUNC.SENHA,CD_FUNC_USU, FP_FUNC.USU_NM_FARM_POPULAR, FP_FUNC.USU_SH_FARM_POPULAR ");
             sb.append("   FROM FP_FUNC INNER JOIN");
             sb.append("        FP_CARGO ON ");
             sb.append("           FP_FUNC.CD_EMP = FP_CARGO.CD_EMP AND ");
             sb.append("           FP_FUNC.CD_CARGO = FP_CARGO.CD_CARGO AND ");
             // The TP_CARGO restriction sits in the join condition; with an INNER JOIN that drops
             // employees of any other cargo type, so they are reported as not found.
             sb.append("           FP_CARGO.TP_CARGO IN (1,5,6) ");
             sb.append(" WHERE CD_FUN = ? ");
             
             st = con.prepareStatement(sb.toString());
             st.setInt(1, cdFun);
             rs = st.executeQuery();
             
             Funcionario funcionario = this.setObjetoFuncionario(rs);
             
             if(funcionario == null)
                throw new RetornoException("Funcionário não encontrado");
             
             funcionario.setFiliais(this.getFiliaisAcesso(funcionario));
             return funcionario;
        } 
        catch (SQLException sqle)
        {
            throw new RetornoException(msg.replace("{acao}", "consultar"), sqle);
        }
        finally
        {
            super.fecharCursores(rs, st);
        }
    }
    
    public Funcionario setObjetoFuncionario(ResultSet rs) throws SQLException
    {
        Funcionario funcionario = null;
        // Returns null on no row, which both callers turn into an exception; only the first row is
        // mapped if several match.
        if(rs.next())
        {
            funcionario = new Funcionario();
            funcionario.setCdFun(rs.getInt("CD_FUN"));
            funcionario.setPriNm(rs.getString("PRI_NM"));
            funcionario.setStsFun(rs.getInt("STS_FUN"));
            funcionario.setTpCargo(rs.getInt("TP_CARGO"));
            funcionario.setPercDesc(rs.getDouble("PERC_DESC"));
            funcionario.setSenha(rs.getString("SENHA"));
            // CD_FUNC_USU is kept as a String here and parsed back to int in getFiliaisAcesso.
            funcionario.setCdUsu(rs.getString("CD_FUNC_USU"));
            funcionario.setSenhaFarmaciaPopular(rs.getString("USU_SH_FARM_POPULAR"));
            funcionario.setUsuarioFarmaciaPopular(rs.getString("USU_NM_FARM_POPULAR"));
        }
        return funcionario;
    }
    
    private List<Integer> getFiliaisAcesso(Funcionario funcionario) throws RetornoException
    {
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try
        {
            con = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT CD_FILIAL ");
            sb.append("FROM GLB_USU_FILIAL ");
            sb.append("WHERE CD_USU = ? ");
            st = con.prepareStatement(sb.toString());
            // Integer.parseInt throws NumberFormatException, unchecked and outside the catch, if
            // CD_FUNC_USU was null or not numeric; a user code read as "42" binds 42.
            st.setInt(1, Integer.parseInt(funcionario.getCdUsu()));
            rs = st.executeQuery();
            
            List<Integer> lista = new ArrayList<>();
            // An empty list, not null, means the user has no rows in GLB_USU_FILIAL.
            while(rs.next())
            {
                lista.add(rs.getInt(1));
            }
            
            return lista;
        }
        catch(SQLException sqle)
        {
            throw new RetornoException(msg.replace("{acao}", "obter lista de filiais para o"), sqle);
        }
        finally
        {
            super.fecharCursores(rs, st);
        }
    }
}
