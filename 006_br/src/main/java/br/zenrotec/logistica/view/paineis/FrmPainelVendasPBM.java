package br.zenrotec.logistica.view.paineis;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.logistica.task.TaskReprocessaPBMConfirmacao;
import br.zenrotec.logistica.threads.ThreadPendenciaFuncionalCard;
import br.zenrotec.logistica.threads.ThreadPendenciaTRN;
import br.zenrotec.logistica.threads.ThreadTransacaoPbm;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.pbm.TransacaoPendenteTRN;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Painel das vendas PBM: transações pendentes de confirmação, autorizações TRN das notas e
 * autorizações Funcional Card pendentes. F6 (ou o menu do botão direito) reprocessa a transação
 * selecionada nas duas primeiras abas.
 */
public class FrmPainelVendasPBM extends AbstractFrmPainelLista {

    /** Status of a TRN authorization that the server sends again (TableTransacaoPbmTRN: "REPROCESSAR"). */
    static final int TRN_REPROCESSAR = 4;

    private final JTable jtblPendentes;
    private final JTable jtblTrn;

    public FrmPainelVendasPBM() {
        super("Vendas PBM");
        jtblPendentes = addAba("Transações PBM pendentes", RegistryTableOrcamento.getTableTransacaoPbmPendente(), new ThreadTransacaoPbm(progressBar));
        jtblTrn = addAba("Pendências TRN", RegistryTableOrcamento.getTableTransacaoPbmPendenteTRN(), new ThreadPendenciaTRN(progressBar));
        addAba("Funcional Card", RegistryTableOrcamento.getTableTransacaoPendentePbmFuncionalCard(), new ThreadPendenciaFuncionalCard(progressBar));
        for (JTable tabela : new JTable[]{jtblPendentes, jtblTrn}) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem reprocessar = new JMenuItem("Reprocessar (F6)");
            reprocessar.addActionListener(e -> reprocessar());
            menu.add(reprocessar);
            tabela.setComponentPopupMenu(menu);
        }
    }

    @Override
    public void execComando(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_F6) {
            reprocessar();
        } else {
            super.execComando(ke);
        }
    }

    /**
     * Sends the selected transaction back to its PBM: a pending confirmation is reset for the
     * server to confirm again; a TRN authorization is marked REPROCESSAR. The tab is then reloaded.
     */
    void reprocessar() {
        JTable tabela = getTabelaSelecionada();
        int linha = tabela == null ? -1 : tabela.getSelectedRow();
        if (linha < 0 || (tabela != jtblPendentes && tabela != jtblTrn)) {
            return;
        }
        int indice = tabela.convertRowIndexToModel(linha);
        if (tabela == jtblPendentes) {
            try {
                new TaskReprocessaPBMConfirmacao(RegistryTableOrcamento.getTableTransacaoPbmPendente().get(indice), SwingUtilities.getWindowAncestor(this)).processa();
            } catch (RuntimeException e) {
                // the task has already shown its error
                return;
            }
        } else {
            TransacaoPendenteTRN trn = RegistryTableOrcamento.getTableTransacaoPbmPendenteTRN().get(indice);
            trn.setStsPbm(TRN_REPROCESSAR);
            try {
                RegistryGlobal.getServerLogistica().updateStatusTransacaoTRN(trn);
            } catch (RetornoException e) {
                UtilMessage.owner().ShowMessage(e);
                return;
            }
        }
        startThread();
    }
}
