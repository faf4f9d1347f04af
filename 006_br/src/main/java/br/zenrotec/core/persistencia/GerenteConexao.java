package br.zenrotec.core.persistencia;

import br.zenrotec.core.excecao.RetornoException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * Classe gerencia a conexão com o banco de dados da matriz, obtida do <code>DataSource</code> registrado no contexto
 * web da aplicação.
 * 
 * @see GerenteConexaoOracle
 * 
 */
public class GerenteConexao {

    /**
     * Obtém uma nova conexão do bean <code>dataSource</code>, com isolamento READ_COMMITTED e sem auto-commit.
     * 
     * @return conexão com o banco de dados da matriz
     * @throws RetornoException
     *             quando não é possível obter a conexão do DataSource.
     */
    public static Connection getConexaoPrincipal() throws RetornoException {
        try {
            // This needs a running Spring web context; outside one, ctx is null and the call fails
            // with a NullPointerException, which is not caught here.
            WebApplicationContext ctx = ContextLoader.getCurrentWebApplicationContext();
            DataSource ds = (DataSource) ctx.getBean("dataSource");
            Connection con = ds.getConnection();
            // Each call returns a new connection in manual-commit mode, and the caller owns
            // closing it.
            con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
            if (con.getAutoCommit()) {
                con.setAutoCommit(false);
            }
            return con;
        } catch (SQLException ex) {
            throw new RetornoException("Não foi possóvel abrir nova conexão com o banco de dados da matriz.\nMotivo:"
                    + ex.getMessage(), ex);
        }
    }
}
