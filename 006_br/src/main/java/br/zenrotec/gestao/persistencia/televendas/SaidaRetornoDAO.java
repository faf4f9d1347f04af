/*
 * Persists delivery returns in Tele_Saida_Retorno: it reads one by code, inserts batches and
 * updates a row. Both add methods follow the same sequence. First, each return gets a new code
 * from getNextSaidaRetorno and is inserted with one timestamp taken once from
 * super.getDateDBTIME(). Then each budget is sent to the return step through OrcEnviaRetorno using
 * that code. Finally, the courier's return is recorded through SaidaRetornoEntregadorDAO. All
 * statements run on the main connection of the IConexao given to the constructor, and SQL failures
 * are rethrown as RetornoException with a message built from msg.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.MotivoRetorno;
import br.zenrotec.orcamento.entidade.televendas.Os;
import br.zenrotec.orcamento.entidade.televendas.SaidaOrc;
import br.zenrotec.orcamento.entidade.televendas.SaidaRetorno;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class SaidaRetornoDAO extends ObjetoDAO{

	/**
	 * Message template; each catch block replaces the {acao} placeholder with the failed action,
	 * e.g. "Não foi possível obter retorno".
	 */
	String msg = "Não foi possível {acao}"; 
	
	public SaidaRetornoDAO(IConexao conexao) throws RetornoException {
		super(conexao);
		
	}	
	
	
/**
 * Looks up one return by its code and returns null when no row matches, because
 * setObjetoSaidaretorno only builds an object when the cursor has a row. The cursor and statement
 * are closed in finally even when the mapping throws.
 */
public SaidaRetorno SaidaretornoById(int CdSaidaRetorno) throws RetornoException {
	
	SaidaRetorno saidaretorno = null;
	PreparedStatement stmt = null;
	ResultSet rs = null;
	
	try{
		
		 Connection cn = conexao.getConexaoPrincipal();
    	 
    	 StringBuffer sql = new StringBuffer();
    	 
		sql.append(" select CD_SAIDA_RETORNO,CD_SAIDA_ORC,CD_RETORNO,DS_RETORNO "); 
    	 sql.append(" from Tele_Saida_Retorno "); 
    	 sql.append(" where CD_SAIDA_RETORNO = ? ");
    	 
    	stmt = cn.prepareStatement(sql.toString());
    	stmt.setInt(1, CdSaidaRetorno);
    	rs = stmt.executeQuery();
    	saidaretorno = setObjetoSaidaretorno(rs);
    	
	}catch(SQLException sqe){
    	throw new RetornoException(msg.replace("{acao}", "obter retorno"),sqe);
    }finally{
    	super.fecharCursores(rs, stmt);
    }
	
	return saidaretorno;
	
	
}

/**
 * Advances the cursor once and maps only that row, so callers get at most one object. The linked
 * SaidaOrc and MotivoRetorno are new objects carrying only their codes; they are not loaded from
 * their own tables.
 */
public SaidaRetorno setObjetoSaidaretorno(ResultSet rs) throws SQLException {
	
	SaidaRetorno saidaretorno = null;
	SaidaOrc saidaorc = null;
	MotivoRetorno motivoretorno = null;
	
	if(rs.next()) {
		saidaretorno = new SaidaRetorno();
		motivoretorno = new MotivoRetorno();
		saidaorc = new SaidaOrc();
		
		motivoretorno.setCdRetorno(rs.getInt("CD_RETORNO"));
		saidaorc.setCdSaidaOrc(rs.getInt("CD_SAIDA_ORC"));
		
		
		saidaretorno.setCdSaidaRetorno(rs.getInt("CD_SAIDA_RETORNO"));
		saidaretorno.setSaidaOrc(saidaorc);
		saidaretorno.setMotivoRetorno(motivoretorno);
		saidaretorno.setDsRetorno(rs.getString("DS_RETORNO"));
		
	}	
	
	return saidaretorno;
}


/**
 * Records a batch of returns for CdEmpresa. When the list is null or empty, the courier step's
 * result is returned directly and no Tele_Saida_Retorno row is written.
 */
