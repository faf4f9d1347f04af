/*
 * Panel with three tabs built on AbstractFrmPainelLista. Each tab is backed by a table model from
 * RegistryTableEntregador and a background loader that clears the model and refills it from the
 * logistics server for the current branch. Keys reach execComando. F2 and F3 act only when the
 * matching tab's table is the selected one; every other key goes to the parent class.
 * registraExpediente builds an EntregadorHorario from the selected row, sends it to the server
 * and, only on success, calls startThread.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.combos.ComboTipoSaida;
import br.zenrotec.core.tablemodels.entregadores.TableBasicEntregador;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.logistica.threads.LongRunningOperationAbstract;
import br.zenrotec.logistica.util.RegistryTableEntregador;
import br.zenrotec.logistica.view.paineis.AbstractFrmPainelLista;
import br.zenrotec.orcamento.entidade.televendas.EntregadorHorario;
import br.zenrotec.orcamento.entidade.televendas.TipoSaida;

import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Expediente dos motociclistas: os disponíveis na filial, os que estão em trânsito e os fora de
 * expediente. F2 inicia o expediente do motociclista escolhido fora de expediente; F3 encerra o do
 * disponível escolhido, com o tipo de saída.
 */
public class FrmExpedienteMotociclista extends AbstractFrmPainelLista {

    /**
     * Kept so execComando can compare these references with getTabelaSelecionada and tell which
     * tab a key applies to.
     */
    private final JTable jtbDisponiveis;
    private final JTable jtbForaExpediente;

    public FrmExpedienteMotociclista() {
        super("Expediente Motociclista");
        // addAba returns the tab's JTable, which is kept for that comparison. Each loader gets
        // null and the parent's progressBar.
        jtbDisponiveis = addAba("Disponíveis (F3 - Encerrar expediente)", RegistryTableEntregador.getTableMotoqueiroDisponivel(), new LongRunningOperationAbstract(null, progressBar) {
            @Override
            public void loadData() {
                try {
                    // The model is cleared before the query, so a failed query leaves the tab
                    // empty with the error shown.
                    RegistryTableEntregador.getTableMotoqueiroDisponivel().clear();
                    RegistryTableEntregador.getTableMotoqueiroDisponivel().addList(
                            RegistryGlobal.getServerLogistica().consultaPnlEntDisponivel(RegistryGlobal.getCdFilial(), false));
                } catch (RetornoException ex) {
                    UtilMessage.owner().ShowMessage(ex);
                }
            }
        });
        // The in-transit table is not kept, because no key acts on that tab here.
        addAba("Em trânsito", RegistryTableEntregador.getTableMotoqueiroEmTransito(), new LongRunningOperationAbstract(null, progressBar) {
            @Override
            public void loadData() {
                try {
                    RegistryTableEntregador.getTableMotoqueiroEmTransito().clear();
                    RegistryTableEntregador.getTableMotoqueiroEmTransito().addList(
                            RegistryGlobal.getServerLogistica().consultaPnlMotTransito(RegistryGlobal.getCdFilial()));
                } catch (RetornoException ex) {
                    UtilMessage.owner().ShowMessage(ex);
                }
            }
        });
        jtbForaExpediente = addAba("Fora de expediente (F2 - Iniciar expediente)", RegistryTableEntregador.getTableMotoqueiroForaExpediente(), new LongRunningOperationAbstract(null, progressBar) {
            @Override
            public void loadData() {
                try {
                    RegistryTableEntregador.getTableMotoqueiroForaExpediente().clear();
                    RegistryTableEntregador.getTableMotoqueiroForaExpediente().addList(
                            RegistryGlobal.getServerLogistica().consultaPnlEntForaExpediente(RegistryGlobal.getCdFilial()));
                } catch (RetornoException ex) {
                    UtilMessage.owner().ShowMessage(ex);
                }
            }
        });
    }

    /**
     * The main window forwards its key presses here as well as the table's own listener, so a key
     * already handled (consumed) is not handled twice.
     */
    @Override
    public void execComando(KeyEvent ke) {
        if (ke.isConsumed()) {
            return;
        }
        JTable tabela = getTabelaSelecionada();
        // No row check is needed here because registraExpediente returns early when nothing is
        // selected.
        if (ke.getKeyCode() == KeyEvent.VK_F2 && tabela == jtbForaExpediente) {
            ke.consume();
            registraExpediente(tabela, 1, null);
        } else if (ke.getKeyCode() == KeyEvent.VK_F3 && tabela == jtbDisponiveis && tabela.getSelectedRow() > -1) {
            ke.consume();
            try {
                // Exit types are fetched from the server on every F3 press.
                ComboTipoSaida tipos = new ComboTipoSaida(RegistryGlobal.getServerLogistica().getTipoSaida());
                // Recording happens only when OK is pressed and a type was chosen; cancel, or OK
                // with no type, does nothing.
                if (JOptionPane.showConfirmDialog(this, new JComboBox<>(tipos), "Tipo de saída", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION
                        && tipos.getTipoSaida() != null) {
                    registraExpediente(tabela, 2, tipos.getTipoSaida());
                }
            } catch (RetornoException ex) {
                UtilMessage.owner().ShowMessage(ex);
            }
        } else {
            // Any other key, and F2 or F3 pressed on a different tab, falls through to the parent
            // panel's handling.
            super.execComando(ke);
        }
    }

    /**
     * Records a shift start (tipo 1) or end (tipo 2, with its exit type) of the courier selected in
     * the table, at this branch; the tab is then reloaded.
     */
    void registraExpediente(JTable tabela, int tipo, TipoSaida tipoSaida) {
        // This is a view index. It is converted to the model index below, so the right courier is
        // taken when the view is sorted or filtered.
        int linha = tabela.getSelectedRow();
        if (linha < 0) {
            return;
        }
        EntregadorHorario horario = new EntregadorHorario();
        horario.setCdFilial(RegistryGlobal.getCdFilial());
        // The cast requires the table's model to be a TableBasicEntregador.
        horario.setEntregador(((TableBasicEntregador) tabela.getModel()).get(tabela.convertRowIndexToModel(linha)));
        horario.setTipo(tipo);
        horario.setTipoSaida(tipoSaida);
        // Start records get the fixed text "INICIO DE EXPEDIENTE"; end records use the exit type's
        // description.
        horario.setDescricao(tipoSaida == null ? "INICIO DE EXPEDIENTE" : tipoSaida.getDsTipoSaida());
        try {
            ResultadoEM resultado = RegistryGlobal.getServerLogistica().addEntregadorHorario(horario);
            // A server refusal is shown and ends the method here, so startThread is not called.
            if (!resultado.getSucesso()) {
                UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(resultado.getMensagem());
                return;
            }
        } catch (RetornoException ex) {
            UtilMessage.owner().ShowMessage(ex);
            return;
        }
        // Reached only after the server accepted the record.
        startThread();
    }
}
