/*
 * Opens the tele-sales and PBM forms the way the order program does, each on the event thread
 * through invokeLater, and checks what each shows. It then closes each one before opening the
 * next. The forms read their data from RegistryGlobal, a Proxy that answers for PedidoSRVService,
 * and the order placed with RegistryPedido.iniciarPedido. PBM calls reach a SOAP endpoint or a
 * small HttpServer on loopback. janela and janelaComTitulo poll for the windows, componente
 * searches their component trees, and naTela reads Swing state on the event thread. Each test
 * removes its registry entries in a finally block.
 */
package br.zenrotec.core.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import br.com.belrelia.comunicador.pbm.ConcentradorRequest;
import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.enums.ETipoProdutoAdicional;
import br.zenrotec.core.forms.pbm.calmevo.FrmPBMCalmevo;
import br.zenrotec.core.forms.pnl.PnlCampanhas;
import br.zenrotec.core.forms.util.FrmValidaUsuario;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.core.tablemodels.TableProdutosCampanhas;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteConvenio;
import br.zenrotec.entidades.ClienteTelefone;
import br.zenrotec.entidades.ClienteTelevendas;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.ModeloVenda;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.entidades.TipoPagamentoMoeda;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.AcessoSistema;
import br.zenrotec.orcamento.entidade.FilialVerba;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.pbm.PbmCredencial;
import br.zenrotec.pbm.calmevo.ConvenioCalmeVo;
import br.zenrotec.pbm.calmevo.PbmCalmevoCnpjJsonHist;
import br.zenrotec.televendas.api.PedidoSRVService;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenrotec.pbm.api.WebServiceFactory;
import com.zenrotec.pbm.model.AutorizarPedido;
import com.zenrotec.pbm.model.AutorizarResposta;
import com.zenrotec.pbm.model.IniciarPedido;
import com.zenrotec.pbm.model.IniciarResposta;
import com.zenrotec.pbm.model.Operadora;
import com.zenrotec.pbm.model.Produto;
import com.zenrotec.pbm.model.StatusOperacao;
import com.zenrotec.pbm.service.PBMServiceSoap;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.jws.WebService;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.Test;

/**
 * The sales and PBM dialogs opened as the tele-sales order program opens them, with the order in
 * RegistryPedido, an in-process stand-in of the vendas-server and the pbm-server stand-in on
 * loopback. Runs under Xvfb; skipped without a display.
 */
class DialogosVendaTest {

    /** Removes what a test put in the program's shared registry, so later tests see it as before. */
    private static final class Registro extends RegistryGlobal {
        /**
         * The keys are the simple class names, the same form the tests use with setRegistro.
         */
        static void remover(Class<?> chave) {
            map.remove(chave.getSimpleName());
        }
    }

    /** Stand-in for the pbm-server: one operator; every product authorized at 2,00 cash plus 8,00 from the programme. */
    @WebService(endpointInterface = "com.zenrotec.pbm.service.PBMServiceSoap", serviceName = "PBMServiceSoap",
            portName = "PBMServiceSoapPort", targetNamespace = "http://service.pbm.zenrotec.com/")
    public static class ServidorPbmVenda implements PBMServiceSoap {
        @Override
        public List<Operadora> getOperadoras() {
            Operadora operadora = new Operadora();
            // Its id 5 matches the operator the test builds for FrmPBMOutrosNew.
            operadora.setId("5");
            operadora.setNome("FARMACIA-POPULAR");
            return Collections.singletonList(operadora);
        }

        @Override
        public IniciarResposta iniciarSessao(IniciarPedido pedido) {
            // Session 42 becomes the authorization code AUT-42 in autorizarPreVenda.
            return new IniciarResposta(42L, StatusOperacao.OK("Sessao inicializada!"));
        }

        @Override
        public AutorizarResposta autorizarPreVenda(AutorizarPedido pedido) {
            AutorizarResposta resposta = new AutorizarResposta(StatusOperacao.OK("Autorizado"));
            resposta.setCodigoAutorizacao("AUT-" + pedido.getIdSessao());
            // Each product sent is returned authorized with the fixed cash and programme amounts.
            for (Produto p : pedido.getProdutos()) {
                p.setStatusOperacao(StatusOperacao.OK("Autorizado"));
                p.setValorReceberAvista(new BigDecimal("2.00"));
                p.setValorReceberConvenio(new BigDecimal("8.00"));
                resposta.getProdutos().add(p);
            }
            return resposta;
        }
    }

