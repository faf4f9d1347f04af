/*
 * Collects one or more card payments in a modal dialog and passes each one to a callback supplied
 * by the caller. The constructor builds the widgets, binds Escape to close, and fills the
 * administradora and payment type combos from RegistryGlobal.getServerLogistica(). Changing the
 * card type, or leaving the parcelas field, reloads the administradora list for that type and
 * instalment count. Both buttons run validaCampos, then the callback, then subtract the entered
 * value from vlrRestante, which the caller sets beforehand as the balance still owed. Adicionar
 * clears the per-transaction fields and stays open until that balance reaches zero, while
 * Adicionar e Fechar always closes.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.combos.ComboAdmCartao;
import br.zenrotec.core.tablemodels.combos.ComboTipoPagamentoMoeda;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.TipoPagamentoMoeda;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.orcamento.entidade.televendas.AdministradoraCartao;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class FrmEntregaPagCartao extends JDialog implements IFormComando, KeyListener {

    /**
     * Callback run once per accepted transaction, only after validaCampos passes. When it is null,
     * the fields are still validated and cleared, but vlrRestante is not reduced.
     */
    private Runnable adicionarEvt;
    /**
     * Balance still to be received. It caps the transaction value in validaCampos and is reduced
     * by each added value. It starts at 0.0, so setVlrRestante must be called before showing the
     * dialog, or every positive value is rejected as exceeding the balance.
     */
    private double vlrRestante = 0.0;

    /**
     * Creates new form FrmEntregaPagCartao
     */
    public FrmEntregaPagCartao(Window parent) {
        // The dialog is application-modal, so the caller's call to show it blocks. onAdicionar and
        // setVlrRestante therefore have to be called before the dialog becomes visible.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        // The widgets must exist before the listener, the key binding and the combo loads below
        // touch them.
        initComponents();
        addKeyListener(this);
        initForm();
        // Centering relies on the size computed by pack() at the end of initComponents, which is
        // why it comes after that call.
        setLocationRelativeTo(null); // centraliza dialog

        String key = "cancel";
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape reach the root pane while any text field
        // or combo inside the dialog has focus. A plain key listener on the dialog would not see
        // those keys.
        this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), key);
        this.getRootPane().getActionMap().put(key, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doClose();
            }
        });

        // The first load uses the form defaults: the first card type and the parcelas text "1" set
        // in initComponents. Any server failure in these two loads surfaces as a RuntimeException
        // from the constructor.
        carregaAdmCartao();
        carregaTipoPagamento();
    }

    /**
     * The callback takes no arguments. In jButton2ActionPerformed it runs while the value,
     * autorização and NSU fields still hold the validated entry, because they are cleared only
     * after it returns.
     */
    public void onAdicionar(Runnable adicionarEvt) {
        this.adicionarEvt = adicionarEvt;
    }

    /**
     * Carrega o combo com as administradoras do tipo de cartão e parcelas informados
     */
    public void carregaAdmCartao() {
        // Both values are read fresh from the widgets. This method is rerun on every card type
        // item event and every focus loss of parcField, so the list always matches what is
        // currently entered.
        Integer tipoCartao = getTipoCartao();
        Integer parcelas = getParcelas();

        // Only when both the card type code and the instalment count are positive does it query
        // the server. Otherwise the combo gets an empty list, so no administradora can be chosen
        // and validaCampos stops at that check.
        if (tipoCartao > 0 && parcelas > 0) {
            try {
                List lista = RegistryGlobal.getServerLogistica().getAdministradoraCartoes(tipoCartao, parcelas);
                comboAdmCartao.setModel(new ComboAdmCartao(lista));
            } catch (Exception ex) {
                // Checked failures from the server call are rethrown unchecked. From an event
                // handler they propagate on the event thread instead of leaving a stale list
                // silently in place.
                throw new RuntimeException(ex);
            }
        } else {
            comboAdmCartao.setModel(new ComboAdmCartao(new ArrayList<>()));
        }
    }

    public void carregaTipoPagamento() {
        try {
            // Loaded once, in the constructor, with the payment types for the card currency.
            // Unlike the administradora list, this one does not depend on any field in the form.
            List lista = RegistryGlobal.getServerLogistica().tiposPagamentoMoeda(EMoeda.CARTAO);
            comboTipoPagamento.setModel(new ComboTipoPagamentoMoeda(lista));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Retorna o tipo do cartão
     *
     * @return
     */
    public Integer getTipoCartao() {
        // The code is the combo index plus 2: index 0 gives 2 and index 1 gives 3, matching the
        // numeric prefix of "2 - POS CREDITO" and "3 - POS DEBITO". With no selection,
        // getSelectedIndex is -1 and the result is 1. Adding entries to that combo requires
        // keeping this offset in step.
        return comboTipoCartao.getSelectedIndex() + 2;
    }

    /**
     * Retorna o valor do cartão
     *
     * @return
     */
    public Double getValorCartao() {
        // The text is parsed as a float and then rounded to two decimals with banker's rounding.
        // For example, 0.1f widened to BigDecimal is slightly above 0.1 and rounds back to 0.10,
        // returned as the double 0.1. Each call re-reads the field, so callers get the current
        // text, not a cached value.
        float val = Utils.toFloat(valorField.getText());
        return new BigDecimal(val).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
    }

    /**
     * Retorna a quantidade de parcelas do cartão
     *
     * @return
     */
    public Integer getParcelas() {
        // Read straight from the text field on every call. carregaAdmCartao and validaCampos both
        // depend on this value being positive.
        return Utils.toInt(parcField.getText());
    }

    /**
     * Retorna a administradora do cartão
     *
     * @return
     */
    public AdministradoraCartao getAdmCartao() {
        // The cast works because the combo's model is a ComboAdmCartao built in carregaAdmCartao.
        // The result is what validaCampos checks for null.
        return (AdministradoraCartao) comboAdmCartao.getSelectedItem();
    }

    /**
     * Pega o número de autorização
     *
     * @return
     */
    public String getAutorizacao() {
        return autorizacaoField.getText();
    }

    /**
     * Pega o número do nsu
     *
     * @return
     */
    public String getNsu() {
        return nsuField.getText();
    }

    /**
     * Pega o tipo de pagamento
     *
     * @return
     */
    public TipoPagamentoMoeda getTipoPagto() {
        // The selected item comes from the ComboTipoPagamentoMoeda model installed by
        // carregaTipoPagamento.
        return (TipoPagamentoMoeda) comboTipoPagamento.getSelectedItem();
    }

    /**
     * Valida os campos
     *
     * @return
     */
    public boolean validaCampos() {
        // Verifica o tipo de cartão
        if (getTipoCartao() == null) {
            JOptionPane.showMessageDialog(this, "Selecione o tipo do cartão.");
            comboTipoCartao.requestFocus();
            return false;
        }

        // Verifica o valor do cartão
        if (getValorCartao() <= 0) {
            JOptionPane.showMessageDialog(this, "Informe o valor da transação.");
            valorField.requestFocus();
            return false;

        } else if (getValorCartao() > vlrRestante) {
            JOptionPane.showMessageDialog(this, "O valor transação não pode ser maior que o saldo a receber de " + Utils.formatoNR.format(vlrRestante) + ".");
            valorField.requestFocus();
            return false;
        }

        // Verifica o número de parcelas
        if (getParcelas() <= 0) {
            JOptionPane.showMessageDialog(this, "Informe a quantidade de parcelas.");
            parcField.requestFocus();
            return false;
        }

        // Verifica a administradora do cartão
        if (getAdmCartao() == null) {
            JOptionPane.showMessageDialog(this, "Selecione a administradora do cartão.");
            comboAdmCartao.requestFocus();
            return false;
        }

        // Verifica o tipo de pagamento
        if (getTipoPagto() == null) {
            JOptionPane.showMessageDialog(this, "Selecione o tipo de pagamento.");
            comboTipoPagamento.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Método que fecha a janela
     */
    private void doClose() {
        // Hides and then disposes the dialog. It is the single close path shared by the Escape
        // binding, the window close button and both action buttons.
        setVisible(false);
        dispose();
    }

    @Override
    public void execComando(KeyEvent evt) {

    }

    @Override
    public final void initForm() {

    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Key presses delivered to the dialog itself are forwarded to execComando from
        // IFormComando.
        execComando(e);
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    public double getVlrRestante() {
        return vlrRestante;
    }

    /**
     * Must be set before the user adds anything. Both buttons then reduce this value themselves
     * after each successful add.
     */
    public void setVlrRestante(double vlrRestante) {
        this.vlrRestante = vlrRestante;
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the popup menu with its three items and handlers. It is not attached to any
        // component within this class.
        jpmLista = new JPopupMenu();
        jmiEntregue = new JMenuItem();
        jmiRetorno = new JMenuItem();
        jmiRemoverRetorno = new JMenuItem();
        jLabel9 = new JLabel();
        valorField = new JTextField();
        jLabel10 = new JLabel();
        parcField = new JTextField();
        jLabel11 = new JLabel();
        comboAdmCartao = new JComboBox<>();
        jLabel12 = new JLabel();
        autorizacaoField = new JTextField();
        jLabel13 = new JLabel();
        nsuField = new JTextField();
        jButton1 = new JButton();
        jLabel1 = new JLabel();
        comboTipoCartao = new JComboBox<>();
        jButton2 = new JButton();
        jLabel2 = new JLabel();
        comboTipoPagamento = new JComboBox<>();

        jmiEntregue.setText("Lançar informações de entrega");
        jmiEntregue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiEntregueActionPerformed(evt);
            }
        });
        jpmLista.add(jmiEntregue);

        jmiRetorno.setText("Lançar motivo de retorno");
        jmiRetorno.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiRetornoActionPerformed(evt);
            }
        });
        jpmLista.add(jmiRetorno);

        jmiRemoverRetorno.setText("Remover lançamento de retorno");
        jmiRemoverRetorno.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiRemoverRetornoActionPerformed(evt);
            }
        });
        jpmLista.add(jmiRemoverRetorno);

        setTitle("Transação em Cartão");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jLabel9.setText("Valor da Transação");

        valorField.setHorizontalAlignment(SwingConstants.CENTER);

        jLabel10.setText("Parcelas");

        parcField.setHorizontalAlignment(SwingConstants.CENTER);
        // Defaults to one instalment, so the constructor's first carregaAdmCartao call already has
        // a positive count to query with.
        parcField.setText("1");
        parcField.setToolTipText("");
        // Leaving the field reloads the administradora list for the new instalment count. Typing
        // alone does not, so the list changes only when focus moves away.
        parcField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                parcFieldFocusLost(evt);
            }
        });

        jLabel11.setText("Administradora de Cartão");

        jLabel12.setText("N° Autorização");

        autorizacaoField.setHorizontalAlignment(SwingConstants.CENTER);

        jLabel13.setText("NSU");

        nsuField.setHorizontalAlignment(SwingConstants.CENTER);

        jButton1.setText("Adicionar e Fechar");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLabel1.setText("Tipo de Cartão");

        // The order of these two entries is tied to getTipoCartao, which turns the selected index
        // into the card type code by adding 2.
        comboTipoCartao.setModel(new DefaultComboBoxModel<>(new String[]{"2 - POS CREDITO", "3 - POS DEBITO"}));
        // Swing sends one item event for the deselected entry and another for the selected one, so
        // a single change of card type reloads the administradora list twice.
        comboTipoCartao.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                comboTipoCartaoItemStateChanged(evt);
            }
        });

        jButton2.setText("Adicionar");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel2.setText("Tipo de Pagamento");

        comboTipoPagamento.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                comboTipoPagamentoItemStateChanged(evt);
            }
        });

        // Stacks the rows vertically: card type, value with parcelas, administradora, autorização
        // with NSU, payment type, and finally the two buttons. The value and autorização fields
        // are fixed at 170 pixels wide.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(comboTipoCartao, 0, -1, Short.MAX_VALUE)
                                .addComponent(comboAdmCartao, 0, -1, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabel9)
                                                .addComponent(valorField, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(parcField)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(jLabel10)
                                                        .addGap(0, 0, Short.MAX_VALUE))))
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(autorizacaoField, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(jButton1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                                                .addComponent(nsuField, GroupLayout.Alignment.TRAILING)))
                                .addComponent(comboTipoPagamento, 0, -1, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabel1)
                                                .addComponent(jLabel11)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(jLabel12)
                                                        .addGap(94, 94, 94)
                                                        .addComponent(jLabel13))
                                                .addComponent(jLabel2))
                                        .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(comboTipoCartao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel9)
                                .addComponent(jLabel10))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(valorField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(parcField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(comboAdmCartao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel12)
                                .addComponent(jLabel13))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(autorizacaoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(nsuField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(comboTipoPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 25, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jButton1)
                                .addComponent(jButton2))
                        .addContainerGap())
        );

        // Sizes the dialog to its preferred layout size, which setLocationRelativeTo in the
        // constructor then uses for centering.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose();
    }//GEN-LAST:event_closeDialog

    private void jmiRetornoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiRetornoActionPerformed
    }//GEN-LAST:event_jmiRetornoActionPerformed

    private void jmiEntregueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiEntregueActionPerformed
    }//GEN-LAST:event_jmiEntregueActionPerformed

    private void jmiRemoverRetornoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiRemoverRetornoActionPerformed
    }//GEN-LAST:event_jmiRemoverRetornoActionPerformed

    private void comboTipoCartaoItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_comboTipoCartaoItemStateChanged
        // Any change of card type refreshes the administradora choices, since that list is
        // filtered by card type and instalments.
        carregaAdmCartao();
    }//GEN-LAST:event_comboTipoCartaoItemStateChanged

    private void parcFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_parcFieldFocusLost
        carregaAdmCartao();
    }//GEN-LAST:event_parcFieldFocusLost

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Nothing is passed on, and the balance is untouched, unless every check in validaCampos
        // passes.
        if (!validaCampos()) {
            return;
        }

        if (adicionarEvt != null) {
            adicionarEvt.run();
            // The subtraction has to happen before valorField is cleared below, because
            // getValorCartao re-reads the text. After clearing it would no longer yield the amount
            // just added. Example: with a balance of 100.0, adding 60 leaves 40.0.
            vlrRestante -= getValorCartao();
        }

        // Only the per-transaction fields are cleared. Card type, parcelas, administradora and
        // payment type stay selected for the next entry.
        valorField.setText("");
        autorizacaoField.setText("");
        nsuField.setText("");
        valorField.requestFocus();

        // The dialog closes once the balance is used up. Continuing the example, a second add of
        // 40 brings vlrRestante to 0.0 and closes it. When adicionarEvt is null the balance never
        // drops, so the dialog stays open.
        if (vlrRestante <= 0) {
            doClose();
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        if (!validaCampos()) {
            return;
        }

        if (adicionarEvt != null) {
            adicionarEvt.run();
            // Same validation and balance update as Adicionar. The difference is that this button
            // closes the dialog after a single successful add, whatever balance remains.
            vlrRestante -= getValorCartao();
        }
        doClose();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void comboTipoPagamentoItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_comboTipoPagamentoItemStateChanged
    }//GEN-LAST:event_comboTipoPagamentoItemStateChanged

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField autorizacaoField;
    /**
     * Despite the String type parameter, this combo holds the ComboAdmCartao model installed by
     * carregaAdmCartao, and its selection is cast to AdministradoraCartao.
     */
    private JComboBox<String> comboAdmCartao;
    private JComboBox<String> comboTipoCartao;
    /**
     * Holds the ComboTipoPagamentoMoeda model installed once in the constructor. getTipoPagto
     * casts its selection to TipoPagamentoMoeda.
     */
    private JComboBox<String> comboTipoPagamento;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel9;
    private JMenuItem jmiEntregue;
    private JMenuItem jmiRemoverRetorno;
    private JMenuItem jmiRetorno;
    private JPopupMenu jpmLista;
    private JTextField nsuField;
    private JTextField parcField;
    /**
     * Its text is parsed anew by getValorCartao on each call, and it is cleared after every
     * successful Adicionar.
     */
    private JTextField valorField;
    // End of variables declaration//GEN-END:variables
}
