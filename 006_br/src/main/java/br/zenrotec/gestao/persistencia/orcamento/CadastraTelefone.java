/*
 * Reads and inserts phone numbers in RC_TELEFONE. getTelefoneByTelefone looks a number up by its
 * digits plus area code and maps the row with setObjetoTelefone. nextTelefone works out the next
 * free code. addTelefone computes that code and inserts the row in one SQL batch, then writes the
 * code back into the given object.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ClienteTelefone;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraTelefone extends ObjetoDAO {
    
      
    String msg = "Não foi possível {acao}";
    public CadastraTelefone(IConexao conexao) throws RetornoException{
        super(conexao);
    }

    /**
     * Returns the first row whose DS_TELEFONE and DDDTEL equal the arguments, or null. The number
     * binds first and the area code second.
     */
    public ClienteTelefone getTelefoneByTelefone(String telefone, String ddd) throws RetornoException{
        Connection conPrice = null;
        PreparedStatement sql = null;
        ResultSet rs = null;

        try{
            conPrice = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();
            
            sb.append(" select CD_TELEFONE,DS_TELEFONE,DDDTEL ");
            sb.append(" from RC_TELEFONE ");
            sb.append(" where DS_TELEFONE = ? AND DDDTEL = ? ");

            sql = conPrice.prepareStatement(sb.toString());
            sql.setString(1, telefone);
            sql.setString(2, ddd);
            rs = sql.executeQuery();
            
            return setObjetoTelefone(rs);
        }
        catch(SQLException e){
            throw new RetornoException(msg.replace("{acao}","obter telefone"),e);
        }
        finally{
            super.fecharCursores(rs,sql);
        }
    }

    /**
     * Maps at most one row per call and returns null once the cursor is past the end.
     */
    public ClienteTelefone setObjetoTelefone(ResultSet rs) throws SQLException{
        ClienteTelefone dto = null;
        if (rs.next()) {
            dto = new ClienteTelefone();
            dto.setCdTelefone(rs.getInt("CD_TELEFONE"));
            dto.setTelefone(rs.getString("DS_TELEFONE"));
            dto.setDdd(rs.getString("DDDTEL"));
        }
        return dto;
    }

    /**
     * The next code is the highest CD_TELEFONE plus one; ISNULL makes an empty table give 0 + 1 =
     * 1. A maximum of 41 gives 42.
     */
    public int nextTelefone() throws RetornoException{
        Connection conPrice = null;
        PreparedStatement sql = null;
        ResultSet rs = null;
        try {
            conPrice = conexao.getConexaoPrincipal();

            StringBuffer sb = new StringBuffer();

            sb.append(" SELECT ISNULL(MAX(CD_TELEFONE),0)+1 FROM RC_TELEFONE ");

            sql = conPrice.prepareStatement(sb.toString());

            rs = sql.executeQuery();

            // The aggregate always yields one row, so the else branch only repeats the empty-table
            // value.
            if (rs.next()) {
                return rs.getInt(1);
            } else {
                return 1;
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}","obter proximo registro de telefone"),e);
        } finally {
            super.fecharCursores(rs,sql);
        }
    }

    /**
     * Sends a T-SQL batch that computes MAX + 1, inserts the row with that code and selects the
     * code back. The same object is changed and returned.
     */
    public ClienteTelefone addTelefone(ClienteTelefone telefone) throws RetornoException{
        Connection conPrice = null;
        PreparedStatement sql = null;
        ResultSet rs = null;
        try {
            conPrice = conexao.getConexaoPrincipal();

            StringBuffer sb = new StringBuffer();

            sb.append(" DECLARE @CD_TELEFONE INT ");
            sb.append(" SET @CD_TELEFONE = (SELECT ISNULL(MAX(CD_TELEFONE),0)+1 FROM RC_TELEFONE)");
            sb.append(" INSERT INTO RC_TELEFONE(CD_TELEFONE,DDDTEL,DS_TELEFONE) ");
            sb.append(" VALUES ");
            // The DDD binds first and the number second, matching the INSERT column order rather
            // than the getter order in other methods.
            sb.append(" (@CD_TELEFONE,?,?); ");
            // The closing SELECT supplies the result set read below, with the new code as
            // CD_TELEFONE.
            sb.append(" SELECT @CD_TELEFONE AS CD_TELEFONE ; ");
            
            sql = conPrice.prepareStatement(sb.toString());
            sql.setString(1, telefone.getDdd());
            sql.setString(2, telefone.getTelefone());            

            rs = sql.executeQuery();
            // The code defaults to 1 and is overwritten only when a row comes back.
            telefone.setCdTelefone(1);
            if(rs.next()){
                telefone.setCdTelefone(rs.getInt("CD_TELEFONE"));
            }

            return telefone;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}","inserir telefone"),e);
        } finally {
            super.fecharCursores(rs,sql);            
        }
    }

}
