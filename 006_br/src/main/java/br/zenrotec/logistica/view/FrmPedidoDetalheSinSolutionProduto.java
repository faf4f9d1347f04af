/*
 * Dialog that lists the catalogue items of a branch built from a list of order products, showing
 * them in a table together with an item count. carregarDados must be called before the dialog is
 * shown: it clears the shared item table model held by RegistryTableOrcamento, runs the server
 * lookup inside a WaitTask, fills that shared model with the result and attaches it to this
 * dialog's table. The same list is kept in itensOrcamento and returned by getOrcamento. Because
 * the model is shared through the registry, clearing or filling it here also changes any other
 * view that uses the same instance.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.forms.util.WaitTask;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.orcamentos.TableOrcamentoItemGalderma;
import br.zenrotec.core.util.UtilTable;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.integracaosinsolution.PedidoProduto;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class FrmPedidoDetalheSinSolutionProduto extends JDialog {

    /**
     * Null until carregarDados has run; afterwards it holds the same list that was added to the
     * shared table model.
     */
    private List<OrcamentoItem> itensOrcamento = null;


	public FrmPedidoDetalheSinSolutionProduto(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		setLocationRelativeTo(null);

		// Maps ESC on the root pane, so the dialog closes while any child component has focus.
		String cancelName = "cancelName";
		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
		ActionMap actionMap = getRootPane().getActionMap();
		actionMap.put(cancelName, new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                closed();
            }
        });

	}

	/**
	 * Must run in this order: clear the shared model first, so rows from an earlier load do not
	 * stay mixed with the new ones, then fetch and fill, then set the title from the branch name.
	 */
	public void carregarDados(List<PedidoProduto> produtos, FilialTelevendas filialTelevendas) throws Exception {

        limpaTable();

        itensOrcamento = getProdutosToOrc(produtos, filialTelevendas);

		this.setTitle("Produtos da filial " + filialTelevendas.getRzFilial());

	}

	/**
	 * Returns whatever the last carregarDados produced, or null if it was never called.
	 */
	public List<OrcamentoItem> getOrcamento(){
		return this.itensOrcamento;
	}

	/**
	 * Fetches the items for the branch code of filialTela and shows them in the table. The
	 * WaitTask is owned by the window that contains this dialog, and its message names the branch.
	 * Any exception from the task or the server call is passed on to carregarDados's caller.
	 */
	private List<OrcamentoItem> getProdutosToOrc(final List<PedidoProduto> produtos, final FilialTelevendas filialTela) throws Exception {
        

		WaitTask<List<OrcamentoItem>> t = new WaitTask<List<OrcamentoItem>>(SwingUtilities.getWindowAncestor(this), "consulta dos produtos da filial " + filialTela.getRzFilial()) {
			@Override
			protected List<OrcamentoItem> processarTarefa() throws Exception {
				// The final parameters let the anonymous task use the product list and the branch
				// inside processarTarefa.
				return RegistryGlobal.getServerLogistica().getProdutosToOrcamento(produtos, filialTela.getCdFilial());
			}
		};

		t.start();

		// The list read from the task is the value this method returns and the one stored in
		// itensOrcamento.
		List<OrcamentoItem> lOrcItens = t.get();
		RegistryTableOrcamento.getTableOrcamentoItemGalderma().addList(lOrcItens);

		// The registry hands back the same shared model instance, now holding the new items.
		TableOrcamentoItemGalderma tblOrcamento = RegistryTableOrcamento.getTableOrcamentoItemGalderma();

        if (tblOrcamento != null){
            this.jtblDetalheProdutos.setModel(tblOrcamento);
            // The count is read from the table after the new model is attached, so it matches the
            // number of rows that were just added.
            jlbQtdeItens.setText(String.valueOf(this.jtblDetalheProdutos.getRowCount()));
            UtilTable.renderAlign(this.jtblDetalheProdutos, this.jtblDetalheProdutos.getSelectedColumns());
        }
		return lOrcItens;
        
	}

	/**
	 * Both the ESC binding and the window closed event end here.
	 */
	private void closed(){
		this.dispose();
	}

    /**
     * Empties the registry's shared model, which affects every table that displays it.
     */
    private void limpaTable() {
        RegistryTableOrcamento.getTableOrcamentoItemGalderma().clear();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jplnDetlheProdutos = new JPanel();
        jScrollPane1 = new JScrollPane();
        jtblDetalheProdutos = new JTable();
        jPanel11 = new JPanel();
        jLabel8 = new JLabel();
        jlbQtdeItens = new JLabel();

        // With DISPOSE_ON_CLOSE, the close button disposes the window and fires windowClosed,
        // which calls closed.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Produtos na base do Gestão");
        // initComponents runs after the constructor's super call, so this makes the dialog modal
        // whatever value was passed as the modal argument.
        setModal(true);
        setName("frmprodutos");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jplnDetlheProdutos.setBorder(BorderFactory.createTitledBorder("Produtos"));

        // Starts with an empty model that has no columns; the real model from the registry is
        // attached in getProdutosToOrc.
        jtblDetalheProdutos.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jtblDetalheProdutos.setCellSelectionEnabled(true);
        jtblDetalheProdutos.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtblDetalheProdutos);

        GroupLayout jplnDetlheProdutosLayout = new GroupLayout(jplnDetlheProdutos);
        jplnDetlheProdutos.setLayout(jplnDetlheProdutosLayout);
        jplnDetlheProdutosLayout.setHorizontalGroup(
            jplnDetlheProdutosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 674, Short.MAX_VALUE)
        );
        jplnDetlheProdutosLayout.setVerticalGroup(
            jplnDetlheProdutosLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jplnDetlheProdutosLayout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 232, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        jLabel8.setText("Total de itens: ");

        // Placeholder text that stays visible until getProdutosToOrc writes the row count.
        jlbQtdeItens.setText("jlbQtdeItens");

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel11Layout.createSequentialGroup()
                .addContainerGap(89, Short.MAX_VALUE)
                .addComponent(jLabel8)
                .addGap(18, 18, 18)
                .addComponent(jlbQtdeItens)
                .addGap(30, 30, 30))
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel11Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel11Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(jlbQtdeItens))
                .addGap(0, 12, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jplnDetlheProdutos, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jPanel11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(10, 10, 10))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jplnDetlheProdutos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jPanel11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Disposal from the window close event goes through the same closed method used by ESC.
     */
    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        closed();
    }//GEN-LAST:event_formWindowClosed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel8;
    private JPanel jPanel11;
    private JScrollPane jScrollPane1;
    private JLabel jlbQtdeItens;
    private JPanel jplnDetlheProdutos;
    private JTable jtblDetalheProdutos;
    // End of variables declaration//GEN-END:variables

}
