/*
 * Single-tab panel of orders waiting for product, reloaded by ThreadAguardandoProduto. F11 opens
 * the cancellation dialog for the selected order. Every other key falls through to the base
 * handling, where F5 reloads.
 */
package br.zenrotec.logistica.view.paineis;

import br.zenrotec.core.util.Utils;
import br.zenrotec.logistica.threads.ThreadAguardandoProduto;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.logistica.view.FrmCancelamentoOfAguardandoProduto;

import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Painel dos pedidos que aguardam produto. F11 cancela o pedido selecionado
 * (FrmCancelamentoOfAguardandoProduto).
 */
public class FrmPainelAguardandoProduto extends AbstractFrmPainelLista {

    private final JTable jtblAguardandoProduto;

    public FrmPainelAguardandoProduto() {
        super("Aguardando Produto");
        jtblAguardandoProduto = addAba("Aguardando produto", RegistryTableOrcamento.getTableAguardandoProduto(), new ThreadAguardandoProduto(null, progressBar));
    }

    @Override
    public void execComando(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_F11 && Utils.isSomenteTecla(ke)) {
            abrirJanelaCancelamento();
        } else {
            super.execComando(ke);
        }
    }

    private void abrirJanelaCancelamento() {
        // With no row selected, F11 does nothing.
        int linha = jtblAguardandoProduto.getSelectedRow();
        if (linha < 0) {
            return;
        }
        FrmCancelamentoOfAguardandoProduto frm = new FrmCancelamentoOfAguardandoProduto(SwingUtilities.getWindowAncestor(this));
        // The base panel turns on row sorting, so the view row is converted to the model row
        // first. Using the view index directly after a sort would pick a different order.
        frm.carregarDados(RegistryTableOrcamento.getTableAguardandoProduto().get(jtblAguardandoProduto.convertRowIndexToModel(linha)));
        frm.setVisible(true);
    }
}