public ResultadoEM addSaidaRetorno(int CdEmpresa, List<SaidaRetorno> retornos,  Usuario usuario, int cdEntregador) throws RetornoException {
	PreparedStatement stmt = null;
	ResultSet rs = null;
		
	try{
		
		// Sem retornos: registra apenas o retorno do entregador
		if(retornos == null || retornos.isEmpty())
			return new SaidaRetornoEntregadorDAO(conexao).addSaidaRetornoEntregador(cdEntregador);
		
		Connection cn = conexao.getConexaoPrincipal();
   	 
   	 	StringBuffer query = new StringBuffer();
   	 	query.append(" insert into Tele_Saida_Retorno(CD_SAIDA_RETORNO,CD_SAIDA_ORC,CD_RETORNO,DS_RETORNO,DTHR_RETORNO) ");
   	 	query.append(" values ");
   	 	query.append(" (?,?,?,?,?) ");

   	 	// Read once before the loop so every row of the batch gets the same DTHR_RETORNO.
   	 	Date dthrAtual = super.getDateDBTIME();
   	 
	   	for(SaidaRetorno saidaRetorno : retornos) {
	   		stmt = cn.prepareStatement(query.toString());
	   		
	   		// The code is stored back on the object before the insert. The later OrcEnviaRetorno
	   		// loop reads it from there, so this order must be kept.
	   		saidaRetorno.setCdSaidaRetorno(getNextSaidaRetorno());
	   		stmt.setInt(1, saidaRetorno.getCdSaidaRetorno());
	   		stmt.setInt(2, saidaRetorno.getSaidaOrc().getCdSaidaOrc());
	   		stmt.setInt(3, saidaRetorno.getMotivoRetorno().getCdRetorno());
	   		stmt.setString(4, saidaRetorno.getDsRetorno());
	   		stmt.setTimestamp(5, super.toTimestamp(dthrAtual));
	   		
	   		stmt.execute();
	   		stmt.clearParameters();	   		
	   	}
	   	
	   	OrcMovEtapasDAO orcmovetapas = new OrcMovEtapasDAO(conexao);
	   	new OsMovEtapaDAO(conexao);
	   	
	   	// Runs only after all inserts succeed; an SQLException in the insert loop skips this loop
	   	// and the courier step.
	   	for(SaidaRetorno saidaRetorno : retornos)
	   		orcmovetapas.OrcEnviaRetorno(CdEmpresa, saidaRetorno.getCdOrc(), usuario, saidaRetorno.getCdSaidaRetorno());
	   	
	   	// Salva o Saída Retorno Entregador
	   	new SaidaRetornoEntregadorDAO(conexao).addSaidaRetornoEntregador(cdEntregador);
	   	
	
	}catch(SQLException sqe){
    	throw new RetornoException(msg.replace("{acao}", "registrar retorno"),sqe);
    }finally{		
    	super.fecharCursores(rs, stmt);	
    }
	// The courier step's result is not returned here; a completed batch reports true.
	return new Resultado(true);
}

/**
 * Same flow as addSaidaRetorno, preceded by updating the given service orders. The Os list is
 * processed first, even when retornos is empty; a null list skips it.
 */
