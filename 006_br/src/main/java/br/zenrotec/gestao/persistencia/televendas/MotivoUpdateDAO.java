/*
 * Reads and writes update-reason records in TELE_MOTIVO_UPT through the main connection of the
 * inherited conexao, and maps rows into MotivoUpdate objects. Each method builds its SQL, binds
 * parameters and runs it. Result set and statement go to the inherited fecharCursores in finally,
 * and SQLException becomes RetornoException built from the msg template. Listing, lookup by code,
 * update and insert share one private row mapper. The insert takes its key from the inherited
 * getNextKeyTable before writing.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.televendas.MotivoUpdate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MotivoUpdateDAO extends ObjetoDAO{
    
    /**
     * Template whose {acao} placeholder each catch replaces with the failed action.
     */
    String msg = "Não foi possível {acao}";
    
    public MotivoUpdateDAO(IConexao cnx) throws RetornoException {
        super(cnx);
    }
    
    /**
     * Lists only rows with Ativo = 1, sorted by CD_MOTIVO_UPT ascending.
     */
    public List<MotivoUpdate> OrcMotUpt() throws RetornoException{
        
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try {           
            Connection cn = conexao.getConexaoPrincipal();
                        
            StringBuffer sql = new StringBuffer();
            
            sql.append(" SELECT CD_MOTIVO_UPT,DS_MOTIVO_UPT, ATIVO ");
            sql.append(" FROM TELE_MOTIVO_UPT ");
            sql.append(" WHERE Ativo = 1 ");
            sql.append(" ORDER BY CD_MOTIVO_UPT ");
            
            st = cn.prepareStatement(sql.toString());
            rs = st.executeQuery();
                        
            return setObjetoOrcUpt(rs);
                                    
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}","obter dados de motivos de alteração"), e);
        } finally{
            
            super.fecharCursores(rs, st);
            
        }
    }
    
    /**
     * Builds one MotivoUpdate per row with code, description and ATIVO read as boolean, keeping
     * row order. No rows gives an empty list.
     */
    private List<MotivoUpdate> setObjetoOrcUpt(ResultSet rs) throws SQLException{
        
        List<MotivoUpdate> lista = new ArrayList<>();
        
        while(rs.next()){
            
            MotivoUpdate upt = new MotivoUpdate();
            
            upt.setCdMotivoUpt(rs.getInt("CD_MOTIVO_UPT"));
            upt.setDsMotivoUpt(rs.getString("DS_MOTIVO_UPT"));
            upt.setAtivo(rs.getBoolean("ATIVO"));
            
            lista.add(upt);
            
        }
        
        return lista;
    }
    
    /**
     * Returns every reason, active or not, with no ORDER BY, so the order is whatever the database
     * yields.
     */
    public List<MotivoUpdate> getMotivoUpdateAll() throws RetornoException{
        
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try {           
            Connection cn = conexao.getConexaoPrincipal();
                        
            StringBuffer sql = new StringBuffer();
            
            sql.append(" SELECT CD_MOTIVO_UPT,DS_MOTIVO_UPT, ATIVO ");
            sql.append(" FROM TELE_MOTIVO_UPT ");
            
            st = cn.prepareStatement(sql.toString());
            rs = st.executeQuery();
                        
            return setObjetoOrcUpt(rs);
                                    
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}","obter dados de motivos de alteração"), e);
        } finally{
            
            super.fecharCursores(rs, st);
            
        }
    }
    
    /**
     * Looks up one reason by CD_MOTIVO_UPT, bound as a parameter.
     */
    public MotivoUpdate getMotivoDevolucaoID(int CD_MOTIVO_UPT) throws RetornoException{
        
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try {           
            Connection cn = conexao.getConexaoPrincipal();
                        
            StringBuffer sql = new StringBuffer();
           
            sql.append(" SELECT A.CD_MOTIVO_UPT, A.DS_MOTIVO_UPT, A.ATIVO ");
            sql.append(" FROM TELE_MOTIVO_UPT AS A ");
            sql.append(" WHERE CD_MOTIVO_UPT = ? ");
           
            
            st = cn.prepareStatement(sql.toString());
            st.setInt(1, CD_MOTIVO_UPT);
            rs = st.executeQuery();
                        
            // When no row matches, get(0) throws IndexOutOfBoundsException, which is not an
            // SQLException and so is not wrapped in RetornoException.
            return setObjetoOrcUpt(rs).get(0);
                                    
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}","obter motivos de alteração"), e);
        } finally{
            
            super.fecharCursores(rs, st);
            
        }
    }
    
     /**
      * Overwrites description and active flag for the given code. Success is reported whenever
      * execute does not throw, even if no row had that code.
      */
     public ResultadoEM uptMotivoUpdate(MotivoUpdate motivoUpdate) throws RetornoException{
        
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try {
            
            Connection cn = conexao.getConexaoPrincipal();
                        
            StringBuffer sql = new StringBuffer();
            
            sql.append(" UPDATE TELE_MOTIVO_UPT ");
            sql.append(" set ");
            sql.append(" DS_MOTIVO_UPT = ? , ");
            sql.append(" ATIVO = ?  ");
            sql.append(" where CD_MOTIVO_UPT = ? ");
            st = cn.prepareStatement(sql.toString());
            
            st.setString(1, motivoUpdate.getDsMotivoUpt());
            st.setBoolean(2, motivoUpdate.getAtivo());
            st.setInt(3, motivoUpdate.getCdMotivoUpt());
            st.execute();
            
            ResultadoEM r = new ResultadoEM();
            
            r.setSucesso(true);
            
            return r;
                                    
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}","alterar motivos de alteração"), e);
        } finally{
            
            super.fecharCursores(rs, st);
            
        }
    }
     
    
    public int addMotivoUpdate(MotivoUpdate motivoUpdate) throws RetornoException{
        
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try {
            
            Connection cn = conexao.getConexaoPrincipal();
                        
            StringBuffer sql = new StringBuffer();
            
            // The key comes from the inherited getNextKeyTable for TELE_MOTIVO_UPT. It is written
            // into the passed object before the insert runs, so the caller's object holds the new
            // code even if the insert then fails.
            motivoUpdate.setCdMotivoUpt(super.getNextKeyTable("TELE_MOTIVO_UPT").intValue());
            
            sql.append("insert into TELE_MOTIVO_UPT(CD_MOTIVO_UPT,DS_MOTIVO_UPT,ATIVO) ");
            sql.append(" values ");
            sql.append(" (?,?,?) ");
            
            
            st = cn.prepareStatement(sql.toString());
            st.setInt(1, motivoUpdate.getCdMotivoUpt());
            st.setString(2, motivoUpdate.getDsMotivoUpt());
            st.setBoolean(3, motivoUpdate.getAtivo());
            st.execute();
            
            
            // Returns the same key that was bound to CD_MOTIVO_UPT.
            return motivoUpdate.getCdMotivoUpt();
                                    
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}","adicionar motivos de alteração"), e);
        } finally{
            
            super.fecharCursores(rs, st);
            
        }
    }
    
    
}
