/*
 * Reads, inserts and deletes the NCC details of a budget payment. These are kept in
 * TELE_ORC_PAG_NCC, tied by CD_ORC_PAG to TELE_ORC_PAG, with each row storing its CD_CTR_NCC.
 * Lookup and insert work on one payment id, while delete clears the rows of every payment of a
 * budget. Each method takes the main connection from conexao, runs a single prepared statement and
 * closes its cursors in finally. SQL errors become RetornoException, with the message built from
 * the msg template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagNcc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Controle de acesso ao Pagamento em NCC
 *
 */
public class OrcPagNccDAO extends ObjetoDAO{
    
    /**
     * Template whose {acao} placeholder each method replaces with the action that failed.
     */
    String msg = "Não foi possível {acao}";
    
    public OrcPagNccDAO(IConexao pConexao) throws RetornoException {
        super(pConexao);
    }
    
    /**
     * Obtem informações de um pagamento em NCC
     * @param cdOrcPag int
     * @return OrcPagNcc
     * @throws RetornoException 
     */
    public OrcPagNcc OrcPagNccById(int cdOrcPag)throws RetornoException{
        Connection conn = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try{
            conn = conexao.getConexaoPrincipal();
            
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT A.CD_ORC_PAG, A.CD_ORC, A.CD_TIPO_PAG, A.VLR_PAG, A.VLR_TROCO, ");
            sql.append("        B.CD_ORC_PAG_NCC, B.CD_CTR_NCC ");
            sql.append("   FROM TELE_ORC_PAG AS A ");
            // With an INNER JOIN, a payment with no NCC row gives an empty result and a null
            // return.
            sql.append("            INNER JOIN TELE_ORC_PAG_NCC AS B ");
            sql.append("                ON A.CD_ORC_PAG = B.CD_ORC_PAG ");
            sql.append("    WHERE A.CD_ORC_PAG = ? ");
            
            pstm = conn.prepareStatement(sql.toString());
            pstm.setInt(1, cdOrcPag);
            rs = pstm.executeQuery();
            
            // setObjetoOrcPagNcc maps the first row, or returns null when the query found none.
            return (OrcPagNcc)setObjetoOrcPagNcc(rs);
        }catch(SQLException e){
            throw new RetornoException(msg.replace("{acao}", "obter informações de pagamento em ncc"),e);
        }finally{
            super.fecharCursores(rs, pstm);
        } 
    }
    
    /**
     * Converte informações do banco de dados em um objeto
     * @param rs ResultSet
     * @return OrcPagNcc
     * @throws SQLException 
     */
    private OrcPagNcc setObjetoOrcPagNcc(ResultSet rs) throws SQLException{
        OrcPagNcc orcPagNcc = null;
        // Only the first row is read, and only its three id columns are copied; the payment values
        // selected from TELE_ORC_PAG are not set on the object.
        if(rs.next()){
            orcPagNcc = new OrcPagNcc();
            orcPagNcc.setCdCtrNcc(rs.getInt("CD_CTR_NCC"));
            orcPagNcc.setCdOrcPag(rs.getInt("CD_ORC_PAG"));
            orcPagNcc.setCdOrcPagNcc(rs.getInt("CD_ORC_PAG_NCC"));
        }
        return orcPagNcc;
    }
    
    /**
     * Insere um pagamento em ncc no orçamento
     * @param orcPag OrcPag
     * @return Resultado
     * @throws RetornoException 
     */
    public Resultado addOrcPagNCC(OrcPag orcPag)throws RetornoException{
        Connection conn = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String acao = "adicionar informações de pagamento em ncc";
        try{
            conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO TELE_ORC_PAG_NCC (CD_ORC_PAG, CD_CTR_NCC) ");
            sql.append(" VALUES ");
            sql.append(" (?,?) ");
            
            pstm = conn.prepareStatement(sql.toString());
            // The payment's documento must be an OrcPagNcc, or the cast throws ClassCastException.
            // The payment id is taken from orcPag itself, not from the document.
            OrcPagNcc doc = (OrcPagNcc)orcPag.getDocumento();
            pstm.setInt(1, orcPag.getCdOrcPag());
            pstm.setInt(2, doc.getCdCtrNcc());

            // Success is returned whenever executeUpdate completes; errors reach the caller only
            // as RetornoException.
            pstm.executeUpdate();
            
            Resultado res = new Resultado();
            res.setSucesso(true);
            return res;
        }catch(SQLException e){
            throw new RetornoException(msg.replace("{acao}", acao),e);
        }finally{
            super.fecharCursores(rs, pstm);
        }
    }
    
    /**
     * Remove pagamento em NCC de um orçamento
     * @param cdOrc int
     * @return Resultado
     * @throws RetornoException 
     */
    public Resultado delOrcPagNcc(int cdOrc)throws RetornoException{
        Connection conn = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try{
            conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" DELETE FROM TELE_ORC_PAG_NCC ");
            // cdOrc is a budget id. For example, budget 10 with payments 3 and 4 loses the NCC
            // rows of both payments, and a budget with no payments deletes nothing but still
            // reports success.
            sql.append(" WHERE CD_ORC_PAG IN ( SELECT CD_ORC_PAG FROM TELE_ORC_PAG WHERE CD_ORC = ? ) ");
            
            pstm = conn.prepareStatement(sql.toString());
            pstm.setInt(1, cdOrc);
            
            pstm.executeUpdate();
            
            Resultado res = new Resultado();
            res.setSucesso(true);
            return res;
        }catch(SQLException e){
            throw new RetornoException(msg.replace("{acao}", "remover pagamento em NCC"),e);
        }finally{
            super.fecharCursores(rs, pstm);
        }
    }
}
