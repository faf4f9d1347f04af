/*
 * Shows an application-modal dialog that lists the PBMs in which a product can be sold. The
 * constructor builds the components, clears the convention label, binds Escape to dispose, and
 * loads the given ProdutoPbm list into a two-column table. The table's second column has zero
 * width and holds each PBM code. The product label takes the first entry's description. Clicking a
 * row reads that hidden code, fetches the matching Convenio from the server and shows its
 * description and instructions; until a row is clicked, both stay empty.
 */
package br.zenrotec.core.forms.popup;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.entidades.Convenio;
import br.zenrotec.orcamento.entidade.ProdutoPbm;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

public class FrmPopUp extends JDialog {

    /**
     * Creates new form FrmPopUp
     */
    public FrmPopUp(Window parent, List<ProdutoPbm> list) {
        // Application modality blocks input to the application's other windows while this dialog
        // is visible, and showing it blocks the caller until doClose disposes it.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);

        // initComponents creates every component field, so it must run before any of the calls
        // below that use them.
        initComponents();

        // Replaces the designer placeholder text so that no convention is shown before a row is
        // picked.
        jLPbm.setText(null);

        this.setLocationRelativeTo(this);

        setActions();
        
        // Rows are loaded only after initComponents has installed the table model they are added
        // to.
        doCarregaDados(list);

    }

    /**
     * Binding Escape on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes it close the
     * dialog whichever child component has focus.
     */
    private void setActions() {

        String cancelName = "cancel";
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
        getRootPane().getActionMap().put(cancelName, new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                doClose();
            }

        });

    }

    /**
     * dispose hides the dialog and releases its native resources, which also ends the modal wait
     * of whoever showed it.
     */
    private void doClose() {
        this.dispose();
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTablePbm = new JTable();
        jScrollPane2 = new JScrollPane();
        jTInstrucoes = new JTextPane();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLPbm = new JLabel();
        jLDecProd = new JLabel();
        jLabel3 = new JLabel();

        setTitle("Formulario de PopUp");
        setResizable(false);

        jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        // The model starts with no rows and with the description and code headers; both columns
        // refuse edits, and column 1 reports Integer so the table treats the code as a number.
        jTablePbm.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Desc. PBM", "Cód. PBM"
            }
        ) {
            // Indexed by column; only 0 and 1 are valid because the model has exactly two columns.
            Class[] types = new Class [] {
                Object.class, Integer.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // A mouse click anywhere on the table triggers the Convenio lookup for the selected row.
        jTablePbm.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTablePbmMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jTablePbm);
        jTablePbm.getColumnModel().getColumn(0).setResizable(false);
        // Setting the minimum, preferred and maximum widths to zero hides the code column on
        // screen, while its value stays in the model for the click handler.
        jTablePbm.getColumnModel().getColumn(1).setMinWidth(0);
        jTablePbm.getColumnModel().getColumn(1).setPreferredWidth(0);
        jTablePbm.getColumnModel().getColumn(1).setMaxWidth(0);

        jScrollPane2.setViewportView(jTInstrucoes);

        jLabel1.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabel1.setText("Desc. Produto:");

        jLabel2.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabel2.setText("Conv. PBM:");

        jLPbm.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLPbm.setForeground(new Color(255, 0, 51));
        jLPbm.setText("jLabel3");

        jLDecProd.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLDecProd.setForeground(new Color(204, 0, 0));
        jLDecProd.setText("jLabel4");

        jLabel3.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        jLabel3.setForeground(new Color(0, 51, 255));
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("Esse Produto pode ser vendido nas seguintes PBMs");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 354, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLPbm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLDecProd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGap(3, 3, 3))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGap(6, 6, 6)
                    .addComponent(jLabel3)
                    .addGap(18, 18, 18)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(jLDecProd))
                    .addGap(3, 3, 3)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(jLPbm))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack fixes the size from the preferred sizes above, and with setResizable(false) the
        // user cannot change it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Maps the selected row to its hidden code and shows the server's Convenio for it. For
     * example, a row holding code 7 calls getConvenio(1, 7); the result's description then goes to
     * the red label and its instructions into the text pane.
     */
    private void jTablePbmMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTablePbmMouseClicked
        try {
            // The code is read through toString and then parsed, so the Integer stored by
            // doCarregaDados round-trips; the first argument is the constant 1.
            Convenio convenio = RegistryPedido.getServer().getConvenio(1, Integer.parseInt(jTablePbm.getValueAt(jTablePbm.getSelectedRow(), 1).toString()));
            jLPbm.setText(convenio.getDsConv());
            jTInstrucoes.setText(convenio.getInstrucoes());
        } catch (RetornoException ex) {
            Logger.getLogger(FrmPopUp.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jTablePbmMouseClicked



    /**
     * Replaces the table contents with one row per list entry, in list order. An empty list leaves
     * the table empty and the product label showing its designer placeholder text.
     */
    private void doCarregaDados(List<ProdutoPbm> p) {
            
            
        DefaultTableModel dtm = (DefaultTableModel) jTablePbm.getModel();
        // Clearing the data vector directly sends no table-model event; the addRow calls below
        // fire insert events that refresh the view.
        dtm.getDataVector().removeAllElements();
        jTablePbm.revalidate();

        // Only the first entry's product description is shown, whatever the other entries hold.
        if (!p.isEmpty()) {
            jLDecProd.setText(p.get(0).getDescProd());
        }

        for (ProdutoPbm pro : p) {

            // The order must match the headers: description in column 0 and code in column 1,
            // which the click handler reads back.
            dtm.addRow(new Object[]{
                pro.getDescPbm(),
                pro.getCdPbm()});
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLDecProd;
    /**
     * Red label for the chosen Convenio's description; it is empty until a row is clicked.
     */
    private JLabel jLPbm;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    /**
     * Receives the chosen Convenio's instructions.
     */
    private JTextPane jTInstrucoes;
    /**
     * Read-only two-column table of PBMs, with column 1 hidden.
     */
    private JTable jTablePbm;
    // End of variables declaration//GEN-END:variables
}
