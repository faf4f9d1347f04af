/*
 * Modal notice shown when a beneficiary is not registered with the selected agreement, listing the
 * ways to register that the agreement offers. It fills an HTML message from its owner
 * FrmPBMCalmevo. It shows a link-styled label when the agreement has a registration URL and a
 * phone label when it has a registration phone. When both are null, it reuses the URL label for a
 * notice that no option is available. Clicking the URL label opens the agreement's URL in the
 * system browser, and OK disposes the dialog.
 */
package br.zenrotec.core.forms.pbm.calmevo;

import br.zenrotec.core.util.UtilMessage;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JDialog;
import javax.swing.LayoutStyle.ComponentPlacement;

@SuppressWarnings("serial")
public class FrmPBMCalmevoMsgCadastroViaTelefoneLink extends JDialog {
	
	//=========== OBJETOS ==============//
	private FrmPBMCalmevo parent;
	private javax.swing.JButton btnOk;
    private javax.swing.JLabel labelMensagemCadastro;
    private javax.swing.JLabel labelTelefoneCadastro;
    private javax.swing.JLabel labelUrlCadastro;
    //==================================//
	
	/**
	 * Creates new form FrmPBMCalmevoMsgCadastroViaTelefoneLink
	 */
	public FrmPBMCalmevoMsgCadastroViaTelefoneLink(Window parent) {
		// The owner must be a FrmPBMCalmevo, as it is cast in carregarParent.
		super(parent);
		// Set before showing, so a caller blocks in setVisible(true) until OK or the close box
		// disposes the dialog.
		super.setModal(true);
		inicializarTela();
		carregarParent(parent);
		// Both loaders read the owner's selected agreement. They therefore run after
		// carregarParent has stored the owner and after initComponents has created the labels.
		carregarMensagem();
		carregarMeiosCadastro();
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
		sb.append("<html>");
		sb.append("Verificamos que o beneficiário com {tipoDocumentoAutenticacao} {codigoDocumentoAutenticacao} não está cadastrado no Convênio \"{nomeConvenio}\".");
		sb.append("<br/>");
		sb.append("<br/>");
		sb.append("Caso queria cadastra-lo pode estar acessando os seguinte(s) meio(s):");
		sb.append("</html>"); 
		
		// Each brace token is replaced literally wherever it appears. The values come from the
		// owner's document label, document field and selected agreement.
		String mensagem = sb.toString()
				.replace("{tipoDocumentoAutenticacao}", parent.getLabelDocumentoAutenticacao().getText())
				.replace("{codigoDocumentoAutenticacao}", parent.getTxtDocumentoAutenticacao().getText())
				.replace("{nomeConvenio}", parent.getConvenioSelecionado().getNome());
		
		labelMensagemCadastro.setText(mensagem);
	}
	
	private void carregarMeiosCadastro() {
		// Both labels start hidden so that only the options found below appear. With a URL and a
		// phone, both labels show. With one of them, only that label shows. With neither, only the
		// URL label shows, carrying the notice.
		labelUrlCadastro.setVisible(Boolean.FALSE);
		labelTelefoneCadastro.setVisible(Boolean.FALSE);
		
		if(parent.getConvenioSelecionado().getUrlCadastro() != null)
			carregarUrl();
		
		if(parent.getConvenioSelecionado().getTelefoneCadastro() != null)
			carregarTelefone();
		
		// The notice is written only when both are null, so it never overwrites the link text set
		// by carregarUrl.
		if(parent.getConvenioSelecionado().getUrlCadastro() == null && parent.getConvenioSelecionado().getTelefoneCadastro() == null)
			carregarNenhum();
	}
	
	private void carregarUrl() {
		StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        sb.append("<li>");
        sb.append("Clique aqui e Cadastre pelo site!");
        sb.append("</li>");
        sb.append("</html>");
        
        String texto = sb.toString();
        // Replaces the designer text, and the anchor tag is dropped. The link look comes from the
        // colour and hand cursor set next.
        labelUrlCadastro.setText(texto);
        // darker() scales each RGB channel by 0.7, so pure blue (0, 0, 255) becomes (0, 0, 178).
        labelUrlCadastro.setForeground(Color.BLUE.darker());
        labelUrlCadastro.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        labelUrlCadastro.setVisible(Boolean.TRUE);
	}
	
