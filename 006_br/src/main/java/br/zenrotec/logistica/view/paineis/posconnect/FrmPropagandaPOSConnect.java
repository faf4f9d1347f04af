/*
 * Builds a fixed promotional internal frame that shows a heading, a product image, two checklist
 * items, a contact note, two logos and a close button. The widgets sit in a GroupLayout panel
 * drawn over a white background image, and both are placed in an AbsoluteLayout content pane. The
 * constructor builds the widgets, applies the application icon, then clears the parent reference
 * through initForm. A caller may later hand over its manager panel through carregarDados. Closing
 * always goes through one private method, reached from the button and from execComando on Escape.
 */
package br.zenrotec.logistica.view.paineis.posconnect;

import br.zenrotec.core.util.Utils;
import br.zenrotec.logistica.interfaces.IFormCarregar;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.util.Util;

import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Implements both form interfaces so a host can route key events to execComando and pass a context
 * object to carregarDados.
 */
public class  FrmPropagandaPOSConnect extends JInternalFrame implements IFormComando, IFormCarregar {

    /**
     * Null after construction; set only when carregarDados receives a
     * FrmPainelGerenciadorPOSConnect, and left unchanged by any other argument.
     */
    private FrmPainelGerenciadorPOSConnect parent;
    private ButtonGroup buttonGroup1;
    private JButton jButtonFechar;
    private JLabel jLabelImgFundoBranco;
    private JLabel jLabelImgLogoLinx;
    private JLabel jLabelImgLogoStone;
    private JLabel jLabelImgMaquininhas;
    private JLabel jLabelImgNovo;
    private JLabel jLabelPergunta;
    private JLabel jLabelResposta;
    private JLabel jLabelRespostaItem1;
    private JLabel jLabelRespostaItem2;
    private JLabel jLabelRespostaItem3;
    private JLabel jLabelSeLigaNessaNovidade;
    private JPanel jPanelPropaganda;

