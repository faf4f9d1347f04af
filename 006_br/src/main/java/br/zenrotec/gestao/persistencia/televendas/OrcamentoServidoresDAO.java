/*
 * Lists the servers set up for a filial in PRC_FILIAL_SRV_TELE. getSrvOrc binds the filial code,
 * runs the query on the main connection and passes the result set to setObjetoSrvorc, which maps
 * each row into an OrcamentoServidores bean. SQL errors become RetornoException with the msg
 * template, and cursors are closed in finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.OrcamentoServidores;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OrcamentoServidoresDAO extends ObjetoDAO {

    /**
     * Message template; the catch fills {acao} with the action that failed.
     */
    String msg = "Não foi possível {acao}";

    public OrcamentoServidoresDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Retorna a lista de servidores da filial
     *
     * @param cd_filial Código da filial
     * @return lista de servidores
     * @throws RetornoException exceção
     */
    public List<OrcamentoServidores> getSrvOrc(int cd_filial) throws RetornoException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" select CD_EMP,CD_FILIAL,CD_SRV,SRV ");
            sql.append(" from PRC_FILIAL_SRV_TELE ");
            sql.append(" where CD_FILIAL = ? ");
            // Rows come sorted by CD_SRV, so the returned list keeps server codes in ascending
            // order.
            sql.append(" ORDER BY CD_SRV ");

            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, cd_filial);
            rs = ps.executeQuery();
            // The list is fully built before finally closes rs and ps.
            return setObjetoSrvorc(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter lista de servidores"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Cria e seta o JavaBean OrcamentoServidores
     *
     * @param rs Resultset
     * @return JavaBean preenchido
     * @throws SQLException Exceção de acesso ao banco de dados
     */
    private List<OrcamentoServidores> setObjetoSrvorc(ResultSet rs) throws SQLException {
        // Never null: a filial with no rows yields an empty list.
        List<OrcamentoServidores> lPrazo = new ArrayList<>();
        while (rs.next()) {
            OrcamentoServidores srv = new OrcamentoServidores();
            srv.setCdEmp(rs.getInt("CD_EMP"));
            srv.setCdFilial(rs.getInt("CD_FILIAL"));
            srv.setCdSrv(rs.getInt("CD_SRV"));
            // The SRV column is stored as the bean's endSrv value.
            srv.setEndSrv(rs.getString("SRV"));
            lPrazo.add(srv);
        }
        return lPrazo;
    }

}
