package br.zenrotec.televendas.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.zenrotec.entidades.Lote;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.logistica.view.FrmCadastraLote;
import br.zenrotec.orcamento.entidade.ItemCheckOut;
import br.zenrotec.televendas.api.LogisticaSRVServiceClient;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Separação with lots and a split order (the checkout, FrmCheckOutProduto): the lots of product
 * 7001 in the branch's stock, one taken for the met quantity in FrmCadastraLote (needs a display,
 * xvfb-run), then order 3003, of which only 2 of the 3 units are at hand, split into the met
 * order (on to checkout) and the rest (awaiting the product); the original is marked changed.
 */
class LotesDivisaoLogisticaTest {

    private static <T extends Component> T componente(Container c, Class<T> tipo, String texto) {
        for (Component filho : c.getComponents()) {
            if (tipo.isInstance(filho) && (texto == null || texto.equals(((AbstractButton) filho).getText()))) {
                return tipo.cast(filho);
            }
            if (filho instanceof Container) {
                T achado = componente((Container) filho, tipo, texto);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    private static List<Integer> pedidos(List<Orcamento> lista) {
        return lista.stream().map(Orcamento::getCdOrc).collect(Collectors.toList());
    }

    @Test
    void loteDoItemEPedidoDividido() throws Exception {
        VendasServer server = ServidorTeste.inicia("lotes");
        try {
            LogisticaSRVServiceClient logistica = ServidorTeste.logistica(server);

            List<Lote> lotes = logistica.getLotesPorProduto(7001, 10);
            assertEquals(Arrays.asList("L2503", "L2502"), lotes.stream().map(Lote::getNumeroLote).collect(Collectors.toList()),
                    "valid lots with stock, the earliest expiry first");

            ItemCheckOut item = new ItemCheckOut(7001, "DIPIRONA 500MG 10 CP", 3, true, false, true, true, "30049099", false, false, false);
            item.addQtdeAtendida(2);
            SwingUtilities.invokeAndWait(() -> {
                FrmCadastraLote frm = new FrmCadastraLote(null, true, item, lotes);
                componente(frm.getContentPane(), JComboBox.class, null).setSelectedItem(lotes.get(1));
                componente(frm.getContentPane(), JTextField.class, null).setText("2");
                componente(frm.getContentPane(), AbstractButton.class, "Incluir").doClick();
                frm.dispose();
            });
            assertEquals(1, item.getLotes().size());
            assertEquals("L2502", item.getLotes().get(0).getNumeroLote());
            assertEquals(2, item.getLotes().get(0).getQuantidade());

            ItemCheckOut outro = new ItemCheckOut(7002, "PROTETOR SOLAR FPS 50", 1, true, false, false, false, "33049990", false, false, false);
            outro.addQtdeAtendida(1);
            Orcamento atendido = logistica.dividirPedido(logistica.getOrc(3003), Arrays.asList(item, outro), ServidorTeste.operador("logistica"));

            assertNotEquals(3003, atendido.getCdOrc());
            assertTrue(pedidos(logistica.consultaPnlEmCheckOut(10)).contains(atendido.getCdOrc()), "the met order goes on in checkout");
            assertEquals(2, logistica.getOrc(atendido.getCdOrc()).getOrcamentoItems().size());
            List<Orcamento> aguardando = logistica.consultaPnlAguardandoProduto(10);
            assertEquals(1, aguardando.size(), "the rest waits for the product");
            Orcamento resto = logistica.getOrc(aguardando.get(0).getCdOrc());
            assertEquals(1, resto.getOrcamentoItems().size());
            assertEquals(1, resto.getOrcamentoItems().get(0).getQtdeItem());
            assertFalse(pedidos(logistica.consultaPnlEmCheckOut(10)).contains(3003));
            assertTrue(logistica.getOrc(3003).getOrcamentoTelevendas().getOrcEtapas().stream()
                    .anyMatch(e -> e.getTipoEtapas().getCdEtapas() == 7 && e.getCdTipo() == 2), "the original is marked changed, partly served");
        } finally {
            server.stop();
        }
    }
}
