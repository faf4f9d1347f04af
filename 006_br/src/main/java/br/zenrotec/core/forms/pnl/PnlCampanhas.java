/*
 * A modal dialog that lists products a customer may take and lets the operator accept the selected
 * rows or decline. Accepting turns each selected row into a ProdutoBrindeSelected, with its
 * quantity multiplied by qtdeProdCampanha. The selection is kept only if its total points fit
 * within the accumulated balance from ParametroCampanha; otherwise it is cleared and a message is
 * shown. Declining closes the dialog and leaves the selection as it was. The constructor records
 * the product type and, for types other than CAMPANHA and BRINDE, writes the current balance into
 * the points label.
 */
package br.zenrotec.core.forms.pnl;

import br.zenrotec.core.enums.ETipoProdutoAdicional;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.core.tablemodels.TableProdutosCampanhas;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ParametroCampanha;
import br.zenrotec.entidades.ProdutoBrindeSelected;
import br.zenrotec.entidades.ResultConsulta;
import br.zenrotec.orcamento.entidade.televendas.OrcamentoItens;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class PnlCampanhas extends javax.swing.JDialog {

    /**
     * Selection built by the accept button. It is a new list on each press, stays empty when no
     * row was selected, and is set to null when the points check fails.
     */
    private List<ProdutoBrindeSelected> pbses = null;
    private TableProdutosCampanhas itensPedido = new TableProdutosCampanhas(null);
    private final List<OrcamentoItens> itensOrc = null;
    private int campanha = 0;
    /**
     * Kind of additional product; the constructor overwrites this default, and the value decides
     * whether the points balance is shown.
     */
    private ETipoProdutoAdicional etpa = ETipoProdutoAdicional.BRINDE;
    private boolean umItem = false;
    private double menorPonto = 0.00;
    /**
     * Multiplier applied to each selected row's quantity column when the selection is built; with
     * 0, every quantity becomes 0 and contributes no points.
     */
    private int qtdeProdCampanha = 0;

    public PnlCampanhas(java.awt.Window parent, TableProdutosCampanhas itens, int campanha, ETipoProdutoAdicional etpa, int qtdeProdCampanha) {
        // APPLICATION_MODAL makes setVisible block the caller until dispose, and it blocks input
        // to the application's other windows meanwhile.
        super(parent, ModalityType.APPLICATION_MODAL);
        initComponents();
        // Called after initComponents because pack() has already sized the dialog; with a null
        // argument Swing centres the window on the screen.
        setLocationRelativeTo(null);
        this.itensPedido = itens;
        this.campanha = campanha;
        this.etpa = etpa;
        this.qtdeProdCampanha = qtdeProdCampanha;
        // For CAMPANHA or BRINDE only the flag is set. Every other type appends the accumulated
        // balance, formatted with Utils.formatoNR, to the label text set in initComponents.
        if (etpa.equals(ETipoProdutoAdicional.CAMPANHA) || etpa.equals(ETipoProdutoAdicional.BRINDE)) {
            umItem = true;
        } else {
            jLblPontos.setText(jLblPontos.getText() + Utils.formatoNR.format(ParametroCampanha.getInstance().getVlrPontoAcumuladoVenda()));
        }
    }

    private void doCarregaProd() throws RetornoException {
        DefaultTableModel dmodel = (DefaultTableModel) jTableCampanha.getModel();
        dmodel.getDataVector().removeAllElements();
        int i = 0;
        try {
            List<ResultConsulta> cons = null;
            switch (etpa.ordinal()) {
                case 0:
                    cons = RegistryPedido.getServer().getConsultaProdutoBrinde(campanha);
                    break;
                case 1:
                    cons = RegistryPedido.getServer().getConsultaProdutoCampanha(campanha);
                    break;
                case 2:
                    cons = RegistryPedido.getServer().getProdutoCampanhaPontuacao();
                    break;

                default:
                    break;
            }
            for (int y = 1; y < cons.size(); y++) {
                boolean temjaTem = false;
                for (OrcamentoItens oi : itensOrc) {
                    if (oi.getProduto().getCdProd() == Integer.parseInt(cons.get(y).getCampo1())) {
                        temjaTem = true;
                        break;
                    }
                }
                if (!temjaTem) {
                    double doublePonto = (cons.get(y).getCampo4() != null ? Double.parseDouble(cons.get(y).getCampo4()) : 0.00);
                    dmodel.addRow(new Object[]{Utils.preencheCom(cons.get(y).getCampo1(), "0", 6, 1), cons.get(y).getCampo2(), Utils.formatoNR.format(Double.parseDouble(cons.get(y).getCampo3())), 1, doublePonto});
                    if (menorPonto == 0 || menorPonto > doublePonto) {
                        menorPonto = doublePonto;
                    }
                }
            }

        } catch (RetornoException ex) {
            UtilMessage.owner(this).ShowMessage(ex);
            return;
        }
        DefaultTableCellRenderer Direita = new DefaultTableCellRenderer();
        Direita.setHorizontalAlignment(SwingConstants.RIGHT);
        jTableCampanha.getColumnModel().getColumn(0).setCellRenderer(Direita);
        jTableCampanha.getColumnModel().getColumn(2).setCellRenderer(Direita);
        if (etpa.equals(ETipoProdutoAdicional.BRINDE) || etpa.equals(ETipoProdutoAdicional.CAMPANHA)) {
            jTableCampanha.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        if (!umItem) {
            jTableCampanha.getColumnModel().getColumn(3).setPreferredWidth(60);
            jTableCampanha.getColumnModel().getColumn(3).setMaxWidth(60);
            jTableCampanha.getColumnModel().getColumn(3).setMinWidth(60);
            jTableCampanha.getColumnModel().getColumn(4).setPreferredWidth(60);
            jTableCampanha.getColumnModel().getColumn(4).setMaxWidth(60);
            jTableCampanha.getColumnModel().getColumn(4).setMinWidth(60);
        }
    }

    /**
     * Sums quantity times points per item and accepts when the total does not exceed the
     * accumulated balance. For example, items of 6 × 1.5 and 2 × 0.5 total 10, which passes with a
     * balance of 10 (equality is allowed) and fails with 9.9. An empty list totals 0.
     */
    private boolean validaQuantidade(List<ProdutoBrindeSelected> pbelecs) {
        double qtdePonto = 0;
        for (ProdutoBrindeSelected pbse : pbelecs) {
            qtdePonto = qtdePonto + (pbse.getQtde() * pbse.getQtdePontos());
        }
        return qtdePonto <= ParametroCampanha.getInstance().getVlrPontoAcumuladoVenda();
    }

    /**
     * Creates the header panel, table, buttons and labels and lays them out with GroupLayout.
     * pack() at the end computes the dialog size that the constructor needs before centring.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTableCampanha = new javax.swing.JTable();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jLblPontos = new javax.swing.JLabel();

        setTitle("Relação de produtos para brinde");
        setResizable(false);

        jPanel1.setBackground(new java.awt.Color(0, 204, 255));
        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel1.setText("Cliente tem direito de levar qualquer um dos produtos relacionados abaixo pelo seu valor correspondente");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 674, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(24, 24, 24))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(jLabel1)
                                .addGap(10, 10, 10))
        );

        // Initial model with four empty rows and no columns; the accept button reads columns 0 to
        // 4 of whatever model the table holds.
        jTableCampanha.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                        {},
                        {},
                        {},
                        {}
                },
                new String[]{
                }
        ));
        jScrollPane1.setViewportView(jTableCampanha);

        jButton1.setText("Aceita Produto");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Não Aceita Produto");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(255, 51, 0));
        jLabel2.setText("Use tecla Crtl e clique nos itens desejados");

        jLblPontos.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        // Base text that the constructor extends with the formatted balance.
        jLblPontos.setText("Saldo de pontos para troca = ");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane1)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 379, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jButton1)
                                .addGap(20, 20, 20)
                                .addComponent(jButton2, javax.swing.GroupLayout.PREFERRED_SIZE, 136, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLblPontos, javax.swing.GroupLayout.PREFERRED_SIZE, 286, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 310, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(8, 8, 8)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                .addComponent(jButton2)
                                                .addComponent(jButton1))
                                        .addComponent(jLabel2))
                                .addGap(10, 10, 10)
                                .addComponent(jLblPontos)
                                .addGap(10, 10, 10))
        );

        pack();
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Reset on every press, so a rejected or empty attempt never leaves a previous selection
        // behind.
        pbses = new ArrayList<>();
        // With nothing selected the dialog stays open and the selection remains an empty, non-null
        // list.
        if (jTableCampanha.getSelectedRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "Nenhum produto selecionado!\nSelecione para proseguir.");
            return;
        }
        // The indices are view rows, which is what getValueAt expects. The columns read are code,
        // description, value, quantity and points, in that order.
        for (int i : jTableCampanha.getSelectedRows()) {
            ProdutoBrindeSelected pbs = new ProdutoBrindeSelected();
            pbs.setCdProd(Integer.parseInt(jTableCampanha.getValueAt(i, 0).toString()));
            pbs.setDescProd(jTableCampanha.getValueAt(i, 1).toString());
            // The shown value uses a decimal comma, so it is switched to a dot for
            // Double.parseDouble; for example, "2,50" becomes 2.5.
            pbs.setVlrProd(Double.parseDouble(jTableCampanha.getValueAt(i, 2).toString().replace(',', '.')));
            // The typed quantity is scaled by qtdeProdCampanha; with 2 in the cell and a
            // multiplier of 3, the item gets quantity 6.
            pbs.setQtde(Integer.parseInt(jTableCampanha.getValueAt(i, 3).toString()) * qtdeProdCampanha);
            pbs.setQtdePontos(Double.parseDouble(jTableCampanha.getValueAt(i, 4).toString().replace(',', '.')));
            pbses.add(pbs);
        }
        // Only a selection within the balance closes the dialog; otherwise the dialog stays open
        // for a new choice and the selection becomes null.
        if (validaQuantidade(pbses)) {
            dispose();
        } else {
            pbses = null;
            // With a null parent the message box is not placed over this dialog.
            JOptionPane.showMessageDialog(null, "Quantidade selecionada excede limite de pontos permitidos.");
        }
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        // Closes without touching the selection, so it keeps whatever the last accept press left.
        dispose();
    }

    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLblPontos;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTableCampanha;

}
