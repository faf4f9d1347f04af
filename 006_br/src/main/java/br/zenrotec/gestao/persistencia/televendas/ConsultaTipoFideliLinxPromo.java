/*
 * Reads the active fidelity card types of one company from `glb_tp_fidel_linxpromo`, ordered by
 * card type code. The query runs on the inherited principal connection, and `mapear` turns the
 * rows into `TipoFidelidadeLinxPromo` objects. The statement and result set are handed to
 * `fecharCursores` in every case.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.TipoFidelidadeLinxPromo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ConsultaTipoFideliLinxPromo extends ObjetoDAO {

    public ConsultaTipoFideliLinxPromo(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Returns only rows whose `sts_tp_cartao` is 1, for the given `cdEmp`. The list is empty when
     * none match.
     */
    public List<TipoFidelidadeLinxPromo> getTipoFidelLinxPromoList(final int cdEmp) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {

            final Connection con = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT cd_emp, cd_filial, cd_ctr, cd_tp_cartao, ds_tp_cartao, prefixo_tp_cartao, sts_tp_cartao ");
            sql.append(" FROM glb_tp_fidel_linxpromo ");
            sql.append(" WHERE cd_emp = ? AND sts_tp_cartao = 1");
            sql.append(" ORDER BY cd_tp_cartao ASC");

            pst = con.prepareStatement(sql.toString());

            pst.setInt(1, cdEmp);

            rs = pst.executeQuery();
            return this.mapear(rs);
        } catch (SQLException e) {
            final String acao = "buscar lista Tipo Fidelidade Linx Promo";
            System.out.println("ex: " + e.getMessage());
            // The SQL error message is printed to standard output. The error is then wrapped in
            // RetornoException with the action text put in place of the `{acao}` token.
            throw new RetornoException("N\u00e3o foi poss\u00edvel {acao}".replace("{acao}", acao), e);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Reads the current cursor to its end and builds one object per row from seven columns. The
     * card type code, description and prefix are read as strings.
     */
    private List<TipoFidelidadeLinxPromo> mapear(ResultSet rs) throws SQLException {
        List<TipoFidelidadeLinxPromo> tf = new ArrayList<>();
        while (rs.next()) {
            TipoFidelidadeLinxPromo aux = new TipoFidelidadeLinxPromo(rs.getInt("cd_emp"), rs.getInt("cd_filial"), rs.getInt("cd_ctr"), rs.getString("cd_tp_cartao"), rs.getString("ds_tp_cartao"), rs.getString("prefixo_tp_cartao"), rs.getInt("sts_tp_cartao"));
            tf.add(aux);
        }
        return tf;
    }
}
