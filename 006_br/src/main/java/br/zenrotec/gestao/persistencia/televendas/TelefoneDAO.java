/*
 * Looks up, numbers and inserts phone records in RC_TELEFONE, each holding a code plus DDD and
 * number strings, and runs a client search by phone number. Every method uses the principal
 * connection and a PreparedStatement with bound parameters, and turns SQLException into a
 * RetornoException built from msg. Lookups map rows through setObjetoTelefone, which reads only
 * the first row. addTelefone depends on nextTelefone: the next code is computed as
 * MAX(CD_TELEFONE)+1 and written into the caller's object before the insert runs.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Telefone;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TelefoneDAO  extends ObjetoDAO {
    
    String msg = "Não foi possível {acao}";

    public TelefoneDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }
    
    /**
     * Matches on number and DDD together, so the same number under another DDD is a separate
     * record. Returns null when nothing matches.
     */
    public Telefone getTelefoneByTelefone(String dsTelefone,String dddTelefone) throws RetornoException {
        Connection c = null;
        StringBuffer sql = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            c = conexao.getConexaoPrincipal();

            sql = new StringBuffer();
            sql.append(" select CD_TELEFONE,DS_TELEFONE,DDDTEL ");
            sql.append(" from RC_TELEFONE ");
            sql.append(" where DS_TELEFONE = ? AND DDDTEL = ? ");
           
            ps = c.prepareStatement(sql.toString());
             ps.setString(1, dsTelefone);
              ps.setString(2, dddTelefone);
            rs = ps.executeQuery();
            return setObjetoTelefone(rs);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter telefone"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
    /**
     * Reads only the first row, by the column names CD_TELEFONE, DS_TELEFONE and DDDTEL, and
     * returns null on an empty result.
     */
    public Telefone setObjetoTelefone(ResultSet rs) throws SQLException{
        Telefone sql = null;
        if(rs.next()){
        sql = new Telefone();
        sql.setCdTelefone(rs.getInt("CD_TELEFONE"));
        sql.setDsTelefone(rs.getString("DS_TELEFONE"));
        sql.setDddTelefone(rs.getString("DDDTEL"));
        }
        return sql;
    }
    
      /**
       * Computes the next code as the current largest plus one, so existing codes 1, 4 and 7 give
       * 8. The fallback value 1 applies only if the query returns no row at all.
       */
      public int nextTelefone() throws RetornoException {
        Connection c = null;
        StringBuffer sql = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            c = conexao.getConexaoPrincipal();

            sql = new StringBuffer();
            sql.append(" SELECT MAX(CD_TELEFONE)+1 FROM RC_TELEFONE ");
            
            ps = c.prepareStatement(sql.toString());
            rs = ps.executeQuery();
            return rs.next() ? rs.getInt(1) : 1;
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter proximo registro de telefone"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
      
      /**
       * Gets the code from nextTelefone, which runs its own query and cleanup on the same
       * connection, then inserts the row and returns the same object now carrying that code. The
       * code is set on the object before the insert executes, so the object keeps the new code
       * even if the insert fails.
       */
      public Telefone addTelefone(Telefone telefone) throws RetornoException {
        Connection c = null;
        StringBuffer sql = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        
        try {
            c = conexao.getConexaoPrincipal();

            sql = new StringBuffer();
            sql.append(" INSERT INTO RC_TELEFONE(CD_TELEFONE,DDDTEL,DS_TELEFONE) ");
            sql.append(" VALUES ");
            sql.append(" (?,?,?) ");
            ps = c.prepareStatement(sql.toString());
            telefone.setCdTelefone(nextTelefone());
            ps.setInt(1, telefone.getCdTelefone());
            ps.setString(2, telefone.getDddTelefone());
            ps.setString(3, telefone.getDsTelefone());
            ps.execute();
            
            return telefone;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "inserir telefone"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
      
    /**
     * Searches clients of company 1 whose phone number equals the argument and returns at most 50
     * rows. The DDD is not compared, so the same number under different DDDs matches. The
     * resulting rows are passed to setObjetoTelefone.
     */
    public Telefone getCliByTelefone(String telefone) throws RetornoException {
        Connection c = null;
        StringBuffer sql = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            c = conexao.getConexaoPrincipal();
             
            sql = new StringBuffer();
           sql.append("Select TOP 50 A.CD_CLI 'Código'"); 
           sql.append(", A.NM_FANT 'Cliente'");
           sql.append(", C.DDDTEL 'DDD'");
           sql.append(", C.DS_TELEFONE 'Telefone' ");
           // ISNULL turns a missing card number from the left join into an empty string.
           sql.append(", ISNULL(D.NR_CARTAO,'') 'Cartão'");
           sql.append("FROM  \tRC_CLI AS A ");
           sql.append(" INNER JOIN RC_CLIENTE_TELEFONE AS B ");
           sql.append(" ON A.CD_CLI = B.CD_CLI ");
           sql.append("INNER JOIN RC_TELEFONE AS C ");
           sql.append("ON B.CD_TELEFONE = C.CD_TELEFONE ");
           // A LEFT JOIN keeps clients that have no loyalty card row, so they still appear in the
           // results.
           sql.append("LEFT JOIN RC_CLI_FIDELI_CARTAO D ON ");
           sql.append("A.CD_EMP = D.CD_EMP AND  A.CD_CLI = D.CD_CLI ");
           // Company, client kind (ESP_CLI 0, 2 or 6) and any STS_CLI other than 1 are fixed in
           // the text. Only the phone number is bound.
           sql.append(" where A.CD_EMP = 1 and A.ESP_CLI IN (0,2,6) AND A.STS_CLI <> 1  AND C.DS_TELEFONE = ? ");
            


            ps = c.prepareStatement(sql.toString());
             ps.setString(1, telefone);
             rs = ps.executeQuery();
              return setObjetoTelefone(rs);
      }catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter telefone"), ex);
        } finally {
            super.fecharCursores(rs, ps);

        }
    }
}
