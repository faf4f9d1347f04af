/*
 * Application-modal dialog that loads the return reasons from the logistics server in the
 * constructor and lets the user pick one and type a description. confirmar requires a reason, and
 * both buttons close through doClose, which records the status. Afterwards the caller reads
 * getReturnStatus and, on RET_OK, getMotivoRetorno and getDescricaoRetorno. These two read the
 * controls directly.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.orcamento.entidade.televendas.MotivoRetorno;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Motivo do retorno de um pedido que voltou sem ser entregue. Com troco em algum pagamento, lembra
 * o operador de conferir o troco devolvido.
 */
public class FrmInformarMotivoRetorno extends JDialog {

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    private final JComboBox<MotivoRetorno> jCbxMotivo = new JComboBox<>();
    private final JTextArea jTxaDescricao = new JTextArea(4, 30);
    /**
     * The default cancel status also covers closing by the window button.
     */
    private int returnStatus = RET_CANCEL;

    /**
     * possuiTroco only adds the reminder label; it does not change what confirmar requires.
     */
    public FrmInformarMotivoRetorno(Window parent, boolean possuiTroco) {
        super(parent, "Motivo do retorno", ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel campos = new JPanel(new GridLayout(0, 1));
        campos.add(new JLabel("Motivo"));
        campos.add(jCbxMotivo);
        if (possuiTroco) {
            campos.add(new JLabel("Pedido com troco: confira o troco devolvido pelo entregador."));
        }
        campos.add(new JLabel("Descrição"));
        JButton jbtOk = new JButton("Confirmar");
        JButton jbtCancelar = new JButton("Cancelar");
        jbtOk.addActionListener(e -> confirmar());
        jbtCancelar.addActionListener(e -> doClose(RET_CANCEL));
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(jbtOk);
        botoes.add(jbtCancelar);
        getContentPane().add(campos, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(jTxaDescricao), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        jCbxMotivo.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // Shows the reason's description instead of its toString.
                Object texto = value instanceof MotivoRetorno ? ((MotivoRetorno) value).getDsRetorno() : value;
                return super.getListCellRendererComponent(list, texto, index, isSelected, cellHasFocus);
            }
        });
        // On failure the error is shown and the combo stays empty, so confirmar keeps refusing and
        // only cancelling closes the dialog.
        try {
            List<MotivoRetorno> motivos = RegistryGlobal.getServerLogistica().getMotivoRetorno();
            // A non-empty array preselects its first reason, so the null check in confirmar mainly
            // catches an empty list.
            jCbxMotivo.setModel(new DefaultComboBoxModel<>(motivos.toArray(new MotivoRetorno[0])));
        } catch (RetornoException ex) {
            UtilMessage.owner(this).ShowMessage(ex);
        }
        pack();
        setLocationRelativeTo(parent);
    }

    private void confirmar() {
        if (jCbxMotivo.getSelectedItem() == null) {
            UtilMessage.owner(this).ShowMessage("Por favor informar o motivo do retorno");
            return;
        }
        // Only the reason is required; the description may be empty.
        doClose(RET_OK);
    }

    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * Returns the current selection even after a cancel, so check getReturnStatus first.
     */
    public MotivoRetorno getMotivoRetorno() {
        return (MotivoRetorno) jCbxMotivo.getSelectedItem();
    }

    public String getDescricaoRetorno() {
        return jTxaDescricao.getText();
    }
}
