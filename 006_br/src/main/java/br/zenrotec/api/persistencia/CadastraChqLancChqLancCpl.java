/*
 * Stores and reads the cheques attached to one CHQ_LANC header in CHQ_LANC_CHQ_LANC_CPL, one row
 * per CD_CHQ. cadastrar copies the header's CD_EMP, ANO and CD_CHQ_LANC onto every row, so the
 * header must already carry its code, as it does after CadastraChqLanc.cadastrar. remover deletes
 * all cheque rows of a header at once. consultarCheques joins their numbers into one
 * comma-separated string.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.ChqLanc;
import br.zenrotec.api.entidade.ChqLancCpl;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class CadastraChqLancChqLancCpl extends AbstractDao {
    
    public CadastraChqLancChqLancCpl(Connection conexao) {
        super(conexao);
    }
    
    public boolean cadastrar(ChqLanc chqLanc, List<ChqLancCpl> listaChqLancCpl) throws BaixaFaturaException {
        PreparedStatement stmt = null;
        ResultSet result = null;
        try {
            StringBuffer query = new StringBuffer();
            
            query.append("INSERT INTO CHQ_LANC_CHQ_LANC_CPL ");
            query.append("(CD_EMP, ANO, CD_CHQ_LANC, CD_CHQ) ");
            query.append("VALUES\t(?,?,?,?)");
            
            // One prepared statement is reused for every cheque: the parameters are rebound on
            // each pass and queued with addBatch, then sent together by executeBatch; an empty
            // list queues nothing.
            stmt = this.conexao.prepareStatement(query.toString());
            
            for (ChqLancCpl chqLancCpl : listaChqLancCpl) {
                stmt.setInt(1, chqLanc.getCdEmp());
                stmt.setInt(2, chqLanc.getAno());
                stmt.setInt(3, chqLanc.getCdChqLanc());
                stmt.setInt(4, chqLancCpl.getCdChq());
                stmt.addBatch();
            }
            
            // The per-row counts returned by executeBatch are discarded; a failure of any queued
            // row surfaces as a SQLException and is rethrown.
            stmt.executeBatch();
        }
        catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao cadastrar lançamento de crédito [CHQ_LANC_CHQ_LANC_CPL]: "+Utils.getStringErroSQLException(e), e);
        }
        finally {
            fecharCursores(result, stmt);
        }
        return true;
    }
    
    /**
     * The arguments come in the order cdEmp, cdChqLanc, ano, but the statement binds ano before
     * cdChqLanc to follow its WHERE clause.
     */
    public void remover(int cdEmp, int cdChqLanc, int ano) throws BaixaFaturaException {
        PreparedStatement stmt = null;
        ResultSet result = null;
        try {
            StringBuffer query = new StringBuffer();
            query.append("DELETE FROM CHQ_LANC_CHQ_LANC_CPL ");
            query.append("WHERE  CD_EMP = ? ");
            query.append("AND ANO = ? ");
            // There is no CD_CHQ filter, so every cheque of the header is removed in one call.
            query.append("AND CD_CHQ_LANC = ? ");
            stmt = this.conexao.prepareStatement(query.toString());
            
            stmt.setInt(1, cdEmp);
            stmt.setInt(2, ano);
            stmt.setInt(3, cdChqLanc);
            stmt.execute();
        }        
        catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao remover lançamento de crédito: "+Utils.getStringErroSQLException(e), e);
        }
        finally {
            fecharCursores(result, stmt);
        }
    }
    
    public String consultarCheques(int cdEmp, int cdChqLanc, int ano) throws BaixaFaturaException {
        PreparedStatement stmt = null;
        ResultSet result = null;
        String numeros = "";
        
        try {
            StringBuffer query = new StringBuffer();
            query.append("SELECT CD_CHQ ");
            query.append("FROM CHQ_LANC_CHQ_LANC_CPL ");
            query.append("WHERE CD_EMP = ? AND CD_CHQ_LANC = ? AND ANO = ?");
            
            stmt = this.conexao.prepareStatement(query.toString());
            stmt.setInt(1, cdEmp);
            stmt.setInt(2, cdChqLanc);
            stmt.setInt(3, ano);
            
            result = stmt.executeQuery();
            
            // The first value is added without a separator and each later one with ", " before it.
            // Rows 10, 11 and 12 give "10, 11, 12", a single row gives "10", and no row leaves the
            // empty string. With no ORDER BY, the sequence follows the order in which the database
            // returns the rows.
            if (result.next()) {
                numeros = numeros + result.getString("CD_CHQ");
                
                while (result.next()) {
                    numeros = numeros + ", ".concat(result.getString("CD_CHQ"));
                }
            }
            
            return numeros;
        }
        catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao capturar cheques: "+Utils.getStringErroSQLException(e), e);
        }
        finally {
            fecharCursores(result, stmt);
        }
    }
    
}
