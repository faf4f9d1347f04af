/*
 * Reads, inserts and updates televendas contacts in TELE_CONTATO, each with a description,
 * position, area code and phone number. Every method runs one prepared statement on the inherited
 * principal connection. Each passes its statement to `fecharCursores` in a finally block. SQL
 * errors become RetornoException with a message built from the shared `{acao}` template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.Contato;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ContatoDAO extends ObjetoDAO {

    /**
     * Shared message template. Each method puts its own action text in place of `{acao}`.
     */
    String msg = "N\u00e3o foi poss\u00edvel {acao}";

    public ContatoDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Returns every contact whose CD_EMP_ENTREGA equals the given value, or an empty list when
     * there are none.
     */
    public List<Contato> getContato(int cdEmpEntrega) throws RetornoException {

        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            final Connection con = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append(" select CD_CONTATO, DS_CONTATO, CD_EMP_ENTREGA, CARGO, DDD_TEL, TEL ");
            sql.append(" from TELE_CONTATO ");
            sql.append(" where CD_EMP_ENTREGA = ? ");

            pst = con.prepareStatement(sql.toString());

            pst.setInt(1, cdEmpEntrega);

            rs = pst.executeQuery();
            return this.setObjetoContato(rs);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter informações de contato"), e);
        } finally {
            super.fecharCursores(rs, pst);
        }

    }

    /**
     * Maps each remaining row of the cursor to a Contato. It is public and leaves the result set
     * open for the caller to close.
     */
    public List<Contato> setObjetoContato(ResultSet rs) throws SQLException {
        List<Contato> contatos = new ArrayList<>();
        Contato cont;
        while (rs.next()) {
            cont = new Contato();
            cont.setCargo(rs.getString("CARGO"));
            cont.setCdCont(rs.getInt("CD_CONTATO"));
            cont.setCdEmpEntega(rs.getInt("CD_EMP_ENTREGA"));
            cont.setDdd(rs.getString("DDD_TEL"));
            cont.setDsContato(rs.getString("DS_CONTATO"));
            cont.setTelefone(rs.getString("TEL"));
            contatos.add(cont);
        }
        return contatos;
    }

    /**
     * Inserts a contact with the CD_CONTATO the caller supplies. No key is generated here, so the
     * caller must provide a code that is not yet used.
     */
    public ResultadoEM addContato(Contato c) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            final Connection con = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append(" insert into TELE_CONTATO(CD_CONTATO,DS_CONTATO,CD_EMP_ENTREGA,CARGO,DDD_TEL,TEL)");
            sql.append(" values ");
            sql.append(" (?,?,?,?,?,?) ");

            pst = con.prepareStatement(sql.toString());

            pst.setInt(1, c.getCdCont());
            pst.setString(2, c.getDsContato());
            pst.setInt(3, c.getCdEmpEntega());
            pst.setString(4, c.getCargo());
            pst.setString(5, c.getDdd());
            pst.setString(6, c.getTelefone());

            // The update count is not read. Reaching the next line means only that no SQLException
            // was thrown.
            pst.execute();

            // Resultado is returned as a ResultadoEM with success set. Failure never reaches this
            // point, because it leaves the method as an exception.
            Resultado r = new Resultado();
            r.setSucesso(true);
            return r;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar informações de contato"), e);
        } finally {
            super.fecharCursores(rs, pst);
        }

    }
    
    /**
     * Overwrites every field except the key, matching the row by CD_CONTATO. When no row has that
     * code nothing changes, yet success is still returned because the row count is not checked.
     */
    public ResultadoEM uptContato(Contato c) throws RetornoException{
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            final Connection con = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append(" UPDATE TELE_CONTATO ");
            sql.append(" SET ");
            sql.append(" DS_CONTATO = ? , ");
            sql.append(" CD_EMP_ENTREGA = ? , ");
            sql.append(" CARGO = ? , ");
            sql.append(" DDD_TEL = ? , ");
            sql.append(" TEL = ?");
            sql.append(" WHERE CD_CONTATO = ? ");
            
            pst = con.prepareStatement(sql.toString());

            pst.setString(1, c.getDsContato());
            pst.setInt(2, c.getCdEmpEntega());
            pst.setString(3, c.getCargo());
            pst.setString(4, c.getDdd());
            pst.setString(5, c.getTelefone());
            pst.setInt(6, c.getCdCont());
            pst.execute();

            Resultado r = new Resultado();
            r.setSucesso(true);
            return r;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "alterar informações de contato"), e);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

}