public ResultadoEM addSaidaRetornoOrcOs(int CdEmpresa, List<SaidaRetorno> retornos,  List<Os> os, Usuario usuario, int cdEntregador) throws RetornoException {
	PreparedStatement stmt = null;
	ResultSet rs = null;
		
	try{
		
		if(os != null) {
			OsDAO osDao = new OsDAO(conexao);
			int osUltimaEtapa;
			// For each order, the int returned by retornoOsEtapa is passed on to
			// retornoOsEtapaUltima, so the second call depends on the first.
			for(Os orcOs : os) {
				// Cadastra O retorno como última etapa
				osUltimaEtapa = osDao.retornoOsEtapa(orcOs, usuario);
				// Atualizo última etapa da O.S
				osDao.retornoOsEtapaUltima(orcOs.getCdOs(), osUltimaEtapa);
			}
		}
		
		// Sem retornos: registra apenas o retorno do entregador
		if(retornos == null || retornos.isEmpty())
			return new SaidaRetornoEntregadorDAO(conexao).addSaidaRetornoEntregador(cdEntregador);
		
		
		Connection cn = conexao.getConexaoPrincipal();
   	 
   	 	StringBuffer query = new StringBuffer();
   	 	query.append(" insert into Tele_Saida_Retorno(CD_SAIDA_RETORNO,CD_SAIDA_ORC,CD_RETORNO,DS_RETORNO,DTHR_RETORNO) ");
   	 	query.append(" values ");
   	 	query.append(" (?,?,?,?,?) ");

   	 	Date dthrAtual = super.getDateDBTIME();
   	 
	   	for(SaidaRetorno saidaRetorno : retornos) {
	   		stmt = cn.prepareStatement(query.toString());
	   		
	   		// As in addSaidaRetorno, the assigned code is kept on the object for the
	   		// OrcEnviaRetorno call below.
	   		saidaRetorno.setCdSaidaRetorno(getNextSaidaRetorno());
	   		stmt.setInt(1, saidaRetorno.getCdSaidaRetorno());
	   		stmt.setInt(2, saidaRetorno.getSaidaOrc().getCdSaidaOrc());
	   		stmt.setInt(3, saidaRetorno.getMotivoRetorno().getCdRetorno());
	   		stmt.setString(4, saidaRetorno.getDsRetorno());
	   		stmt.setTimestamp(5, super.toTimestamp(dthrAtual));
	   		
	   		stmt.execute();
	   		stmt.clearParameters();	   		
	   	}
	   	
	   	OrcMovEtapasDAO orcmovetapas = new OrcMovEtapasDAO(conexao);
	   	new OsMovEtapaDAO(conexao);
	   	
	   	for(SaidaRetorno saidaRetorno : retornos)
	   		orcmovetapas.OrcEnviaRetorno(CdEmpresa, saidaRetorno.getCdOrc(), usuario, saidaRetorno.getCdSaidaRetorno());
	   	
	   	// Salva o Saída Retorno Entregador
	   	new SaidaRetornoEntregadorDAO(conexao).addSaidaRetornoEntregador(cdEntregador);
	   	
	}catch(SQLException sqe){
    	throw new RetornoException(msg.replace("{acao}", "registrar retorno"),sqe);
    }finally{		
    	super.fecharCursores(rs, stmt);	
    }
	return new Resultado(true);
}
	
/**
 * Binds the return's code, budget exit code, reason code and description to the four placeholders
 * in that order.
 */
public ResultadoEM uptSaidaretorno(SaidaRetorno saidaretorno) throws RetornoException {
	PreparedStatement stmt = null;
	ResultSet rs = null;
	
	try{
		
		Connection cn = conexao.getConexaoPrincipal();
   	 
   	 	StringBuffer query = new StringBuffer();
   	 	
   	 	query.append(" UPDATE Tele_Saida_Retorno ");
   	 	query.append(" set "); 
   	 	query.append(" CD_SAIDA_RETORNO = ? , "); 
   	 	query.append(" CD_SAIDA_ORC = ? , "); 
   	 	query.append(" CD_RETORNO = ? , "); 
   	 	query.append(" DS_RETORNO = ?  "); 	 	
   	 	query.append(" where  ");
   	 	
   	
   	 	stmt = cn.prepareStatement(query.toString());
   	 	
   	 	stmt.setInt(1, saidaretorno.getCdSaidaRetorno());
   	 	stmt.setInt(2, saidaretorno.getSaidaOrc().getCdSaidaOrc());
   	 	stmt.setInt(3, saidaretorno.getMotivoRetorno().getCdRetorno());
   	 	stmt.setString(4, saidaretorno.getDsRetorno());   	 
   	 	  	 	
   	 	rs = stmt.executeQuery();
   	 	stmt.execute();
	   	
	}catch(SQLException sqe){
    	throw new RetornoException(msg.replace("{acao}", "alterar informações do retorno"),sqe);
    }finally{
    	super.fecharCursores(rs, stmt);
    }
	return new Resultado(true);
}

/**
 * Computes the next code as the current maximum plus one, e.g. a highest CD_SAIDA_RETORNO of 41
 * yields 42. It queries on every call, and the add methods call it once per row after the previous
 * insert, so each new code sees the row just written on the same connection.
 */
public int getNextSaidaRetorno() throws RetornoException{
	PreparedStatement stmt = null;
	ResultSet rs = null;
	int nextSaidaRetorno = 0;
	try{
		
		Connection cn = conexao.getConexaoPrincipal();
		
		StringBuffer sql = new StringBuffer();
		sql.append(" select max(CD_SAIDA_RETORNO) + 1 ");
		sql.append(" from Tele_Saida_Retorno ");
		
		stmt = cn.prepareStatement(sql.toString());
		rs = stmt.executeQuery();
		
		if(rs.next())
			nextSaidaRetorno = rs.getInt(1);
		else
			nextSaidaRetorno = 1;
	} catch(SQLException sqe) {
		throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), sqe);
	} finally {
		super.fecharCursores(rs, stmt);
	}
	
	return nextSaidaRetorno;
}

}
