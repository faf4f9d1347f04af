/*
 * Single-tab panel of orders that came back from delivery. A double click on a row, or Enter in
 * the table, opens FrmNovaEntregaDevolucao for the selected order. Every other key falls through
 * to the base handling, where F5 reloads.
 */
package br.zenrotec.logistica.view.paineis;

import br.zenrotec.entidades.Orcamento;
import br.zenrotec.logistica.threads.ThreadRetorno;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.logistica.view.FrmNovaEntregaDevolucao;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Painel dos pedidos que voltaram da entrega. Enter ou duplo clique num pedido abre
 * FrmNovaEntregaDevolucao, que registra uma nova entrega ou a devolução (F2).
 */
public class FrmPainelRetorno extends AbstractFrmPainelLista {

    private final JTable jtblRetorno;

    public FrmPainelRetorno() {
        super("Retorno");
        jtblRetorno = addAba("Retorno", RegistryTableOrcamento.getTableRetorno(), new ThreadRetorno(null, progressBar));
        jtblRetorno.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    abrirNovaEntregaDevolucao();
                }
            }
        });
    }

    @Override
    public void execComando(KeyEvent ke) {
        // Consuming Enter in the key listener stops JTable's own Enter binding from running. The
        // selection therefore stays on the order being opened instead of moving to the next row.
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            ke.consume();
            abrirNovaEntregaDevolucao();
        } else {
            super.execComando(ke);
        }
    }

    private void abrirNovaEntregaDevolucao() {
        int linha = jtblRetorno.getSelectedRow();
        // With no row selected, the double click or Enter does nothing.
        if (linha < 0) {
            return;
        }
        // Rows can be sorted, so the view index is converted before the order is read from the
        // shared model.
        Orcamento orcamento = RegistryTableOrcamento.getTableRetorno().get(jtblRetorno.convertRowIndexToModel(linha));
        // The nearest enclosing Frame becomes the dialog's owner, and the dialog is built with
        // modal set to true.
        FrmNovaEntregaDevolucao frm = new FrmNovaEntregaDevolucao((Frame) SwingUtilities.getAncestorOfClass(Frame.class, this), true);
        frm.carregarDados(orcamento);
        frm.setVisible(true);
    }
}
