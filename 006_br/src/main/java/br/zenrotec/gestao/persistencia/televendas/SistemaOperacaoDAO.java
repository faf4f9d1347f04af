/*
 * Reads, inserts and updates entries of TELE_SISTEMA_OPERACAO, each a code with a description.
 * Each public method runs one statement on the main connection from IConexao, closes it in finally
 * and wraps SQLException in RetornoException. The write methods answer Resultado(true) whenever no
 * exception occurs.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.SistemaOperacao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SistemaOperacaoDAO extends ObjetoDAO{

	String msg = "Não foi possível {acao}"; 
	
	public SistemaOperacaoDAO(IConexao conexao) throws RetornoException {
		super(conexao);
		
	}	
	
	
/**
 * The query has no WHERE clause, so all rows of TELE_SISTEMA_OPERACAO are listed. The return
 * inside try still runs the finally block, so the cursor is closed after mapping.
 */
public List<SistemaOperacao> SistemaOperacaoById(int CdOperacao) throws RetornoException {
	
	PreparedStatement stmt = null;
	ResultSet rs = null;
	
	try{
		
		 Connection cn = conexao.getConexaoPrincipal();
    	 
    	 StringBuffer sql = new StringBuffer();
    	 
		sql.append(" select CD_OPERACAO,DS_OPERACAO "); 
    	sql.append(" from TELE_SISTEMA_OPERACAO "); 
    	 
    	stmt = cn.prepareStatement(sql.toString());
    	rs = stmt.executeQuery();
    	
    	return setObjetoSistemaOperacao(rs);
    	
	}catch(SQLException sqe){
    	throw new RetornoException(msg.replace("{acao}", "obter sistema de separação"),sqe);
    }finally{
    	super.fecharCursores(rs, stmt);
    }
	
}

/**
 * Builds one SistemaOperacao per row in the order the database returns them; an empty table gives
 * an empty list, never null.
 */
private List<SistemaOperacao> setObjetoSistemaOperacao(ResultSet rs) throws SQLException {
	
	List<SistemaOperacao> lstSistemaoperacao = new ArrayList<SistemaOperacao>();
	
	while(rs.next()) {
		SistemaOperacao sistemaoperacao = new SistemaOperacao();
		
		sistemaoperacao.setCdOperacao(rs.getInt("CD_OPERACAO"));
		sistemaoperacao.setDsOperacao(rs.getString("DS_OPERACAO"));
		
		lstSistemaoperacao.add(sistemaoperacao);
	}

	return lstSistemaoperacao;
	
}

/**
 * The caller supplies CD_OPERACAO; no code is generated here.
 */
public ResultadoEM addSistemaOperacao(SistemaOperacao sistemaoperacao) throws RetornoException {
	PreparedStatement stmt = null;
	ResultSet rs = null;
	
	try{
		
		Connection cn = conexao.getConexaoPrincipal();
   	 
   	 	StringBuffer query = new StringBuffer();
   	 	query.append(" insert into TELE_SISTEMA_OPERACAO(CD_OPERACAO,DS_OPERACAO) ");
   	 	query.append(" values ");
   	 	query.append(" (?,?) ");
   	 	
   	 	stmt = cn.prepareStatement(query.toString());

   	 	stmt.setInt(1, sistemaoperacao.getCdOperacao());
   	 	stmt.setString(2, sistemaoperacao.getDsOperacao());
   	 	
   	 	stmt.execute();
	   	
	}catch(SQLException sqe){
    	throw new RetornoException(msg.replace("{acao}", "adicionar sistema de operação"),sqe);
    }finally{
    	super.fecharCursores(rs, stmt);
    }
	return new Resultado(true);
}

/**
 * Changes only the description of the row whose code matches; CD_OPERACAO is the key and is left
 * as is. If no row matches, nothing changes and the result is still true.
 */
public ResultadoEM uptSistemaOperacao(SistemaOperacao sistemaoperacao) throws RetornoException {
	PreparedStatement stmt = null;
	ResultSet rs = null;
	
	try{
		
		Connection cn = conexao.getConexaoPrincipal();
   	 
   	 	StringBuffer query = new StringBuffer();
   	 	
   	 	query.append(" UPDATE TELE_SISTEMA_OPERACAO ");
   	 	query.append(" set "); 
   	 	query.append(" DS_OPERACAO = ?  ");	 	
   	 	query.append(" where CD_OPERACAO = ?");   	 	
   	
   	 	stmt = cn.prepareStatement(query.toString());
   	 	
   	 	// Parameters follow placeholder order: the description first, then the code for the where
   	 	// clause.
   	 	stmt.setString(1, sistemaoperacao.getDsOperacao());   	 
   	 	stmt.setInt(2, sistemaoperacao.getCdOperacao());
   	 	
   	 	stmt.execute();
	   	
	}catch(SQLException sqe){
    	throw new RetornoException(msg.replace("{acao}", "alterar sistema de operação"),sqe);
    }finally{
    	super.fecharCursores(rs, stmt);
    }
	return new Resultado(true);
}

}
