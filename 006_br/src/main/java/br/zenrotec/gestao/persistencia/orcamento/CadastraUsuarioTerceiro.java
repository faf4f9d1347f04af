/*
 * Answers two user questions, each with one parameterized query. isAcesso says whether a user may
 * run a procedure at a branch. getUsuarioByVendedor finds the user code linked to an employee
 * code.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraUsuarioTerceiro extends ObjetoDAO {
    
      
    String msg = "Não foi possível {acao}";
    
    public CadastraUsuarioTerceiro(IConexao conexao) throws RetornoException{
        super(conexao);
    }


   /**
    * True when some group of cdUsu either authorizes cdProcd with TP_PROCD = 1 or has TD_PRIV = 1,
    * and the user is linked to cdFilial. Binding order is cdProcd, cdUsu, cdFilial, which differs
    * from the argument order.
    */
   public boolean isAcesso(int cdUsu, int cdFilial, int cdProcd) throws RetornoException {        
        Connection conPrice = null;        
        PreparedStatement sql = null;
        ResultSet rs = null;
        
        try{
            conPrice = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();            
            sb.append(" SELECT ");
            // TOP 1 is enough because only the existence of a row is tested.
            sb.append("  TOP 1  GLB_USU_GRP.CD_GRP ");
            sb.append(" FROM ");
            sb.append("    GLB_GRP_USU_AUTR INNER JOIN GLB_USU_GRP ON ");
            sb.append("    GLB_GRP_USU_AUTR.CD_GRP = GLB_USU_GRP.CD_GRP ");
            sb.append("    INNER JOIN GLB_USU_FILIAL ON GLB_USU_FILIAL.CD_USU = GLB_USU_GRP.CD_USU ");
            sb.append("    INNER JOIN GLB_GRP_USU ON GLB_GRP_USU.CD_GRP = GLB_USU_GRP.CD_GRP ");
            sb.append(" WHERE ");
            // The outer parentheses keep the OR inside, so the user and branch filters apply to
            // both alternatives.
            sb.append("    ((GLB_GRP_USU_AUTR.TP_PROCD = 1  ");           
            sb.append("    AND GLB_GRP_USU_AUTR.CD_PROCD = ? ) ");            
            sb.append("    OR GLB_GRP_USU.TD_PRIV = 1) ");            
            sb.append("    AND GLB_USU_GRP.CD_USU = ? ");
            sb.append("    AND CD_FILIAL = ? ");            

            sql = conPrice.prepareStatement(sb.toString());
            sql.setInt(1, cdProcd);
            sql.setInt(2, cdUsu);
            sql.setInt(3, cdFilial);            
            rs = sql.executeQuery();
            if(!rs.next()){            
                return false;
            }
        }
        catch(SQLException e){
            throw new RetornoException(msg.replace("{acao}","autorizar acesso"),e);
        }
        finally{
            super.fecharCursores(rs,sql);
        }
        return true;
    } 
    
    /**
     * Returns cd_func_usu for the employee whose CD_FUN equals cdFuncionario. The inner join
     * requires that user to exist in glb_usu. The first row wins, and 0 comes back when nothing
     * matches.
     */
    public int getUsuarioByVendedor(int cdFuncionario) throws RetornoException{
        Connection conPrice = null;        
        PreparedStatement sql = null;
        ResultSet rs = null;

        try{
            conPrice = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();
            
            sb.append("SELECT A.cd_func_usu FROM fp_func A INNER JOIN glb_usu B ON A.cd_func_usu = b.cd_usu WHERE CD_FUN = ? ");
            sql = conPrice.prepareStatement(sb.toString());

            sql.setInt(1,cdFuncionario);
            rs = sql.executeQuery();                        
            int cdUsu = 0;
            if(rs.next()){
                cdUsu = rs.getInt(1);
            }
            return cdUsu;
        }
        catch(SQLException e){
            throw new RetornoException(msg.replace("{acao}","obter código de usuário do vendedor"),e);
        }
        finally{
            super.fecharCursores(rs,sql);
        }
    }
}
