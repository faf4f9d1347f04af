package br.zenrotec.core.persistencia;

import br.zenrotec.core.excecao.RetornoException;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Classe realiza a conexão com o banco de dados através do servidor tomcat. O gerenciamento da conexão é salva na unica
 * classe {@link GerenteConexao} que administra a conexão aberta através do <code>TOMCAT</code>
 * 
 */
public class ConnectViaServer implements IConexao {

    /**
     * Atributo que será gerenciado pela da classe. Esse atributo na manipulado por outra classe e não é recomendado que
     * possa.
     */
    private java.sql.Connection conexaoPrincipal = null;
    /**
     * Tracks whether this connection was committed since it was opened; it decides between
     * rollback and plain close in fecharConexao.
     */
    private boolean connectionCommited = false;

    @Override
    public java.sql.Connection getConexaoPrincipal() throws RetornoException {
        // The connection is opened lazily, once per instance, and reused until fecharConexao.
        if (conexaoPrincipal == null) {
            conexaoPrincipal = GerenteConexao.getConexaoPrincipal();
        }
        return conexaoPrincipal;
    }

    @Override
    public void fecharConexao() {
        if (null != conexaoPrincipal) {
            try {
                // Without a commit, pending work is rolled back before the connection is closed,
                // so uncommitted changes are never kept.
                if ((!connectionCommited) && (!conexaoPrincipal.isClosed())) {
                    conexaoPrincipal.rollback();
                }
            } catch (SQLException e) {
                Logger.getLogger(ConnectViaServer.class.getName()).log(Level.SEVERE, "Erro ao efetuar rollback", e);
            } finally {
                // Close is attempted even when the rollback failed.
                try {
                    if (!conexaoPrincipal.isClosed()) {
                        conexaoPrincipal.close();
                    }
                } catch (SQLException e) {
                    Logger.getLogger(ConnectViaServer.class.getName()).log(Level.SEVERE, "Erro ao fechar conexao", e);
                }
            }
        }
        // Reset so the next getConexaoPrincipal opens a fresh connection with uncommitted state.
        connectionCommited = false;
        conexaoPrincipal = null;
    }

    @Override
    public void commit() {
        if (null != conexaoPrincipal) {
            try {
                conexaoPrincipal.commit();
                // Only a successful commit sets the flag; a failure is logged and not thrown, so
                // the caller is not told.
                connectionCommited = true;
            } catch (SQLException e) {
                Logger.getLogger(ConnectViaServer.class.getName()).log(Level.SEVERE, "Erro ao fazer commit", e);
            }
        }
    }
}