    public FrmPropagandaPOSConnect() {
        // Runs first so every field exists before the icon is applied and before initForm touches
        // state.
        initComponents();
        Util.setIcone(this);
        // Runs last, so a new frame always starts with parent set to null until carregarDados is
        // called.
        initForm();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    //<editor-fold defaultstate="collapsed" desc="Generated Code">   
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanelPropaganda = new javax.swing.JPanel();
        jLabelPergunta = new javax.swing.JLabel();
        jLabelSeLigaNessaNovidade = new javax.swing.JLabel();
        jLabelImgMaquininhas = new javax.swing.JLabel();
        jLabelResposta = new javax.swing.JLabel();
        jLabelRespostaItem1 = new javax.swing.JLabel();
        jLabelRespostaItem2 = new javax.swing.JLabel();
        jLabelRespostaItem3 = new javax.swing.JLabel();
        jLabelImgLogoStone = new javax.swing.JLabel();
        jLabelImgLogoLinx = new javax.swing.JLabel();
        jButtonFechar = new javax.swing.JButton();
        jLabelImgNovo = new javax.swing.JLabel();
        jLabelImgFundoBranco = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        setTitle("Propaganda POS Connect - Listagem Pedidos");
        setToolTipText("");
        setOpaque(true);
        // AbsoluteLayout lets the content panel and the background label share the same origin and
        // overlap.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanelPropaganda.setBackground(new java.awt.Color(255, 255, 255));
        // Not opaque, so the white background label placed behind it shows through the gaps
        // between components.
        jPanelPropaganda.setOpaque(false);

        jLabelPergunta.setFont(new java.awt.Font("Arial", 0, 36)); // NOI18N
        jLabelPergunta.setText("Você já ouviu falar sobre o POS Connect?");

        jLabelSeLigaNessaNovidade.setBackground(new java.awt.Color(255, 255, 255));
        jLabelSeLigaNessaNovidade.setFont(new java.awt.Font("Arial", 0, 36)); // NOI18N
        jLabelSeLigaNessaNovidade.setText("Se liga nessa novidade!");

        // Each image is looked up on the classpath; if a path is missing, getResource returns null
        // and the ImageIcon constructor throws, so the frame cannot be built.
        jLabelImgMaquininhas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/propaganda/posconnect/hero-maquininha3.png"))); // NOI18N

        jLabelResposta.setFont(new java.awt.Font("Arial", 0, 28)); // NOI18N
        jLabelResposta.setText("O POS Connect é uma Integração com o POS que possibilita:");

        jLabelRespostaItem1.setBackground(new java.awt.Color(255, 255, 255));
        jLabelRespostaItem1.setFont(new java.awt.Font("Arial", 0, 22)); // NOI18N
        jLabelRespostaItem1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/propaganda/posconnect/checklist.png"))); // NOI18N
        // The HTML wrapper makes the label wrap its long text over several lines within the width
        // the layout gives it.
        jLabelRespostaItem1.setText("<html>Enviar listagens de tele-entregas para os Terminais POS, auxiliando assim no recebimento de pagamentos realizados com cartão de crédito, débito e via PIX;</html>");

        jLabelRespostaItem2.setBackground(new java.awt.Color(255, 255, 255));
        jLabelRespostaItem2.setFont(new java.awt.Font("Arial", 0, 22)); // NOI18N
        jLabelRespostaItem2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/propaganda/posconnect/checklist.png"))); // NOI18N
        jLabelRespostaItem2.setText("<html>Realizar baixa das tele-entregas com dados automáticos, facilitando e garantindo o lançamento das informações no sistema de forma precisa.</html>");

        jLabelRespostaItem3.setFont(new java.awt.Font("Arial", 0, 20)); // NOI18N
        jLabelRespostaItem3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Centred text; the horizontal layout fixes this label at 447 pixels wide, so the note
        // wraps into a column directly above the close button.
        jLabelRespostaItem3.setText("<html>Entre em contato com seu ECS para saber mais sobre o produto e como habilitar esta funcionalidade no Sistema Linx Itec.</html");

        jLabelImgLogoStone.setIcon(new javax.swing.ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/propaganda/posconnect/stone-logo.png"))); // NOI18N

        jLabelImgLogoLinx.setIcon(new javax.swing.ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/propaganda/posconnect/linx-logo.png"))); // NOI18N

        jButtonFechar.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        // The caption names the Escape shortcut handled in execComando; a click reaches the same
        // close method through jButtonFecharActionPerformed.
        jButtonFechar.setText("[ESC] Fechar");
        jButtonFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFecharActionPerformed(evt);
            }
        });

        jLabelImgNovo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/propaganda/posconnect/tag-novo.png"))); // NOI18N

