/*
 * Shows a modal dialog for adding a branch-funded discount to one quote item and recording the
 * competitor whose price justified it. The constructor builds the widgets, binds Escape to close,
 * stores the item and calls doFrame, which loads the allowance for the current order's branch and
 * fills the price, the current discount and the remaining discount ceiling. Leaving the amount or
 * percent field runs CalculaDesconto, which checks the product limit, the branch allowance and the
 * resulting total. It sets bVerba only when every check passes. Confirma runs autoriza, which
 * writes the values from the last successful calculation into the item and attaches an
 * OrcamentoConcorrencia, then disposes the dialog.
 */
package br.zenrotec.core.forms;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Concorrencia;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.TipoConsulta;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.FilialVerba;
import br.zenrotec.orcamento.entidade.OrcamentoConcorrencia;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * Tela para lancar desconto verba.
 * 
 */
public class FrmVerba extends JDialog {
	/**
	 * Quote item being discounted. Its totals are read by doFrame and CalculaDesconto; only
	 * autoriza writes to it, so closing any other way leaves it unchanged.
	 */
	private OrcamentoItem item;
	/**
	 * Reset to false at the start of every CalculaDesconto and set true only at its end, after all
	 * checks pass; autoriza commits only while it is true.
	 */
	private boolean bVerba = false;
	/**
	 * Built by setvlrConcorrente at confirm time and attached to the item.
	 */
	private OrcamentoConcorrencia orcConc = null;
	/**
	 * Logged-in user, read once when the dialog is created; its code is stored as the one who
	 * granted the discount and as the seller on the competitor record.
	 */
	private Usuario usuario = RegistryGlobal.getAcessoSistema().getUsuario();
	/**
	 * Discount amount in currency, read from jVlrVerba and rounded to two decimals.
	 */
	private double vlrVerba;
	/**
	 * Held as a fraction, not a percentage: 0.05 means 5 %. It is multiplied by 100 wherever it is
	 * shown or stored.
	 */
	private double percVerba;
	/**
	 * Item total before this discount, captured by CalculaDesconto.
	 */
	private double vlrTotal;
	/**
	 * vlrTotal minus vlrVerba; it becomes the item's new total on confirm.
	 */
	private double vlrTotVerba;
	/**
	 * Unit price used as the base: the offer price when positive, else the table price. doFrame
	 * uses it for the ceiling and autoriza for the overall discount percent.
	 */
	private double vlrTotProd;
	/**
	 * Last amount seen. If the amount read in CalculaDesconto equals it, the amount came from the
	 * percent field and the typed percent is kept; otherwise the user typed a new amount and the
	 * percent is derived from it.
	 */
	private double vlrVerbaAnterior;
	/**
	 * Branch allowance. doFrame replaces it with the server record; its getVlrVerbaDesc is the
	 * upper bound for vlrVerba.
	 */
	private FilialVerba verba = new FilialVerba();

	/**
	 * Created and laid out in initComponents. jVlrVerba, percDescVerba, jVlrConcorrente and
	 * jtxtCodConcorrente take input; the other text fields are set read-only and only show values.
	 */
	private JButton jButton1;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JLabel jLblVerbaTotal;
	private JPanel jPanel1;
	private JTextField jPercDesc;
	private JTextField jValor;
	private JFormattedTextField jVlrConcorrente;
	private JTextField jVlrDesc;
	private JTextField jVlrTotal;
	private JFormattedTextField jVlrVerba;
	private JButton jbtnPesqFone3;
	private JLabel jlblFilial;
	private JLabel jlblReferencia;
	private JTextField jtxtCodConcorrente;
	private JTextField jtxtConcorrente;
	private JTextField jtxtProduto;
	private JFormattedTextField percDescVerba;

