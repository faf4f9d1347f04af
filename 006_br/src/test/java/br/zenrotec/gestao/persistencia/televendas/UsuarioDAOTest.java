/*
 * Tests UsuarioDAO.validaUsuarioLogin against in-memory H2 tables in which user 7 has a password
 * stored through UtilCrypt.Crypt and user 1 has none. A new database is built before each test and
 * dropped after it. The DAO gets the test's connection through an IConexao whose close and commit
 * do nothing.
 */
package br.zenrotec.gestao.persistencia.televendas;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.util.UtilCrypt;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Base64;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UsuarioDAOTest {

    private Connection con;
    private UsuarioDAO dao;

    @BeforeEach
    void banco() throws Exception {
        // Every test uses the same database name, yet each starts empty: fecha closes the last
        // connection and H2 then drops the in-memory database, so CREATE TABLE never meets tables
        // left from an earlier test.
        con = DriverManager.getConnection("jdbc:h2:mem:usuario;MODE=MSSQLServer");
        try (Statement st = con.createStatement()) {
            st.execute("CREATE TABLE GLB_USU (CD_USU INT PRIMARY KEY, NM_USU VARCHAR(60))");
            st.execute("CREATE TABLE TELE_GLB_USU (CD_USU INT PRIMARY KEY, SENHA VARCHAR(200), STATUS INT, CD_FUNCAO INT, DT_ULT_SENHA DATETIME)");
            // Left empty, so function 1, which both users reference, has no row here.
            st.execute("CREATE TABLE TELE_GLB_USU_FUNCAO (CD_FUNCAO INT PRIMARY KEY, VALIDADESENHA INT)");
            st.execute("INSERT INTO GLB_USU VALUES (1, 'MASTER'), (7, 'OPERADOR')");
            st.execute("INSERT INTO TELE_GLB_USU VALUES (1, NULL, 0, 1, CURRENT_TIMESTAMP)");
        }
        try (PreparedStatement ps = con.prepareStatement("INSERT INTO TELE_GLB_USU VALUES (7, ?, 0, 1, CURRENT_TIMESTAMP)")) {
            ps.setString(1, UtilCrypt.Crypt("segredo"));
            ps.executeUpdate();
        }
        dao = new UsuarioDAO(new IConexao() {
            public Connection getConexaoPrincipal() throws RetornoException {
                return con;
            }
            public void fecharConexao() {
            }
            public void commit() {
            }
        });
    }

    @AfterEach
    void fecha() throws Exception {
        con.close();
    }

    @Test
    void aceitaSenhaGuardadaERecusaOutra() throws Exception {
        assertTrue(dao.validaUsuarioLogin(7, "segredo"));
        // The Base64 encoding of the UTF-8 bytes of the plain password is accepted too.
        String enviada = Base64.getEncoder().encodeToString("segredo".getBytes(StandardCharsets.UTF_8));
        assertTrue(dao.validaUsuarioLogin(7, enviada));
        // A wrong password and an unknown user both end in RetornoException rather than a false
        // result.
        assertThrows(RetornoException.class, () -> dao.validaUsuarioLogin(7, "errada"));
        assertThrows(RetornoException.class, () -> dao.validaUsuarioLogin(99, "segredo"));
    }

    @Test
    void usuarioMestreExigeSenhaDoDia() {
        assertThrows(RetornoException.class, () -> dao.validaUsuarioLogin(1, "qualquer"));
    }
}
