/*
 * Reads, inserts and deletes rows of TELE_SISTEMA_OPERACAO_FUNCAO, each pairing an operation code
 * with a function code. Every method takes the principal connection from the inherited conexao,
 * builds its SQL in a StringBuffer and runs it as a PreparedStatement. On SQLException it rethrows
 * a RetornoException whose message is msg with {acao} filled in. The read path hands its ResultSet
 * to setObjetoSistemaOperacaoFuncao, which maps at most one row. Statement and result set go to
 * the inherited fecharCursores in finally, while the connection is never passed there.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.SistemaOperacaoFuncao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SistemaOperacaoFuncaoDAO extends ObjetoDAO {
    
    /**
     * Message template: each method replaces {acao} with its own action, so an insert failure
     * reads "Não foi possível adicionar sistema operação função".
     */
    String msg = "Não foi possível {acao}";

    public SistemaOperacaoFuncaoDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }
    
    /**
     * Returns the pair mapped from the first row the select yields, or null when no row comes
     * back.
     */
    public SistemaOperacaoFuncao SistemaOperacaoFuncaoById(int cdOperacao) throws RetornoException {
        Connection c = null;
        StringBuffer sql = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            c = conexao.getConexaoPrincipal();

            sql = new StringBuffer();
            sql.append(" select CD_OPERACAO,CD_FUNCAO ");
            sql.append(" from TELE_SISTEMA_OPERACAO_FUNCAO ");
            sql.append(" where  ");
           
            ps = c.prepareStatement(sql.toString());
            rs = ps.executeQuery();
            return setObjetoSistemaOperacaoFuncao(rs);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter sistema operação função"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
    
    /**
     * Advances the cursor once, so only the first row is read, later rows are ignored and an empty
     * result gives null. A cursor that is already past its last row also yields null, so callers
     * pass a freshly executed ResultSet.
     */
    public SistemaOperacaoFuncao setObjetoSistemaOperacaoFuncao(ResultSet rs) throws SQLException{
        SistemaOperacaoFuncao operacaofuncao = null;
        if(rs.next()){
        operacaofuncao = new SistemaOperacaoFuncao();
        operacaofuncao.setCdOperacao(rs.getInt("CD_OPERACAO"));
        operacaofuncao.setCdFuncao(rs.getInt("CD_FUNCAO"));
        }
        return operacaofuncao;
    }
     
     /**
      * Binds both codes as ints and reports success with Resultado(true). A duplicate or a
      * constraint failure surfaces as SQLException and is rethrown as RetornoException. rs stays
      * null and is passed only to keep the shared cleanup call uniform.
      */
     public ResultadoEM addSistemaOperacaoFuncao(SistemaOperacaoFuncao operacaoFuncao) throws RetornoException {
        Connection c = null;
        StringBuffer sql = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            c = conexao.getConexaoPrincipal();
            
            sql = new StringBuffer();
            sql.append(" insert into TELE_SISTEMA_OPERACAO_FUNCAO(CD_OPERACAO,CD_FUNCAO) ");
            sql.append(" values ");
            sql.append(" (?,?) ");
            ps = c.prepareStatement(sql.toString());
            
            
            ps.setInt(1, operacaoFuncao.getCdOperacao());
            ps.setInt(2, operacaoFuncao.getCdFuncao());
            ps.execute();
            
            return new Resultado(true);


        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar sistema operação função"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
    
    /**
     * Deletes only the row matching both codes. Resultado(true) is returned even when nothing
     * matched, since the affected-row count is never read.
     */
    public ResultadoEM delSistemaOperacaoFuncao(SistemaOperacaoFuncao sistemaOperacaoFuncao) throws RetornoException {
        Connection c = null;
        StringBuffer sql = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            c = conexao.getConexaoPrincipal();
            
            sql = new StringBuffer();
            sql.append(" delete from TELE_SISTEMA_OPERACAO_FUNCAO ");
            sql.append(" where  ");
            sql.append(" CD_OPERACAO = ? AND CD_FUNCAO = ? ");
            ps = c.prepareStatement(sql.toString());
            ps.setInt(1, sistemaOperacaoFuncao.getCdOperacao());
            ps.setInt(2, sistemaOperacaoFuncao.getCdFuncao());
            ps.execute();
            return new Resultado(true);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "apagar sistema operação função"), ex);
        } finally {
            super.fecharCursores(rs, ps);

        }
    }
    
    
    
}
