/*
 * Modal dialog for linking phone numbers to a record. An entry panel edits one ClienteTelefone,
 * and the include button moves it into a list panel that was filled from the TableTelefone passed
 * in. Clicking a row in that list copies the row back into the entry panel. The dialog registers
 * itself as the list panel's listener, so list events come back through the ITableListenerTelefone
 * methods. Escape closes the dialog from any focused child, and Enter on the include button does
 * the same as a mouse click.
 */
package br.zenrotec.core.forms;

import br.zenrotec.core.forms.pnl.PnlListaTelefone;
import br.zenrotec.core.forms.pnl.pnlTelefone;
import br.zenrotec.core.interfaces.ITableListenerTelefone;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.TableTelefone;
import br.zenrotec.entidades.ClienteTelefone;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class FrmTelefone extends javax.swing.JDialog implements ITableListenerTelefone{
	
	//=========== OBJETOS ==============//
	private TableTelefone tableTelefone;
	private JButton jbtnIncluir;
	private PnlListaTelefone pnlListaTelefone1;
	private pnlTelefone pnlTelefone1;
	//==================================//
	
	/**
	 * Creates new form FrmTelefone
	 */
	public FrmTelefone() {
		// Passes a null owner and a null table, and the dialog is still modal.
		this(null, null, true);
	}
	
	public FrmTelefone(TableTelefone tableTelefone) {
		this(null, tableTelefone, true);
	}
	
	private FrmTelefone(java.awt.Frame parent, TableTelefone tableTelefone, boolean modal) {
		super(parent, modal);
		// initComponents must run first because it creates the panels that doCarregarTable and
		// addListener use below. It also packs the dialog, so the centring that follows uses the
		// final size.
		initComponents();
		this.tableTelefone = tableTelefone;
		doCarregarTable();
		setLocationRelativeTo(null);
		setActions();
		// After this call, a click on a list row reaches mouseLineTelefoneClicked on this dialog.
		pnlListaTelefone1.addListener(this);
		// Replaces the button's forward focus traversal keys with the set returned by
		// RegistryGlobal.backupEnterBotao(). Enter itself is handled in jbtnIncluirKeyPressed.
		jbtnIncluir.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, RegistryGlobal.backupEnterBotao());
	}
	
	@SuppressWarnings("unchecked")
	private void initComponents() {
		pnlTelefone1 = new pnlTelefone();
		jbtnIncluir = new javax.swing.JButton();
		pnlListaTelefone1 = new PnlListaTelefone();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Vinculo de telefone");
		setResizable(false);
		jbtnIncluir.setText("incluir");
		// After the button, focus returns to the entry panel, so the next number can be typed
		// right after one is included.
		jbtnIncluir.setNextFocusableComponent(pnlTelefone1);
		jbtnIncluir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbtnIncluirActionPerformed(evt);
			}
		});
		jbtnIncluir.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				jbtnIncluirKeyPressed(evt);
			}
		});
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Each row spans the width with 3-pixel margins. Both panels may stretch to
		// Short.MAX_VALUE, and the button sits at the right edge of a trailing-aligned group.
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(3, 3, 3).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false).addComponent(jbtnIncluir).addComponent(pnlTelefone1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(pnlListaTelefone1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGap(3, 3, 3)));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(3, 3, 3).addComponent(pnlTelefone1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(3, 3, 3).addComponent(jbtnIncluir).addGap(3, 3, 3).addComponent(pnlListaTelefone1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(3, 3, 3)));
		pack();
	}
	
	private void jbtnIncluirActionPerformed(ActionEvent evt) {
		addTelefone();
		// Returns focus to the dialog once the list has been updated.
		requestFocus();
	}
	
	private void jbtnIncluirKeyPressed(KeyEvent evt) {
		// Enter on the focused button calls doClick, which runs jbtnIncluirActionPerformed just as
		// a mouse click does.
		if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
			jbtnIncluir.doClick();
		}
	}
	
	//metodo que seta as ações no nivel da janela
	private void setActions() {
		String keyString = "cancel";
		// Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work
		// whichever child holds focus. The InputMap and ActionMap are joined by the key string
		// "cancel".
		int focusType = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
		InputMap inputMap = getRootPane().getInputMap(focusType);
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		inputMap.put(key, keyString);
		ActionMap actionMap = getRootPane().getActionMap();
		actionMap.put(keyString, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doClose();
			}
		});
	}
	
	private void doClose() {
		this.dispose();
	}
	
	//=============== EVENTOS =======================//
	
	@Override
	public void mouseLineTelefoneClicked(ClienteTelefone selected) {
		// Called by the list panel when a row is clicked, and loads that row into the entry panel
		// for editing.
		pnlTelefone1.setTelefone(selected);
	}
	
	@Override
	public void itemTelefoneDeleted(ClienteTelefone deleted) {
		
	}
	
	//===================================================//
	
	private void addTelefone() {
		// The value is read before clear runs, so the list receives what was typed.
		pnlListaTelefone1.setTelefone(pnlTelefone1.getTelefone());
		pnlTelefone1.clear();
	}
	
	private void doCarregarTable() {
		// Hands the whole table model to the list panel once, from the constructor, after the
		// field has been assigned.
		pnlListaTelefone1.setTelefones(tableTelefone);
	}
	
}
