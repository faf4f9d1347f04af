/*
 * Checks that MotivoCancelamentoDAO returns only rows with ATIVO set from getMotcancel and every
 * row from getMotcancelAll. The data is an in-memory H2 table that holds one active reason and one
 * inactive reason.
 */
package br.zenrotec.gestao.persistencia.televendas;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.orcamento.entidade.televendas.MotivoCancelamento;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

class MotivoCancelamentoDAOTest {

    @Test
    void listaSomenteMotivosAtivos() throws Exception {
        // In-memory H2 in SQL Server mode; the database lasts while this connection is open and is
        // dropped when it closes.
        Connection con = DriverManager.getConnection("jdbc:h2:mem:motcancel;MODE=MSSQLServer");
        try (Statement st = con.createStatement()) {
            st.execute("CREATE TABLE TELE_MOTIVO_CANCEL (CD_MOTIVO INT PRIMARY KEY, DS_MOTIVO VARCHAR(60), ATIVO BIT)");
            st.execute("INSERT INTO TELE_MOTIVO_CANCEL VALUES (1, 'DESISTIU', 1), (2, 'DUPLICADO', 0)");
        }
        // Hands both DAOs the same connection and makes close and commit do nothing, so the first
        // DAO cannot close the connection before the second query runs.
        IConexao conexao = new IConexao() {
            public Connection getConexaoPrincipal() throws RetornoException {
                return con;
            }
            public void fecharConexao() {
            }
            public void commit() {
            }
        };
        List<MotivoCancelamento> ativos = new MotivoCancelamentoDAO(conexao).getMotcancel();
        assertEquals(1, ativos.size());
        assertEquals("DESISTIU", ativos.get(0).getDsMotivo());
        assertEquals(2, new MotivoCancelamentoDAO(conexao).getMotcancelAll().size());
        con.close();
    }
}
