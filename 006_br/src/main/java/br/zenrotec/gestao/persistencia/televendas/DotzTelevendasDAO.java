/*
 * Reads a branch's Dotz loyalty settings through the main connection; each method runs one
 * parameterised query by company and branch and returns an int. getFilialDotz reads the branch's
 * Dotz code from the branch table. getFilialIncentivaDotzTelevendas joins that table to the Dotz
 * configuration on company and code to get the televendas incentive type. Both return -1 when no
 * row matches, and SQL errors become a RetornoException.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DotzTelevendasDAO extends ObjetoDAO {

    String msg = "Não foi possível {acao}";

    public DotzTelevendasDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Busca o codigo Dotz da filial, ou -1 se nao houver.
     */
    public int getFilialDotz(int cdEmp, int cdFilial) throws RetornoException {
        ResultSet rs = null;
        PreparedStatement smntm = null;
        try {
            Connection con = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT CD_DOTZ ");
            sql.append(" FROM EST_FIDELIDADE_DOTZ_CONF_FILIAL ");
            sql.append(" WHERE CD_EMP = ? ");
            sql.append(" AND CD_FILIAL = ? ");

            smntm = con.prepareStatement(sql.toString());
            smntm.setInt(1, cdEmp);
            smntm.setInt(2, cdFilial);
            rs = smntm.executeQuery();

            // The -1 default survives only when the query returns no row.
            int cdDotz = -1;

            // Each row overwrites the value, so when several rows exist for the same company and
            // branch, the last one read is returned.
            while (rs.next()) {
                cdDotz = rs.getInt("CD_DOTZ");
            }
            return cdDotz;
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter filial Dotz "), ex);
        } finally {
            // Closes the result set and statement whether the query succeeded or threw.
            super.fecharCursores(rs, smntm);
        }
    }

    /**
     * Busca o tipo de incentivo do Dotz na televendas (TIPO_DOTZ_TLV) da filial, ou -1 se nao houver.
     */
    public int getFilialIncentivaDotzTelevendas(int cdEmp, int cdFilial) throws RetornoException {
        ResultSet rs = null;
        PreparedStatement smntm = null;
        try {
            Connection con = conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT A.TIPO_DOTZ_TLV AS TIPO_DOTZ_TLV ");
            sql.append(" FROM EST_FIDELIDADE_DOTZ_CONF A ");
            sql.append(" INNER JOIN EST_FIDELIDADE_DOTZ_CONF_FILIAL B ");
            // The join ties each branch row to the configuration with the same company and Dotz
            // code. A branch without a matching configuration yields no row, and the method
            // therefore returns -1.
            sql.append("   ON (A.CD_EMP = B.CD_EMP AND A.CD_DOTZ = B.CD_DOTZ) ");
            sql.append(" WHERE B.CD_EMP = ? ");
            sql.append(" AND B.CD_FILIAL = ? ");

            smntm = con.prepareStatement(sql.toString());
            smntm.setInt(1, cdEmp);
            smntm.setInt(2, cdFilial);
            rs = smntm.executeQuery();

            int cdDotz = -1;

            // As in getFilialDotz, the last row read wins when the join returns more than one.
            while (rs.next()) {
                cdDotz = rs.getInt("TIPO_DOTZ_TLV");
            }
            return cdDotz;
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter informação de incentivo do DOTZ pela filial "), ex);
        } finally {
            super.fecharCursores(rs, smntm);
        }
    }
}
