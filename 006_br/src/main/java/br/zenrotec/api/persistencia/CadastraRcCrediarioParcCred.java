/*
 * Adds and removes credit entries of an installment contract in RC_CREDIARIO_PARC_CRED, and reads
 * the contract's company, client and available credit balance from RC_CREDIARIO_PARC. cadastrar
 * numbers each new entry per contract with nextId before inserting. Both cadastrar and remover
 * follow the table change with the stored procedure P_ATUALIZA_SALDO_RC_CREDIARIO_PARC for the
 * same CD_CTR. All work runs on the caller's connection held by AbstractDao, with SQLException
 * rethrown as BaixaFaturaException.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.RcCrediarioParc;
import br.zenrotec.api.entidade.RcCrediarioParcCred;
import br.zenrotec.api.util.Utils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraRcCrediarioParcCred extends AbstractDao {

	public CadastraRcCrediarioParcCred(Connection conexao){
		super(conexao);
	}
	
	/**
	 * 
	 * @param objeto
	 * @return true - sucesso
	 * @throws BaixaFaturaException
	 */
	public boolean cadastrar(RcCrediarioParcCred objeto) throws BaixaFaturaException{
		PreparedStatement stUpd = null;
		ResultSet rsUpd = null;
		try{
			StringBuffer sqlInt = new StringBuffer();
			sqlInt.append("INSERT INTO RC_CREDIARIO_PARC_CRED ");
			sqlInt.append("(CD_CTR,CD_CTR_CRED,DT_CRED,VLR_CRED, CD_EMP, CD_DOC) ");
			// DT_CRED is filled by the server's GETDATE() rather than taken from the object.
			sqlInt.append("VALUES	(?,?,GETDATE(),?,?,?);");
			stUpd = conexao.prepareStatement( sqlInt.toString() );

			// The credit code is computed before the insert and written back to the object, so the
			// caller can reuse it afterwards, for example with remover. Existing codes 1, 2 and 5
			// for the contract give 6.
			objeto.setCdCtrCred( nextId( objeto.getCdCtr() ) );
			
			stUpd.setInt( 1, objeto.getCdCtr() );
			stUpd.setInt( 2, objeto.getCdCtrCred() );
			stUpd.setBigDecimal( 3, objeto.getVlrCred() );
			stUpd.setInt( 4, objeto.getCdEmp() );
			stUpd.setInt( 5, objeto.getCdDoc());
			
			CallableStatement sCall = conexao.prepareCall( "{call P_ATUALIZA_SALDO_RC_CREDIARIO_PARC(?)};" );
			sCall.setInt( 1, objeto.getCdCtr() );
			
			// The insert runs before the procedure, so the procedure call for this contract comes
			// after the new credit row exists.
			stUpd.execute();
			sCall.execute();
			
			
			return true;
			
		}catch(SQLException ex){
			throw new BaixaFaturaException("Erro ao cadastrar lançamento de crédito de parcela: " + Utils.getStringErroSQLException(ex), ex);
		}finally{
			super.fecharCursores(rsUpd, stUpd);
		}
	}
	
	/**
	 * Returns null when CD_CTR matches no row. The CASE reports the credit balance only while
	 * STS_LANC_CRED is 0; a balance of 50 with status 1 comes back as 0.
	 */
	public RcCrediarioParc consultarParcela( int cdCtr ) throws BaixaFaturaException{
		PreparedStatement pStmt = null;
		ResultSet rsQry = null;
		RcCrediarioParc obj = null;
		try{
			StringBuffer dsCmd = new StringBuffer();
			dsCmd.append( "SELECT CD_EMP, CD_CLI " );
			dsCmd.append(" ,CASE STS_LANC_CRED WHEN 0 THEN SLD_PARC_CRED ELSE 0 END AS SLD_PARC_CRED ");
			dsCmd.append(" FROM RC_CREDIARIO_PARC WHERE CD_CTR = ?");
			
			pStmt = conexao.prepareStatement( dsCmd.toString() );
			pStmt.setInt( 1, cdCtr );
			rsQry = pStmt.executeQuery();
			
			if( rsQry.next() ){
				obj = new RcCrediarioParc();
				obj.setCdEmp( rsQry.getInt( "CD_EMP" ) );
				obj.setCdCli( rsQry.getInt( "CD_CLI" ) );
				obj.setSldParcCred( rsQry.getDouble( "SLD_PARC_CRED" ) );
			}
			
			return obj;
			
		}catch(SQLException ex){
			throw new BaixaFaturaException("Erro ao consultar lançamento de crédito de parcela: " + Utils.getStringErroSQLException(ex), ex);
		}finally{
			super.fecharCursores(rsQry, pStmt);
		}
	}
	
	
	/**
	 * Deletes one credit entry, identified by contract plus credit code, then runs the same
	 * procedure for the contract; deleting an entry that does not exist is not reported.
	 */
	public void remover( int cdCtr, int cdCtrCred ) throws BaixaFaturaException{
		PreparedStatement stUpd = null;
		ResultSet rsUpd = null;
		try{
			StringBuffer sqlInt = new StringBuffer();
			sqlInt.append("DELETE FROM RC_CREDIARIO_PARC_CRED ");
			sqlInt.append("WHERE CD_CTR = ? AND CD_CTR_CRED = ? ; ");
			stUpd = conexao.prepareStatement( sqlInt.toString() );
			
			stUpd.setInt( 1, cdCtr );
			stUpd.setInt( 2, cdCtrCred );
			
			CallableStatement sCall = conexao.prepareCall( "{call P_ATUALIZA_SALDO_RC_CREDIARIO_PARC(?)};" );
			sCall.setInt( 1, cdCtr );
			
			stUpd.execute();
			sCall.execute();
			
			
			
		}catch(SQLException ex){
			throw new BaixaFaturaException("Erro ao remover lançamento de crédito de parcela: " + Utils.getStringErroSQLException(ex), ex);
		}finally{
			super.fecharCursores(rsUpd, stUpd);
		}
	}
	
	/**
	 * Yields one more than the contract's highest CD_CTR_CRED, so a contract without credits
	 * starts at 1 through ISNULL; the else branch also gives 1 if the query returns no row.
	 */
	private int nextId( int cdCtr )throws BaixaFaturaException{
		PreparedStatement st = null;
		ResultSet rsSet = null;
		int cdCtrCred = 0;
		try{
			StringBuffer sqlQry = new StringBuffer();
			sqlQry.append("SELECT ISNULL(MAX(CD_CTR_CRED), 0) + 1 as CD_CTR_CRED FROM RC_CREDIARIO_PARC_CRED WHERE CD_CTR = ?  ");
			
			st = conexao.prepareStatement( sqlQry.toString() );
			st.setInt( 1, cdCtr );
			
			rsSet = st.executeQuery();
			if( rsSet.next() ){
				cdCtrCred = rsSet.getInt( "CD_CTR_CRED" );
			}else{
				cdCtrCred = 1;
			}
		}catch(SQLException ex){
			throw new BaixaFaturaException( "Erro ao capturar o próximo código de controle de crédito de parcela: " + Utils.getStringErroSQLException(ex), ex );
		}finally{
			super.fecharCursores( rsSet, st );
		}
		return cdCtrCred;
	}
	
	
}
