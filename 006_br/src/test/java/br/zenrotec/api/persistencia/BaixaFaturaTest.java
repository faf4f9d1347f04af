/*
 * Drives BaixaFatura against an H2 database opened by SqlServerH2 from baixa-fatura.sql, a new one
 * for each test. It then checks the settlement's effects with direct SQL reads through valor. The
 * fatura helpers build one debit of 100.00 and one payment whose amount each test chooses. The
 * tests cover a cash settlement, its repetition and reversal, a card settlement, and the refusal
 * of a payment that differs from the total.
 */
package br.zenrotec.api.persistencia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.DebitoFatura;
import br.zenrotec.api.entidade.Fatura;
import br.zenrotec.api.entidade.FaturaPaga;
import br.zenrotec.api.entidade.RcCred;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BaixaFaturaTest {

    private Connection con;

    @BeforeEach
    void banco() throws Exception {
        // The database name is made unique with nanoTime. DB_CLOSE_DELAY=-1 keeps an in-memory
        // database alive between connections, so a shared name would leak rows from one test into
        // the next.
        con = SqlServerH2.abrir("baixa" + System.nanoTime(), "baixa-fatura.sql");
    }

    @AfterEach
    void fecha() throws Exception {
        // SHUTDOWN drops the in-memory database; createStatement passes through the proxy
        // untranslated.
        con.createStatement().execute("SHUTDOWN");
    }

    /**
     * Reads the first column of the first row; each query here is built to return exactly one row.
     */
    private BigDecimal valor(String sql) throws Exception {
        try (ResultSet rs = con.createStatement().executeQuery(sql)) {
            rs.next();
            return rs.getBigDecimal(1);
        }
    }

    private static Fatura fatura(String protocolo, String pago) {
        // Cash is the default payment document.
        return fatura(protocolo, pago, CadastraRcCred.DINHEIRO);
    }

    private static Fatura fatura(String protocolo, String pago, int documento) {
        DebitoFatura debito = new DebitoFatura();
        debito.setNrFatura("F-0001");
        debito.setDtVencto(java.sql.Date.valueOf("2026-12-10"));
        debito.setVlrJuros(BigDecimal.ZERO);
        debito.setVlrDesconto(BigDecimal.ZERO);
        // The debit and both totals are fixed at 100.00, so any pago other than 100.00 differs
        // from the total.
        debito.setVlrTotal(new BigDecimal("100.00"));
        List<DebitoFatura> debitos = new ArrayList<>();
        debitos.add(debito);
        RcCred pagamento = new RcCred();
        pagamento.setCdDoc(documento);
        pagamento.setVlPgto(new BigDecimal(pago));
        pagamento.setVlJur(BigDecimal.ZERO);
        Fatura fatura = new Fatura();
        fatura.setCdEmp(1);
        fatura.setCdFilial(2);
        fatura.setCdUsuario(5);
        fatura.setHashProtocolo(protocolo);
        fatura.setFaturas(debitos);
        // The payment is added to the list getRcCreds returns, not set, so it relies on Fatura
        // creating that list.
        fatura.getRcCreds().add(pagamento);
        fatura.setVlrTotalDebitos(new BigDecimal("100.00"));
        fatura.setVlrTotalPagto(new BigDecimal("100.00"));
        return fatura;
    }

    @Test
    void baixaFaturaEmDinheiroEEstorna() throws Exception {
        FaturaPaga paga = new BaixaFatura(con).baixar(fatura("PROT-1", "100.00"));

        assertTrue(paga.getCdCtrPgto() > 0);
        // signum is used because 0 and 0.00 differ in scale; compareTo is used below for the same
        // reason, since BigDecimal.equals also compares scale.
        assertEquals(0, valor("SELECT SLD_DP FROM RC_DEB WHERE CD_RC_DEB = 900").signum());
        assertEquals(0, new BigDecimal("100.00").compareTo(valor("SELECT VLR_LANC FROM BC_LANC WHERE CD_CNT = 10")));
        assertEquals(0, new BigDecimal("100.00").compareTo(valor("SELECT VLR_PAGO FROM RC_PGTO_PDV_ITENS_PAGOS WHERE CD_RC_DEB = 900")));
        assertEquals(0, valor("SELECT SLD_DEB FROM RC_CLI WHERE CD_CLI = 50").signum());

        // The same protocol must give back the first settlement's control code without a second
        // credit row.
        FaturaPaga repetida = new BaixaFatura(con).baixar(fatura("PROT-1", "100.00"));
        assertEquals(paga.getCdCtrPgto(), repetida.getCdCtrPgto());
        assertEquals(1, valor("SELECT COUNT(*) FROM RC_CRED").intValue());

        // After the reversal the debit is back to 100.00 and the payment carries status 1, the
        // value P_ESTORNO_RECEBIMENTO writes. The protocol then cannot be settled again.
        assertTrue(new BaixaFatura(con).excluirBaixa(paga.getCdCtrPgto(), 5, "ESTORNO"));
        assertEquals(0, new BigDecimal("100.00").compareTo(valor("SELECT SLD_DP FROM RC_DEB WHERE CD_RC_DEB = 900")));
        assertEquals(1, valor("SELECT STS_PGTO FROM RC_PGTO_PDV").intValue());
        assertThrows(BaixaFaturaException.class, () -> new BaixaFatura(con).baixar(fatura("PROT-1", "100.00")));
    }

    @Test
    void baixaEmCartaoLancaNoBancoComODocumentoDoCartao() throws Exception {
        Fatura fatura = fatura("PROT-3", "100.00", CadastraRcCred.CARTAO);
        // The card flag is set alongside the CARTAO document; the bank entry and the credit must
        // both carry that document.
        fatura.setPagementoCartao(true);

        new BaixaFatura(con).baixar(fatura);

        assertEquals(0, valor("SELECT SLD_DP FROM RC_DEB WHERE CD_RC_DEB = 900").signum());
        assertEquals(CadastraRcCred.CARTAO, valor("SELECT CD_DOC FROM BC_LANC").intValue());
        assertEquals(CadastraRcCred.CARTAO, valor("SELECT CD_DOC FROM RC_CRED").intValue());
        assertEquals(1, valor("SELECT COUNT(*) FROM RC_CRED_BC_LANC").intValue());
    }

    @Test
    void recusaPagamentoDiferenteDoTotal() throws Exception {
        BaixaFaturaException erro = assertThrows(BaixaFaturaException.class,
                () -> new BaixaFatura(con).baixar(fatura("PROT-2", "90.00")));

        assertTrue(erro.getMessage().contains("diferente do valor informado"), erro.getMessage());
        // A refused settlement must leave no payment header behind.
        assertEquals(0, valor("SELECT COUNT(*) FROM RC_PGTO_PDV").intValue());
    }
}
