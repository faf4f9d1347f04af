/*
 * Shows a fixed-size overview panel for the current branch as text labels laid over a background
 * picture, and lets the user pick one of its areas. The constructor builds the form and then calls
 * carregeDados, which asks the logistics server for rows of (area code, counter kind, value) and
 * writes each value into the matching "Pedidos", "Atrasados" or "Em atraso" label. F5 repeats the
 * same load, and each clickable "Pedidos" label stores an area number in telaSelecionada and
 * closes the dialog. Callers read getTelaSelecionada once the dialog has closed; it stays 0 if no
 * label was clicked.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.orcamento.entidade.ResultadoLinha;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class FrmPainelVisaoGeral extends javax.swing.JDialog implements KeyListener {

	/**
	 * Must be loaded before initComponents runs, because initComponents assigns this icon to the
	 * background label; loading it later would leave the background empty.
	 */
	private ImageIcon im;
	/** A return status code - returned when the dialog is closed or cancelled */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	/**
	 * Only doClose changes this, so closing by a label click or by the plain ESC key listener
	 * leaves it at RET_CANCEL.
	 */
	private int returnStatus = RET_CANCEL;
	/**
	 * Area number chosen by the last label click, or 0 when the dialog was closed some other way;
	 * the numbers do not always match the label names, for example jLblPedido1 stores 2 and
	 * jLblPedido2 stores 1.
	 */
	private int telaSelecionada;

	/** Creates new form FrmPainelVisaoGeral */
	public FrmPainelVisaoGeral(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		im = new ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/icones/visao.png"));
		initComponents();
		setLocationRelativeTo(null);
		
		//set cancel map no ESC estiver oculto
		addKeyListener(this);
		String cancelName = "cancel";
		// The root pane binding covers the case the key listeners miss: ESC still closes the
		// dialog through doClose while any child component has focus.
		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
		ActionMap actionMap = getRootPane().getActionMap();
		actionMap.put(cancelName, new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {  
                doClose(RET_CANCEL);
            }
        });
		// Runs after initComponents, because it writes into labels that only exist once the form
		// is built.
		carregeDados();
	}

	/**
	 * @return the return status of this dialog - one of RET_OK or RET_CANCEL
	 */
	public int getReturnStatus() {
		return returnStatus;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLblPedido1 = new JLabel();
        jLblAtrasado1 = new JLabel();
        jLblEmAtraso1 = new JLabel();
        jLblPedido2 = new JLabel();
        jLblAtrasado2 = new JLabel();
        jLblEmAtraso2 = new JLabel();
        jLblPedido3 = new JLabel();
        jLblAtrasado3 = new JLabel();
        jLblEmAtraso3 = new JLabel();
        jLblEmAtraso4 = new JLabel();
        jLblAtrasado4 = new JLabel();
        jLblPedido4 = new JLabel();
        jLblPedido5 = new JLabel();
        jLblPedido6 = new JLabel();
        jLblPedido7 = new JLabel();
        jLblEmAtraso8 = new JLabel();
        jLblAtrasado8 = new JLabel();
        jLblPedido8 = new JLabel();
        jLblPedido9 = new JLabel();
        jLblPedido10 = new JLabel();
        jLabel1 = new JLabel();
        image = new JLabel();

        // Clears the window icon; the picture in im is used only as the panel background.
        setIconImage(null);
        setMinimumSize(new Dimension(818, 614));
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        });
        // Every label is placed at fixed pixel coordinates over the background picture, so moving
        // or resizing the picture means moving the labels to match.
        getContentPane().setLayout(new AbsoluteLayout());

        jLblPedido1.setText("Pedidos");
        jLblPedido1.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Each clickable "Pedidos" label has its own handler that records an area number and
        // closes the dialog.
        jLblPedido1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLblPedido1MouseClicked(evt);
            }
        });
        getContentPane().add(jLblPedido1, new AbsoluteConstraints(270, 115, 70, 14));

        jLblAtrasado1.setText("Atrasados");
        jLblAtrasado1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        getContentPane().add(jLblAtrasado1, new AbsoluteConstraints(270, 130, 70, 14));

        jLblEmAtraso1.setText("Em atraso");
        jLblEmAtraso1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        getContentPane().add(jLblEmAtraso1, new AbsoluteConstraints(270, 145, 70, 14));

        jLblPedido2.setText("Pedidos");
        jLblPedido2.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLblPedido2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLblPedido2MouseClicked(evt);
            }
        });
        getContentPane().add(jLblPedido2, new AbsoluteConstraints(110, 115, 70, 14));

        jLblAtrasado2.setText("Atrasados");
        jLblAtrasado2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        getContentPane().add(jLblAtrasado2, new AbsoluteConstraints(110, 130, 70, 14));

        jLblEmAtraso2.setText("Em atraso");
        jLblEmAtraso2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        getContentPane().add(jLblEmAtraso2, new AbsoluteConstraints(110, 145, 70, 14));

        jLblPedido3.setText("Pedidos");
        jLblPedido3.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLblPedido3.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLblPedido3MouseClicked(evt);
            }
        });
        getContentPane().add(jLblPedido3, new AbsoluteConstraints(430, 115, 70, 14));

        jLblAtrasado3.setText("Atrasados");
        jLblAtrasado3.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        getContentPane().add(jLblAtrasado3, new AbsoluteConstraints(430, 130, 70, 14));

        jLblEmAtraso3.setText("Em atraso");
        jLblEmAtraso3.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        getContentPane().add(jLblEmAtraso3, new AbsoluteConstraints(430, 145, 70, 14));

        jLblEmAtraso4.setText("Em atraso");
        jLblEmAtraso4.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        getContentPane().add(jLblEmAtraso4, new AbsoluteConstraints(580, 145, 70, 14));

        jLblAtrasado4.setText("Atrasados");
        jLblAtrasado4.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        getContentPane().add(jLblAtrasado4, new AbsoluteConstraints(580, 130, 70, 14));

        jLblPedido4.setText("Pedidos");
        jLblPedido4.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLblPedido4.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLblPedido4MouseClicked(evt);
            }
        });
        getContentPane().add(jLblPedido4, new AbsoluteConstraints(580, 115, 70, 14));

        jLblPedido5.setText("Pedidos");
        jLblPedido5.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLblPedido5.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLblPedido5MouseClicked(evt);
            }
        });
        // A height of -1 in AbsoluteConstraints means the label keeps its preferred height instead
        // of the 14 pixels used by the others.
        getContentPane().add(jLblPedido5, new AbsoluteConstraints(720, 125, 70, -1));

        jLblPedido6.setText("Pedidos");
        jLblPedido6.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLblPedido6.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLblPedido6MouseClicked(evt);
            }
        });
        getContentPane().add(jLblPedido6, new AbsoluteConstraints(190, 448, 70, 14));

        jLblPedido7.setText("Pedidos");
        jLblPedido7.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLblPedido7.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLblPedido7MouseClicked(evt);
            }
        });
        getContentPane().add(jLblPedido7, new AbsoluteConstraints(190, 230, 70, 14));

        jLblEmAtraso8.setText("Em atraso");
        jLblEmAtraso8.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        getContentPane().add(jLblEmAtraso8, new AbsoluteConstraints(190, 375, 70, 14));

        jLblAtrasado8.setText("Atrasados");
        jLblAtrasado8.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        getContentPane().add(jLblAtrasado8, new AbsoluteConstraints(190, 360, 70, 14));

        jLblPedido8.setText("Pedidos");
        jLblPedido8.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLblPedido8.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLblPedido8MouseClicked(evt);
            }
        });
        getContentPane().add(jLblPedido8, new AbsoluteConstraints(190, 345, 70, 14));

        jLblPedido9.setText("Pedidos");
        jLblPedido9.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLblPedido9.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLblPedido9MouseClicked(evt);
            }
        });
        getContentPane().add(jLblPedido9, new AbsoluteConstraints(590, 230, 70, 14));

        jLblPedido10.setText("Pedidos");
        jLblPedido10.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLblPedido10.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLblPedido10MouseClicked(evt);
            }
        });
        getContentPane().add(jLblPedido10, new AbsoluteConstraints(590, 344, 70, 14));

        jLabel1.setText("[F5] - Atualizar dados");
        // Hint for the F5 reload handled in keyPressed.
        getContentPane().add(jLabel1, new AbsoluteConstraints(10, 600, -1, -1));

        image.setBackground(new Color(255, 255, 204));
        image.setIcon(im);
        image.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        image.setOpaque(true);
        // Added last so that it is lowest in the Swing z-order and painted beneath every label
        // added earlier; adding it first would cover them.
        getContentPane().add(image, new AbsoluteConstraints(0, 0, 820, 620));

        pack();
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Closing with the window button goes through doClose, so the status is recorded as RET_CANCEL
	 * before disposal.
	 */
	private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
		doClose(RET_CANCEL);
	}//GEN-LAST:event_closeDialog

    /**
     * Second ESC path, used when the dialog itself has focus; it disposes directly, leaving
     * returnStatus and telaSelecionada as they were.
     */
    private void formKeyPressed(KeyEvent evt) {//GEN-FIRST:event_formKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
        }
    }//GEN-LAST:event_formKeyPressed

    /**
     * Click handlers set telaSelecionada before dispose, so the caller can read it once the dialog
     * is gone; returnStatus is not touched.
     */
    private void jLblPedido2MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLblPedido2MouseClicked
        telaSelecionada = 1;
        this.dispose();
    }//GEN-LAST:event_jLblPedido2MouseClicked

    private void jLblPedido1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLblPedido1MouseClicked
        telaSelecionada = 2;
        this.dispose();
    }//GEN-LAST:event_jLblPedido1MouseClicked

    private void jLblPedido3MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLblPedido3MouseClicked
        telaSelecionada = 3;
        this.dispose();
    }//GEN-LAST:event_jLblPedido3MouseClicked

    private void jLblPedido4MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLblPedido4MouseClicked
        telaSelecionada = 4;
        this.dispose();
    }//GEN-LAST:event_jLblPedido4MouseClicked

    private void jLblPedido5MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLblPedido5MouseClicked
        telaSelecionada = 5;
        this.dispose();
    }//GEN-LAST:event_jLblPedido5MouseClicked

    private void jLblPedido7MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLblPedido7MouseClicked
        telaSelecionada = 6;
        this.dispose();
    }//GEN-LAST:event_jLblPedido7MouseClicked

    private void jLblPedido8MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLblPedido8MouseClicked
        telaSelecionada = 7;
        this.dispose();
    }//GEN-LAST:event_jLblPedido8MouseClicked

    private void jLblPedido6MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLblPedido6MouseClicked
        telaSelecionada = 8;
        this.dispose();
    }//GEN-LAST:event_jLblPedido6MouseClicked

    private void jLblPedido9MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLblPedido9MouseClicked
        telaSelecionada = 9;
        this.dispose();
    }//GEN-LAST:event_jLblPedido9MouseClicked

    private void jLblPedido10MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLblPedido10MouseClicked
        telaSelecionada = 10;
        this.dispose();
    }//GEN-LAST:event_jLblPedido10MouseClicked

	/**
	 * Records the status first, then hides and releases the dialog, so getReturnStatus already
	 * holds the new value when a modal caller resumes.
	 */
	private void doClose(int returnStatus) {
		this.returnStatus = returnStatus;
		setVisible(false);
		dispose();
	}

	/**
	 * Meaningful only after the dialog has closed; 0 means no area label was clicked.
	 */
	public int getTelaSelecionada() {
		return telaSelecionada;
	}

	/**
	 * Allows a caller to preset or reset the choice, for example back to 0 before the dialog is
	 * shown again.
	 */
	public void setTelaSelecionada(int telaSelecionada) {
		this.telaSelecionada = telaSelecionada;
	}
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel image;
    private JLabel jLabel1;
    private JLabel jLblAtrasado1;
    private JLabel jLblAtrasado2;
    private JLabel jLblAtrasado3;
    private JLabel jLblAtrasado4;
    private JLabel jLblAtrasado8;
    private JLabel jLblEmAtraso1;
    private JLabel jLblEmAtraso2;
    private JLabel jLblEmAtraso3;
    private JLabel jLblEmAtraso4;
    private JLabel jLblEmAtraso8;
    private JLabel jLblPedido1;
    private JLabel jLblPedido10;
    private JLabel jLblPedido2;
    private JLabel jLblPedido3;
    private JLabel jLblPedido4;
    private JLabel jLblPedido5;
    private JLabel jLblPedido6;
    private JLabel jLblPedido7;
    private JLabel jLblPedido8;
    private JLabel jLblPedido9;
    // End of variables declaration//GEN-END:variables
	private void carregeDados() {
		try {
			List<ResultadoLinha> lRes = RegistryGlobal.getServerLogistica().consultaPnlVisaoGeral(RegistryGlobal.getInt("CD_FILIAL")).getDados();
			for (ResultadoLinha resultadoLinha : lRes) {
				// The parse goes through toString, so each cell must print as a plain integer.
				int codigo = Integer.parseInt(resultadoLinha.get(0).toString());
				int pedido = Integer.parseInt(resultadoLinha.get(1).toString());
				int valor = Integer.parseInt(resultadoLinha.get(2).toString());
				// Start as null for every row, so an area code with no label of a given kind, or a
				// code outside 1 to 10, makes the write below a no-op.
				JLabel jlPeido = null;
				JLabel jlAtrasado = null;
				JLabel jlEmAtraso = null;
				// picks the labels of the panel area identified by the code
				switch (codigo) {
					case 1:
						jlPeido = jLblPedido1;
						jlAtrasado = jLblAtrasado1;
						jlEmAtraso = jLblEmAtraso1;
						break;
					case 2:
						jlPeido = jLblPedido2;
						jlAtrasado = jLblAtrasado2;
						jlEmAtraso = jLblEmAtraso2;
						break;

					case 3:
						jlPeido = jLblPedido3;
						jlAtrasado = jLblAtrasado3;
						jlEmAtraso = jLblEmAtraso3;
						break;
					case 4:
						jlPeido = jLblPedido4;
						jlAtrasado = jLblAtrasado4;
						jlEmAtraso = jLblEmAtraso4;
						break;
					case 5:
						jlPeido = jLblPedido5;
						break;
					case 6:
						jlPeido = jLblPedido6;
						break;
					case 7:
						jlPeido = jLblPedido9;
						break;
					case 8:
						jlPeido = jLblPedido8;
						jlAtrasado = jLblAtrasado8;
						jlEmAtraso = jLblEmAtraso8;
						break;
					case 9:
						jlPeido = jLblPedido9;
						break;
					case 10:
						jlPeido = jLblPedido10;
						break;
					default:
						break;

				}
				// Kind 1 updates the "Pedidos" label and kind 3 the "Atrasados" label; every other
				// kind goes to "Em atraso". For example, row (3, 3, 12) sets jLblAtrasado3 to
				// "Atrasados 12", while row (5, 3, 4) changes nothing because area 5 has only a
				// "Pedidos" label.
				if (pedido == 1) {
					if (jlPeido != null) {
						jlPeido.setText("Pedidos " + valor);
					}
				} else if (pedido == 3) {

					if (jlAtrasado != null) {
						jlAtrasado.setText("Atrasados " + valor);
					}

				} else {
					if (jlEmAtraso != null) {
						jlEmAtraso.setText("Em atraso " + valor);
					}
				}


			}
		} catch (RetornoException ex) {
			UtilMessage.owner(this).ShowMessage(ex);
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// F5 reloads the counters without reopening the dialog.
		if (e.getKeyCode() == KeyEvent.VK_F5) {
			carregeDados();
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}
}