        javax.swing.GroupLayout jPanelPropagandaLayout = new javax.swing.GroupLayout(jPanelPropaganda);
        jPanelPropaganda.setLayout(jPanelPropagandaLayout);
        // Two horizontal rows share the panel width. In the first, the logos sit at the left and a
        // stretchable gap pushes the note and button to the right edge with a 35 pixel margin. In
        // the second, the text column comes first and the product image sits at the right, with a
        // gap that can grow from 0. The answer labels sit in a non-resizable group and have a
        // minimum width of 0, so they take the group's width, which the preferred width of
        // jLabelResposta sets.
        jPanelPropagandaLayout.setHorizontalGroup(
            jPanelPropagandaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelPropagandaLayout.createSequentialGroup()
                .addGap(33, 33, 33)
                .addComponent(jLabelImgLogoStone)
                .addGap(57, 57, 57)
                .addComponent(jLabelImgLogoLinx)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanelPropagandaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabelRespostaItem3, javax.swing.GroupLayout.PREFERRED_SIZE, 447, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonFechar))
                .addGap(35, 35, 35))
            .addGroup(jPanelPropagandaLayout.createSequentialGroup()
                .addGroup(jPanelPropagandaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanelPropagandaLayout.createSequentialGroup()
                        .addComponent(jLabelImgNovo)
                        .addGroup(jPanelPropagandaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelPropagandaLayout.createSequentialGroup()
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelPergunta))
                            .addGroup(jPanelPropagandaLayout.createSequentialGroup()
                                .addGap(147, 147, 147)
                                .addComponent(jLabelSeLigaNessaNovidade))))
                    .addGroup(jPanelPropagandaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabelRespostaItem2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addComponent(jLabelRespostaItem1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addComponent(jLabelResposta, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGap(0, 14, Short.MAX_VALUE)
                .addComponent(jLabelImgMaquininhas)
                .addGap(36, 36, 36))
        );
        // Vertically, the text block and the product image align at their bottoms, and the lower
        // row starts below the taller of the two. Below it, the Linx logo starts 11 pixels down
        // and the Stone logo 76 pixels down (11 plus 65). The note starts 18 pixels down, followed
        // by another 18 pixel gap and a 35 pixel tall button. At least 45 pixels stay free at the
        // bottom.
        jPanelPropagandaLayout.setVerticalGroup(
            jPanelPropagandaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPropagandaLayout.createSequentialGroup()
                .addGroup(jPanelPropagandaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanelPropagandaLayout.createSequentialGroup()
                        .addGroup(jPanelPropagandaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanelPropagandaLayout.createSequentialGroup()
                                .addComponent(jLabelSeLigaNessaNovidade)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelPergunta))
                            .addComponent(jLabelImgNovo))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabelResposta)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelRespostaItem1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelRespostaItem2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabelImgMaquininhas))
                .addGroup(jPanelPropagandaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelPropagandaLayout.createSequentialGroup()
                        .addGap(11, 11, 11)
                        .addGroup(jPanelPropagandaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelPropagandaLayout.createSequentialGroup()
                                .addGap(65, 65, 65)
                                .addComponent(jLabelImgLogoStone))
                            .addComponent(jLabelImgLogoLinx)))
                    .addGroup(jPanelPropagandaLayout.createSequentialGroup()
                        .addGap(18, 18, 18)
                        .addComponent(jLabelRespostaItem3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonFechar, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(45, Short.MAX_VALUE))
        );

        // Width and height of -1 tell AbsoluteLayout to use the panel's preferred size at the
        // top-left corner.
        getContentPane().add(jPanelPropaganda, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        jLabelImgFundoBranco.setIcon(new javax.swing.ImageIcon(getClass().getResource("/br/com/zenrotec/logistica/resources/propaganda/posconnect/fundo-branco.png"))); // NOI18N
        jLabelImgFundoBranco.setOpaque(true);
        // Fixed at 1070 by 470 at the origin and opaque so it fills with white. It is added after
        // the panel, so Swing paints it first and it lies underneath.
        getContentPane().add(jLabelImgFundoBranco, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 1070, 470));

        // Sizes the frame from the AbsoluteLayout preferred size, which covers both the panel and
        // the background label.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonFecharActionPerformed
        // Delegates so the button and the Escape key share a single close path.
        fecharPropaganda();
    }//GEN-LAST:event_jButtonFecharActionPerformed

    @Override
    public void execComando(KeyEvent evt) {

        // Fechar Tela
        if (((evt.getKeyCode() == KeyEvent.VK_ESCAPE))
                && (Utils.isSomenteTecla(evt))) {
            fecharPropaganda();
        }

    }

    @Override
    public final void initForm() {
        // Marked final because the constructor calls it, which keeps a subclass from changing
        // behaviour while the object is still being built.
        parent = null;
    }

    @Override
    public void carregarDados(Object dados) {

        // instanceof is false for null, so a null or unrelated argument leaves the stored parent
        // as it was.
        if (dados instanceof FrmPainelGerenciadorPOSConnect) {
            parent = (FrmPainelGerenciadorPOSConnect) dados;
        }

    }

    /**
     * <b>Método:</b> Metodo fechar a tela de propaganda
     */
    private void fecharPropaganda() {
        // Both close paths end here, so any extra step needed on closing belongs in this method,
        // before dispose releases the frame.
        this.dispose();
    }


}
