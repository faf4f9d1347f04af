/*
 * Opens an H2 database in MSSQLServer mode, runs a schema script from the classpath and registers
 * four procedures as aliases of this class's static methods. It then hands back a Connection proxy
 * whose prepareStatement and prepareCall pass their SQL through traduzir first. H2 supplies the
 * Connection as the first argument of each alias, so the procedures run their SQL on the same
 * database. Statements made with createStatement are not translated.
 */
package br.zenrotec.api.persistencia;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stand-in for the central SQL Server database of the settlement DAOs: an H2 database in
 * MSSQLServer mode with the schema of a resource file, the stored procedures the DAOs call as
 * aliases, and a connection that turns the few T-SQL forms H2 does not take (INSERT without INTO,
 * a bare procedure call, CONVERT with a date style) into H2 SQL.
 */
public final class SqlServerH2 {

    private SqlServerH2() {
    }

    static Connection abrir(String nome, String schema) throws Exception {
        Connection con = DriverManager.getConnection("jdbc:h2:mem:" + nome + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1");
        try (Statement st = con.createStatement(); InputStream in = SqlServerH2.class.getResourceAsStream(schema)) {
            // Splits on a semicolon followed by optional spaces and a newline, so each statement
            // in the script must end with ; at the end of a line; semicolons inside a line are
            // kept.
            for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\n")) {
                if (!sql.isBlank()) {
                    st.execute(sql);
                }
            }
            for (String proc : new String[]{"P_ATUALIZA_SALDO_RC_DEB", "P_ATUALIZA_SALDO_CREDIARIO", "P_GET_NEXT_KEY_TABLE",
                    "P_ESTORNO_RECEBIMENTO"}) {
                // Each alias name must equal a public static method name below.
                st.execute("CREATE ALIAS " + proc + " FOR \"" + SqlServerH2.class.getName() + "." + proc + "\"");
            }
        }
        // The proxy wraps the raw connection, so closing or committing it reaches H2 unchanged.
        return (Connection) Proxy.newProxyInstance(SqlServerH2.class.getClassLoader(), new Class<?>[]{Connection.class},
                new Tradutor(con));
    }

    static String traduzir(String sql) {
        String s = sql.trim();
        // A JDBC escape written as {call ...}; loses the trailing semicolon but keeps the braces.
        if (s.endsWith("};")) {
            s = s.substring(0, s.length() - 1);
        }
        // The lookahead leaves INSERT INTO alone; INSERT RC_CRED (...) becomes INSERT INTO RC_CRED
        // (...).
        s = s.replaceFirst("^(?i)INSERT\\s+(?!INTO\\b)(\\w+)", "INSERT INTO $1");
        // Only a procedure named with P_ and followed by arguments matches: P_X 1, ? becomes CALL
        // P_X(1, ?). A name with no arguments passes through unchanged.
        s = s.replaceFirst("^(P_\\w+)\\s+(.*)$", "CALL $1($2)");
        // The lazy [^,]+? matches only a converted expression without commas. CONVERT(VARCHAR,
        // DT_PGTO, 112) becomes FORMATDATETIME(DT_PGTO, 'yyyyMMdd'), and style 108 gives the time.
        s = s.replaceAll("CONVERT\\((?:VAR)?CHAR,\\s*([^,]+?),\\s*112\\)", "FORMATDATETIME($1, 'yyyyMMdd')");
        s = s.replaceAll("CONVERT\\((?:VAR)?CHAR,\\s*([^,]+?),\\s*108\\)", "FORMATDATETIME($1, 'HH:mm:ss')");
        return s;
    }

    private static final class Tradutor implements InvocationHandler {
        private final Connection con;

        Tradutor(Connection con) {
            this.con = con;
        }

        @Override
        public Object invoke(Object proxy, java.lang.reflect.Method metodo, Object[] args) throws Throwable {
            // Only the SQL string argument of the two prepare methods is rewritten, in place in
            // the argument array.
            if (args != null && args.length > 0 && args[0] instanceof String
                    && (metodo.getName().equals("prepareStatement") || metodo.getName().equals("prepareCall"))) {
                args[0] = traduzir((String) args[0]);
            }
            try {
                return metodo.invoke(con, args);
            } catch (InvocationTargetException e) {
                // Rethrows the cause so callers see the driver's SQLException, not the reflective
                // wrapper.
                throw e.getCause();
            }
        }
    }

