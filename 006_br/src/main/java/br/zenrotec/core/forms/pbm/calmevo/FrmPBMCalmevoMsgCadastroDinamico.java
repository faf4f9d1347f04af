/*
 * Modal prompt shown when a beneficiary is not registered with the selected agreement. It reads
 * the document type label, document number and agreement name from its owner FrmPBMCalmevo and
 * fills them into an HTML message. Cadastrar opens FrmPBMCalmevoCadastroDinamico with the same
 * owner and then disposes this prompt, while Não Cadastrar only disposes it. The owner has to be
 * stored before the message is built, because every value in the message comes from it.
 */
package br.zenrotec.core.forms.pbm.calmevo;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JDialog;
import javax.swing.LayoutStyle.ComponentPlacement;

@SuppressWarnings("serial")
public class FrmPBMCalmevoMsgCadastroDinamico extends JDialog {
	
	//=========== OBJETOS ==============//
	private FrmPBMCalmevo parent;
	private javax.swing.JButton btnCadastrar;
    private javax.swing.JButton btnNaoCadastrar;
    private javax.swing.JLabel labelMensagemCadastro;
    //==================================//
	
	/**
	 * Creates new form FrmPBMCalmevoMsgCadastroDinamico
	 */
	public FrmPBMCalmevoMsgCadastroDinamico(Window parent) {
		// The owner must be a FrmPBMCalmevo; carregarParent casts it and any other Window throws
		// ClassCastException.
		super(parent);
		// Modal is set before the dialog is shown, so a caller's setVisible(true) blocks until the
		// prompt is disposed.
		super.setModal(true);
		inicializarTela();
		// carregarParent must run before carregarMensagem, which reads each placeholder value from
		// the stored owner. Both run after initComponents has created the label.
		carregarParent(parent);
		carregarMensagem();
	}
	
	private void inicializarTela() {
		initComponents();
		setTitle("PBM calmeVo - Beneficiário não Cadastrado!");
		setLocationRelativeTo(null);
	}
	
	private void carregarParent(Window parent) {
		this.parent = (FrmPBMCalmevo) parent;
	}
	
	private void carregarMensagem() {
		StringBuilder sb = new StringBuilder();
		// The html wrapper makes the JLabel render the two br tags as line breaks and wrap the
		// long sentence to the label width.
		sb.append("<html>");
		sb.append("Verificamos que o beneficiário com {tipoDocumentoAutenticacao} {codigoDocumentoAutenticacao} não está cadastrado no Convênio \"{nomeConvenio}\".");
		sb.append("<br/>");
		sb.append("<br/>");
		sb.append("Gostaria de realizar o cadastro do cliente/beneficiário?");
		sb.append("</html>"); 
		
		// String.replace swaps every literal occurrence of each brace token, with no regex. For
		// example, a label text "CPF" and a field text "123" turn "com {tipoDocumentoAutenticacao}
		// {codigoDocumentoAutenticacao}" into "com CPF 123".
		String mensagem = sb.toString()
				.replace("{tipoDocumentoAutenticacao}", parent.getLabelDocumentoAutenticacao().getText())
				.replace("{codigoDocumentoAutenticacao}", parent.getTxtDocumentoAutenticacao().getText())
				.replace("{nomeConvenio}", parent.getConvenioSelecionado().getNome());
		
		labelMensagemCadastro.setText(mensagem);
	}
	
	@SuppressWarnings("unchecked")
    private void initComponents() {
    	labelMensagemCadastro = new javax.swing.JLabel();
        btnCadastrar = new javax.swing.JButton();
        btnNaoCadastrar = new javax.swing.JButton();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setCursor(Cursor.getDefaultCursor());
        labelMensagemCadastro.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        // This is designer text only; carregarMensagem replaces it during construction.
        labelMensagemCadastro.setText("<html>Verificamos que o beneficiário com {tipoDocumentoAutenticacao} {codigoDocumentoAutenticacao} não está cadastrado no plano \\\"{nomePlano}\\\".<br/><br/>Gostaria de realizar o cadastro do cliente/beneficiário?</html>");
        btnCadastrar.setText("Cadastrar");
        // Both buttons prefer 179 by 32 pixels. In the layout below, Não Cadastrar may shrink to 1
        // pixel wide or grow to fill the rest of the row.
        btnCadastrar.setPreferredSize(new Dimension(179, 32));
        btnCadastrar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCadastrarActionPerformed(evt);
			}
		});
        btnNaoCadastrar.setText("Não Cadastrar");
        btnNaoCadastrar.setPreferredSize(new Dimension(179, 32));
        btnNaoCadastrar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnNaoCadastrarActionPerformed(evt);
			}
		});
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label starts 365 pixels wide and grows with the dialog. The buttons share one row
        // beneath it, with Cadastrar at its preferred width and the second button taking the
        // remaining width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(labelMensagemCadastro, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(btnCadastrar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(btnNaoCadastrar, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        // There are 13 pixels above the label. Below it, a stretchable gap preferring 75 pixels
        // pushes the baseline-aligned buttons to the bottom of the dialog.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(13, 13, 13)
                    .addComponent(labelMensagemCadastro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED, 75, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(btnCadastrar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnNaoCadastrar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );
        pack();
    }
	
	//=============== EVENTOS =======================//
	
	private void btnCadastrarActionPerformed(ActionEvent evt) {
		// The registration form receives the same owner, so it can read the same agreement and
		// document fields.
		new FrmPBMCalmevoCadastroDinamico(parent).setVisible(Boolean.TRUE);
		this.dispose();
	}
	
	private void btnNaoCadastrarActionPerformed(ActionEvent evt) {
		this.dispose();
	}
	
	//===================================================//	
}
