/*
 * Shows one tab of orders awaiting acceptance, filled by a background thread that is given the
 * inherited progress bar. A double click on a row or the Enter key both lead to abrirProdutos.
 * That method maps the selected view row to the shared RegistryTableOrcamento list and asks the
 * logistics server for that order's products. It then shows them in a detail window for the branch
 * returned by getFilialTelevendas. Every other key goes on to the base panel's execComando.
 */
package br.zenrotec.logistica.view.paineis;

import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.PedidoGalderma;
import br.zenrotec.logistica.threads.ThreadGaldermaAceite;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.logistica.view.FrmPedidoDetalheSinSolutionProduto;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Painel dos pedidos da integração Sin Solution aguardando aceite. Enter ou duplo clique num pedido
 * mostra os seus produtos na base da filial (FrmPedidoDetalheSinSolutionProduto).
 */
public class FrmPainelSinSolution extends AbstractFrmPainelLista {

    private final JTable jtblAceite;

    public FrmPainelSinSolution() {
        super("Pedidos Sin Solution");
        // addAba returns the tab's JTable, which is kept so that the mouse listener and
        // abrirProdutos read the same table.
        jtblAceite = addAba("Aguardando aceite", RegistryTableOrcamento.getTableGaldermaAceite(), new ThreadGaldermaAceite(progressBar));
        jtblAceite.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // getClickCount is 2 only on the second click of a burst, so a third quick click
                // (count 3) does not open the products again.
                if (evt.getClickCount() == 2) {
                    abrirProdutos();
                }
            }
        });
    }

    @Override
    public void execComando(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            // The event is marked as consumed, so later key listeners that check isConsumed skip
            // this Enter.
            ke.consume();
            abrirProdutos();
        } else {
            super.execComando(ke);
        }
    }

    /** The products of the selected order, looked up in the branch's own product base. */
    private void abrirProdutos() {
        int linha = jtblAceite.getSelectedRow();
        // getSelectedRow returns -1 when no row is selected, and then nothing opens.
        if (linha < 0) {
            return;
        }
        // The view row is converted because sorting or filtering can reorder the table. With the
        // list sorted, view row 0 may be model row 3, and get(0) would pick a different order.
        PedidoGalderma pedido = RegistryTableOrcamento.getTableGaldermaAceite().get(jtblAceite.convertRowIndexToModel(linha));
        try {
            // The owning Frame is found by walking up the component tree, and getAncestorOfClass
            // returns null when the panel is not inside a Frame.
            FrmPedidoDetalheSinSolutionProduto detalhe = new FrmPedidoDetalheSinSolutionProduto((Frame) SwingUtilities.getAncestorOfClass(Frame.class, this), true);
            detalhe.carregarDados(RegistryGlobal.getServerLogistica().getAllProdutosSinSolution(pedido.getCodPedido().intValue()),
                    RegistryConfig.getConfig().getFilialTelevendas());
            detalhe.setVisible(true);
        } catch (Exception e) {
            // Any exception from building the window or from the server call is shown to the user
            // instead of reaching the Swing event thread.
            UtilMessage.owner().ShowMessage(e);
        }
    }
}
