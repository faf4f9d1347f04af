/*
 * Modal dialog that settles a delivery rider's last dispatch. It loads the rider's undelivered
 * orders and in-transit service orders, totals their payments, and lets the user mark each order
 * as delivered or returned from the orders table's right-click menu. carregarDados sets the rider
 * and fills the tables. F6 opens a rider chooser. F2 gets a user, sends the returned orders and
 * every service order through TaskOrcOsEnviaRetorno, and on success moves orders and rider between
 * the shared registry tables. When the company parameter enables POS Connect, each marking first
 * checks the order's POS status and may cancel its pending POS entry. The caller reads
 * returnStatus after the modal setVisible returns.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.TableSaidaRetorno;
import br.zenrotec.core.tablemodels.ordemservicos.TableEmTransitoOs;
import br.zenrotec.core.util.MensagemUtil;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.UtilTable;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.logistica.interfaces.IFormCarregar;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.posconnect.task.TaskBaixarPedidoPOSConnectCancelado;
import br.zenrotec.logistica.task.TaskOrc;
import br.zenrotec.logistica.task.TaskOrcOsEnviaRetorno;
import br.zenrotec.logistica.task.TaskOsUltimaSaidaNaoEntregue;
import br.zenrotec.logistica.task.TaskPedidosUltimaSaidaNaoEntregue;
import br.zenrotec.logistica.util.RegistryTableEntregador;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.orcamento.entidade.televendas.Entregador;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.SaidaRetorno;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Implements IFormComando so F2 and F6 go through execComando, IFormCarregar so a caller can hand
 * an Entregador to carregarDados, and KeyListener so key presses that reach the dialog itself end
 * up in execComando too.
 */
public class FrmMotociclistaRetorno extends JDialog implements IFormComando, IFormCarregar, KeyListener {

    /**
     * Rider being settled; it stays null until carregarDados receives an Entregador, and
     * buscarDadosRetorno and doRetorno both read its code, so it must be set before either runs.
     */
    private Entregador entregador;
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Starts as RET_CANCEL so closing by the window button or Escape reports a cancel; only
     * doClose changes it.
     */
    private int returnStatus = RET_CANCEL;

    /**
     * Read once when the class is loaded and shared by every instance of the dialog;
     * integracaoPOSConnectAtivo reads its POS Connect flag from here.
     */
    private static final ParEmpresa parEmpresa = RegistryGlobal.getParamEmpresa();

