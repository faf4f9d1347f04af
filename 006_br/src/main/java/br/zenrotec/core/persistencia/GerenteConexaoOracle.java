/*
 * Opens a new connection from the Spring web context's "dataSourceOracle" bean and prints the
 * pool's jdbcUrl field to standard output. It then sets READ_COMMITTED isolation and turns off
 * auto-commit before returning the connection.
 */
package br.zenrotec.core.persistencia;

import br.zenrotec.core.excecao.RetornoException;

import java.sql.Connection;

import javax.sql.DataSource;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

public class GerenteConexaoOracle {

    public static Connection getConexaoPrincipal() throws RetornoException {
        try {
            // If no web context is current, ctx is null, and the resulting exception, like any
            // other here, becomes a RetornoException.
            WebApplicationContext ctx = ContextLoader.getCurrentWebApplicationContext();
            DataSource ds = (DataSource) ctx.getBean("dataSourceOracle");
            // debug
            Object obj = FieldUtils.readField(ds, "jdbcUrl", true);
            System.out.println(obj.toString());

            Connection con = ds.getConnection();
            con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
            // Auto-commit is turned off only when it is on, leaving the commit to the caller.
            if (con.getAutoCommit()) {
                con.setAutoCommit(false);
            }
            return con;
        } catch (Exception ex) {
            throw new RetornoException("Não foi possóvel abrir nova conexão com o banco de dados do selfcheckout.\nMotivo:"
                    + ex.getMessage(), ex);
        }
    }
}
