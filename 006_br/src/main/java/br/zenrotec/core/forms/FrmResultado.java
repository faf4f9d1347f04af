/*
 * A modal dialog that lists rows from a table model whose class must also implement ITableModel,
 * and keeps the row the user picks. Double-clicking or pressing Enter stores the selected row
 * through ITableModel.get and closes the dialog. Closing the window also stores whatever row is
 * selected. Because row 0 is preselected, getObject returns an object after the window-close path
 * as well.
 */
package br.zenrotec.core.forms;

import br.zenrotec.core.interfaces.IPanelResultado;
import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.UtilTable;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

@SuppressWarnings("serial")
public class FrmResultado<T> extends JDialog implements
		IPanelResultado<T> {
	/**
	 * Holds the chosen row and stays null until setObject runs.
	 */
	T object = null;

	public FrmResultado(Window parent, AbstractTableModel model,
			int... width) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		this.initComponents();
		this.setLocationRelativeTo(null);
		// The title-less form keeps the default title set in initComponents.
		doPreenceForm(model, width);
	}

	public FrmResultado(Window parent, String title,
			AbstractTableModel model, int... width) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		this.initComponents();
		this.setLocationRelativeTo(null);
		doPreenceForm(model, width);
		// Set after initComponents so that it replaces the default title.
		this.setTitle(title);
	}

	private void initComponents() {
		this.jScrollPane1 = new JScrollPane();
		this.tableResultado = new JTable();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle("Informações do Cliente");
		setResizable(false);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				formWindowClosing(evt);
			}
		});
		// This CEP and Endereço model is only a starting placeholder; doPreenceForm replaces it
		// with the caller's model.
		this.tableResultado.setModel(new DefaultTableModel(
				new Object[][] {}, new String[] { "CEP", "Endereço" }) {
			boolean[] canEdit = new boolean[] { false, false };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return this.canEdit[columnIndex];
			}
		});
		// Turns automatic column resizing off and allows a single selection only, so the widths
		// from renderWidth are kept and getSelectedRow points to one row.
		this.tableResultado.setAutoResizeMode(0);
		this.tableResultado.setColumnSelectionAllowed(true);
		this.tableResultado.setSelectionMode(0);
		this.tableResultado.getTableHeader().setReorderingAllowed(false);
		this.tableResultado.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				tableResultadoMouseClicked(evt);
			}
		});
		this.tableResultado.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				tableResultadoKeyPressed(evt);
			}
		});
		this.jScrollPane1.setViewportView(this.tableResultado);
		this.tableResultado.getColumnModel().getSelectionModel()
				.setSelectionMode(0);
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(
				this.jScrollPane1, -1, 637, 32767));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(
				this.jScrollPane1, -1, 240, 32767));
		pack();
	}

	/**
	 * Closing with the window button still records the selected row; the dialog is then disposed
	 * through DISPOSE_ON_CLOSE.
	 */
	private void formWindowClosing(WindowEvent evt) {
		setObject();
	}

	private void tableResultadoMouseClicked(MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			setObject();
			dispose();
		}
	}

	private void tableResultadoKeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			setObject();
			dispose();
		}
	}

	public T getObject() {
		return object;
	}

	public void setObject() {
		// The cast requires the table's model to implement ITableModel. The row index is that of
		// the view, which matches the model because no sorter is installed here.
		this.object = (T) ((ITableModel) this.tableResultado.getModel())
				.get(this.tableResultado.getSelectedRow());
	}

	private void doPreenceForm(AbstractTableModel model, int... width) {
		UtilTable.clearTable(this.tableResultado);
		this.tableResultado.setModel(model);
		UtilTable.renderWidth(this.tableResultado, width);
		// Preselects the first row, so Enter works at once and closing stores row 0;
		// setRowSelectionInterval needs the model to have at least one row.
		this.tableResultado.setRowSelectionInterval(0, 0);
	}

	private JScrollPane jScrollPane1;
	private JTable tableResultado;
}
