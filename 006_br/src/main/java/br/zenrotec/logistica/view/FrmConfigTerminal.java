/*
 * Dialog that lets the operator pick one branch from the list returned by getFiliaisCentralAll
 * and, on confirmation, loads that branch's parameters before writing anything to the
 * configuration or the global registry. The constructor builds the layout and fills the combo
 * through carregarFiliais. confirmar checks the selection, fetches the parameters, updates the
 * shared state and closes through doClose. Callers read getReturnStatus after a modal dialog
 * returns. Lookup failures are shown in the message label rather than thrown, so the dialog stays
 * open.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.config.ArquivoConfiguracao;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.negocio.InicializacaoSistema;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Configuração do terminal no primeiro início: escolhe a filial de televendas entre as filiais
 * centrais do servidor, grava-a na configuração e carrega os parâmetros da filial.
 * Devolve 1 quando configurado e 0 quando cancelado.
 */
public class FrmConfigTerminal extends JDialog {

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    private final JComboBox<FilialTelevendas> jCbxFilial = new JComboBox<>();
    private final JLabel jlbMensagem = new JLabel(" ");
    /**
     * Starts as RET_CANCEL, so closing by the window button, which only disposes, reports
     * cancellation.
     */
    private int returnStatus = RET_CANCEL;

    public FrmConfigTerminal(Frame parent, boolean modal) {
        super(parent, "Configuração do terminal", modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel campos = new JPanel(new GridLayout(0, 1));
        campos.add(new JLabel("Filial de televendas"));
        campos.add(jCbxFilial);
        campos.add(jlbMensagem);
        JButton jbtOk = new JButton("Confirmar");
        JButton jbtCancelar = new JButton("Cancelar");
        jbtOk.addActionListener(e -> confirmar());
        jbtCancelar.addActionListener(e -> doClose(RET_CANCEL));
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(jbtOk);
        botoes.add(jbtCancelar);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        // Shows each branch as "code - name" instead of the entity's toString; any other value,
        // such as null for an empty selection, is passed through unchanged.
        jCbxFilial.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Object texto = value instanceof FilialTelevendas
                        ? ((FilialTelevendas) value).getCdFilial() + " - " + ((FilialTelevendas) value).getRzFilial() : value;
                return super.getListCellRendererComponent(list, texto, index, isSelected, cellHasFocus);
            }
        });
        // Runs after the renderer is installed and before pack, so the dialog is sized with the
        // loaded items.
        carregarFiliais();
        pack();
        setLocationRelativeTo(parent);
    }

    private void carregarFiliais() {
        try {
            // On failure the combo keeps its empty default model, so confirmar later reports that
            // no branch is selected.
            List<FilialTelevendas> filiais = RegistryGlobal.getServerBasic().getFiliaisCentralAll();
            jCbxFilial.setModel(new DefaultComboBoxModel<>(filiais.toArray(new FilialTelevendas[0])));
        } catch (RetornoException | RuntimeException ex) {
            jlbMensagem.setText("Não foi possível consultar as filiais: " + ex.getMessage());
        }
    }

    private void confirmar() {
        // DefaultComboBoxModel built from a non-empty array preselects its first item, so null
        // here means the list was empty or did not load.
        FilialTelevendas filial = (FilialTelevendas) jCbxFilial.getSelectedItem();
        if (filial == null) {
            jlbMensagem.setText("Selecione a filial do terminal");
            return;
        }
        try {
            // Parameters are fetched first; if this throws, nothing below runs, so the
            // configuration and registry stay unchanged and the dialog stays open showing the
            // error.
            ParAplicacao parAplicacao = InicializacaoSistema.getParametrosFilial(RegistryGlobal.getServerLogistica(), filial);
            // The registry entry is looked up by simple class name and cast, so it must hold an
            // ArquivoConfiguracao.
            ArquivoConfiguracao config = (ArquivoConfiguracao) RegistryGlobal.getRegistro(ArquivoConfiguracao.class.getSimpleName());
            config.setFilialTelevendas(filial);
            config.setCdEmp(filial.getCdEmp());
            // Sets the branch code that the other screens read through RegistryGlobal.getCdFilial
            // for their server queries.
            RegistryGlobal.setCdFilial(filial.getCdFilial());
            RegistryGlobal.setRegistro(ParAplicacao.class.getSimpleName(), parAplicacao);
            doClose(RET_OK);
        } catch (RetornoException ex) {
            jlbMensagem.setText(ex.getMessage());
        }
    }

    /**
     * The status is stored before hiding, so a modal caller returning from setVisible(true)
     * already sees it.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    public int getReturnStatus() {
        return returnStatus;
    }
}
