/*
 * Maintains RC_CREDIARIO_PARC_CRED_BC_LANC, which links a bank entry code (CD_BC_LANC) and company
 * to an installment credit identified by contract and credit code. cadastrar inserts one link,
 * remover deletes by bank entry code, and consultar lists the links for a contract and credit code
 * by mapping rows through setObjeto. Statements use the caller's connection from AbstractDao and
 * are handed to fecharCursores in finally; any SQLException becomes a BaixaFaturaException.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.RcCrediarioParcCredBcLanc;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraRcCrediarioParcCredBcLanc extends AbstractDao {

	public CadastraRcCrediarioParcCredBcLanc(Connection conexao){
		super(conexao);
	}
	
	/**
	 * 
	 * @param objeto
	 * @return true - sucesso
	 * @throws BaixaFaturaException
	 */
	public boolean cadastrar(RcCrediarioParcCredBcLanc objeto) throws BaixaFaturaException{
		PreparedStatement stUpd = null;
		ResultSet rsUpd = null;
		try{
			StringBuffer sqlInt = new StringBuffer();
			sqlInt.append("INSERT INTO RC_CREDIARIO_PARC_CRED_BC_LANC ");
			sqlInt.append("(CD_EMP,CD_BC_LANC,CD_CTR,CD_CTR_CRED) ");
			sqlInt.append("VALUES	(?,?,?,?)");
			stUpd = conexao.prepareStatement( sqlInt.toString() );
			stUpd.setInt( 1, objeto.getCdEmp() );
			stUpd.setInt( 2, objeto.getCdBcLanc() );
			stUpd.setInt( 3, objeto.getCdCtr() );
			stUpd.setInt( 4, objeto.getCdCtrCred() );
			stUpd.execute();
			return true;
			
		}catch(SQLException ex){
			throw new BaixaFaturaException("Erro ao cadastrar lançamento de crédito [RC_CREDIARIO_PARC_CRED_BC_LANC]: " + Utils.getStringErroSQLException(ex), ex);
		}finally{
			super.fecharCursores(rsUpd, stUpd);
		}
	}
	
	
	/**
	 * Filters only on CD_BC_LANC, so every link carrying that bank entry code is deleted, whatever
	 * its company or contract; finding no match is not an error.
	 */
	public void remover( int cdBcLanc ) throws BaixaFaturaException{
		PreparedStatement stUpd = null;
		ResultSet rsUpd = null;
		try{
			StringBuffer sqlInt = new StringBuffer();
			sqlInt.append("DELETE RC_CREDIARIO_PARC_CRED_BC_LANC ");
			sqlInt.append(" WHERE CD_BC_LANC = ?");
			stUpd = conexao.prepareStatement( sqlInt.toString() );
			stUpd.setInt( 1, cdBcLanc );
			stUpd.execute();
			
		}catch(SQLException ex){
			throw new BaixaFaturaException("Erro ao remover lançamento de crédito: " + Utils.getStringErroSQLException(ex), ex);
		}finally{
			super.fecharCursores(rsUpd, stUpd);
		}
	}
	
	public List<RcCrediarioParcCredBcLanc> consultar( int cdCtr, int cdCtrCred )throws BaixaFaturaException{
		PreparedStatement stUpd = null;
		ResultSet rsUpd = null;
		try{
			StringBuffer sqlQry = new StringBuffer();
			sqlQry.append("SELECT * FROM RC_CREDIARIO_PARC_CRED_BC_LANC ");
			sqlQry.append("WHERE CD_CTR = ? and CD_CTR_CRED = ? ");
			
			stUpd = conexao.prepareStatement( sqlQry.toString() );
			stUpd.setInt( 1, cdCtr );
			stUpd.setInt( 2, cdCtrCred );
			
			// The ResultSet goes straight to setObjeto and is never stored in rsUpd, so
			// fecharCursores receives null for it along with the statement; under JDBC, closing a
			// statement also closes its current ResultSet.
			return setObjeto( stUpd.executeQuery() );
			
		}catch(SQLException ex){
			throw new BaixaFaturaException("Erro ao capturar lançamento de crédito: " + Utils.getStringErroSQLException(ex), ex);
		}finally{
			super.fecharCursores(rsUpd, stUpd);
		}
	}
	
	/**
	 * Reads each remaining row into a new object by column name and returns an empty list when
	 * there are none. SQLException is thrown as is, so the caller's catch does the wrapping.
	 */
	private List<RcCrediarioParcCredBcLanc> setObjeto( ResultSet rs ) throws SQLException{
		List<RcCrediarioParcCredBcLanc> lstObjetos = new ArrayList<RcCrediarioParcCredBcLanc>();
		while( rs.next() ){
			RcCrediarioParcCredBcLanc objeto = new RcCrediarioParcCredBcLanc();
			objeto.setCdBcLanc( rs.getInt( "CD_BC_LANC" ) );
			objeto.setCdCtr( rs.getInt( "CD_CTR" ) );
			objeto.setCdCtrCred( rs.getInt( "CD_CTR_CRED" ) );
			objeto.setCdEmp( rs.getInt( "CD_EMP" ) );
			
			lstObjetos.add( objeto );
		}
		return lstObjetos;
	}
	
}
