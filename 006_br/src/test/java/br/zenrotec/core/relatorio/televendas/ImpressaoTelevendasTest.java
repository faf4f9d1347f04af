/*
 * Runs the order-slip and delivery-report printing paths end to end and counts the job files that
 * land in a temp folder. The print settings reach the program through RegistryGlobal. ambiente
 * points user.home and the impressora.saida property at that folder before anything prints, and
 * restaura puts user.home back and drops both registry entries. Each case calls parametros to
 * choose how to print, builds a new order with pedido, prints it, and checks the folder through
 * impressos.
 */
package br.zenrotec.core.relatorio.televendas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.zenrotec.core.enums.ETipoImpressao;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.Enderecamento;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.televendas.EntregadorEntregas;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.Rota;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Order slips and delivery reports as the logistics program prints them: Jasper reports (A4) and
 * ESC/POS text or a PDF with the order barcode (receipt printer). The printer is the stand-in print
 * service of stubs/006_br-printer, which writes each job to a folder.
 */
class ImpressaoTelevendasTest {

    /** Removes what the test put in the program's shared registry. */
    private static final class Registro extends RegistryGlobal {
        /**
         * Uses the same key that parametros stores under, the class's simple name, so these are
         * exactly the entries that get removed; map is reached through this subclass of
         * RegistryGlobal.
         */
        static void remover(Class<?> chave) {
            map.remove(chave.getSimpleName());
        }
    }

    /**
     * Static, so both tests share one folder and jobs from one test stay there for the other; the
     * checks therefore compare counts taken before and after a print, not totals.
     */
    @TempDir
    static Path pasta;
    private static String home;

    @BeforeAll
    static void ambiente() throws Exception {
        // Created up front under the new home because the third case of the first test walks this
        // folder for a PDF, and Files.walk throws on a path that does not exist.
        Files.createDirectories(pasta.resolve("Zenrotec"));
        home = System.getProperty("user.home");
        // Set before any print call, so paths built from user.home while printing resolve into the
        // temp folder.
        System.setProperty("user.home", pasta.toString());
        System.setProperty("impressora.saida", pasta.resolve("impressora").toString());
    }

    @AfterAll
    static void restaura() {
        // Only user.home is restored; the registry entries are removed so later test classes do
        // not find these print parameters.
        System.setProperty("user.home", home);
        Registro.remover(ParAplicacao.class);
        Registro.remover(ParEmpresa.class);
    }

    /**
     * Returns the job file names in sorted order. mkdirs runs first because File.list returns null
     * for a missing folder, and Arrays.stream would then throw before anything had printed.
     */
    private static List<String> impressos() throws Exception {
        File saida = pasta.resolve("impressora").toFile();
        saida.mkdirs();
        return Arrays.stream(saida.list()).sorted().collect(Collectors.toList());
    }

    /**
     * Replaces both registry entries with new objects on each call, so nothing set for an earlier
     * case carries over. The romaneio type stays NAO_IMPRIMIR every time, which leaves the order
     * print type, the barcode flag and the fabricante flag as the only things a case changes.
     */
    private static void parametros(ETipoImpressao tipo, boolean codigoBarras, boolean fabricante) {
        ParAplicacao filial = new ParAplicacao();
        filial.setTeleImpressaoPedido(tipo);
        filial.setTeleImpressaoRomaneio(ETipoImpressao.NAO_IMPRIMIR);
        filial.setCodBarrasIdentificacaoComanda(codigoBarras);
        ParEmpresa empresa = new ParEmpresa();
        empresa.setImprimirComandaComFabricante(fabricante);
        empresa.setImprimirPrecoProdutoComanda(true);
        RegistryGlobal.setRegistro(ParAplicacao.class.getSimpleName(), filial);
        RegistryGlobal.setRegistro(ParEmpresa.class.getSimpleName(), empresa);
    }

