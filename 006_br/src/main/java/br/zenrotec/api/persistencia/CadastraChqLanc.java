/*
 * Writes, deletes and reads cheque-launch header rows in CHQ_LANC, keyed by company, ANO and
 * CD_CHQ_LANC. cadastrar gets the next CD_CHQ_LANC for the company and year from nextId, stores it
 * in the ChqLanc and inserts ten bound columns. The caller can then read the new code from the
 * same object, as CadastraChqLancChqLancCpl.cadastrar does when it writes the cheque rows under
 * this header. consultar returns matching rows as ChqLanc objects built by setObject, and remover
 * deletes by the full key plus CD_FILIAL. SQL errors are rethrown as BaixaFaturaException.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.ChqLanc;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraChqLanc extends AbstractDao {
    
    public CadastraChqLanc(Connection conexao) {
        super(conexao);
    }
    
    public boolean cadastrar(ChqLanc chqLanc) throws BaixaFaturaException {
        PreparedStatement stmt = null;
        ResultSet result = null;
        
        try {
            StringBuffer query = new StringBuffer();
            
            query.append("INSERT INTO CHQ_LANC ");
            query.append("(CD_EMP, ANO, CD_CHQ_LANC, CD_FILIAL, CD_CNT, HIST_LANC");
            query.append(", VLR_LANC, DT_RECEB, CD_USU, DT_CAD) ");
            query.append("VALUES\t(?,?,?,?,?,?,?,?,?,?)");
            
            // The code is taken by a separate query before the insert; if the insert fails,
            // chqLanc keeps the code that was computed.
            chqLanc.setCdChqLanc(nextId(chqLanc));
            
            stmt = this.conexao.prepareStatement(query.toString());
            
            // Indexes follow the column list one for one: VLR_LANC is bound at 7 as a BigDecimal,
            // and the two dates go through toSqlDate at 8 and 10.
            stmt.setInt(1, chqLanc.getCdEmp());
            stmt.setInt(2, chqLanc.getAno());
            stmt.setInt(3, chqLanc.getCdChqLanc());
            stmt.setInt(4, chqLanc.getCdFilial());
            stmt.setInt(5, chqLanc.getCdCnt());
            stmt.setString(6, chqLanc.getHistLanc());
            stmt.setBigDecimal(7, chqLanc.getVlrLanc());
            stmt.setDate(8, CadastraChqLanc.this.toSqlDate(chqLanc.getDtReceb()));
            stmt.setInt(9, chqLanc.getCdUsu());
            stmt.setDate(10, CadastraChqLanc.this.toSqlDate(chqLanc.getDtCad()));
            
            stmt.execute();
        }
        catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao cadastrar lançamento de crédito\nErro na gravação de lancamento do cabeçalho do cheque: "+Utils.getStringErroSQLException(e), e);
        }
        finally {
            fecharCursores(result, stmt);
        }
        return true;
    }
    
    private int nextId(ChqLanc chqLanc) throws BaixaFaturaException {
        PreparedStatement stmt = null;
        ResultSet result = null;
        try {
            StringBuffer query = new StringBuffer();
            
            // Numbering restarts for each company and year: with codes 1 to 4 in one ANO the next
            // is 5, while an ANO with no rows gets 0 + 1 = 1 through COALESCE.
            query.append("SELECT COALESCE(MAX(CD_CHQ_LANC),0) + 1 AS CD_CHQ_LANC ");
            query.append("FROM CHQ_LANC ");
            query.append("WHERE CD_EMP = ? AND ANO = ? ");
            
            stmt = this.conexao.prepareStatement(query.toString());
            
            stmt.setInt(1, chqLanc.getCdEmp());
            stmt.setInt(2, chqLanc.getAno());
            
            result = stmt.executeQuery();
            
            return result.next() ? result.getInt("CD_CHQ_LANC") : 0;
        }
        catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao capturar código fechamento de pagamento de crédito: "+Utils.getStringErroSQLException(e), e);
        }
        finally {
            fecharCursores(result, stmt);
        }
    }
    
    /**
     * CD_FILIAL must match as well, so a call with a different CD_FILIAL deletes nothing; it
     * raises no error either, because the deleted count is not checked.
     */
    public void remover(int cdEmp, int ano, int cdChqLanc, int cdFilial) throws BaixaFaturaException {
        PreparedStatement stmt = null;
        ResultSet result = null;
        try {
            StringBuffer query = new StringBuffer();
            query.append("DELETE FROM CHQ_LANC ");
            query.append("WHERE  CD_EMP = ? ");
            query.append("AND ANO = ? ");
            query.append("AND CD_CHQ_LANC = ? ");
            query.append("AND CD_FILIAL = ? ");
            stmt = this.conexao.prepareStatement(query.toString());
            
            stmt.setInt(1, cdEmp);
            stmt.setInt(2, ano);
            stmt.setInt(3, cdChqLanc);
            stmt.setInt(4, cdFilial);
            stmt.execute();
        }        
        catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao remover lançamento de crédito: "+Utils.getStringErroSQLException(e), e);
        }
        finally {
            fecharCursores(result, stmt);
        }
    }
    
    /**
     * Parameters come in key order (cdEmp, ano, cdChqLanc), unlike the lookups in
     * CadastraBcLancChqLanc and CadastraChqLancChqLancCpl, which take cdChqLanc before ano.
     */
    public List<ChqLanc> consultar(int cdEmp, int ano, int cdChqLanc) throws BaixaFaturaException {
        PreparedStatement stmt = null;
        ResultSet result = null;
        try {
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM CHQ_LANC ");
            query.append("WHERE CD_EMP = ? AND ANO = ? AND CD_CHQ_LANC = ? ");
            
            stmt = this.conexao.prepareStatement(query.toString());
            stmt.setInt(1, cdEmp);
            stmt.setInt(2, ano);
            stmt.setInt(3, cdChqLanc);
            
            result = stmt.executeQuery();
            
            // setObject reads the whole result set here, before the finally block runs.
            return setObject(result);
        }
        catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao cadastrar lançamento de crédito\nErro ao gravar dados do crédito: "+Utils.getStringErroSQLException(e), e);
        }
        finally {
            fecharCursores(result, stmt);
        }
    }
    
    /**
     * Every column the class uses is mapped, including DT_ULT_ALT, which cadastrar never writes;
     * the list is empty when nothing matches.
     */
    private List<ChqLanc> setObject(ResultSet result) throws SQLException {
        List<ChqLanc> lista = new ArrayList<ChqLanc>();
        while (result.next()) {
            ChqLanc chqLanc = new ChqLanc();
            chqLanc.setAno(result.getInt("ANO"));
            chqLanc.setCdChqLanc(result.getInt("CD_CHQ_LANC"));
            chqLanc.setCdCnt(result.getInt("CD_CNT"));
            chqLanc.setCdEmp(result.getInt("CD_EMP"));
            chqLanc.setCdFilial(result.getInt("CD_FILIAL"));
            chqLanc.setCdUsu(result.getInt("CD_USU"));
            chqLanc.setDtCad(result.getDate("DT_CAD"));
            chqLanc.setDtReceb(result.getDate("DT_RECEB"));
            chqLanc.setDtUltAlt(result.getDate("DT_ULT_ALT"));
            chqLanc.setHistLanc(result.getString("HIST_LANC"));
            chqLanc.setVlrLanc(result.getBigDecimal("VLR_LANC"));
            lista.add(chqLanc);
        }
        return lista;
    }
    
}
