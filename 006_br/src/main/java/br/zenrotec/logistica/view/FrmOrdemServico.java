/*
 * Service-order panel built on AbstractFrmPainelLista with three tabs. Each tab is filled in the
 * background by a CargaOs that queries one stage for the current branch and replaces the rows of
 * its table model. Keys reach execComando: F2 runs novaOs and anything else goes to the parent.
 * novaOs fetches the types and asks for all fields in one dialog. It then builds an Os that awaits
 * printing, sends it to the server, reports the outcome and calls startThread.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.combos.ComboTipoOrdemServico;
import br.zenrotec.core.tablemodels.ordemservicos.TableBasicOs;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.logistica.threads.LongRunningOperationAbstract;
import br.zenrotec.logistica.util.RegistryTableOrdemServico;
import br.zenrotec.logistica.view.paineis.AbstractFrmPainelLista;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.Os;

import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Painel das ordens de serviço: aguardando impressão, conferidas e em trânsito. F2 abre uma nova
 * ordem de serviço na filial, que aguarda impressão.
 */
public class FrmOrdemServico extends AbstractFrmPainelLista {

    public FrmOrdemServico() {
        super("Ordens de Serviço");
        // The number given to CargaOs selects the query: 1 awaiting printing, 2 checked, 3 in
        // transit. Any other value also falls to the in-transit query.
        addAba("Aguardando impressão", RegistryTableOrdemServico.getTableAguardandoImpressaoOs(),
                new CargaOs(RegistryTableOrdemServico.getTableAguardandoImpressaoOs(), 1));
        addAba("Conferidas", RegistryTableOrdemServico.getTableConferidoOs(),
                new CargaOs(RegistryTableOrdemServico.getTableConferidoOs(), 2));
        addAba("Em trânsito", RegistryTableOrdemServico.getTableEmTransitoOs(),
                new CargaOs(RegistryTableOrdemServico.getTableEmTransitoOs(), 3));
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
        // F2 works on any tab, since creating an order does not depend on a selected row.
        if (ke.getKeyCode() == KeyEvent.VK_F2) {
            ke.consume();
            novaOs();
        } else {
            super.execComando(ke);
        }
    }

    /**
     * Asks for the type, delivery time, address and description of the new service order (and the
     * tele-sales order it serves, if any), and opens it for the signed-in user.
     */
    void novaOs() {
        ComboTipoOrdemServico tipos;
        try {
            // If the types cannot be loaded, no dialog is shown.
            tipos = new ComboTipoOrdemServico(RegistryGlobal.getServerLogistica().getTipoOS());
        } catch (RetornoException ex) {
            UtilMessage.owner().ShowMessage(ex);
            return;
        }
        // Delivery defaults to one hour from now (3,600,000 ms). It is formatted with
        // Utils.formatoDataHora, so the same format can parse it back below.
        JTextField entrega = new JTextField(Utils.formatoDataHora.format(new Date(System.currentTimeMillis() + 3600000L)));
        JTextField cep = new JTextField();
        JTextField complemento = new JTextField();
        JTextField referencia = new JTextField();
        JTextField descricao = new JTextField(30);
        JTextField pedido = new JTextField();
        JPanel campos = new JPanel(new GridLayout(0, 2));
        campos.add(new JLabel("Tipo"));
        campos.add(new JComboBox<>(tipos));
        campos.add(new JLabel("Entrega"));
        campos.add(entrega);
        campos.add(new JLabel("CEP"));
        campos.add(cep);
        campos.add(new JLabel("Complemento"));
        campos.add(complemento);
        campos.add(new JLabel("Referência"));
        campos.add(referencia);
        campos.add(new JLabel("Descrição"));
        campos.add(descricao);
        campos.add(new JLabel("Pedido"));
        campos.add(pedido);
        // Cancel, or OK with no type chosen, discards everything typed and nothing is sent.
        if (JOptionPane.showConfirmDialog(this, campos, "Nova ordem de serviço", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION
                || tipos.getTipoOs() == null) {
            return;
        }
        Os os = new Os();
        // The company comes from the configuration and the branch from the global registry.
        os.setCdEmp(RegistryConfig.getConfig().getCdEmp());
        os.setCdFilial(RegistryGlobal.getCdFilial());
        os.setTipoOs(tipos.getTipoOs());
        try {
            // Text that formatoDataHora cannot parse stops here with a message; nothing is sent
            // and startThread is not called.
            os.setDthrOs(new Timestamp(Utils.formatoDataHora.parse(entrega.getText()).getTime()));
        } catch (ParseException ex) {
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage("Data de entrega inválida");
            return;
        }
        os.setCep(cep.getText());
        os.setComplemento(complemento.getText());
        os.setReferencia(referencia.getText());
        os.setDsOs(descricao.getText());
        // Text rejected by Utils.isNumero is stored as order 0.
        os.setCdOrc(Utils.isNumero(pedido.getText()) ? Integer.parseInt(pedido.getText()) : 0);
        // A new order always starts at OS_AGUARD_IMPRESSAO, the stage shown in the first tab.
        os.setEtapaOrdemServico(EtapaValidacao.OS_AGUARD_IMPRESSAO);
        try {
            // The signed-in user from the access registry is sent along with the order.
            ResultadoEM resultado = RegistryGlobal.getServerLogistica().addOs(os, RegistryGlobal.getAcessoSistema().getUsuario());
            // On success the message shows the code returned by the server; otherwise it shows the
            // server's message.
            UtilMessage.owner(SwingUtilities.getWindowAncestor(this)).ShowMessage(resultado.getSucesso() ? "Ordem de serviço " + resultado.getCode() + " aberta" : resultado.getMensagem());
        } catch (RetornoException ex) {
            UtilMessage.owner().ShowMessage(ex);
        }
        // Also runs after a server refusal or a RetornoException. Only the date-parse failure
        // above returns before it.
        startThread();
    }

    /**
     * One loader class serves all three tabs; tabela and etapa fix which model it fills and which
     * query it runs.
     */
    private class CargaOs extends LongRunningOperationAbstract {

        private final TableBasicOs tabela;
        private final int etapa;

        CargaOs(TableBasicOs tabela, int etapa) {
            // Uses the outer panel's progress bar, with null as the first argument like the other
            // loaders.
            super(null, FrmOrdemServico.this.progressBar);
            this.tabela = tabela;
            this.etapa = etapa;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void loadData() {
            try {
                int cdFilial = RegistryGlobal.getCdFilial();
                List<Os> lista;
                if (etapa == 1) {
                    lista = RegistryGlobal.getServerLogistica().consultaPnlAguardImpressaoOS(cdFilial);
                } else if (etapa == 2) {
                    lista = RegistryGlobal.getServerLogistica().consultaPnlConferidoOs(cdFilial);
                } else {
                    lista = RegistryGlobal.getServerLogistica().consultaPnlEmTransitoOS(cdFilial);
                }
                // The model is cleared only after the query succeeds, so a failed query leaves the
                // previous rows in place.
                tabela.clear();
                tabela.addList(lista);
            } catch (RetornoException ex) {
                UtilMessage.owner().ShowMessage(ex);
            }
        }
    }
}