    /**
     * Builds a new order on each call from fixed data: client 50, user 5, route 7, and one item of
     * product 1001 with quantity 2, table price 10 and item total 18.0. The client name and the
     * product text are what the ESC/POS case searches for.
     */
    private static Orcamento pedido() {
        FilialTelevendas filial = new FilialTelevendas();
        filial.setCdFilial(3);
        Rota rota = new Rota();
        rota.setCdRota(7);
        rota.setDsRota("CENTRO");
        OrcamentoTelevendas tele = new OrcamentoTelevendas();
        tele.setFilialTelevenda(filial);
        tele.setRota(rota);
        tele.setEntregaBalcao(true);
        tele.setDthrPedido(new Date());
        tele.setEntDthr(new Timestamp(System.currentTimeMillis()));
        Cliente cliente = new Cliente();
        cliente.setCdCli(50);
        cliente.setNmFant("JOSE DA SILVA");
        cliente.setCgcCpf("12345678909");
        Usuario usuario = new Usuario();
        usuario.setCdUsu(5);
        usuario.setNmUsu("ANA");
        OrcamentoProduto produto = new OrcamentoProduto();
        produto.setCdProd(1001);
        produto.setDsProd("DIPIRONA 500MG");
        produto.setVlrTabela(10f);
        OrcamentoItem item = new OrcamentoItem(produto);
        item.setEnderecamento(new Enderecamento());
        item.setQtdeItem(2);
        item.setVlrTotIt(18.0);
        List<OrcamentoItem> itens = new ArrayList<>();
        itens.add(item);
        Orcamento orc = new Orcamento();
        orc.setCdOrc(4512);
        orc.setOrcamentoTelevendas(tele);
        orc.setCliente(cliente);
        orc.setUsuario(usuario);
        orc.setOrcamentoItems(itens);
        orc.setOrcPagamentos(new ArrayList<>());
        return orc;
    }

    @Test
    void comandaA4ComandaEscPosEComCodigoDeBarras() throws Exception {
        parametros(ETipoImpressao.A4_IMPRESSORA_PADRAO, false, false);
        Pedido.imprimirPedido(pedido());
        assertTrue(impressos().stream().anyMatch(n -> n.endsWith("-pagina-1.png")), impressos().toString());

        parametros(ETipoImpressao.COM3, false, false);
        // Counted before the ESC/POS print, so the check below sees only what this print adds and
        // not the A4 files already in the folder.
        int antes = impressos().size();
        Pedido.imprimirPedido(pedido());
        List<String> novos = impressos();
        // The first .prn name in sorted order; orElseThrow fails the test if the ESC/POS print
        // wrote no .prn file.
        String prn = novos.stream().filter(n -> n.endsWith(".prn")).findFirst().orElseThrow();
        // ISO-8859-1 maps every byte to one character, so printer control bytes decode without
        // error and plain text can still be searched.
        String texto = new String(Files.readAllBytes(pasta.resolve("impressora").resolve(prn)), StandardCharsets.ISO_8859_1);
        assertTrue(texto.contains("JOSE DA SILVA"), texto);
        assertTrue(texto.contains("DIPIRONA"), texto);
        assertEquals(antes + 1, novos.size());

        parametros(ETipoImpressao.COM3, true, true);
        Pedido.imprimirPedido(pedido());
        try (Stream<Path> arquivos = Files.walk(pasta.resolve("Zenrotec"))) {
            assertTrue(arquivos.anyMatch(p -> p.toString().endsWith(".pdf")));
        }
        assertTrue(impressos().size() > novos.size());
    }

    @Test
    void relatorioDoEntregadorEmA4() throws Exception {
        parametros(ETipoImpressao.A4_IMPRESSORA_PADRAO, false, false);
        EntregadorEntregas entregas = new EntregadorEntregas();
        entregas.setCdEntregador(9);
        entregas.setNomeEntregador("CARLOS");
        entregas.setQtdEntrega(4);
        // Counted before printing because the shared folder may already hold jobs from the other
        // test, and JUnit does not fix the order in which the two tests run.
        int antes = impressos().size();

        MotoqueiroEntregas.imprimir(entregas);

        assertTrue(impressos().size() > antes);
    }
}
