/*
 * Reads and writes return-reason records in TELE_MOTIVO_RETORNO through the main connection of the
 * inherited conexao, and maps rows into MotivoRetorno objects. Each method builds its SQL, binds
 * any parameters and runs it, then passes the rows to a row mapper. Result set and statement are
 * handed to the inherited fecharCursores in a finally block, and any SQLException is rethrown as
 * RetornoException built from the msg template. One lookup joins through the TELE_ORC tables to
 * find the reason linked to a given cdOrc. Apart from the msg template, no state is kept between
 * calls.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.televendas.MotivoRetorno;
import br.zenrotec.orcamento.entidade.televendas.SaidaRetorno;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MotivoRetornoDAO extends ObjetoDAO{
    
    /**
     * Message template shared by all methods: each catch replaces {acao} with the action that
     * failed, so a listing failure reads "Não foi possível obter motivos de retorno".
     */
    String msg = "Não foi possível {acao}";
    
    public MotivoRetornoDAO(IConexao cnx) throws RetornoException {
        super(cnx);
    }
    
    /**
     * Lists only rows whose ativo column equals 0 and maps them with the same public mapper as the
     * other list queries.
     */
    public List<MotivoRetorno> getMotivoretorno() throws RetornoException{
        
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try {           
            Connection cn = conexao.getConexaoPrincipal();
                        
            StringBuffer sql = new StringBuffer();
            
            sql.append(" select CD_RETORNO,DS_RETORNO,ATIVO ");
            sql.append(" from Tele_Motivo_Retorno where ativo = 0 ");
            
            st = cn.prepareStatement(sql.toString());
            rs = st.executeQuery();
                        
            return setObjetoMotivoretorno(rs);
                                    
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}","obter motivos de retorno"), e);
        } finally{
            
            // Runs in finally, so result set and statement are passed on whether the mapping
            // finished or threw.
            super.fecharCursores(rs, st);
            
        }
    }
    
    /**
     * Turns each remaining row of rs, in the order the query returned them, into a MotivoRetorno
     * with code, description and ATIVO read as boolean. No rows gives an empty list, never null.
     * The method leaves rs to the caller and does not close it.
     */
    public List<MotivoRetorno> setObjetoMotivoretorno(ResultSet rs) throws SQLException{
        
        List<MotivoRetorno> lista = new ArrayList<>();
        
        while(rs.next()){
            
            MotivoRetorno m = new MotivoRetorno();
            
            m.setCdRetorno(rs.getInt("CD_RETORNO"));
            m.setDsRetorno(rs.getString("DS_RETORNO"));
            m.setAtivo(rs.getBoolean("ATIVO"));
            
            lista.add(m);
            
        }
        
        return lista;
        
    }
    
    /**
     * Same query and mapping as getMotivoretorno but without the ativo filter, so active and
     * inactive reasons both come back, with no ORDER BY.
     */
    public List<MotivoRetorno> getMotivoRetornoAll() throws RetornoException{
        
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try {           
            Connection cn = conexao.getConexaoPrincipal();
                        
            StringBuffer sql = new StringBuffer();
            
            sql.append(" select CD_RETORNO,DS_RETORNO,ATIVO ");
            sql.append(" from TELE_MOTIVO_RETORNO ");
            
            st = cn.prepareStatement(sql.toString());
            rs = st.executeQuery();
                        
            return setObjetoMotivoretorno(rs);
                                    
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}","obter motivos de retorno"), e);
        } finally{
            
            super.fecharCursores(rs, st);
            
        }
    }
    
     /**
      * Looks up one reason by its code, which is bound as a parameter rather than concatenated
      * into the SQL.
      */
     public MotivoRetorno getMotivoRetornoID(int CD_RETORNO) throws RetornoException{
        
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try {           
            Connection cn = conexao.getConexaoPrincipal();
                        
            StringBuffer sql = new StringBuffer();
            
            sql.append(" SELECT A.CD_RETORNO, A.DS_RETORNO, A.ATIVO ");
            sql.append(" FROM TELE_MOTIVO_RETORNO AS A ");
            sql.append(" WHERE CD_RETORNO = ? ");
            
            
            st = cn.prepareStatement(sql.toString());
            st.setInt(1,CD_RETORNO);
            rs = st.executeQuery();
                        
            // Takes the first mapped row. When no row matches, get(0) throws
            // IndexOutOfBoundsException; the SQLException handler does not catch it, so it reaches
            // the caller unwrapped.
            return setObjetoMotivoretorno(rs).get(0);
                                    
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}","obter motivos de retorno"), e);
        } finally{
            
            super.fecharCursores(rs, st);
            
        }
    }
     
    /**
     * Overwrites description and active flag of the row whose CD_RETORNO equals the object's code;
     * the code itself is only used in the WHERE clause.
     */
    public ResultadoEM uptMotivoRetorno(MotivoRetorno motivoRetorno) throws RetornoException{
        
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try {
            
            Connection cn = conexao.getConexaoPrincipal();
                        
            StringBuffer sql = new StringBuffer();
            
            sql.append(" UPDATE TELE_MOTIVO_RETORNO ");
            sql.append(" set ");
            sql.append(" DS_RETORNO = ? , ");
            sql.append(" ATIVO = ?  ");
            sql.append(" where CD_RETORNO = ? ");
            st = cn.prepareStatement(sql.toString());
            
            st.setString(1, motivoRetorno.getDsRetorno());
            st.setBoolean(2, motivoRetorno.isAtivo());
            st.setInt(3, motivoRetorno.getCdRetorno());
            st.execute();
            
            // Success is set as soon as execute returns without an SQLException; the count of
            // changed rows is not read, so a code matching no row still reports success.
            ResultadoEM r = new ResultadoEM();
            
            r.setSucesso(true);
            
            return r;
                                    
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}","alterar motivos de retorno"), e);
        } finally{
            
            super.fecharCursores(rs, st);
            
        }
    }
    
    /**
     * Inserts only description and active flag; CD_RETORNO is not in the column list, so its value
     * comes from the database side.
     */
    public int addMotivoRetorno(MotivoRetorno motivoRetorno) throws RetornoException{
        
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try {
            
            Connection cn = conexao.getConexaoPrincipal();
                        
            StringBuffer sql = new StringBuffer();
            
            sql.append("insert into TELE_MOTIVO_RETORNO(DS_RETORNO,ATIVO) ");
            sql.append(" values ");
            sql.append(" (?,?) ");
            
            
            st = cn.prepareStatement(sql.toString());
            
            st.setString(1, motivoRetorno.getDsRetorno());
            st.setBoolean(2, motivoRetorno.isAtivo());
            st.execute();
            
            
            // Returns the code the passed object already carried; nothing in this method reads
            // back or assigns the key produced by the insert.
            return motivoRetorno.getCdRetorno();
                                    
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}","adicionar motivos de retorno"), e);
        } finally{
            
            super.fecharCursores(rs, st);
            
        }
    }
    
    /**
     * Finds the return reason recorded for one budget. It joins the reason to TELE_SAIDA_RETORNO,
     * then to TELE_ORC_ETAPA_RETORNO, TELE_ORC_ETAPA and TELE_ORC, and filters on ORC.CD_ORC.
     */
    public MotivoRetorno getMotivoOrcRetorno(int cdOrc) throws RetornoException{
        
        PreparedStatement ps = null;
        
        try {
            Connection cn = conexao.getConexaoPrincipal();
                        
            StringBuffer sql = new StringBuffer();
            
            sql.append("SELECT SAI.CD_SAIDA_RETORNO, ");
            sql.append("       SAI.CD_RETORNO, ");
            sql.append("       SAI.DS_RETORNO ");
            sql.append("FROM   TELE_MOTIVO_RETORNO AS RET ");
            sql.append("       INNER JOIN TELE_SAIDA_RETORNO AS SAI ");
            sql.append("               ON RET.CD_RETORNO = SAI.CD_RETORNO ");
            sql.append("       INNER JOIN TELE_ORC_ETAPA_RETORNO AS ETP ");
            sql.append("               ON SAI.CD_SAIDA_RETORNO = ETP.CD_SAIDA_RETORNO ");
            sql.append("       INNER JOIN TELE_ORC_ETAPA AS EOR ");
            sql.append("               ON ETP.CD_ORC_ETAPA = EOR.CD_ORC_ETAPA ");
            sql.append("       INNER JOIN TELE_ORC AS ORC ");
            sql.append("               ON EOR.CD_ORC_ETAPA = ORC.CD_ORC_ETAPA ");
            sql.append("WHERE  ORC.CD_ORC = ? ");

            ps = cn.prepareStatement(sql.toString());
            ps.setInt(1, cdOrc);
            
            // Only the first joined row is mapped, and the result is null when the budget has no
            // linked reason.
            return this.setObjetoRetorno(ps.executeQuery());
            
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}","consultar retorno de saída"), e);
        } finally {
            
            super.fecharCursores(null, ps);
            
        }
    }
    
    /**
     * Reads at most one row. DS_RETORNO in this query is SAI.DS_RETORNO, so the description set on
     * the reason is the exit's description. A read failure inside is logged at SEVERE, and the
     * object built so far is returned instead of being thrown.
     */
    private MotivoRetorno setObjetoRetorno(ResultSet rs) throws SQLException{
        
        MotivoRetorno m = null;
        
        if(rs.next()){
            try{
                m = new MotivoRetorno();
                
                m.setCdRetorno(rs.getInt("CD_RETORNO"));
                m.setDsRetorno(rs.getString("DS_RETORNO"));
                
                SaidaRetorno s = new SaidaRetorno();
                
                s.setCdSaidaRetorno(rs.getInt("CD_SAIDA_RETORNO"));
                s.setDsRetorno(rs.getString("DS_RETORNO"));
                s.setMotivoRetorno(m);
            }catch(SQLException e){
                Logger.getLogger(MotivoRetornoDAO.class.getName()).log(Level.SEVERE, null, e);
            }
        }
        return m;
    }
}