    /**
     * Polls up to 600 times at 100 ms, about one minute. On timeout the error names every showing
     * window and the text of any JOptionPane inside one, which shows when a message box opened
     * instead of the expected form.
     */
    private static <T extends Window> T janela(Class<T> tipo) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows()) {
                if (tipo.isInstance(w) && w.isShowing()) {
                    return tipo.cast(w);
                }
            }
            Thread.sleep(100);
        }
        StringBuilder abertas = new StringBuilder();
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                abertas.append(w.getClass().getSimpleName()).append(w instanceof java.awt.Dialog ? " '" + ((java.awt.Dialog) w).getTitle() + "'" : "").append("; ");
                javax.swing.JOptionPane mensagem = componente(w, javax.swing.JOptionPane.class, o -> true);
                if (mensagem != null) {
                    abertas.append(mensagem.getMessage()).append("; ");
                }
            }
        }
        throw new AssertionError("janela não abriu: " + tipo.getSimpleName() + " (abertas: " + abertas + ")");
    }

    /**
     * Same polling, matching a dialog by its exact title.
     */
    private static java.awt.Dialog janelaComTitulo(String titulo) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof java.awt.Dialog && w.isShowing() && titulo.equals(((java.awt.Dialog) w).getTitle())) {
                    return (java.awt.Dialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("janela não abriu: " + titulo);
    }

    /**
     * Depth-first in component order; a matching container is returned before its children are
     * searched. Returns null when nothing matches.
     */
    private static <T extends Component> T componente(Container raiz, Class<T> tipo, Predicate<T> filtro) {
        for (Component c : raiz.getComponents()) {
            if (tipo.isInstance(c) && filtro.test(tipo.cast(c))) {
                return tipo.cast(c);
            }
            if (c instanceof Container) {
                T achado = componente((Container) c, tipo, filtro);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /**
     * invokeAndWait runs the call on the event thread and waits. A checked exception is wrapped,
     * and invokeAndWait rethrows it wrapped in InvocationTargetException.
     */
    private static <T> T naTela(java.util.concurrent.Callable<T> acao) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(acao.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return r.get();
    }

    private static void fecha(Window w) throws Exception {
        // Waits for the dispose, so the next poll does not find this window still showing.
        SwingUtilities.invokeAndWait(w::dispose);
    }

    private static Cliente cliente() {
        ClienteTelefone telefone = new ClienteTelefone();
        telefone.setDdd("19");
        telefone.setTelefone("33334444");
        Logradouro endereco = new Logradouro();
        endereco.setCep("13010000");
        endereco.setNumero("25");
        endereco.setBairro("CENTRO");
        ModeloVenda modelo = new ModeloVenda();
        // The cap of 3 installments agrees with the 3 entries asserted for the 300,00 payment,
        // since the 50,00 minimum alone would allow 6.
        modelo.setQtdeMaxParcVd(3);
        modelo.setVlrMinParc(50f);
        // Agreement 9 is the one the order selects with setCdConv(9).
        ClienteConvenio convenio = new ClienteConvenio(9);
        convenio.setDsConv("CONVENIO EMPRESA");
        convenio.setModeloVenda(modelo);
        convenio.setVlrSaldo(1000f);
        Cliente cliente = new Cliente();
        cliente.setCdCli(50);
        cliente.setCgcCpf("12345678909");
        cliente.setRzCli("JOSE DA SILVA");
        cliente.setNmFant("JOSE");
        cliente.setTelevendas(new ClienteTelevendas());
        cliente.setTelefones(new ArrayList<>(List.of(telefone)));
        cliente.setLogradouros(new ArrayList<>(List.of(endereco)));
        cliente.setConvenios(new ArrayList<>(List.of(convenio)));
        return cliente;
    }

    private static Orcamento pedido() {
        FilialTelevendas filial = new FilialTelevendas();
        filial.setCdFilial(3);
        OrcamentoTelevendas tele = new OrcamentoTelevendas();
        tele.setFilialTelevenda(filial);
        OrcamentoProduto produto = new OrcamentoProduto();
        produto.setCdProd(1001);
        produto.setDsProd("LOSARTANA 50MG");
        produto.setVlrTabela(12f);
        OrcamentoItem item = new OrcamentoItem(produto);
        // Two units at 12,00 give the 24,00 item total.
        item.setQtdeItem(2);
        item.setVlrIt(12f);
        item.setVlrTotIt(24.0);
        Orcamento orc = new Orcamento();
        orc.setCdOrc(4512);
        orc.setOrcamentoTelevendas(tele);
        orc.setCliente(cliente());
        orc.setCdConv(9);
        Usuario vendedor = new Usuario();
        vendedor.setCdUsu(5);
        vendedor.setNmUsu("ANA");
        orc.setUsuario(vendedor);
        orc.setOrcamentoItems(new ArrayList<>(List.of(item)));
        return orc;
    }

    @Test
    void abreDialogosDeClienteEPbm() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        int porta;
        // Binds port 0 only to learn a free port, then closes the socket so the endpoint can bind
        // it.
        try (ServerSocket s = new ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        Endpoint pbmServer = WebServiceFactory.publish("127.0.0.1:" + porta, new ServidorPbmVenda());
        ParAplicacao parFilial = new ParAplicacao();
        // The forms find the PBM endpoint through this address in ParAplicacao.
        parFilial.setIpServPbm("127.0.0.1:" + porta);
        parFilial.setCdCliPadrao(1);
        RegistryGlobal.setRegistro(ParAplicacao.class.getSimpleName(), parFilial);
        RegistryGlobal.setRegistro(ParEmpresa.class.getSimpleName(), new ParEmpresa());
        RegistryGlobal.setRegistro(PedidoSRVService.class.getSimpleName(), Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PedidoSRVService.class}, (proxy, metodo, args) -> {
                    if (metodo.getName().equals("getParAplicacao")) {
                        return parFilial;
                    }
                    if (metodo.getName().equals("getFilialVerbaByRef")) {
                        FilialVerba verba = new FilialVerba();
                        verba.setCdFilial((Integer) args[0]);
                        verba.setMes(12);
                        verba.setAno(2026);
                        verba.setVlrVerba(500);
                        return verba;
                    }
                    Class<?> r = metodo.getReturnType();
                    // Every other method returns false for boolean, the Integer 0 for other
                    // primitives, and null for void and object types.
                    return r == boolean.class ? false : r.isPrimitive() && r != void.class ? 0 : null;
                }));
        Usuario operador = new Usuario();
        operador.setCdUsu(5);
        operador.setNmUsu("ANA");
        AcessoSistema acesso = new AcessoSistema();
        acesso.setUsuario(operador);
        RegistryGlobal.setRegistro(AcessoSistema.class.getSimpleName(), acesso);
        Orcamento orc = pedido();
        RegistryPedido.iniciarPedido(orc);
        try {
            // invokeLater leaves the test thread free to poll, even when setVisible blocks as it
            // does for a modal dialog.
            SwingUtilities.invokeLater(() -> new FrmCliente(null, orc.getCliente()).setVisible(true));
            FrmCliente frmCliente = janela(FrmCliente.class);
            assertEquals("JOSE DA SILVA", naTela(() -> componente(frmCliente, JTextField.class, t -> "JOSE DA SILVA".equals(t.getText()))).getText());
            fecha(frmCliente);

            SwingUtilities.invokeLater(() -> FrmPBMEscolha.show(null));
            FrmPBMEscolha escolha = janela(FrmPBMEscolha.class);
            assertEquals("FARMACIA-POPULAR", naTela(() -> componente(escolha, JComboBox.class, c -> true).getItemAt(0)));
            // The click is queued on the event thread and not awaited, so the test goes on polling
            // for the next window.
            SwingUtilities.invokeLater(() -> componente(escolha, JButton.class, b -> "Ok".equals(b.getText())).doClick());
            FrmPBMOutros outros = janela(FrmPBMOutros.class);
            SwingUtilities.invokeLater(() -> componente(outros, JButton.class, b -> "Autorizar".equals(b.getText())).doClick());
            OrcamentoItem item = orc.getOrcamentoItems().get(0);
            // The authorization arrives after the click, so the test polls the item for up to a
            // minute.
            for (int i = 0; i < 600 && item.getItemPBM().getNrAutrPbm() == null; i++) {
                Thread.sleep(100);
            }
            assertEquals("AUT-42", item.getItemPBM().getNrAutrPbm());
            // 16 is 2 units times the 8,00 programme share the endpoint returns.
            assertEquals(16f, item.getItemPBM().getVlrPbm());
            assertEquals(16f, orc.getVlrPbm());
            fecha(outros);
            fecha(escolha);

            String json = "{\"products\":[{\"ean\":\"7891234567895\",\"description\":\"LOSARTANA 50MG\",\"quantity\":\"2\","
                    + "\"precoItec\":\"12.00\",\"maxConsumerPrice\":\"15.00\",\"discount\":\"3.00\",\"descontoPosPbm\":\"0.00\","
                    + "\"total\":\"24.00\",\"medicalPrescription\":{\"date\":\"2026-12-18\",\"prescriber\":{\"council\":\"CRM\","
                    + "\"registerNumber\":123456,\"stateAbbr\":\"SP\"}}}]}";
            SwingUtilities.invokeLater(() -> new FrmPBMFuncionalCard(null, json, item).setVisible(true));
            FrmPBMFuncionalCard funcional = janela(FrmPBMFuncionalCard.class);
            // Adds the rows of the first table found to those of a second, different table; 2 rows
            // in total.
            assertEquals(2, naTela(() -> {
                JTable produtos = componente(funcional, JTable.class, t -> true);
                return produtos.getRowCount() + componente(funcional, JTable.class, t -> t != produtos).getRowCount();
            }));
            fecha(funcional);

            SwingUtilities.invokeLater(() -> {
                try {
                    new FrmVerba(null, item).setVisible(true);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            FrmVerba verba = janela(FrmVerba.class);
            // The label is built from the month and year getFilialVerbaByRef returns.
            assertNotNull(naTela(() -> componente(verba, JLabel.class, l -> "12/2026".equals(l.getText()))));
            fecha(verba);

            TipoPagamentoMoeda convenio = new TipoPagamentoMoeda();
            convenio.setMoeda(EMoeda.CONVENIO);
            OrcPag pagamento = new OrcPag();
            pagamento.setTipoPag(convenio);
            pagamento.setVlrPag(300f);
            SwingUtilities.invokeLater(() -> new FrmParcelar(null, orc.getCliente(), pagamento).setVisible(true));
            FrmParcelar parcelar = janela(FrmParcelar.class);
            assertEquals(3, (int) naTela(() -> componente(parcelar, JComboBox.class, c -> true).getItemCount()));
            fecha(parcelar);

            // All five dialogs are queued at once; janelaComTitulo searches every window, so the
            // order of the titles below need not match the order in which they open.
            for (Runnable abre : List.<Runnable>of(
                    () -> new FrmReceitaSngpc(null, 0, orc.getCliente(), true).setVisible(true),
                    () -> new FrmValidaUsuario(null).setVisible(true),
                    () -> {
                        br.com.belrelia.comunicador.pbm.model.Operadora operadora = new br.com.belrelia.comunicador.pbm.model.Operadora();
                        operadora.setId("5");
                        operadora.setNome("FARMACIA-POPULAR");
                        new FrmPBMOutrosNew(null, operadora, new ConcentradorRequest("127.0.0.1:1"), 42L).setVisible(true);
                    },
                    () -> new PnlCampanhas(null, new TableProdutosCampanhas(), 1, ETipoProdutoAdicional.CAMPANHA, 1).setVisible(true),
                    () -> {
                        try {
                            new FrmPBMFuncionalCardAutorizacao(null, item).setVisible(true);
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    })) {
                SwingUtilities.invokeLater(abre);
            }
            for (String titulo : List.of("Tela de Receita", "Identificação do usuário", "Tela de PBM", "Relação de produtos para brinde",
                    "Gestão - Autorização Funcional Card")) {
                java.awt.Dialog dialogo = janelaComTitulo(titulo);
                fecha(dialogo);
            }
        } finally {
            // Runs even when an assertion fails, so the endpoint stops and the shared registry is
            // restored for later tests.
            pbmServer.stop();
            Registro.remover(PedidoSRVService.class);
            Registro.remover(ParAplicacao.class);
            Registro.remover(ParEmpresa.class);
            Registro.remover(AcessoSistema.class);
        }
    }

    @Test
    void abrePbmCalmevoComConveniosDoConcentrador() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        HttpServer concentrador = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The token's expiry lies far ahead, so the form does not ask for a new one during the
        // test.
        concentrador.createContext("/pbm/calmevo/autenticacao", ex -> json(ex,
                "{\"data\":{\"token\":\"tk-calmevo\",\"expires\":\"2099-01-01T00:00:00-03:00\"}}"));
        // The context ends with a slash, so any path below it matches.
        concentrador.createContext("/pbm/calmevo/convenio/corporativo/", ex -> json(ex, "{\"data\":[{\"client\":{\"id\":11,"
                + "\"name\":\"EMPRESA ABC\",\"authenticationDocument\":0,\"cardIdentifier\":{\"id\":1,\"name\":\"CARTAO ABC\"}},"
                + "\"beneficiary\":{\"name\":\"JOSE\",\"cardholderNumber\":\"\"}}]}"));
        concentrador.start();
        PbmCredencial credencial = new PbmCredencial();
        credencial.setUrl("https://calmevo.example");
        credencial.setUsuario("farmacia");
        credencial.setSenha("segredo");
        PbmCalmevoCnpjJsonHist industria = new PbmCalmevoCnpjJsonHist();
        // The product's EAN matches the barcode getCodigosDeBarra returns.
        industria.setJson("{\"data\":[{\"client\":{\"id\":7,\"name\":\"PROGRAMA CUIDAR\",\"authenticationDocument\":2},"
                + "\"products\":[{\"ean\":\"7891234567895\",\"name\":\"LOSARTANA 50MG\"}]}]}");
        ParAplicacao parFilial = new ParAplicacao();
        parFilial.setConcentradorPbmIp("127.0.0.1:" + concentrador.getAddress().getPort());
        RegistryGlobal.setRegistro(PedidoSRVService.class.getSimpleName(), Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PedidoSRVService.class}, (proxy, metodo, args) -> {
                    switch (metodo.getName()) {
                        case "getParAplicacao":
                            return parFilial;
                        case "getPbmCredencial":
                            return credencial;
                        case "getPbmCalmevoCnpjJsonHist":
                            return industria;
                        case "getCodigosDeBarra":
                            return new ArrayList<>(List.of("7891234567895"));
                        default:
                            Class<?> r = metodo.getReturnType();
                            return r == boolean.class ? false : r.isPrimitive() && r != void.class ? 0 : null;
                    }
                }));
        Orcamento orc = pedido();
        orc.getOrcamentoTelevendas().getFilialTelevenda().setCnpj("12345678000190");
        RegistryPedido.iniciarPedido(orc);
        try {
            SwingUtilities.invokeLater(() -> {
                try {
                    new FrmPBMCalmevo(null).setVisible(true);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            FrmPBMCalmevo calmevo = janela(FrmPBMCalmevo.class);
            JComboBox<?> convenios = null;
            // Polls until a combo whose first item is a ConvenioCalmeVo holds at least three
            // entries. Each lookup runs on the event thread.
            for (int i = 0; i < 600 && (convenios == null || convenios.getItemCount() < 3); i++) {
                Thread.sleep(100);
                convenios = naTela(() -> componente(calmevo, JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof ConvenioCalmeVo));
            }
            // Copied into an effectively final variable so the lambda below can read it.
            JComboBox<?> combo = convenios;
            // Only the first two entries are compared, one from the corporate reply and one from
            // the stored JSON.
            assertEquals(List.of("CORP - CARTAO ABC - EMPRESA ABC", "INDU - PROGRAMA CUIDAR"), naTela(() -> List.of(
                    ((ConvenioCalmeVo) combo.getItemAt(0)).getNome(), ((ConvenioCalmeVo) combo.getItemAt(1)).getNome())));
            fecha(calmevo);
        } finally {
            concentrador.stop(0);
            Registro.remover(PedidoSRVService.class);
        }
    }

    /**
     * Sends the JSON with status 200 and its UTF-8 byte length, then closes the exchange.
     */
    private static void json(HttpExchange ex, String corpo) throws java.io.IOException {
        byte[] b = corpo.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