	private void carregarTelefone() {
        labelTelefoneCadastro.setText("telefone");
        labelTelefoneCadastro.setVisible(Boolean.TRUE);
	}
	
	private void carregarNenhum() {
		StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        sb.append("<b>");
        sb.append("Desculpe não encontramos nenhum meio de cadastro disponível para este plano!");
        sb.append("</b>");
        sb.append("</html>");
        
        String texto = sb.toString();
        // The notice keeps the label's default colour and cursor because carregarUrl did not run.
        // The click listener stays attached.
        labelUrlCadastro.setText(texto);
        labelUrlCadastro.setVisible(Boolean.TRUE);
	}
	
	@SuppressWarnings("unchecked")
    private void initComponents() {
    	labelMensagemCadastro = new javax.swing.JLabel();
        btnOk = new javax.swing.JButton();
        labelTelefoneCadastro = new javax.swing.JLabel();
        labelUrlCadastro = new javax.swing.JLabel();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setCursor(Cursor.getDefaultCursor());
        labelMensagemCadastro.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        labelMensagemCadastro.setText("<html>Verificamos que o beneficiário com {tipoDocumentoAutenticacao} {codigoDocumentoAutenticacao} não está cadastrado no plano \"{nomePlano}\".<br/><br/>Caso queria cadastra-lo pode estar acessando os seguinte(s) meio(s):</html>");
        btnOk.setText("OK");
        btnOk.setPreferredSize(new Dimension(179, 32));
        btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOkActionPerformed(evt);
			}
		});
        labelTelefoneCadastro.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        // Designer placeholder that carregarTelefone replaces whenever a phone is present;
        // otherwise the label stays hidden.
        labelTelefoneCadastro.setText("<html><li>Cadastre pelo telefone: (XX) X.XXXX-XXXX</li></html>");
        labelUrlCadastro.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        labelUrlCadastro.setText("<html><li><a href=\"\">Clique aqui e Cadastre pelo site!</a></li></html>");
        // The listener is attached whether or not a URL exists, and the handler checks for a null
        // URL itself.
        labelUrlCadastro.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				labelUrlCadastroMouseClicked(evt);
			}
		});
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The labels prefer 365 pixels wide and grow with the dialog. OK is pushed to the right
        // edge by a gap with a zero minimum.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(labelMensagemCadastro, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                            .addGap(0, 0, Short.MAX_VALUE)
                            .addComponent(btnOk, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(labelUrlCadastro, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
                        .addComponent(labelTelefoneCadastro, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // From the top: a 13-pixel gap, the message, an 18-pixel gap, the URL label, the phone
        // label fixed at 16 pixels high, then a stretchable gap preferring 98 pixels above OK.
        // GroupLayout skips invisible components by default, so a hidden option label takes no
        // space.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(13, 13, 13)
                    .addComponent(labelMensagemCadastro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(labelUrlCadastro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(labelTelefoneCadastro, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED, 98, Short.MAX_VALUE)
                    .addComponent(btnOk, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );
        pack();
    }
	
	//=============== EVENTOS =======================//
	
	private void btnOkActionPerformed(ActionEvent evt) {
		this.dispose();
	}
	
	private void labelUrlCadastroMouseClicked(MouseEvent evt) {
		try {
			String link = parent.getConvenioSelecionado().getUrlCadastro();
			// sem URL o rótulo mostra apenas o aviso de nenhum meio de cadastro
			if(link == null)
				return;
			// Desktop.browse hands the URI to the system's default browser. A malformed URL throws
			// URISyntaxException from the URI constructor, and either caught exception is shown in
			// a message owned by this dialog.
			Desktop.getDesktop().browse(new URI(link));
		} catch (IOException | URISyntaxException e) {
			UtilMessage.owner(this).ShowMessage(e);
		}
	}
	
	//===================================================//	
}
