/*
 * Writes loyalty point credits and debits for a client into RC_CLI_FIDELI_PONTOS_CREDITO and
 * RC_CLI_FIDELI_PONTOS_DEBITO. It also reads the integration parameters URL, USUARIO and SENHA
 * from EST_PROD_TBL_FIDEL_INTEGRADORA. Both inserts take client and point amount from a PontosExt
 * and stamp the date from the inherited getDateDBTIME. They differ only in table, amount getter
 * and CD_MT_PONTO value. Every method passes its statement to the inherited fecharCursores in
 * finally and wraps SQLException in RetornoException.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidade.pontosExterno.ParNetpoints;
import br.zenrotec.entidade.pontosExterno.PontosExt;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class NetPointsDao extends ObjetoDAO{
    
    String msg = "Não foi possível {acao}";
    
    public NetPointsDao(IConexao cnx) throws RetornoException {
        super(cnx);
    }
    
    
    /**
     * Credit insert. CD_EMP and CD_USU are bound to 1 and CD_MT_PONTO to 18, all fixed here rather
     * than taken from p.
     */
    public boolean inserirCreditoPontosAjusteExterno(PontosExt p) throws RetornoException{
        
        PreparedStatement st = null;
        ResultSet rs = null;
        
        String CD_NET = null;
        
        try {
            Connection cn = conexao.getConexaoPrincipal();
                        
            StringBuffer sql = new StringBuffer();
            
            sql.append(" INSERT INTO RC_CLI_FIDELI_PONTOS_CREDITO(CD_EMP,CD_CLI,QTDE_PONTOS,DT_CAD,CD_USU,CD_MT_PONTO)");
            sql.append(" VALUES(?,?,?,?,?,?)");            
            
            st = cn.prepareStatement(sql.toString());
            st.setInt(1,1);
            st.setInt(2, p.getCdCliOrc());
            st.setDouble(3, p.getPtsCredito());
            // The registration date is the inherited getDateDBTIME value converted by the
            // inherited toSqlDate.
            st.setDate(4,super.toSqlDate(super.getDateDBTIME()));
            st.setInt(5, 1);
            st.setInt(6,18);
            
            // execute returns false when the statement yields an update count rather than a result
            // set, as an INSERT does. The method therefore returns true after a normal insert, and
            // failures arrive as SQLException instead.
            return !st.execute();
            
        } catch (SQLException e) {
            throw  new RetornoException(msg.replace("{acao}", "obter cliente NetPoints"),e);
        }finally{
            
            super.fecharCursores(rs, st);
            
        }        
    }
    
    
    /**
     * Debit counterpart of the credit insert: same columns and fixed values, but the amount comes
     * from getPtsDebito and CD_MT_PONTO is bound to 17.
     */
    public boolean inserirDebitoPontosAjusteExterno(PontosExt p) throws RetornoException{
        
        PreparedStatement st = null;
        ResultSet rs = null;
        
        String CD_NET = null;
        
        try {
            Connection cn = conexao.getConexaoPrincipal();
                        
            StringBuffer sql = new StringBuffer();
            
            sql.append(" INSERT INTO RC_CLI_FIDELI_PONTOS_DEBITO(CD_EMP,CD_CLI,QTDE_PONTOS,DT_CAD,CD_USU,CD_MT_PONTO)");
            sql.append(" VALUES(?,?,?,?,?,?)");            
            
            st = cn.prepareStatement(sql.toString());
            st.setInt(1,1);
            st.setInt(2, p.getCdCliOrc());
            st.setDouble(3, p.getPtsDebito());
            st.setDate(4,super.toSqlDate(super.getDateDBTIME()));
            st.setInt(5, 1);
            st.setInt(6,17);
            
            return !st.execute();
            
        } catch (SQLException e) {
            throw  new RetornoException(msg.replace("{acao}", "obter cliente NetPoints"),e);
        }finally{
            
            super.fecharCursores(rs, st);
            
        }        
    }
    
    /**
     * Reads the integration parameters with no filter; only the first returned row is used.
     */
    public ParNetpoints parNetpoints() throws RetornoException{
        
        PreparedStatement st = null;
        ResultSet rs = null;
        
        String CD_NET = null;
        
        try {
            Connection cn = conexao.getConexaoPrincipal();
                        
            StringBuffer sql = new StringBuffer();
            
            sql.append(" select URL,USUARIO,SENHA ");
            sql.append(" from EST_PROD_TBL_FIDEL_INTEGRADORA");            
            
            st = cn.prepareStatement(sql.toString());
            rs = st.executeQuery();
            
            return setObjetoParametros(rs);
            
        } catch (SQLException e) {
            throw  new RetornoException(msg.replace("{acao}", "obter cliente NetPoints"),e);
        }finally{
            
            super.fecharCursores(rs, st);
            
        }
        
    }
    
    /**
     * Returns null when the table is empty. Otherwise it returns a ParNetpoints filled from the
     * first row, and any further rows are ignored.
     */
    private ParNetpoints setObjetoParametros(ResultSet rs) throws SQLException{
        
        ParNetpoints n = null;
        
        if(rs.next()){
            n = new ParNetpoints();
            
            n.setURL(rs.getString("URL"));
            n.setUsuario(rs.getString("USUARIO"));
            n.setSenha(rs.getString("SENHA"));
            
            
            
        }
        
        return n;
        
    }
    
}
