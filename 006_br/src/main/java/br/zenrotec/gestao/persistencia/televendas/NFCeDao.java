/*
 * Answers whether a branch has any row in pdv_cx_est_nf_serie for company code 1, using the main
 * connection of the inherited conexao.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class NFCeDao extends ObjetoDAO{

    public NFCeDao(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Counts the matching rows: a count of 2 gives true and 0 gives false, and no row at all also
     * gives false. SQLException becomes RetornoException with a fixed message rather than the msg
     * template used elsewhere.
     */
    public boolean existsNfceAtivo(int cdFilial) throws RetornoException {

        Connection cn = this.conexao.getConexaoPrincipal();

        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            ps = cn.prepareStatement("select count(1) r from pdv_cx_est_nf_serie where cd_emp = 1 and cd_filial = ?");
            ps.setInt(1, cdFilial);
            rs = ps.executeQuery();
            return rs.next() ? rs.getInt("r") > 0 : false;

        } catch (SQLException ex) {

            throw new RetornoException("validar caixa nfce", ex);

        } finally {
            super.fecharCursores(rs, ps);
        }
    }
}
