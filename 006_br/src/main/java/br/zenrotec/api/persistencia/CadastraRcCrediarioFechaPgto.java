/*
 * Records, checks and cancels payment rows in RC_CREDIARIO_FECHA_PGTO, using the JDBC connection
 * passed to the constructor and kept by AbstractDao. cadastrar inserts a row and then reads back
 * its CD_CTR_PGTO through nextId, on the same connection, so the read must be able to see the new
 * row. consultar and cancelar then work by that code. Any SQLException is rethrown as
 * BaixaFaturaException, and statements are handed to fecharCursores in finally.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.RcCrediarioFechaPgto;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class CadastraRcCrediarioFechaPgto extends AbstractDao {

	public CadastraRcCrediarioFechaPgto(Connection conexao){
		super(conexao);
	}
	
	/**
	 * 
	 * @param objeto
	 * @return true - sucesso
	 * @throws BaixaFaturaException
	 */
	public boolean cadastrar(RcCrediarioFechaPgto objeto) throws BaixaFaturaException{
		PreparedStatement stUpd = null;
		ResultSet rsUpd = null;
		try{
			StringBuffer sqlInt = new StringBuffer();
			sqlInt.append("INSERT INTO RC_CREDIARIO_FECHA_PGTO");
			sqlInt.append("(CD_CTR_FECHA, DT_PGTO, CD_USU, STS_PGTO)");
			sqlInt.append("VALUES	(?, ?, ?, ?)");
			stUpd = conexao.prepareStatement( sqlInt.toString() );
			stUpd.setInt( 1, objeto.getCdCtrFecha() );
			stUpd.setDate( 2,  toSqlDate( objeto.getDtPgto() ) );
			stUpd.setInt( 3, objeto.getCdUsu() );
			stUpd.setInt( 4, objeto.getStsPgto() );
			stUpd.execute();
			
			// CD_CTR_PGTO is not among the inserted columns, so the new row's code is read back
			// after the insert and stored on the object for later calls such as consultar or
			// cancelar.
			objeto.setCdCtrPgto( nextId(objeto.getCdCtrFecha(), objeto.getDtPgto()) );
			
			return true;
			
		}catch(SQLException ex){
			throw new BaixaFaturaException("Erro ao cadastrar fechamento de pagamento de crédito: " + Utils.getStringErroSQLException(ex), ex);
		}finally{
			super.fecharCursores(rsUpd, stUpd);
		}
	}	
	
	/**
	 * Valida que o pagamento foi feito na data atual.
	 * 
	 * @param cdCtrPgto
	 * @throws BaixaFaturaException
	 */
	public void consultar(int cdCtrPgto) throws BaixaFaturaException{
		PreparedStatement stUpd = null;
		ResultSet rsUpd = null;
		try{
			StringBuffer sqlInt = new StringBuffer();
			sqlInt.append("SELECT CD_CTR_PGTO ");
			sqlInt.append("FROM RC_CREDIARIO_FECHA_PGTO ");
			// CONVERT style 112 gives today's date as yyyymmdd, so a row matches only when DT_PGTO
			// is the current date; a payment recorded yesterday makes the result empty.
			sqlInt.append("WHERE CD_CTR_PGTO = ? AND DT_PGTO = CONVERT(CHAR, GETDATE(), 112) ");
			stUpd = conexao.prepareStatement( sqlInt.toString() );
			stUpd.setInt( 1, cdCtrPgto );
			rsUpd = stUpd.executeQuery();
			// No row means either the code does not exist or the payment date is not today, and
			// both raise the same message; this exception is not an SQLException, so it passes
			// through the catch below unchanged.
			if(!rsUpd.next())
				throw new BaixaFaturaException("Erro ao validar cancelamento de baixa\nData de cancelamento diferente da data de baixa");
			
		}catch(SQLException ex){
			throw new BaixaFaturaException("Erro ao validar cancelamento de baixa\nData de cancelamento diferente da data de baixa: " + Utils.getStringErroSQLException(ex), ex);
		}finally{
			super.fecharCursores(rsUpd, stUpd);
		}		
	}	
	
	/**
	 * Returns the highest CD_CTR_PGTO among rows with this closing code and payment date, or 0
	 * when none exist because of COALESCE; called right after the insert in cadastrar, that
	 * highest code is the one stored on the new object.
	 */
	private int nextId(int cdCtrFecha, Date dtPgto) throws BaixaFaturaException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		int rc = 0;
		try{
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT COALESCE(MAX(CD_CTR_PGTO),0) AS CD_CTR_PGTO ");
			sql.append("FROM RC_CREDIARIO_FECHA_PGTO ");
			sql.append("WHERE CD_CTR_FECHA = ? AND DT_PGTO = ? ");
			ps = conexao.prepareStatement( sql.toString() );
			ps.setInt( 1, cdCtrFecha );
			ps.setDate( 2, toSqlDate( dtPgto ) );
			
			rs = ps.executeQuery();
			// The aggregate yields a single row, so the loop assigns rc once.
			while( rs.next() ){
				rc = rs.getInt( "CD_CTR_PGTO" );
			}
			return rc;
			
		}catch(SQLException ex){
			throw new BaixaFaturaException("Erro ao capturar código fechamento de pagamento de crédito: " + Utils.getStringErroSQLException(ex), ex);
			
		}finally{
			super.fecharCursores(rs, ps);
		}
	}
	
	public void cancelar(int cdCtrPgto, int cdUsu) throws BaixaFaturaException{
		PreparedStatement stUpd = null;
		ResultSet rsUpd = null;
		try{
			StringBuffer sqlUpd = new StringBuffer();
			sqlUpd.append("UPDATE RC_CREDIARIO_FECHA_PGTO "); 
			// Sets the status to 1 and stamps the acting user plus the date (style 112, yyyymmdd)
			// and time (style 108, hh:mi:ss) of the change.
			sqlUpd.append("SET STS_PGTO = 1 ");
			sqlUpd.append(", CD_USU = ? ");
			sqlUpd.append(", DT_ULT_ALT = CONVERT(CHAR, GETDATE(), 112) ");
			sqlUpd.append(", HR_ULT_ALT = CONVERT(CHAR, GETDATE(), 108) ");
			sqlUpd.append("WHERE CD_CTR_PGTO = ? ");

			stUpd = conexao.prepareStatement( sqlUpd.toString() );
			stUpd.setInt( 1, cdUsu );
			stUpd.setInt( 2, cdCtrPgto );
			// Zero affected rows means no payment has this code; this is raised as an error rather
			// than returning quietly.
			if (stUpd.executeUpdate() == 0)
				throw new BaixaFaturaException("Erro ao atualizar situação de pagamento");

		}catch(SQLException ex){
			throw new BaixaFaturaException("Erro ao cancelar lan\ufffdamento de crédito: " + Utils.getStringErroSQLException(ex), ex);
		}finally{
			super.fecharCursores(rsUpd, stUpd);
		}	
	}	
	
}