    /** Recomputes a debit's balance: its value less what its credits paid (payment minus discount). */
    public static void P_ATUALIZA_SALDO_RC_DEB(Connection c, int cdEmp, int cdFilial, int cdRcDeb) throws SQLException {
        // With VLR_DP 100.00 and one credit of 100.00 without discount the balance becomes 0. With
        // no credits the COALESCE makes the sum 0 and the balance returns to 100.00.
        try (PreparedStatement ps = c.prepareStatement("UPDATE RC_DEB SET SLD_DP = VLR_DP - (SELECT COALESCE(SUM(VL_PGTO - "
                + "COALESCE(VL_DESC, 0)), 0) FROM RC_CRED C WHERE C.CD_EMP = RC_DEB.CD_EMP AND C.CD_FILIAL = RC_DEB.CD_FILIAL "
                + "AND C.CD_RC_DEB = RC_DEB.CD_RC_DEB) WHERE CD_EMP = ? AND CD_FILIAL = ? AND CD_RC_DEB = ?")) {
            ps.setInt(1, cdEmp);
            ps.setInt(2, cdFilial);
            ps.setInt(3, cdRcDeb);
            ps.executeUpdate();
        }
    }

    /** Recomputes the client's open balance from its debits. */
    public static void P_ATUALIZA_SALDO_CREDIARIO(Connection c, int cdEmp, int cdCli) throws SQLException {
        // The sum takes every debit of the client, matched by client code only.
        try (PreparedStatement ps = c.prepareStatement("UPDATE RC_CLI SET SLD_DEB = (SELECT COALESCE(SUM(SLD_DP), 0) FROM RC_DEB "
                + "WHERE RC_DEB.CD_CLI = RC_CLI.CD_CLI) WHERE CD_CLI = ?")) {
            ps.setInt(1, cdCli);
            ps.executeUpdate();
        }
    }

    /** Hands out the next key of a table per company, as column Chave2. */
    public static ResultSet P_GET_NEXT_KEY_TABLE(Connection c, String tabela, int cdEmp) throws SQLException {
        // The first call for a table and company inserts key 1, and each later call adds 1. The
        // CASTs give the USING row typed columns for the parameters.
        try (PreparedStatement ps = c.prepareStatement("MERGE INTO GLB_CHAVES T USING (SELECT CAST(? AS VARCHAR(40)) TABELA, "
                + "CAST(? AS INT) CD_EMP) N ON T.TABELA = N.TABELA AND T.CD_EMP = N.CD_EMP WHEN MATCHED THEN UPDATE SET "
                + "CHAVE = CHAVE + 1 WHEN NOT MATCHED THEN INSERT (TABELA, CD_EMP, CHAVE) VALUES (N.TABELA, N.CD_EMP, 1)")) {
            ps.setString(1, tabela);
            ps.setInt(2, cdEmp);
            ps.executeUpdate();
        }
        // The statement stays open because H2 reads the returned ResultSet after the alias
        // returns. The quoted alias keeps the mixed-case name Chave2, which H2 would otherwise
        // uppercase.
        PreparedStatement ps = c.prepareStatement("SELECT CHAVE AS \"Chave2\" FROM GLB_CHAVES WHERE TABELA = ? AND CD_EMP = ?");
        ps.setString(1, tabela);
        ps.setInt(2, cdEmp);
        return ps.executeQuery();
    }

    /** Reverses a payment: cancels it, removes the credits it created and recomputes their debits. */
    public static void P_ESTORNO_RECEBIMENTO(Connection c, int cdCtrPgto, int cdUsu, String hist, int consultarData)
            throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("UPDATE RC_PGTO_PDV SET STS_PGTO = 1, CD_USU = ?, HIST_PGTO = ? "
                + "WHERE CD_CTR_PGTO = ?")) {
            ps.setInt(1, cdUsu);
            ps.setString(2, hist);
            ps.setInt(3, cdCtrPgto);
            ps.executeUpdate();
        }
        // Removes only the credits linked to this payment in RC_PGTO_PDV_RC_CRED.
        try (PreparedStatement ps = c.prepareStatement("DELETE FROM RC_CRED WHERE EXISTS (SELECT 1 FROM RC_PGTO_PDV_RC_CRED P "
                + "WHERE P.CD_CTR_PGTO = ? AND P.CD_EMP = RC_CRED.CD_EMP AND P.CD_FILIAL = RC_CRED.CD_FILIAL "
                + "AND P.CD_RC_DEB = RC_CRED.CD_RC_DEB AND P.CD_DP_LANC = RC_CRED.CD_DP_LANC)")) {
            ps.setInt(1, cdCtrPgto);
            ps.executeUpdate();
        }
        // Runs after the delete so the recomputed balances leave out the removed credits; the link
        // rows stay, which is how the debits are found.
        try (PreparedStatement ps = c.prepareStatement("SELECT CD_EMP, CD_FILIAL, CD_RC_DEB FROM RC_PGTO_PDV_RC_CRED "
                + "WHERE CD_CTR_PGTO = ?")) {
            ps.setInt(1, cdCtrPgto);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    P_ATUALIZA_SALDO_RC_DEB(c, rs.getInt(1), rs.getInt(2), rs.getInt(3));
                }
            }
        }
    }
}
