/*
 * Reads, inserts and deletes the deposit details of a budget payment. These details live in
 * TELE_ORC_PAG_DEPOSITO and are linked by CD_ORC_PAG to a TELE_ORC_PAG row. Each public method
 * takes the main connection from the inherited conexao, runs one prepared statement and closes its
 * cursors through fecharCursores in finally. getById and add work on a single payment id, while
 * delete clears the deposits of every payment of a budget. SQL errors are rethrown as
 * RetornoException with a message built from msg.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagDeposito;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Controle de acesso ao Pagamento em Depósito
 *
 */
public class OrcPagDepositoDAO extends ObjetoDAO{
    
    /**
     * Message template: each method replaces {acao} with the failed action, e.g. "Não foi possível
     * remover pagamento em DEPÓSITO".
     */
    String msg = "Não foi possível {acao}";
    
    public OrcPagDepositoDAO(IConexao pConexao) throws RetornoException {
        super(pConexao);
    }
    
    /**
     * Obtem informações de um Pagamento em depósito
     * @param cdOrcPag int
     * @return OrcPagDeposito
     * @throws br.zenrotec.core.excecao.RetornoException
     */
    public OrcPagDeposito getById(int cdOrcPag)throws RetornoException{
        Connection conn = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try{
            conn = conexao.getConexaoPrincipal();
            
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT A.CD_ORC_PAG, A.CD_ORC, A.CD_TIPO_PAG, A.VLR_PAG, A.VLR_TROCO, ");
            sql.append("        B.CD_ORC_PAG_DEPOSITO, B.NR_TRANSACAO, B.CNPJ_ADQUIRENTE ");
            sql.append("   FROM TELE_ORC_PAG AS A ");
            // With an INNER JOIN, a payment that has no deposit row gives an empty result, and
            // getById then returns null.
            sql.append("            INNER JOIN TELE_ORC_PAG_DEPOSITO AS B ");
            sql.append("                ON A.CD_ORC_PAG = B.CD_ORC_PAG ");
            sql.append("    WHERE A.CD_ORC_PAG = ? ");
            
            pstm = conn.prepareStatement(sql.toString());
            pstm.setInt(1, cdOrcPag);
            rs = pstm.executeQuery();
            
            // setObject consumes at most one row, so only the first match is returned.
            return setObject(rs);
        }catch(SQLException e){
            throw new RetornoException(msg.replace("{acao}", "obter informações de pagamento em DEPÓSITO"),e);
        }finally{
            super.fecharCursores(rs, pstm);
        }
    }
    
    /**
     * Conversor de dados em forma de objeto para o documento
     * @param rs ResultSet
     * @return Objeto
     * @throws SQLException 
     */
    private OrcPagDeposito setObject(ResultSet rs) throws SQLException{
        // Only the first row is mapped: NR_TRANSACAO fills the deposit number and CNPJ_ADQUIRENTE
        // the acquirer.
        if(rs.next()){
            OrcPagDeposito doc = new OrcPagDeposito();
            doc.setCdOrcPagDeposito(rs.getInt("CD_ORC_PAG_DEPOSITO"));
            doc.setCdOrcPag(rs.getInt("CD_ORC_PAG"));
            doc.setNrDeposito(rs.getString("NR_TRANSACAO"));
            doc.setAdquirente(rs.getString("CNPJ_ADQUIRENTE"));
            return doc;
        }
        return null;
    }
    
    /**
     * Adiciona pagamento em depósito ao orçamento
     * @param orcPag Pagamento
     * @return Resultado
     * @throws RetornoException 
     */
    public Resultado add(OrcPag orcPag)throws RetornoException{
        Connection conn = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String acao = "adicionar informações de pagamento em DEPÓSITO";
        try{
            conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO TELE_ORC_PAG_DEPOSITO (CD_ORC_PAG, NR_TRANSACAO, CNPJ_ADQUIRENTE) ");
            sql.append(" VALUES ");
            sql.append(" (?,?,?) ");
            
            pstm = conn.prepareStatement(sql.toString());
            // The payment's documento must be an OrcPagDeposito; any other type makes the cast
            // throw ClassCastException, which the SQLException handler does not catch.
            OrcPagDeposito doc = (OrcPagDeposito)orcPag.getDocumento();
            // The key comes from orcPag, not from the document, so orcPag must already carry its
            // payment id.
            pstm.setInt(1, orcPag.getCdOrcPag());
            pstm.setString(2, doc.getNrDeposito());
            pstm.setString(3, doc.getAdquirente());
            
            pstm.executeUpdate();
            
            // Success is reported whenever executeUpdate returns, and failures surface only as
            // RetornoException.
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
     * Remove pagamento em depósito do orçamento
     * @param cdOrc int
     * @return Resultado
     * @throws RetornoException 
     */
    public Resultado delete(int cdOrc)throws RetornoException{
        Connection conn = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try{
            conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" DELETE FROM TELE_ORC_PAG_DEPOSITO ");
            // cdOrc is a budget id, and the subquery expands it to all of that budget's payments.
            // For example, budget 10 with payments 3 and 4 removes the deposit rows of 3 and 4. If
            // nothing matches, nothing is deleted and success is still returned.
            sql.append(" WHERE CD_ORC_PAG IN ( SELECT CD_ORC_PAG FROM TELE_ORC_PAG WHERE CD_ORC = ? ) ");
            
            pstm = conn.prepareStatement(sql.toString());
            pstm.setInt(1, cdOrc);
            
            pstm.executeUpdate();
            
            Resultado res = new Resultado();
            res.setSucesso(true);
            return res;
        }catch(SQLException e){
            throw new RetornoException(msg.replace("{acao}", "remover pagamento em DEPÓSITO"),e);
        }finally{
            super.fecharCursores(rs, pstm);
        }
    }
}
