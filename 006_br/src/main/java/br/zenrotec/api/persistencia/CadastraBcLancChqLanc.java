/*
 * Inserts, deletes and lists rows of BC_LANC_CHQ_LANC within one company. Each row pairs a BC_LANC
 * key (CD_BC_LANC) with a CHQ_LANC key made of ANO and CD_CHQ_LANC. cadastrar and remover read the
 * same four fields from a BcLancChqLanc, so a row can be removed with the object that created it.
 * consultar finds every link of one CHQ_LANC entry and hands the open result set to setObjeto,
 * which turns each row into an object. Database errors surface as BaixaFaturaException.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.BcLancChqLanc;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraBcLancChqLanc extends AbstractDao {

	public CadastraBcLancChqLanc(Connection conexao) {
		super(conexao);
	}

	public boolean cadastrar(BcLancChqLanc blcl) throws BaixaFaturaException {
		PreparedStatement stmt = null;
		ResultSet result = null;
		try {
			StringBuffer query = new StringBuffer();

			// No key is generated here: all four values must already be set on blcl, so the
			// BC_LANC and CHQ_LANC codes have to exist before this call.
			query.append("INSERT INTO BC_LANC_CHQ_LANC (CD_EMP, CD_BC_LANC, ANO, CD_CHQ_LANC)");
			query.append("VALUES (?,?,?,?)");
			stmt = this.conexao.prepareStatement(query.toString());

			stmt.setInt(1, blcl.getCdEmp());
			stmt.setInt(2, blcl.getCdBcLanc());
			stmt.setInt(3, blcl.getAno());
			stmt.setInt(4, blcl.getCdChqLanc());
			stmt.execute();
		
		}catch (SQLException e) {
			throw new BaixaFaturaException(
					"Erro ao gravar dados na tabela BC_LANC_CHQ_LANC: "+Utils.getStringErroSQLException(e), e);
		}finally {
			fecharCursores(result, stmt);
		}
		return true;
	}

	public void remover(BcLancChqLanc blcl) throws BaixaFaturaException {
		PreparedStatement stmt = null;
		ResultSet result = null;
		try {
			StringBuffer query = new StringBuffer();
			query.append("DELETE FROM BC_LANC_CHQ_LANC ");
			query.append("WHERE  CD_EMP = ? ");
			query.append("AND CD_BC_LANC = ? ");
			query.append("AND ANO = ? ");
			// All four columns must match, so only rows with this exact pairing are deleted; the
			// other links of the same CHQ_LANC entry stay.
			query.append("AND CD_CHQ_LANC = ? ");
			stmt = this.conexao.prepareStatement(query.toString());

			stmt.setInt(1, blcl.getCdEmp());
			stmt.setInt(2, blcl.getCdBcLanc());
			stmt.setInt(3, blcl.getAno());
			stmt.setInt(4, blcl.getCdChqLanc());
			stmt.execute();
		
		}catch (SQLException e) {
			throw new BaixaFaturaException(
					"Erro ao remover dados na tabela BC_LANC_CHQ_LANC: "+Utils.getStringErroSQLException(e), e);
		}finally {
			fecharCursores(result, stmt);
		}
	}

	/**
	 * cdChqLanc comes before ano, matching the order of the WHERE clause; swapping them at a call
	 * site still compiles but queries another entry.
	 */
	public List<BcLancChqLanc> consultar(int cdEmp, int cdChqLanc, int ano) throws BaixaFaturaException {
        PreparedStatement stmt = null;
        ResultSet result = null;
        try {
            StringBuffer query = new StringBuffer();
            query.append("SELECT * ");
            query.append("FROM BC_LANC_CHQ_LANC ");
            query.append("WHERE CD_EMP = ? AND CD_CHQ_LANC = ? AND ANO = ? ");
            
            stmt = this.conexao.prepareStatement(query.toString());
            stmt.setInt(1, cdEmp);
            stmt.setInt(2, cdChqLanc);
            stmt.setInt(3, ano);
            
            result = stmt.executeQuery();
            
            // setObjeto builds the whole list before the finally block runs, so every row is read
            // while the result set is still open.
            return setObjeto(result);
        }        
        catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao capturar dados na tabela BC_LANC_CHQ_LANC: "+Utils.getStringErroSQLException(e), e);
        }
        finally {
            fecharCursores(result, stmt);
        }
    }
	
	private List<BcLancChqLanc> setObjeto(ResultSet result) throws SQLException {
        // When no row matches, the result is an empty list, not null.
        List<BcLancChqLanc> lista = new ArrayList<BcLancChqLanc>();
        while (result.next()) {
            BcLancChqLanc objeto = new BcLancChqLanc();
            objeto.setAno(result.getInt("ANO"));
            objeto.setCdBcLanc(result.getInt("CD_BC_LANC"));
            objeto.setCdChqLanc(result.getInt("CD_CHQ_LANC"));
            objeto.setCdEmp(result.getInt("CD_EMP"));
            lista.add(objeto);
        }
        return lista;
    }
}
