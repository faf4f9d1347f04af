/*
 * Modal dialog with a coloured title bar, an indeterminate progress bar and a message, shown while
 * some work is in progress. The constructors fill in default title and message texts, build the
 * components, remove the window decoration style and centre the dialog. Because the dialog is
 * modal, display() blocks the calling thread until something else disposes it, so callers must
 * start their work before calling it.
 */
package br.zenrotec.core.util.panel;

import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class WaitPanel extends JDialog {

    private JPanel jPanel1;
    private JPanel jPanel2;
    private JProgressBar jProgressBar1;
    private JLabel message;
    private JLabel title;

    public WaitPanel(final Window parent) {
        // Supplies only a default message; the title comes from the default in the two-argument
        // constructor.
        this(parent, "Processando requisição");
    }

    public WaitPanel(final Window parent, final String info) {
        this(parent, "Aguarde", info);
    }

    public WaitPanel(final Window parent, final String titulo, final String info) {
        // DEFAULT_MODALITY_TYPE is application-modal, so input to the application's other windows
        // is blocked while the dialog is visible.
        super(parent, DEFAULT_MODALITY_TYPE);
        initComponents();
        // Drops the title-bar decoration style and draws a raised etched border around the root
        // pane instead.
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        getRootPane().setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        // Centring runs after initComponents has packed the dialog, so the final size is used;
        // passing null centres on the screen rather than on the parent.
        setLocationRelativeTo(null);
        // Overwrites the placeholder texts set in initComponents.
        this.title.setText(titulo);
        this.message.setText(info);
    }

    public void display() {
        // Blocks the caller until the dialog is disposed, because it is modal.
        super.setVisible(true);
    }

    /**
     * Builds the header, progress bar and message panels with GroupLayout and packs the dialog to
     * their preferred sizes.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        title = new JLabel();
        jPanel2 = new JPanel();
        message = new JLabel();
        jProgressBar1 = new JProgressBar();

        // Closing the window disposes it rather than only hiding it, which also ends a blocking
        // display() call.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(102, 0, 102));

        // Font style 1 is Font.BOLD.
        title.setFont(new java.awt.Font("Tahoma", 1, 14));
        title.setForeground(new java.awt.Color(255, 255, 255));
        title.setHorizontalAlignment(SwingConstants.CENTER);
        title.setText("Título");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(title, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        // Fixed 6-pixel gaps above and below the title set the header's height.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(title, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(6, 6, 6))
        );

        title.getAccessibleContext().setAccessibleName("titulo");

        message.setFont(new java.awt.Font("Tahoma", 1, 12));
        message.setHorizontalAlignment(SwingConstants.CENTER);
        message.setText("Informação");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(message, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The message area prefers a height of 61 pixels but may stretch to fill any extra height.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(message, GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE)
        );

        jProgressBar1.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        // Indeterminate mode animates continuously, since no progress value is ever set.
        jProgressBar1.setIndeterminate(true);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Every row stretches to the dialog width; the progress bar's preferred width of 441 sets
        // the packed width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jProgressBar1, GroupLayout.DEFAULT_SIZE, 441, Short.MAX_VALUE)
        );
        // Stacks the header, a 10-pixel-high progress bar and the message with no gaps between
        // them; only the message panel grows vertically.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Must run after the layouts are set, because it sizes the dialog from them.
        pack();
    }
}