	/**
	 * Maps Escape, pressed anywhere inside the dialog, to doClose through the root pane's input
	 * and action maps. This closes the dialog without committing anything to the item.
	 */
	private void setActions() {

		String cancelName = "cancel";
		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
		ActionMap actionMap = getRootPane().getActionMap();
		actionMap.put(cancelName, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				doClose();
			}
		});
	}

	/**
	 * Disposes the dialog without touching the item. Only autoriza writes values back.
	 */
	private void doClose() {
		this.dispose();
		return;
	}

	/**
	 * Application-modal, so the caller's setVisible(true) blocks until dispose. The item must be
	 * assigned before doFrame, which reads it. RetornoException comes from doFrame's server
	 * lookup.
	 */
	public FrmVerba(Window parent, OrcamentoItem orcItem) throws RetornoException {
		super(parent, JDialog.ModalityType.APPLICATION_MODAL);
		initComponents();
		setActions();
		this.setLocationRelativeTo(this);
		this.item = orcItem;
		doFrame();
	}

	/**
	 * Creates every widget and sets display fields read-only. It wires Confirma to autoriza, the
	 * "..." button to the competitor search, and focus loss on the three input fields to their
	 * handlers. It then builds the GroupLayout and packs the dialog.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		jVlrDesc = new JTextField();
		jLabel7 = new JLabel();
		jPercDesc = new JTextField();
		jVlrTotal = new JTextField();
		jLabel8 = new JLabel();
		jLabel9 = new JLabel();
		jLabel11 = new JLabel();
		jButton1 = new JButton();
		jLabel1 = new JLabel();
		jLabel12 = new JLabel();
		jLabel4 = new JLabel();
		jLabel2 = new JLabel();
		jlblFilial = new JLabel();
		jLblVerbaTotal = new JLabel();
		jlblReferencia = new JLabel();
		jLabel3 = new JLabel();
		jLabel10 = new JLabel();
		jtxtConcorrente = new JTextField();
		jbtnPesqFone3 = new JButton();
		jLabel13 = new JLabel();
		jLabel5 = new JLabel();
		jtxtProduto = new JTextField();
		jLabel6 = new JLabel();
		jValor = new JTextField();
		jVlrVerba = new JFormattedTextField();
		jVlrConcorrente = new JFormattedTextField();
		percDescVerba = new JFormattedTextField();
		jtxtCodConcorrente = new JTextField();

		jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		// Result fields are not editable and do not request focus when clicked, leaving focus
		// changes to the input fields.
		jVlrDesc.setEditable(false);
		jVlrDesc.setHorizontalAlignment(SwingConstants.RIGHT);
		jVlrDesc.setRequestFocusEnabled(false);

		jLabel7.setText("% Desc");

		jPercDesc.setEditable(false);
		jPercDesc.setHorizontalAlignment(SwingConstants.RIGHT);
		jPercDesc.setRequestFocusEnabled(false);

		jVlrTotal.setEditable(false);
		jVlrTotal.setFont(new Font("Tahoma", 0, 12));
		jVlrTotal.setHorizontalAlignment(SwingConstants.RIGHT);
		// The final total cannot receive focus at all, not even by keyboard traversal.
		jVlrTotal.setFocusable(false);

		jLabel8.setText("Vlr Desc");

		jLabel9.setFont(new Font("Tahoma", 1, 12));
		jLabel9.setText("Valor Final");

		jLabel11.setFont(new Font("Tahoma", 1, 12));
		jLabel11.setText("Valor verba");

		jButton1.setText("Confirma");
		// The only path that commits the discount.
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		jButton1.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				jButton1KeyPressed(evt);
			}
		});

		jLabel1.setForeground(new Color(0, 102, 255));
		jLabel1.setText("Filial:");

		jLabel12.setFont(new Font("Tahoma", 1, 12));
		jLabel12.setText("% Desc. verba");

		jLabel4.setForeground(new Color(0, 102, 255));
		jLabel4.setText("Refer\u00eancia");

		jLabel2.setText("Valor m\u00e1ximo de desconto");

		jLblVerbaTotal.setText(".");

		jLabel3.setText("R$");

		jLabel10.setText("Concorrente");

		jtxtConcorrente.setEditable(false);
		jtxtConcorrente.setFont(new Font("Tahoma", 1, 12));
		jtxtConcorrente.setForeground(new Color(0, 51, 255));
		// Placeholder text; doFrame replaces it with an empty string when it fills the form.
		jtxtConcorrente.setText("jtxtConcorrente");
		jtxtConcorrente.setFocusable(false);
		jtxtConcorrente.setRequestFocusEnabled(false);

		jbtnPesqFone3.setText("...");
		jbtnPesqFone3.setToolTipText("Pesquisar Medicos");
		jbtnPesqFone3.setFocusable(false);
		// Opens the competitor search and copies the chosen code and name into the two competitor
		// fields.
		jbtnPesqFone3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbtnPesqFone3ActionPerformed(evt);
			}
		});

		jLabel13.setText("Valor no concorrente");

		jLabel5.setText("Produto");

		jtxtProduto.setEditable(false);
		jtxtProduto.setRequestFocusEnabled(false);

		jLabel6.setText("Valor");

		jValor.setEditable(false);
		jValor.setHorizontalAlignment(SwingConstants.RIGHT);
		jValor.setRequestFocusEnabled(false);

		// Recalculates when the user leaves the amount field. The percent is then derived from the
		// new amount.
		jVlrVerba.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				jVlrVerbaFocusLost(evt);
			}
		});

		// Derives the amount from the typed percent and then recalculates.
		percDescVerba.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				percDescVerbaFocusLost(evt);
			}
		});

		// Fills in the competitor name from the typed code.
		jtxtCodConcorrente.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				jtxtCodConcorrenteFocusLost(evt);
			}
		});

		// Rows from top to bottom: reference and branch labels; product; competitor code, name and
		// search button; competitor price. Next come three columns: base price and verba percent;
		// current percent and verba amount; current discount and final value. Last come the
		// remaining ceiling and Confirma.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
						.addGap(5, 5, 5)
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
								.addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
												.addGroup(jPanel1Layout.createSequentialGroup()
														.addComponent(jLabel3)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(jLblVerbaTotal, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
														.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))
														.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
														.addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
																.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
																		.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																		.addComponent(jValor)
																		.addGroup(jPanel1Layout.createSequentialGroup()
																				.addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
																				.addGap(0, 0, Short.MAX_VALUE))
																				.addComponent(percDescVerba))
																				.addPreferredGap(ComponentPlacement.RELATED)
																				.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
																						.addComponent(jPercDesc)
																						.addGroup(jPanel1Layout.createSequentialGroup()
																								.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
																										.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
																										.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
																										.addGap(0, 0, Short.MAX_VALUE))
																										.addComponent(jVlrVerba))
																										.addPreferredGap(ComponentPlacement.RELATED)
																										.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
																												.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
																												.addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																												.addComponent(jVlrTotal)
																												.addComponent(jVlrDesc, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)))
																												.addGroup(jPanel1Layout.createSequentialGroup()
																														.addGap(1, 1, 1)
																														.addComponent(jtxtCodConcorrente, GroupLayout.DEFAULT_SIZE, 64, Short.MAX_VALUE)
																														.addPreferredGap(ComponentPlacement.RELATED)
																														.addComponent(jtxtConcorrente, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE)
																														.addPreferredGap(ComponentPlacement.RELATED)
																														.addComponent(jbtnPesqFone3, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
																														.addContainerGap())
																														.addGroup(jPanel1Layout.createSequentialGroup()
																																.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
																																		.addGroup(jPanel1Layout.createSequentialGroup()
																																				.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
																																						.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																																						.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
																																						.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
																																								.addGroup(jPanel1Layout.createSequentialGroup()
																																										.addPreferredGap(ComponentPlacement.UNRELATED)
																																										.addComponent(jlblFilial, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
																																										.addGroup(jPanel1Layout.createSequentialGroup()
																																												.addGap(15, 15, 15)
																																												.addComponent(jlblReferencia, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
																																												.addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																																												.addComponent(jtxtProduto)
																																												.addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
																																												.addGap(5, 5, 5))
																																												.addGroup(jPanel1Layout.createSequentialGroup()
																																														.addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																																														.addContainerGap())
																																														.addGroup(jPanel1Layout.createSequentialGroup()
																																																.addComponent(jVlrConcorrente, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
																																																.addGap(0, 0, Short.MAX_VALUE)))));
		// Vertical order matches the horizontal rows. Verba amount and percent share a baseline,
		// and Confirma sits beside the ceiling label.
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
						.addGap(5, 5, 5)
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
								.addComponent(jLabel4)
								.addComponent(jlblReferencia, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
								.addGap(5, 5, 5)
								.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
										.addComponent(jLabel1)
										.addComponent(jlblFilial, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(jLabel5)
										.addGap(1, 1, 1)
										.addComponent(jtxtProduto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(jLabel10)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
												.addComponent(jbtnPesqFone3)
												.addComponent(jtxtConcorrente, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
												.addComponent(jtxtCodConcorrente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(jLabel13)
												.addGap(1, 1, 1)
												.addComponent(jVlrConcorrente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
														.addGroup(jPanel1Layout.createSequentialGroup()
																.addComponent(jLabel6)
																.addGap(6, 6, 6)
																.addComponent(jValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(jLabel12)
																.addGap(6, 6, 6)
																.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
																		.addComponent(jVlrVerba, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																		.addComponent(percDescVerba, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
																		.addGroup(jPanel1Layout.createSequentialGroup()
																				.addComponent(jLabel8)
																				.addGap(6, 6, 6)
																				.addComponent(jVlrDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																				.addPreferredGap(ComponentPlacement.RELATED)
																				.addComponent(jLabel9)
																				.addGap(5, 5, 5)
																				.addComponent(jVlrTotal, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
																				.addGroup(jPanel1Layout.createSequentialGroup()
																						.addComponent(jLabel7)
																						.addGap(6, 6, 6)
																						.addComponent(jPercDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																						.addGroup(jPanel1Layout.createSequentialGroup()
																								.addGap(46, 46, 46)
																								.addComponent(jLabel11)))
																								.addPreferredGap(ComponentPlacement.RELATED)
																								.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
																										.addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
																										.addGroup(jPanel1Layout.createSequentialGroup()
																												.addComponent(jLabel2)
																												.addPreferredGap(ComponentPlacement.RELATED)
																												.addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
																														.addComponent(jLabel3)
																														.addComponent(jLblVerbaTotal, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))))
																														.addContainerGap(19, Short.MAX_VALUE)));

		// The single panel fills the dialog's width and keeps its preferred height.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				);

		// Sizes the dialog to the layout's preferred sizes before the constructor positions it.
		pack();
	} 

	private void jButton1ActionPerformed(ActionEvent evt) {
		autoriza();
	}

	private void jButton1KeyPressed(KeyEvent evt) {
	}

	/**
	 * Searches competitors for the current order's branch and reads the choice after setVisible
	 * returns. Only when an item was selected and getResultado is positive are the fields set.
	 * Column 1 of the chosen row becomes the code, passed through Utils.preencheCom with "0" and 3
	 * as buscaConcorrente does; column 2 becomes the name.
	 */
	private void jbtnPesqFone3ActionPerformed(ActionEvent evt) {
		FrmConsulta frmConc = new FrmConsulta(this, RegistryPedido.getPedido().getCdFilial(), TipoConsulta.CONCORRENTES);
		frmConc.setVisible(true);
		if (frmConc.isItemSelected()) {
			if (frmConc.getResultado() > 0) {
				jtxtCodConcorrente.setText(Utils.preencheCom("" + frmConc.resultadoLinha.get(1).toString(), "0", 3, 1));
				jtxtConcorrente.setText(frmConc.resultadoLinha.get(2).toString());
			}
		}
	}

	/**
	 * An empty code is skipped so that buscaConcorrente never parses blank text.
	 */
	private void jtxtCodConcorrenteFocusLost(FocusEvent evt) {
		if (!jtxtCodConcorrente.getText().equals("")) {
			buscaConcorrente();
		}
	}

	/**
	 * "0,00" is the value written after a rejected discount, so leaving the field then does not
	 * recalculate. Example: typing "5,00" on an item total of 200 gives percVerba 0.05 and an
	 * amount of 10.00. That amount is shown and stored in vlrVerbaAnterior, so CalculaDesconto
	 * keeps 0.05 instead of recomputing it.
	 */
	private void percDescVerbaFocusLost(FocusEvent evt) {
		if (percDescVerba.getText().equals("0,00") || percDescVerba.getText().equals("")) {
			return;
		}
		percVerba = RegistryGlobal.round(Double.parseDouble(Utils.fmtString(percDescVerba.getText())), 2);
		percVerba /= 100;
		vlrVerbaAnterior = (item.getVlrTotIt() * percVerba);
		vlrVerbaAnterior = RegistryGlobal.round(vlrVerbaAnterior, 2);
		jVlrVerba.setText(Utils.formatoNR.format(vlrVerbaAnterior));
		CalculaDesconto();
	}

	/**
	 * The amount typed here usually differs from vlrVerbaAnterior, so CalculaDesconto derives the
	 * percent from it.
	 */
	private void jVlrVerbaFocusLost(FocusEvent evt) {
		CalculaDesconto();
	}

	/**
	 * Looks up company 1 with the typed code. On RetornoException it shows the error and leaves
	 * the fields as typed. A null result also leaves them unchanged. A non-numeric code throws
	 * NumberFormatException, which is caught, and nothing changes. A match rewrites the code in
	 * the padded form and shows the name.
	 */
	private void buscaConcorrente() {
		Concorrencia concorrente = null;
		try {
			try {
				concorrente = RegistryGlobal.getServer().getConcorrencia(1, Integer.parseInt(jtxtCodConcorrente.getText()));
			} catch (RetornoException e) {
				JOptionPane.showMessageDialog(this, "Erro Causa:  " + e);
				return;
			}
			if (concorrente != null) {
				jtxtCodConcorrente.setText(Utils.preencheCom("" + concorrente.getCdConcor(), "0", 3, 1));
				jtxtConcorrente.setText(concorrente.getDsConcor());
			}
		}catch (NumberFormatException ex) {

		}
	}

	/**
	 * Builds the competitor record with company 1, the branch from RegistryGlobal, the item's
	 * product, the typed competitor code and the user. It stores the percent scaled to 0–100 and
	 * the parsed competitor price. autoriza has already rejected a blank or "0" code before
	 * calling this.
	 */
	private void setvlrConcorrente(OrcamentoItem orcItem) {
		orcConc = new OrcamentoConcorrencia();
		orcConc.setCdEmp(1);
		orcConc.setCdFilial(RegistryGlobal.getCdFilial());
		orcConc.setCdProd(orcItem.getCdItem());
		orcConc.setCdConcor(Integer.parseInt(jtxtCodConcorrente.getText()));
		orcConc.setCdVend(usuario.getCdUsu());
		orcConc.setPercDesc(percVerba*100);
		orcConc.setVlrConcor(Double.parseDouble(Utils.fmtString(jVlrConcorrente.getText())));
		orcItem.setConcorrente(orcConc);
	}

	/**
	 * Closes the dialog whether or not anything was committed. When bVerba is false, such as after
	 * a rejected or never-run calculation, the item is left as it was.
	 */
	private void autoriza() {
		
		if ((bVerba == true) && (bVerba == true)) {
	
			// Returns without closing, so the user can still enter the competitor and confirm
			// again.
			if (jtxtCodConcorrente.getText().trim().equals("") || jtxtCodConcorrente.getText().trim().equals("0")) {
				JOptionPane.showMessageDialog(this, "Concorrente n\u00e3o informado.");
				return;
			}
			
			// The percent and amount go both into the item's verba record, as floats, and into the
			// item itself, as doubles. Both are rounded to two decimals.
			item.getItemVerba().setPercDescVerba((float) RegistryGlobal.round(percVerba*100, 2));
			item.getItemVerba().setVlrDescVerba((float) RegistryGlobal.round(vlrVerba, 2));
			item.getItemVerba().setCdVendVerba(usuario.getCdUsu());
			item.setPercDescVerba(RegistryGlobal.round(percVerba*100, 2));
			item.setVlrDescVerba(RegistryGlobal.round(vlrVerba, 2));
			// The line total drops by the full verba amount.
			item.setVlrTotIt( vlrTotVerba );
			
			// Spreads the amount over the quantity. Example: verba 10.00 on 4 units gives 2.50 per
			// unit, so a unit price of 50.00 becomes 47.50. The item's discount value grows by
			// 2.50.
			float vlrDescUnit = (float)RegistryGlobal.round(vlrVerba / item.getQtdeItem(),2);
			float vlrItNew = (float) RegistryGlobal.round(item.getVlrIt() - vlrDescUnit, 2);
			item.setVlrIt(vlrItNew);		
			item.setVlrDesc( item.getVlrDesc() + (vlrDescUnit) );
			// Overall percent = accumulated discount ÷ (base price × quantity) × 100. With a
			// discount of 2.50, a base of 50 and 4 units, that is 2.50 ÷ 200 × 100 = 1.25.
			item.setPercDescTotal((float) RegistryGlobal.round(
					item.getVlrDesc() / (vlrTotProd * item.getQtdeItem())  * 100, 2));
			// The verba percent is added to the item's existing discount percent.
			item.setPercDesc((float) (item.getPercDesc() + (percVerba * 100)));
			jValor.setText(Utils.formatoNR.format(vlrTotVerba));
			jPercDesc.setText(Utils.formatoNR.format(item.getPercDesc()));
			jVlrDesc.setText(Utils.formatoNR.format(item.getVlrDesc()));
			// Attached last because it reads percVerba and the competitor fields as they stand at
			// confirm time.
			setvlrConcorrente(item);
		}
		this.dispose();
	}

	/**
	 * Validates the typed amount and shows the resulting total. percVerba and vlrVerbaAnterior are
	 * updated before the checks and keep rejected values. Only bVerba tells autoriza whether they
	 * are usable.
	 */
	private void CalculaDesconto() {
		bVerba = false;
		// Only a negative competitor price is rejected here; zero passes.
		if (RegistryGlobal.round(Double.parseDouble(Utils.fmtString(jVlrConcorrente.getText())),2) < 0) {
			JOptionPane.showMessageDialog(this, "N\u00e3o \u00e9 poss\u00edvel aplicar desconto sem informar o pre\u00e7o no concorrente.");
			return;
		}
		vlrVerba = RegistryGlobal.round(Double.parseDouble(Utils.fmtString(jVlrVerba.getText())),2);
		vlrTotal = item.getVlrTotIt();
		// The product limit is stored as a percentage and turned into a fraction here.
		double limiteDesc = (item.getOrcamentoProduto().getLimiteDeDesconto() / 100);
		double descTotal = (item.getVlrDesc() + vlrVerba);
		// Example: unit price 50, 4 units and a 10 % limit give a ceiling of 20. An existing
		// discount of 5 plus a verba of 16 makes 21, which is rejected. A ceiling of 0 skips this
		// check.
		double limiteValor = (item.getVlrIt() * item.getQtdeItem() * limiteDesc);
		if (vlrVerba != vlrVerbaAnterior) {
			// Example: an amount of 10 on a total of 200 gives 0.05.
			percVerba = (vlrVerba / vlrTotal);
			vlrVerbaAnterior = vlrVerba;
		}
		if (limiteValor > 0 && descTotal > limiteValor) {
			JOptionPane.showMessageDialog(this, "N\u00e3o \u00e9 poss\u00edvel aplicar desconto maior do que o limite.\nVerifique o limite de desconto do produto.");
			// Each rejection resets both inputs to "0,00", which percDescVerbaFocusLost ignores.
			jVlrVerba.setText("0,00");
			percDescVerba.setText("0,00");
			return;
		}
		
		vlrTotVerba = (vlrTotal - vlrVerba);
		// The amount may not exceed what the branch allowance reports in getVlrVerbaDesc.
		if (vlrVerba > verba.getVlrVerbaDesc()) {
			JOptionPane.showMessageDialog(this, "Filial n\u00e3o possui verba para desconto.");
			jVlrVerba.setText("0,00");
			percDescVerba.setText("0,00");
			return;
		}
		// A discount that would bring the line total to zero or below is refused, and the
		// undiscounted total is shown again.
		if (vlrTotVerba <= 0) {
			jVlrVerba.setText("0,00");
			percDescVerba.setText("0,00");
			jVlrTotal.setText(Utils.formatoNR.format(item.getVlrTotIt()));
			JOptionPane.showMessageDialog(this, "Desconto n\u00e3o permitido.");
			return;
		}
		
		// The only success path. It refreshes percent, amount and final total from the computed
		// values.
		bVerba = true;
		percDescVerba.setText(Utils.formatoNR.format(percVerba*100));
		jVlrVerba.setText(Utils.formatoNR.format(vlrVerba));
		jVlrTotal.setText(Utils.formatoNR.format(vlrTotVerba));
	}

	/**
	 * Loads the allowance for the current order's branch. The form is filled only when the
	 * allowance value is zero or more.
	 */
	private void doFrame() throws RetornoException {
		int cdFilial = RegistryPedido.getPedido().getCdFilial();
		verba = RegistryGlobal.getServer().getFilialVerbaByRef(cdFilial);
		if (verba == null) {
		}
		if (verba.getVlrVerba() >= 0) {
			// An offer price above zero takes priority over the table price.
			if (item.getOrcamentoProduto().getVlrOferta() > 0) {
				vlrTotProd = item.getOrcamentoProduto().getVlrOferta();
			} else {
				vlrTotProd = item.getOrcamentoProduto().getVlrTabela();
			}
			jlblReferencia.setText(verba.getMes() + "/" + verba.getAno());
			jlblFilial.setText(String.valueOf(cdFilial));
			jtxtProduto.setText(item.getOrcamentoProduto().getDsProd());
			jValor.setText(Utils.formatoNR.format(vlrTotProd));
			jPercDesc.setText(Utils.formatoNR.format(item.getPercDesc()));
			jVlrDesc.setText(Utils.formatoNR.format(item.getVlrDesc()));
			jVlrVerba.setText("0,00");
			percDescVerba.setText("0,00");
			jVlrConcorrente.setText("0,00");
			jtxtConcorrente.setText("");
			jVlrTotal.setText(Utils.formatoNR.format(item.getVlrTotIt()));
			double limite, saldo, saldoPos = 0;
			// A product limit of 0 is replaced by one leaving a single cent. For a price of 50
			// that is (49.99 × 100) ÷ 50 = 99.98 %. It is written back to the product, so
			// CalculaDesconto uses it too.
			if (item.getOrcamentoProduto().getLimiteDeDesconto() == 0) {
				double limiteCalc = RegistryGlobal.round(((vlrTotProd-0.01) * 100) / vlrTotProd, 2);
				item.getOrcamentoProduto().setLimiteDeDesconto((float)limiteCalc);
			}
			limite = (item.getOrcamentoProduto().getLimiteDeDesconto() / 100);
			// Remaining ceiling = round(price × quantity × limit) − existing discount − 0.01. For
			// 50 × 4 at 10 % with a discount of 5, that is 20.00 − 5 − 0.01 = 14.99. A negative
			// result is shown as 0.
			saldo = RegistryGlobal.round(vlrTotProd * item.getQtdeItem() * limite, 2) - item.getVlrDesc() - 0.01;
			if (saldo < 0) {
				saldoPos = 0;
			} else {
				saldoPos = saldo;
			}
			jLblVerbaTotal.setText(Utils.formatoNR.format(RegistryGlobal.round(saldoPos, 2)));
		}
	}
}
