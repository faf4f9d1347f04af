/*
 * Shows an undecorated, application-modal wait dialog with a description label and an elapsed-time
 * label. The constructor builds the layout, centres the dialog, sets the text and starts the
 * Cronometro. showPanel then zeroes the count and starts it with a CronometroImpl listener before
 * making the dialog visible. On each event the listener writes the Tempo it receives into the time
 * label. dispose hides the window and then stops and finishes the Cronometro; WaitTask's done()
 * ends the panel this way.
 */
package br.zenrotec.core.forms.util;

import br.zenrotec.core.events.CronometroEvent;
import br.zenrotec.core.listeners.CronometroListener;
import br.zenrotec.core.util.threads.Cronometro;
import br.zenrotec.entidades.Tempo;

/**
 * Classe responsavel em mostrar u paienl de espera "modal" em processos demorados. sem bloquear a Thread EDT.
 * Apenas use esse panel dentro de um tarefa independente das chamdas Swing.
 * 
 * @see WaitTask
 * 
 */
public class WaitPanel extends javax.swing.JDialog {

    Cronometro cronometro = new Cronometro();

    /**
     * Constrói objeto tela de espera.
     * 
     * @param parent
     *            janela a quem ou faz parte ao panel
     * @param descricao
     *            descrição texto do objeto o que está sendo esperado.
     */
    public WaitPanel(java.awt.Window parent, String descricao) {
        // DEFAULT_MODALITY_TYPE is APPLICATION_MODAL, so while the dialog is shown it blocks input
        // to the application's other windows, the parent included.
        super(parent, java.awt.Dialog.DEFAULT_MODALITY_TYPE);
        initComponents();
        this.getRootPane().setWindowDecorationStyle(javax.swing.JRootPane.NONE);
        this.getRootPane().setBorder(javax.swing.BorderFactory.createEtchedBorder(
                javax.swing.border.EtchedBorder.RAISED));
        // The dialog is centred on the screen only after initComponents, because the pack call
        // there fixes the size that the centring uses.
        setLocationRelativeTo(null);
        // This replaces the default label text; for descricao "relatório" the label reads
        // "Aguardando relatório".
        texto.setText("Aguardando " + descricao);
        initSystem();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        texto = new javax.swing.JLabel();
        cronometroTempo = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        // This keeps the dialog itself from being blocked by other application-modal dialogs.
        setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        // This must run before the pack at the end of this method, since setUndecorated throws
        // once the window is displayable.
        setUndecorated(true);
        setResizable(false);

        jPanel1.setBackground(new java.awt.Color(255, 204, 102));

        texto.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        texto.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        texto.setText("Aguardando resultado solicitação");

        cronometroTempo.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        cronometroTempo.setForeground(new java.awt.Color(153, 0, 0));
        cronometroTempo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cronometroTempo.setText("00:00");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(texto, javax.swing.GroupLayout.DEFAULT_SIZE, 575, Short.MAX_VALUE)
                        .addComponent(cronometroTempo, javax.swing.GroupLayout.Alignment.TRAILING,
                                javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The description label has a fixed height of 16, and the time label takes the remaining
        // vertical space.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(3, 3, 3)
                                .addComponent(texto, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cronometroTempo, javax.swing.GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE)
                                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    private javax.swing.JLabel cronometroTempo;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel texto;

    private void initSystem() {
        cronometro.start();
    }

    private void doInciarCronometro() {
        // The count restarts from zero only when the Cronometro is not already counting, so a
        // second showPanel keeps the running time.
        if (!cronometro.isCronometrando()) {
            cronometro.zerar();
            cronometro.iniciar(new CronometroImpl());
        }
    }

    private void doPararCronometro() {
        cronometro.parar(new CronometroImpl());
        cronometro.finalizar();
    }

    public void showPanel() {
        doInciarCronometro();
        // For a modal dialog this call returns only after the dialog is hidden or disposed, which
        // is why the count is started first.
        super.setVisible(true);
    }

    /**
     * Closing the window under DISPOSE_ON_CLOSE also reaches this override, so the Cronometro is
     * stopped on both paths.
     */
    @Override
    public void dispose() {
        super.dispose();
        doPararCronometro();
    }

    public class CronometroImpl implements CronometroListener {

        @Override
        public void cronometrado(CronometroEvent evt) {
            Tempo tempo = (Tempo) evt.getSource();
            // The label shows the Tempo's toString, replacing the initial "00:00".
            cronometroTempo.setText(tempo.toString());
        }
    }

}
