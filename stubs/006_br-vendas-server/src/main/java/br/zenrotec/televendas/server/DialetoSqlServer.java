package br.zenrotec.televendas.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

/**
 * Part of the central-database stand-in: the DAOs write T-SQL for SQL Server; the few forms that
 * H2 in MSSQLServer mode does not parse are rewritten to their H2 equivalent before the statement
 * reaches H2.
 */
final class DialetoSqlServer {

    /** Column alias written as a string literal: {@code expr 'ALIAS'} / {@code expr AS 'ALIAS'}. */
    private static final Pattern ALIAS_LITERAL = Pattern.compile("(\\)|\\w)(?<!\\bN)(\\s+AS)?\\s*'(\\w+)'(?=\\s*(,|FROM\\b))", Pattern.CASE_INSENSITIVE);

    /** {@code INSERT ...; SELECT SCOPE_IDENTITY() AS ID}: one batch returning the new identity. */
    private static final Pattern INSERT_IDENTIDADE = Pattern.compile("^\\s*(INSERT\\s+INTO\\s+(\\w+).*?)\\s*;\\s*SELECT\\s+SCOPE_IDENTITY\\(\\)\\s*(?:AS\\s+(\\w+))?\\s*;?\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** {@code DELETE table WHERE ...}: T-SQL lets FROM out. */
    private static final Pattern DELETE_SEM_FROM = Pattern.compile("^(\\s*DELETE)\\s+(?!FROM\\b)(\\w+)", Pattern.CASE_INSENSITIVE);

    /** {@code CREATE TABLE #T (...) INSERT INTO #T SELECT ... CREATE INDEX ... ON #T (...) SELECT ...}: one batch with a temporary table. */
    private static final Pattern TABELA_TEMPORARIA = Pattern.compile("^\\s*CREATE\\s+TABLE\\s+#(\\w+)\\s*\\([^)]*\\)\\s*INSERT\\s+INTO\\s+#\\1\\s+(SELECT\\b.*?)"
            + "\\s+CREATE\\s+INDEX\\s+\\w+\\s+ON\\s+#\\1\\s*\\([^)]*\\)\\s*(SELECT\\b.*)$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** {@code column.value('xpath', 'type')} of an XML column. */
    private static final Pattern XML_VALUE = Pattern.compile("(\\w+(?:\\.\\w+)?)\\.value\\(\\s*('[^']*')\\s*,\\s*'([^']*)'\\s*\\)", Pattern.CASE_INSENSITIVE);

    /** {@code CROSS APPLY (SELECT col '*' FOR XML PATH('')) T (alias)}: the column's text, XML-escaped, under another name. */
    private static final Pattern CROSS_APPLY_XML = Pattern.compile("\\s*CROSS\\s+APPLY\\s*\\(\\s*SELECT\\s+(\\w+)\\s+'\\*'\\s+FOR\\s+XML\\s+PATH\\s*\\(\\s*''\\s*\\)\\s*\\)\\s*\\w+\\s*\\(\\s*(\\w+)\\s*\\)",
            Pattern.CASE_INSENSITIVE);

    /** {@code UPDATE A SET ... FROM T A INNER JOIN T2 B ON ... WHERE ...}: T-SQL update through a join. */
    private static final Pattern UPDATE_FROM_JOIN = Pattern.compile("^\\s*UPDATE\\s+(\\w+)\\s+SET\\s+(.*?)\\s+FROM\\s+(\\w+)\\s+\\1\\s+INNER\\s+JOIN\\s+(\\w+)\\s+(\\w+)\\s+ON\\s+(.*?)\\s+WHERE\\s+(.*?)\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** {@code DT_... = ''}: SQL Server reads the empty string as the date 1900-01-01, H2 refuses it. */
    private static final Pattern DATA_VAZIA = Pattern.compile("\\b(DT_\\w+\\s*=\\s*)''", Pattern.CASE_INSENSITIVE);

    /** {@code UPDATE TOP (n) T SET ... OUTPUT deleted.col WHERE ...}: takes n rows and answers their old values. */
    private static final Pattern UPDATE_TOP_OUTPUT = Pattern.compile("^\\s*UPDATE\\s+TOP\\s*\\(\\s*(\\d+)\\s*\\)\\s+(\\w+)\\s+SET\\s+(.*?)\\s+OUTPUT\\s+deleted\\.(\\w+)\\s+WHERE\\s+(.*?)\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** {@code DELETE b FROM T1 a INNER JOIN T2 b ON ... WHERE ...}: T-SQL delete through a join. */
    private static final Pattern DELETE_FROM_JOIN = Pattern.compile("^\\s*DELETE\\s+(\\w+)\\s+FROM\\s+(\\w+)\\s+(\\w+)\\s+INNER\\s+JOIN\\s+(\\w+)\\s+(\\w+)\\s+ON\\s+(.*?)\\s+WHERE\\s+(.*?)\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private DialetoSqlServer() {
    }

    /** The T-SQL batch as one H2 query: the inserted row's identity column read from the insert. */
    static String paraH2(String sql, Connection con) throws java.sql.SQLException {
        Matcher m = INSERT_IDENTIDADE.matcher(sql);
        if (m.matches()) {
            String coluna = null;
            try (java.sql.PreparedStatement ps = con.prepareStatement(
                    "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ? AND IS_IDENTITY = 'YES'")) {
                ps.setString(1, m.group(2).toUpperCase());
                try (java.sql.ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) {
                        coluna = rs.getString(1);
                    }
                }
            }
            if (coluna != null) {
                return "SELECT " + coluna + " AS " + (m.group(3) == null ? "ID" : m.group(3)) + " FROM FINAL TABLE (" + paraH2(m.group(1)) + ")";
            }
        }
        return paraH2(sql);
    }

    /** Date styles of CONVERT(type, date, style) as H2 FORMATDATETIME patterns. */
    private static final java.util.Map<String, String> ESTILOS_DATA = java.util.Map.of(
            "103", "dd/MM/yyyy", "108", "HH:mm:ss", "112", "yyyyMMdd", "120", "yyyy-MM-dd HH:mm:ss", "23", "yyyy-MM-dd");

    /** CONVERT(type, date, style) becomes CAST(FORMATDATETIME(date, pattern) AS type). */
    private static String convertComEstilo(String sql) {
        StringBuilder sb = new StringBuilder();
        int de = 0;
        Matcher m = Pattern.compile("\\bCONVERT\\s*\\(", Pattern.CASE_INSENSITIVE).matcher(sql);
        while (m.find(de)) {
            List<String> args = new ArrayList<>();
            int nivel = 0;
            int ini = m.end();
            int i = ini;
            for (; i < sql.length(); i++) {
                char ch = sql.charAt(i);
                if (ch == '(') {
                    nivel++;
                } else if (ch == ')' && nivel-- == 0) {
                    break;
                } else if (ch == ',' && nivel == 0) {
                    args.add(sql.substring(ini, i));
                    ini = i + 1;
                }
            }
            if (i >= sql.length()) {
                break;
            }
            args.add(sql.substring(ini, i));
            String estilo = args.size() == 3 ? ESTILOS_DATA.get(args.get(2).trim()) : null;
            sb.append(sql, de, m.start());
            if (estilo == null) {
                sb.append(sql, m.start(), m.end());
                de = m.end();
            } else {
                sb.append("CAST(FORMATDATETIME(").append(convertComEstilo(args.get(1))).append(", '").append(estilo)
                        .append("') AS ").append(args.get(0).trim()).append(")");
                de = i + 1;
            }
        }
        return sb.append(sql.substring(de)).toString();
    }

    /** DATEADD(unit, n, 0): the day 0 of SQL Server is 1900-01-01. */
    private static String dateaddDiaZero(String sql) {
        Matcher m = Pattern.compile("\\bDATEADD\\s*\\(", Pattern.CASE_INSENSITIVE).matcher(sql);
        StringBuilder sb = new StringBuilder(sql);
        while (m.find()) {
            int nivel = 0;
            int virgulas = 0;
            int ultima = -1;
            for (int i = m.end(); i < sql.length(); i++) {
                char ch = sql.charAt(i);
                if (ch == '(') {
                    nivel++;
                } else if (ch == ',' && nivel == 0) {
                    virgulas++;
                    ultima = i;
                } else if (ch == ')' && nivel-- == 0) {
                    if (virgulas == 2 && sql.substring(ultima + 1, i).trim().equals("0")) {
                        int d = sb.length() - sql.length();
                        sb.replace(ultima + 1 + d, i + d, " TIMESTAMP '1900-01-01 00:00:00'");
                    }
                    break;
                }
            }
        }
        return sb.toString();
    }

    static String paraH2(String sql) {
        Matcher t = TABELA_TEMPORARIA.matcher(sql);
        if (t.matches()) {
            sql = "WITH TEMP_" + t.group(1) + " AS (" + t.group(2) + ") " + t.group(3).replace("#" + t.group(1), "TEMP_" + t.group(1));
        }
        Matcher x = CROSS_APPLY_XML.matcher(sql);
        java.util.Map<String, String> textos = new java.util.LinkedHashMap<>();
        while (x.find()) {
            textos.put(x.group(2), x.group(1));
        }
        if (!textos.isEmpty()) {
            sql = x.replaceAll(" ");
            for (java.util.Map.Entry<String, String> e : textos.entrySet()) {
                sql = sql.replaceAll("\\b" + e.getKey() + "\\b", "XML_TEXTO(" + e.getValue() + ")");
            }
        }
        Matcher u = UPDATE_FROM_JOIN.matcher(sql);
        if (u.matches()) {
            sql = "UPDATE " + u.group(3) + " " + u.group(1) + " SET " + u.group(2).replaceAll("\\b" + u.group(1) + "\\.", "")
                    + " WHERE EXISTS (SELECT 1 FROM " + u.group(4) + " " + u.group(5) + " WHERE " + u.group(6) + " AND (" + u.group(7) + "))";
        }
        Matcher o = UPDATE_TOP_OUTPUT.matcher(sql);
        if (o.matches()) {
            sql = "SELECT " + o.group(4) + " FROM OLD TABLE (UPDATE " + o.group(2) + " SET " + o.group(3) + " WHERE " + o.group(5)
                    + " FETCH FIRST " + o.group(1) + " ROWS ONLY)";
        }
        Matcher d = DELETE_FROM_JOIN.matcher(sql);
        if (d.matches()) {
            boolean segunda = d.group(1).equalsIgnoreCase(d.group(5));
            sql = "DELETE FROM " + (segunda ? d.group(4) + " " + d.group(5) : d.group(2) + " " + d.group(3)) + " WHERE EXISTS (SELECT 1 FROM "
                    + (segunda ? d.group(2) + " " + d.group(3) : d.group(4) + " " + d.group(5)) + " WHERE " + d.group(6) + " AND (" + d.group(7) + "))";
        }
        sql = DELETE_SEM_FROM.matcher(sql).replaceFirst("$1 FROM $2");
        sql = convertComEstilo(sql);
        sql = dateaddDiaZero(sql);
        sql = DATA_VAZIA.matcher(sql).replaceAll("$1'1900-01-01'");
        sql = XML_VALUE.matcher(sql).replaceAll("CAST(XML_VALOR($1, $2) AS $3)");
        Matcher m = ALIAS_LITERAL.matcher(sql);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + " AS " + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static DataSource dataSource(DataSource h2) {
        return (DataSource) Proxy.newProxyInstance(DialetoSqlServer.class.getClassLoader(), new Class<?>[]{DataSource.class},
                (p, m, a) -> {
                    Object r = invoca(h2, m, a);
                    return r instanceof Connection ? conexao((Connection) r) : r;
                });
    }

    private static Connection conexao(Connection con) {
        return (Connection) Proxy.newProxyInstance(DialetoSqlServer.class.getClassLoader(), new Class<?>[]{Connection.class},
                (p, m, a) -> {
                    if (a != null && a.length > 0 && a[0] instanceof String
                            && (m.getName().equals("prepareStatement") || m.getName().equals("prepareCall") || m.getName().equals("nativeSQL"))) {
                        a[0] = paraH2((String) a[0], con);
                    }
                    Object r = invoca(con, m, a);
                    if (m.getName().equals("prepareStatement") && a.length == 2 && Integer.valueOf(Statement.RETURN_GENERATED_KEYS).equals(a[1])
                            && ((String) a[0]).trim().toUpperCase().startsWith("INSERT")) {
                        return insercaoComChave((java.sql.PreparedStatement) r);
                    }
                    return m.getName().equals("createStatement") ? comando((Statement) r) : r;
                });
    }

    /**
     * An INSERT prepared with RETURN_GENERATED_KEYS: some DAOs (TransacaoDao) run it with
     * executeQuery and read the new key from its result; H2 refuses a query method on an insert,
     * so the insert runs as an update and its generated keys are the result.
     */
    private static java.sql.PreparedStatement insercaoComChave(java.sql.PreparedStatement ps) {
        return (java.sql.PreparedStatement) Proxy.newProxyInstance(DialetoSqlServer.class.getClassLoader(), new Class<?>[]{java.sql.PreparedStatement.class},
                (p, m, a) -> {
                    if (m.getName().equals("executeQuery") && (a == null || a.length == 0)) {
                        ps.executeUpdate();
                        return ps.getGeneratedKeys();
                    }
                    return invoca(ps, m, a);
                });
    }

    private static Statement comando(Statement st) {
        return (Statement) Proxy.newProxyInstance(DialetoSqlServer.class.getClassLoader(), new Class<?>[]{Statement.class},
                (p, m, a) -> {
                    if (a != null && a.length > 0 && a[0] instanceof String && (m.getName().startsWith("execute") || m.getName().equals("addBatch"))) {
                        a[0] = paraH2((String) a[0]);
                    }
                    return invoca(st, m, a);
                });
    }

    private static Object invoca(Object alvo, java.lang.reflect.Method m, Object[] a) throws Throwable {
        try {
            return m.invoke(alvo, a);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