    /**
     * Plain variant with no order to look for, so the search label is hidden and
     * jlBuscarPedidoMouseEntered does nothing.
     */
    public FrmMotociclistaRetorno(java.awt.Window parent) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
        addKeyListener(this);
        // initForm must come after initComponents because it resets fields, the table model and
        // the table input maps of components that initComponents creates.
        initForm();
        setLocationRelativeTo(null);        
        String cancelName = "cancel";
        // Binding Escape on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes it close
        // the dialog whichever child has focus; initForm removes the tables' own ESCAPE entry so a
        // focused table does not take the key first.
        InputMap im = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
        getRootPane().getActionMap().put(cancelName, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                doClose(RET_CANCEL);
            }
        });
        jlBuscarPedido.setVisible(false);
    }

	/**
	 * Variant that points at one order: busca is appended to the label, and
	 * buscaESelecionaRegistroNaTabela later parses everything after the 15-character prefix as an
	 * int, so busca must be just the order number, e.g. "123" gives "Buscar pedido: 123".
	 */
	public FrmMotociclistaRetorno(java.awt.Window parent, String busca) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
        addKeyListener(this);
        initForm();
        setLocationRelativeTo(null);        
        String cancelName = "cancel";
        InputMap im = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
        getRootPane().getActionMap().put(cancelName, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                doClose(RET_CANCEL);
            }
        });
        // A visible label is what lets jlBuscarPedidoMouseEntered run the search; the search hides
        // the label again, so it runs only once per dialog.
        jlBuscarPedido.setVisible(true);
        jlBuscarPedido.setText(jlBuscarPedido.getText()+busca);
    }
    
    /**
     * Meant to be read by the caller after the modal setVisible(true) returns; RET_OK only comes
     * from a successful submit in doRetorno or a delivery form returning 2.
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds all widgets and layouts; the table models set here are placeholders that initForm
        // and buscarDadosRetorno replace.
        jpmLista = new JPopupMenu();
        jmiEntregue = new JMenuItem();
        jmiRetorno = new JMenuItem();
        jmiRemoverRetorno = new JMenuItem();
        jLabel1 = new JLabel();
        jTfdCodigo = new JTextField();
        jLabel2 = new JLabel();
        jTfdNomeEntregador = new JTextField();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTblPedidos = new JTable();
        jPanel3 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTblOrdemServico = new JTable();
        jLabel6 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jtfVlrDinheiro = new JTextField();
        jtfVlrTroco = new JTextField();
        jtfVlrReceber = new JTextField();
        jtfVlrPedidos = new JTextField();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jlBuscarPedido = new JLabel();

        // The three popup items act on the selected row; jTblPedidosMousePressed shows or hides
        // them for the row under the mouse.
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

        // The window close button goes through closeDialog, so it ends in doClose(RET_CANCEL) just
        // like Escape.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jLabel1.setText("Código");

        jTfdCodigo.setEditable(false);

        jLabel2.setText("Entregador");

        jTfdNomeEntregador.setEditable(false);

        jPanel2.setBorder(BorderFactory.createTitledBorder("Pedidos"));

        // Empty model only; the popup handlers and jTblPedidosMousePressed cast the model to
        // TableSaidaRetorno, which is true only after buscarDadosRetorno has run.
        jTblPedidos.setModel(new DefaultTableModel(new Object [][] {

            },
                new String [] {

                }
                ));
        // Right click opens jpmLista over the orders table, and mousePressed below prepares its
        // items for the pressed row.
        jTblPedidos.setComponentPopupMenu(jpmLista);
        jTblPedidos.getTableHeader().setReorderingAllowed(false);
        jTblPedidos.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jTblPedidosMousePressed(evt);
            }
        });
        jScrollPane1.setViewportView(jTblPedidos);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jScrollPane1))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        // Matches doRetorno, which sends every row of the service order table with the submit, not
        // just selected ones.
        jPanel3.setBorder(BorderFactory.createTitledBorder("Ordem de serviços - serão finalizadas como concluidas"));

        jTblOrdemServico.getTableHeader().setReorderingAllowed(false);
        jScrollPane2.setViewportView(jTblOrdemServico);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane2, Alignment.TRAILING)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jLabel6.setFont(new Font("Tahoma", 1, 11));
        // Shortcut hint for the keys handled in execComando.
        jLabel6.setText("[F2]-Gravar   [F6]-Consulta");

        jLabel3.setText("Valor Dinheiro");

        jLabel4.setText("Valor Troco");

        jLabel5.setText("Valor receber");

        jtfVlrDinheiro.setEditable(false);
        jtfVlrDinheiro.setFont(new Font("Tahoma", 1, 11));
        jtfVlrDinheiro.setForeground(new Color(102, 0, 0));
        jtfVlrDinheiro.setHorizontalAlignment(SwingConstants.RIGHT);
        // The four total fields start at "0,00" and are overwritten by buscarDadosRetorno each
        // time a rider is loaded.
        jtfVlrDinheiro.setText("0,00");

        jtfVlrTroco.setEditable(false);
        jtfVlrTroco.setFont(new Font("Tahoma", 1, 11));
        jtfVlrTroco.setForeground(new Color(102, 0, 0));
        jtfVlrTroco.setHorizontalAlignment(SwingConstants.RIGHT);
        jtfVlrTroco.setText("0,00");

        jtfVlrReceber.setEditable(false);
        jtfVlrReceber.setFont(new Font("Tahoma", 1, 11));
        jtfVlrReceber.setForeground(new Color(102, 0, 0));
        jtfVlrReceber.setHorizontalAlignment(SwingConstants.RIGHT);
        jtfVlrReceber.setText("0,00");

        jtfVlrPedidos.setEditable(false);
        jtfVlrPedidos.setFont(new Font("Tahoma", 1, 11));
        jtfVlrPedidos.setForeground(new Color(102, 0, 0));
        jtfVlrPedidos.setHorizontalAlignment(SwingConstants.RIGHT);
        jtfVlrPedidos.setText("0,00");

        jLabel7.setText("Valor pedidos");

        jLabel8.setFont(new Font("Tahoma", 1, 12));
        jLabel8.setForeground(new Color(255, 0, 0));
        jLabel8.setText("Para gravar o pedido como entregue ou dar retorno no mesmo, dê um clique com o botão direito.");

        jlBuscarPedido.setForeground(new Color(255, 0, 0));
        jlBuscarPedido.setText("Buscar pedido: ");
        // The search is triggered when the mouse enters the label, not by a click.
        jlBuscarPedido.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jlBuscarPedidoMouseEntered(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                .addGap(0, 216, Short.MAX_VALUE)
                                .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jtfVlrPedidos, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jtfVlrDinheiro, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jtfVlrTroco, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jtfVlrReceber, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jPanel2, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jTfdCodigo, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel1))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jTfdNomeEntregador)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jlBuscarPedido)
                                        .addGap(191, 191, 191))))
                            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(5, 5, 5))))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jlBuscarPedido))
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jTfdCodigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTfdNomeEntregador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jtfVlrReceber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(jtfVlrTroco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(jtfVlrDinheiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(jtfVlrPedidos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addGap(3, 3, 3)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(jLabel6)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel8)
                .addGap(3, 3, 3))
        );

        jPanel3.getAccessibleContext().setAccessibleName("Ordem de serviços - serão finalizadas como concluídas");

        pack();
    }//GEN-END:initComponents

    /**
     * Window close handler; same result as Escape.
     */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose(RET_CANCEL);
    }//GEN-LAST:event_closeDialog

    /**
     * Popup "return reason" item; checks and the reason form are in setMotivoRetorno.
     */
    private void jmiRetornoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiRetornoActionPerformed
        setMotivoRetorno();
    }//GEN-LAST:event_jmiRetornoActionPerformed

    /**
     * Popup "delivered" item; POS status checks and the delivery form are in moverToEntregue.
     */
    private void jmiEntregueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiEntregueActionPerformed
        moverToEntregue();
    }//GEN-LAST:event_jmiEntregueActionPerformed

    /**
     * Resets the menu to its default (deliver and return shown, remove hidden), then narrows it
     * for the clicked order: delivered hides all three items, returned shows only the remove item,
     * and an order that is neither keeps the default.
     */
    private void jTblPedidosMousePressed(MouseEvent evt) {//GEN-FIRST:event_jTblPedidosMousePressed
        jmiEntregue.setVisible(true);
        jmiRetorno.setVisible(true);
        jmiRemoverRetorno.setVisible(false);

        Point p = evt.getPoint();
        int row = jTblPedidos.rowAtPoint(p);

        // Selecting the clicked row matters because the menu handlers act on
        // UtilTable.getRowSelected, not on the click point, so a right click on an unselected row
        // still targets that row.
        jTblPedidos.setRowSelectionInterval(row, row);

        TableSaidaRetorno tb = (TableSaidaRetorno) jTblPedidos.getModel();

        SaidaRetorno pedido =  tb.get(row);

        // Trace: a delivered order gives isEntregue true, so every item gets visible(false); a
        // returned order gives isRetornado true, so only jmiRemoverRetorno gets visible(true). The
        // delivered test runs first, so an order with both flags is handled as delivered.
        if (pedido.isEntregue()) {
            jmiEntregue.setVisible(!pedido.isEntregue());
            jmiRemoverRetorno.setVisible(!pedido.isEntregue());
            jmiRetorno.setVisible(!pedido.isEntregue());
        } else if (pedido.isRetornado()) {
            jmiEntregue.setVisible(!pedido.isRetornado());
            jmiRemoverRetorno.setVisible(pedido.isRetornado());
            jmiRetorno.setVisible(!pedido.isRetornado());
        }
}//GEN-LAST:event_jTblPedidosMousePressed

    /**
     * Popup "remove return" item; confirmation happens in removerMotivoRetorno.
     */
    private void jmiRemoverRetornoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiRemoverRetornoActionPerformed
        removerMotivoRetorno();
    }//GEN-LAST:event_jmiRemoverRetornoActionPerformed

    /**
     * Runs the search only while the label is visible, then selects and scrolls to the found row.
     * setSelectedRow with the same index twice gives a single-row selection.
     */
    private void jlBuscarPedidoMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jlBuscarPedidoMouseEntered
        if (jlBuscarPedido.isVisible()) {
            buscaESelecionaRegistroNaTabela(jTblPedidos);
            int indice = jTblPedidos.getSelectedRow();
            setSelectedRow(jTblPedidos, indice, indice);
        }
}//GEN-LAST:event_jlBuscarPedidoMouseEntered

	/**
	 * Builds a rectangle at the selected row's cell with the size of the viewport's visible area,
	 * so scrollRectToVisible brings the row toward the top of the view. The table must sit
	 * directly in a JViewport, as it does inside jScrollPane1, or the cast fails.
	 */
	private static void scrollToSelectedRow(JTable jt)
	{
	    JViewport vp = (JViewport)jt.getParent();
	    Rectangle rect = jt.getCellRect(jt.getSelectedRow(), 0, true);
	    Rectangle topleft = vp.getVisibleRect();
	    Rectangle newrect = new Rectangle(rect.x, rect.y, (int)topleft.getWidth(), (int)topleft.getHeight());
	    jt.scrollRectToVisible(newrect);
	    // Now the row you want is properly in view.   
	}
	
	/**
	 * Selects rows row1 to row2 inclusive, scrolls to the selection, waits 100 ms on the calling
	 * thread, scrolls a second time and repaints.
	 */
	public static void setSelectedRow(JTable jt, int row1, int row2)
	{
		jt.setRowSelectionInterval(row1, row2);
	    scrollToSelectedRow(jt);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		scrollToSelectedRow(jt);
		jt.repaint();
	}
	
	/**
	 * Linear scan over column 0 of the table. It clears the selection first, so if no row matches,
	 * nothing stays selected. Column 0 must hold Integer values and the label text after the
	 * prefix must parse as an int, or this throws ClassCastException or NumberFormatException.
	 */
	private void buscaESelecionaRegistroNaTabela(JTable jTabela){
		boolean checkIntegerStrictly = false;
		int controle = 0;
		
		jTabela.clearSelection();
		
		// the order number follows the "Buscar pedido: " prefix of the label
		for(controle = 0; controle<jTabela.getRowCount(); controle++){
			
			// Example: label "Buscar pedido: 123" yields 123, which is compared with each row's
			// column 0 value until one is equal.
			checkIntegerStrictly = ((Integer) jTabela.getValueAt(controle, 0)).intValue()
									== Integer.parseInt(jlBuscarPedido.getText().substring(15));
			
			if(checkIntegerStrictly){				
				break;
			}
		}
		
		// Each pass overwrites the flag, so it is true after the loop only when the loop broke on
		// a match, and controle then still holds that row's index.
		if	(checkIntegerStrictly){
			jTabela.setRowSelectionInterval(controle,controle);
		}
		
		// Hidden whether or not a row matched, so hovering again does not repeat the search.
		jlBuscarPedido.setVisible(false);
	}
    
    /**
     * Status is stored before hiding so a caller blocked in the modal setVisible sees the right
     * value when it returns; dispose releases the window afterwards.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * Only acts when Utils.isSomenteTecla accepts the event. F6 chooses a rider and F2 submits;
     * checked exceptions from the submit are logged and the dialog stays open.
     */
    public void execComando(KeyEvent evt) {
        if ((evt.getKeyCode() == KeyEvent.VK_F6) && Utils.isSomenteTecla(evt)) {
            selecionarEntregador();
        } else if ((evt.getKeyCode() == KeyEvent.VK_F2) && Utils.isSomenteTecla(evt)) {
            try {
                moveToRetorno();            
            } catch (InterruptedException ex) {
                Logger.getLogger(FrmMotociclistaRetorno.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ExecutionException ex) {
                Logger.getLogger(FrmMotociclistaRetorno.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * final because both constructors call it. It clears the rider fields and installs an empty
     * model, then removes F2 and ESCAPE from both tables' UI input maps so a focused table does
     * not take those keys from the dialog's own handling.
     */
    public final void initForm() {
        jTfdCodigo.setText("");
        jTfdNomeEntregador.setText("");
        jTblPedidos.setModel(new DefaultTableModel());

        InputMap im = SwingUtilities.getUIInputMap(jTblPedidos, JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        im.remove(  KeyStroke.getKeyStroke("F2") );
        im.remove(  KeyStroke.getKeyStroke("ESCAPE") );

        im = SwingUtilities.getUIInputMap(jTblOrdemServico, JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        im.remove(  KeyStroke.getKeyStroke("F2") );
        im.remove(  KeyStroke.getKeyStroke("ESCAPE") );
    }

    /**
     * An argument that is not an Entregador leaves the previous rider in place. If no rider was
     * ever set, nothing is loaded. Each load replaces both tables and all four totals.
     */
    public void carregarDados(Object o) {
        if (o instanceof Entregador) {
            entregador = (Entregador) o;
        }

        if (entregador != null) {
            jTfdCodigo.setText(String.valueOf(entregador.getCdEntregador()));
            jTfdNomeEntregador.setText(entregador.getDsEntregador());
            buscarDadosRetorno();
        }
    }

    /**
     * Chooser lists riders from the registry's in-transit table; return status 1 means a rider was
     * picked, and any other status leaves the current one.
     */
    private void selecionarEntregador() {
        FrmMotociclistaExpediente frm =  new FrmMotociclistaExpediente(RegistryTableEntregador.getTableMotoqueiroEmTransito());
        frm.setVisible(true);
        if (frm.getReturnStatus() == 1) {
            carregarDados(frm.getEntregador());
        }
    }

    /**
     * Loads the rider's last undelivered dispatch: orders for the current branch from one task and
     * service orders from another, each given this dialog as owner. Both tables get new models, so
     * earlier marks in the table are lost.
     */
    private void buscarDadosRetorno() {
        List<SaidaRetorno> lt = (List) new TaskPedidosUltimaSaidaNaoEntregue(entregador.getCdEntregador(), RegistryGlobal.getCdFilial(), this).processa();
        List ltos = (List) new TaskOsUltimaSaidaNaoEntregue(entregador.getCdEntregador(), this).processa();
        jTblPedidos.setModel(new TableSaidaRetorno(lt));
        jTblOrdemServico.setModel(new TableEmTransitoOs(ltos));
        // Widths and alignments go by column position, so they depend on TableSaidaRetorno's
        // column order.
        UtilTable.renderWidth(jTblPedidos, new int[] {60, 80, 80, 70, 80, 130, 270, 60});
        UtilTable.renderAlign(jTblPedidos, new int[] {SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT});

        // Example: one order with total 50 paid by cash 30 with change 5 and card 20 gives pedidos
        // 50, dinheiro 30, troco 5 and receber 50. Cash and change count only DINHEIRO payments;
        // receber counts every payment. Sums are float.
        float vlrPedidos = 0;
        float vlrDinheiro = 0;
        float vlrTroco = 0;
        float vlrReceber = 0;
        for (SaidaRetorno s: lt) {
            // Every order must have a non-null payment list and each payment a type with a
            // currency, or the loop throws.
            List<OrcPag> ltp = s.getOrcamento().getOrcPagamentos();
            vlrPedidos += s.getOrcamento().getVlrTot();
            for (OrcPag p: ltp) {
                if (p.getTipoPag().getMoeda().equals(EMoeda.DINHEIRO)) {
                    vlrDinheiro += p.getVlrPag();
                    vlrTroco += p.getVlrTroco();
                }
                vlrReceber += p.getVlrPag();
            }
        }

        jtfVlrPedidos.setText(Utils.formatoNR.format(vlrPedidos));
        jtfVlrDinheiro.setText(Utils.formatoNR.format(vlrDinheiro));
        jtfVlrTroco.setText(Utils.formatoNR.format(vlrTroco));
        jtfVlrReceber.setText(Utils.formatoNR.format(vlrReceber));
        
    }

    public void keyTyped(KeyEvent evt) {
    }

    /**
     * Key presses that reach the dialog go to execComando; keyTyped and keyReleased are left
     * empty.
     */
    public void keyPressed(KeyEvent evt) {
        execComando(evt);
    }

    public void keyReleased(KeyEvent evt) {
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTable jTblOrdemServico;
    private JTable jTblPedidos;
    private JTextField jTfdCodigo;
    private JTextField jTfdNomeEntregador;
    private JLabel jlBuscarPedido;
    private JMenuItem jmiEntregue;
    private JMenuItem jmiRemoverRetorno;
    private JMenuItem jmiRetorno;
    private JPopupMenu jpmLista;
    private JTextField jtfVlrDinheiro;
    private JTextField jtfVlrPedidos;
    private JTextField jtfVlrReceber;
    private JTextField jtfVlrTroco;
    // End of variables declaration//GEN-END:variables

    private void setMotivoRetorno() {
        // Acts only on an order that is neither returned nor delivered. With POS Connect on, a
        // PENDENTE, CANCELADO or null POS status opens the reason form; any RECEBIDO status shows
        // a message and blocks; any other status does nothing. Without POS Connect the form opens
        // at once.
        int index = UtilTable.getRowSelected(jTblPedidos);
        TableSaidaRetorno tb = (TableSaidaRetorno) jTblPedidos.getModel();
        SaidaRetorno pedido = tb.get(index);

        if(!pedido.isRetornado() && !pedido.isEntregue()) {
            if (integracaoPOSConnectAtivo()) {

                // With the integration on, every order must carry a PedidoPOSConnect, since its
                // status is read with no null check.
                EStatusPedidoPOSConnect statusPedidoPOSConnect = pedido.getOrcamento().getPedidoPOSConnect().getStatusPedidoPOSConnect();

                if (EStatusPedidoPOSConnect.PENDENTE.equals(statusPedidoPOSConnect)) {
                    abrirFrmInformarMotivoRetorno(pedido, tb);
                } else if(EStatusPedidoPOSConnect.CANCELADO.equals(statusPedidoPOSConnect)){
                    abrirFrmInformarMotivoRetorno(pedido, tb);
                } else if (statusPedidoPOSConnect == null) {
                    abrirFrmInformarMotivoRetorno(pedido, tb);
                } else if (EStatusPedidoPOSConnect.RECEBIDO.equals(statusPedidoPOSConnect)
                        || EStatusPedidoPOSConnect.RECEBIDO_DIVERGENCIA_MAIOR.equals(statusPedidoPOSConnect)
                        || EStatusPedidoPOSConnect.RECEBIDO_DIVERGENCIA_MENOR.equals(statusPedidoPOSConnect)) {
                    UtilMessage
                            .owner(SwingUtilities.getWindowAncestor(this))
                            .ShowMessage("Essa tele-entrega já possui recebimento pela Lista POS, não é possível voltá-la para pendente.");
                }
            } else {
                abrirFrmInformarMotivoRetorno(pedido, tb);
            }
        }
     }

    /**
     * possuiTroco is true as soon as any payment has change above zero, and it is passed to the
     * reason form. When that form returns 1, a PENDENTE POS entry is cancelled through the task
     * first, then reason and description are stored and the table row is refreshed. Any other
     * return leaves the order unchanged.
     */
    private void abrirFrmInformarMotivoRetorno(SaidaRetorno pedido, TableSaidaRetorno tb) {

        List<OrcPag> ltOrcPag = pedido.getOrcamento().getOrcPagamentos();
        boolean possuiTroco = false;

        for (OrcPag orcPag : ltOrcPag) {
            if (orcPag.getVlrTroco() > 0) {
                possuiTroco = true;
                break;
            }
        }

        FrmInformarMotivoRetorno rt = new FrmInformarMotivoRetorno(this, possuiTroco);
        rt.setVisible(true);
        if (rt.getReturnStatus() == 1) {

            if (integracaoPOSConnectAtivo()) {
                Orcamento orcamento = pedido.getOrcamento();
                EStatusPedidoPOSConnect statusPedidoPOSConnect = orcamento.getPedidoPOSConnect().getStatusPedidoPOSConnect();
                if (EStatusPedidoPOSConnect.PENDENTE.equals(statusPedidoPOSConnect)) {
                    Integer codigoOrcamento = orcamento.getCdOrc();

                    new TaskBaixarPedidoPOSConnectCancelado(codigoOrcamento, SwingUtilities.getWindowAncestor(this), String.format("Cancelamento do Pedido %s", codigoOrcamento)).processa();
                }
            }

            pedido.setMotivoRetorno(rt.getMotivoRetorno());
            pedido.setDsRetorno(rt.getDescricaoRetorno());

            tb.update(pedido);
        }
    }

    /**
     * POS Connect counts as enabled only when the company flag equals 1.
     */
    private static boolean integracaoPOSConnectAtivo() {
        return parEmpresa.getLiberaAcessoPosConnect() == 1;
    }

    /**
     * With no logged-in user, FrmValidaUsuarioSenha asks for credentials and the submit goes ahead
     * only when it returns 1, under the validated user; otherwise the logged-in user is used.
     */
    private void moveToRetorno() throws InterruptedException, ExecutionException {
        if ((RegistryGlobal.getAcessoSistema() == null) || (RegistryGlobal.getAcessoSistema().getUsuario() == null)) {
            FrmValidaUsuarioSenha f = new FrmValidaUsuarioSenha(null, true);
            f.setVisible(true);
            if (f.getReturnStatus() == 1) {
                doRetorno(f.getUsuario());
            }
        } else {
            doRetorno(RegistryGlobal.getAcessoSistema().getUsuario());

        }
    }

    /**
     * Acts only on an order that is neither returned nor delivered. With POS Connect on: PENDENTE
     * asks for confirmation to settle with another payment, RECEBIDO opens the delivery form,
     * DIVERGENCIA_MENOR asks for confirmation, DIVERGENCIA_MAIOR only alerts, and null opens the
     * form. CANCELADO matches no branch, so nothing happens.
     */
    private void moverToEntregue() {
        int index = UtilTable.getRowSelected(jTblPedidos);
        TableSaidaRetorno tb = (TableSaidaRetorno) jTblPedidos.getModel();
        SaidaRetorno pedido = tb.get(index);

        if(!pedido.isRetornado() && !pedido.isEntregue()) {

            if (integracaoPOSConnectAtivo()) {
                Orcamento orcamento = pedido.getOrcamento();
                EStatusPedidoPOSConnect statusPedidoPOSConnect = orcamento.getPedidoPOSConnect().getStatusPedidoPOSConnect();

                if (EStatusPedidoPOSConnect.PENDENTE.equals(statusPedidoPOSConnect)) {
                    Integer codigoOrcamento = orcamento.getCdOrc();
                    if (MensagemUtil.questiona((Window) SwingUtilities.getAncestorOfClass(Window.class, this), String.format("O pedido \"%s\" encontra-se em uma Lista POS e não possui recebimento. Deseja continuar com a baixa da entrega com outra forma de pagamento", codigoOrcamento), 1)){
                        abrirFrmEntrega(pedido, tb);
                    }

                } else if(EStatusPedidoPOSConnect.RECEBIDO.equals(statusPedidoPOSConnect)) {
                    abrirFrmEntrega(pedido, tb);

                } else if(EStatusPedidoPOSConnect.RECEBIDO_DIVERGENCIA_MENOR.equals(statusPedidoPOSConnect)) {
                    if (MensagemUtil.questiona((Window) SwingUtilities.getAncestorOfClass(Window.class, this), String.format("O valor recebido pelo POS Connect é menor que o valor da venda, deseja continuar com a baixa"), 1)){
                        abrirFrmEntrega(pedido, tb);
                    }
                } else if(EStatusPedidoPOSConnect.RECEBIDO_DIVERGENCIA_MAIOR.equals(statusPedidoPOSConnect)) {
                    MensagemUtil.alerta((Window) SwingUtilities.getAncestorOfClass(Window.class, this), "A entrega encontra-se em uma Lista POS e possui divergência entre o valor recebido e o valor da venda. Para realizar a baixa será necessário acessar o Gerenciador POS Connect e desvincular os lançamentos para informar os valores corretos manualmente.");
                } else if (statusPedidoPOSConnect==null) {
                    abrirFrmEntrega(pedido, tb);
                }

            } else {
                abrirFrmEntrega(pedido, tb);
            }

        }
 }

    /**
     * Loads the order through TaskOrc into FrmEntrega and shows it. Return 1 or 2 marks the order
     * delivered, and 2 also closes this dialog with RET_OK, so the caller gets OK without a submit
     * through doRetorno.
     */
    private void abrirFrmEntrega(SaidaRetorno pedido, TableSaidaRetorno tb) {
        FrmEntrega frm = new FrmEntrega(this);
        if (frm instanceof IFormCarregar) {
            ((IFormCarregar) frm).carregarDados(new TaskOrc(pedido.getOrcamento().getCdOrc(), SwingUtilities.getWindowAncestor(this), "Consulando dados de Duplicatas para executar baixa").processa());
            frm.setVisible(true);
            if (frm.getReturnStatus() == 1 || frm.getReturnStatus() == 2) {
                if (integracaoPOSConnectAtivo()) {
                    Orcamento orcamento = pedido.getOrcamento();
                    Integer codigoOrcamento = orcamento.getCdOrc();
                    PedidoPOSConnect pedidoPOSConnect = orcamento.getPedidoPOSConnect();
                    EStatusPedidoPOSConnect statusPedidoPOSConnect = pedidoPOSConnect.getStatusPedidoPOSConnect();
                    // A pending POS entry is cancelled through the task, and the local status is
                    // set to CANCELADO so later checks on this same order object no longer see it
                    // as pending.
                    if (EStatusPedidoPOSConnect.PENDENTE.equals(statusPedidoPOSConnect)) {

                        new TaskBaixarPedidoPOSConnectCancelado(codigoOrcamento, SwingUtilities.getWindowAncestor(this), String.format("Cancelamento do Pedido %s no POS", codigoOrcamento)).processa();

                        pedidoPOSConnect.setStatusPedidoPOSConnect(EStatusPedidoPOSConnect.CANCELADO);

                    }
                }

                pedido.setEntregue(true);
                tb.update(pedido);
            }

            if (frm.getReturnStatus() == 2) {
                doClose(FrmMotociclistaRetorno.RET_OK);
            }
        }
    }

    private void doRetorno(Usuario usuario) throws InterruptedException, ExecutionException {
        List ots = ((TableEmTransitoOs) jTblOrdemServico.getModel()).getAll();
        List lot = new ArrayList();
        lot.addAll(ots);

        Collection<SaidaRetorno> ltSaida = ((TableSaidaRetorno) jTblPedidos.getModel()).getAll();
        List<SaidaRetorno> ltReto = new ArrayList<SaidaRetorno>();
        boolean todosRegistados = true;
        
        for (SaidaRetorno s: ltSaida){
        	
        	if(s.isRetornado()) {
        			ltReto.add(s);
        	} else {
        		if(!s.isEntregue()) {
            		todosRegistados = false;
            	}
        	}
        }
        
        if(!todosRegistados) {
        	UtilMessage
            .owner(SwingUtilities.getWindowAncestor(this))
            .ShowMessage("Existe pedido para ser retornado ou confirmado a entrega");
        }

        // The task gets the branch, the returned orders, all service orders, the user and the
        // rider code, with this window as owner.
        ResultadoEM resultado = new TaskOrcOsEnviaRetorno(RegistryGlobal.getCdFilial(), ltReto, lot, usuario, entregador.getCdEntregador(), SwingUtilities.getWindowAncestor(this)).processa();

        // On success each returned order moves from the in-transit registry table to the return
        // table, which is re-sorted by id, and the rider moves from the in-transit table to the
        // available table, which is re-sorted by name. On failure the task's message is shown and
        // the dialog stays open.
        if (resultado.getSucesso()) {
            for (SaidaRetorno s: ltReto) {
                // Built from the branch and order code only, as the key for looking up the full
                // in-transit entry.
                Orcamento o = new Orcamento(RegistryGlobal.getCdFilial(), s.getCdOrc());
                o = RegistryTableOrcamento.getTableEmTransito().get(o);
                RegistryTableOrcamento.getTableRetorno().add(o);
                RegistryTableOrcamento.getTableRetorno().orderId();
                RegistryTableOrcamento.getTableEmTransito().remove(o);
            }
            RegistryTableEntregador.getTableMotoqueiroDisponivel().add(entregador);
            RegistryTableEntregador.getTableMotoqueiroDisponivel().orderName();
            RegistryTableEntregador.getTableMotoqueiroEmTransito().remove(entregador);
            doClose(RET_OK);
        } else {
            UtilMessage
                    .owner(SwingUtilities.getWindowAncestor(this))
                    .ShowMessage(resultado.getMensagem());
        }
    }
    
    /**
     * Asks first; on yes, clears the return reason of the selected row's order.
     */
    private void removerMotivoRetorno() {
		if (MensagemUtil.questiona(FrmMotociclistaRetorno.this, "Deseja remover o lançamento do retorno", JOptionPane.YES_NO_OPTION)) {
	    	int index = UtilTable.getRowSelected(jTblPedidos);
		    TableSaidaRetorno tb = (TableSaidaRetorno) jTblPedidos.getModel();
		    SaidaRetorno pedido = tb.get(index);
		    pedido.setMotivoRetorno(null);
		}
	}
}
