/*
 * Loads the per-branch settings for the OpenCashback integration from GLB_INTEGRACAO_OPENCASHBACK.
 * The public select method builds a parameterized query on CD_FILIAL, and
 * setObjetoConfiguracaoIntegracaoOpencashback maps the first row it finds into a
 * ConfiguracaoIntegracaoOpencashback, or yields null when there is none. The query reads the
 * credentials (email, password, token), the service URL, the user code and the two dates. The
 * principal connection is taken from the inherited conexao. SQL errors are wrapped in
 * RetornoException, and the cursors are closed in finally whether the call succeeds or fails.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ConnectViaServer;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.configuracao.opencashback.ConfiguracaoIntegracaoOpencashback;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DAO <tt>ConfiguracaoIntegracaoOpencashback</tt>
 *
 */
public class ConfiguracaoIntegracaoOpencashbackDAO extends ObjetoDAO  {

    /**
     * Unlike the other DAOs here, this constructor takes a ConnectViaServer, which is handed
     * straight to ObjetoDAO.
     */
    public ConfiguracaoIntegracaoOpencashbackDAO(ConnectViaServer conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Busca a configuração de integração com OpenCashback pelo código da filial.
     * 
     * @param   cdFilial
     *          Código da filial que se deseja obter a configuração. 
     * 
     * @return ConfiguracaoIntegracaoOpencashback
     * @throws RetornoException
     */
    public ConfiguracaoIntegracaoOpencashback selectConfiguraIntegracaoOpencashbackPorCdFilial(int cdFilial) throws RetornoException {
        PreparedStatement ps = null;
        StringBuilder sql = null;
        ResultSet rs = null;

        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            
            sql = new StringBuilder();
            // Every fragment either starts or ends with whitespace, so the concatenated text keeps
            // keywords apart from column names; dropping the trailing space after DT_CADASTRO, for
            // instance, would produce "DT_CADASTRO FROM" run together into one token.
            sql.append("SELECT");
            sql.append("    CD_FILIAL, ");
            sql.append("    EMAIL, ");
            sql.append("    SENHA, ");
            sql.append("    TOKEN, ");
            sql.append("    URL_COMUNICACAO, ");
            sql.append("    CD_USU, ");
            sql.append("    DT_ULT_ALT, ");
            sql.append("    DT_CADASTRO ");
            sql.append("FROM ");
            sql.append("    GLB_INTEGRACAO_OPENCASHBACK ");
            sql.append("WHERE ");
            sql.append("    CD_FILIAL = ? ");

            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, cdFilial);

            rs = ps.executeQuery();

            // Returns null when the branch has no configuration row, so callers must check for
            // null before using it.
            return setObjetoConfiguracaoIntegracaoOpencashback(rs);
        } catch (SQLException se) {
            String acao = "consultar configuração de integração com Open CashBack";
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", acao), se);
        } finally {
            fecharCursores(rs, ps);
        }
        
    }

    /**
     * Popula o objeto ConfiguracaoIntegracaoOpencashback com base no ResultSet enviado.
     * 
     * @param   rs
     *          ResultSet a ser percorrido para capturar as informações de configuração de integração com Open CashBack. 
     * 
     * @return objConfiguracaoIntegracaoOpencashback
     * @throws SQLException
     */
    private ConfiguracaoIntegracaoOpencashback setObjetoConfiguracaoIntegracaoOpencashback(ResultSet rs) throws RetornoException, SQLException {
        // Only the first row is mapped; a second row for the same CD_FILIAL would be ignored. A
        // NULL CD_FILIAL or CD_USU reads as 0 through getInt, while NULL text or date columns stay
        // null.
        ConfiguracaoIntegracaoOpencashback objConfiguracaoIntegracaoOpencashback = null;
        if(rs.next()) {
            objConfiguracaoIntegracaoOpencashback = new ConfiguracaoIntegracaoOpencashback();
            objConfiguracaoIntegracaoOpencashback.setCdFilial(rs.getInt("CD_FILIAL"));
            objConfiguracaoIntegracaoOpencashback.setEmail(rs.getString("EMAIL"));
            objConfiguracaoIntegracaoOpencashback.setToken(rs.getString("TOKEN"));
            objConfiguracaoIntegracaoOpencashback.setUrlComunicacao(rs.getString("URL_COMUNICACAO"));
            objConfiguracaoIntegracaoOpencashback.setSenha(rs.getString("SENHA"));
            objConfiguracaoIntegracaoOpencashback.setCdUsuario(rs.getInt("CD_USU"));
            objConfiguracaoIntegracaoOpencashback.setDataCadastro(rs.getDate("DT_CADASTRO"));
            objConfiguracaoIntegracaoOpencashback.setDataUltimaAlteracao(rs.getDate("DT_ULT_ALT"));
        }
        return objConfiguracaoIntegracaoOpencashback;
    }

}
