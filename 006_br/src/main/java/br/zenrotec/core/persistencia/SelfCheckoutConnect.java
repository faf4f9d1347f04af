/*
 * Caches one database connection per instance, fetched lazily from GerenteConexaoOracle on the
 * first getConexaoPrincipal call, and records whether a commit succeeded so that fecharConexao can
 * roll back uncommitted work before closing. At the end of fecharConexao both fields are reset, so
 * the next getConexaoPrincipal fetches a fresh connection and the commit flag starts false again.
 */
package br.zenrotec.core.persistencia;

import br.zenrotec.core.excecao.RetornoException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SelfCheckoutConnect implements IConexao {

    private Connection conexaoPrincipal = null;
    /**
     * Becomes true only after conexaoPrincipal.commit() returns without error, and stays true
     * until fecharConexao resets it.
     */
    private boolean connectionCommited = false;

    @Override
    public Connection getConexaoPrincipal() throws RetornoException {
        if (conexaoPrincipal == null) {
            conexaoPrincipal = GerenteConexaoOracle.getConexaoPrincipal();
        }
        return conexaoPrincipal;
    }

    @Override
    public void fecharConexao() {
        if (null != conexaoPrincipal) {
            try {
                // Rollback runs only when no commit succeeded and the connection is still open, so
                // uncommitted changes are discarded before the close.
                if (!connectionCommited && !conexaoPrincipal.isClosed()) {
                    conexaoPrincipal.rollback();
                }
            } catch (SQLException ex) {
                Logger.getLogger(ConnectViaServer.class.getName()).log(Level.SEVERE, "Erro ao efetuar rollback", ex);
            } finally {
                // Closing sits in finally so the connection is still closed when the rollback
                // throws.
                try {
                    if (!conexaoPrincipal.isClosed()) {
                    conexaoPrincipal.close();
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(ConnectViaServer.class.getName()).log(Level.SEVERE, "Erro ao fechar conexao", ex);
                }
            }
        }
        connectionCommited = false;
        conexaoPrincipal = null;
    }

    @Override
    public void commit() {
        if (null != conexaoPrincipal) {
            try {
                conexaoPrincipal.commit();
                connectionCommited = true;
            } catch (SQLException ex) {
                Logger.getLogger(ConnectViaServer.class.getName()).log(Level.SEVERE, "Erro ao fazer commit", ex);
            }
        }
    }

}
