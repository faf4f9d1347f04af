/*
 * Records and deletes rows of BC_LANC for one company, using the connection that the constructor
 * passes to AbstractDao. cadastrar first calls nextId, which asks the stored procedure
 * P_GET_NEXT_KEY_TABLE for the company's next CD_BC_LANC. It writes that key back into the BcLanc
 * and then binds the fifteen columns of the INSERT. remover deletes a single row by company and
 * key. Every SQLException is rethrown as BaixaFaturaException, with the message text built by
 * Utils.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.BcLanc;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraBcLanc extends AbstractDao
{
	public CadastraBcLanc( Connection conexao )
	{
		super( conexao );
	}

	public boolean cadastrar( BcLanc bc ) throws BaixaFaturaException
	{
		PreparedStatement stmt = null;
		ResultSet resultado = null;

		try
		{
			StringBuffer query = new StringBuffer();
			
			query.append("INSERT INTO BC_LANC");
			query.append("( CD_EMP, CD_BC_LANC, VLR_LANC, CD_CNT, HIST_LANC, CD_DOC, TP_LANC ");
			query.append(", DT_LANCTO, DT_CAD, CD_USU, FC, HIST_LANC_CPL, CD_TP_LANC ");
			query.append(", SLD_INI, ORIG_LANC ) " );
			query.append("VALUES\t(?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )");

			// The key is stored in bc before the insert runs, so the caller can read getCdBcLanc
			// afterwards; if the insert then fails, bc still holds the key that was taken.
			bc.setCdBcLanc(this.nextId(bc.getCdEmp()));

			stmt = this.conexao.prepareStatement(query.toString());
			
			// Parameter indexes follow the column list above one for one, so adding or moving a
			// column means renumbering every setter after it.
			stmt.setInt(1, bc.getCdEmp());
			stmt.setInt(2, bc.getCdBcLanc());
			stmt.setBigDecimal(3, bc.getVlrLanc());
			stmt.setInt(4, bc.getCdCnt());
			stmt.setString(5, bc.getHistLanc());
			stmt.setInt(6, bc.getCdDoc());
			stmt.setInt(7, bc.getTpLanc());
			stmt.setDate(8, CadastraBcLanc.this.toSqlDate(bc.getDtLancto()));
			stmt.setDate(9, CadastraBcLanc.this.toSqlDate(bc.getDtCad()));
			stmt.setInt(10, bc.getCdUsu());
			stmt.setInt(11, bc.getFc());
			stmt.setString(12, bc.getHistLancCpl());
			stmt.setInt(13, bc.getCdTpLanc());
			stmt.setInt(14, bc.getSldIni());
			stmt.setInt(15, bc.getOrigLanc());

			stmt.execute();
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao gravar dados na tabela BC_LANC: "+Utils.getStringErroSQLException(e), e);
		} finally {
			// This runs on success and on failure, so the statement is handed to fecharCursores
			// even when execute throws.
			fecharCursores(resultado, stmt);
		}
		return true;
	}


	private int nextId( int cdEmp) throws BaixaFaturaException
	{
		int nextId = 0;

		PreparedStatement stmt = null;
		ResultSet resultado = null;
		try {
			StringBuffer query = new StringBuffer();
			query.append("P_GET_NEXT_KEY_TABLE 'BC_LANC', ?");
			
			stmt = this.conexao.prepareStatement(query.toString());
			stmt.setInt(1, cdEmp);

			resultado = stmt.executeQuery();

			// The key comes from the column named Chave2 of the procedure's first row; if the
			// procedure returns no row the method returns 0, and cadastrar inserts with that key.
			if(resultado.next())nextId=resultado.getInt("Chave2");

		} catch (SQLException e) {
			throw new BaixaFaturaException(
					"Erro ao capturar próximo ID na tabela BC_LANC: "+Utils.getStringErroSQLException(e), e);
		}
		finally {
			fecharCursores(resultado, stmt);
		}
		return nextId ;
	}

	public void remover( int cdBcLanc, int cdEmp) throws BaixaFaturaException {
		PreparedStatement stmt = null;
		ResultSet resultado = null;

		try {
			StringBuffer query = new StringBuffer();
			query.append("DELETE FROM BC_LANC ");
			query.append("WHERE  CD_EMP = ? ");
			query.append("AND CD_BC_LANC = ? ");

			stmt = this.conexao.prepareStatement(query.toString());

			stmt.setInt(1, cdEmp);
			stmt.setInt(2, cdBcLanc);
			// The count of deleted rows is not checked, so a key that matches nothing ends without
			// error.
			stmt.execute();
		}
		catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao remover dados na tabela BC_LANC: "+Utils.getStringErroSQLException(e), e);
		} finally {
			fecharCursores(resultado, stmt);
		}
	}        
}
