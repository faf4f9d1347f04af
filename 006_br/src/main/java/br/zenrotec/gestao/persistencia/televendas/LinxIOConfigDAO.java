/*
 * Loads the integration configuration rows for a branch. Each row becomes an entity holding its
 * id, activity flag, tenant, user, password, price branch and three integer option flags. SQL
 * errors are wrapped in a RetornoException.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.LinxIOConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LinxIOConfigDAO extends ObjetoDAO {

    public LinxIOConfigDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * `cdFilial` is matched against CD_FILIAL_PRECO. Every matching row is returned, and the list
     * is empty when none match.
     */
    public List<LinxIOConfig> getLinxOIConfig(int cdFilial) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * FROM LINX_IO_CONFIG WHERE CD_FILIAL_PRECO = ?");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdFilial);
            rs = ps.executeQuery();

            return setObjetoLinxIOConfig(rs);
        } catch (SQLException ex) {
            // Builds the error text with the same `{acao}` replacement as the other DAOs, but
            // inline, since this class has no template field.
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "Verificar Configuração Linx IO"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * The flag columns are copied as raw ints and are not converted to booleans. A missing column
     * makes `getInt`/`getString` throw a SQLException, which the caller wraps.
     */
    private List<LinxIOConfig> setObjetoLinxIOConfig(ResultSet rs) throws SQLException, RetornoException {
        List<LinxIOConfig> linxios = new ArrayList<>();
        while (rs.next()) {
            LinxIOConfig linxio = new LinxIOConfig();
            linxio.setId(rs.getInt("ID"));
            linxio.setAtivo(rs.getInt("ATIVO"));
            linxio.setTenantID(rs.getString("TENANT_ID"));
            linxio.setUsuario(rs.getString("USUARIO"));
            linxio.setSenha(rs.getString("SENHA"));
            linxio.setCdFilialPreco(rs.getInt("CD_FILIAL_PRECO"));
            linxio.setBusCarrier(rs.getInt("BUS_CARRIER"));
            linxio.setCheckoutLoja(rs.getInt("CHECKOUT_LOJA"));
            linxio.setExigeInfoCorreios(rs.getInt("EXIGE_INFO_CORREIOS"));

            linxios.add(linxio);
        }
        return linxios;

    }
}
