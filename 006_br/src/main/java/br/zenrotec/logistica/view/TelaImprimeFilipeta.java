/*
 * Modal dialog that reads a CPF, obtains a PDF for it from ImpressaoFilipeta through the given
 * PropzApi and prints it on the print service named TERM_TELEVENDAS. The constructor builds the
 * widgets, prefills the CPF and offers that single printer name in the combo box. OK runs
 * executaOk, which writes the PDF to a temporary file, loads it with PDFBox and sends it to a
 * PrinterJob, then clears the field and hides the dialog. Each failure on that path is reported
 * with a JOptionPane rather than thrown, and Cancel disposes the dialog.
 */
package br.zenrotec.logistica.view;

import br.com.belrelia.propz.api.PropzApi;
import br.zenrotec.core.util.LayoutFilipeta;
import br.zenrotec.logistica.fidelidade.ImpressaoFilipeta;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class TelaImprimeFilipeta extends JDialog implements KeyListener {

    /**
     * Exact print service name that getDefaultPrinter searches for; it is also the only entry the
     * combo box receives.
     */
    private static final String TERM_TELEVENDAS = "TERM_TELEVENDAS";
    private String cpf;
    private String nome;
    private String empresa;
    private PrintService[] services;
    /**
     * Starts as a placeholder and then follows the combo selection; the print path reads the combo
     * box directly.
     */
    private String impressoraEscolhida;
    private LayoutFilipeta lf;

    private PropzApi api;
    /**
     * Passed unchanged to the PDF request, together with filial.
     */
    private int quantidadeFilipeta;
    private int filial;

    /**
     * cpf must not be null, because equals is called on it; an empty cpf also blanks nome, so
     * executaOk later falls back to the generic greeting.
     */
    public TelaImprimeFilipeta(String cpf, String nome, String empresa, Window owner, String modal, LayoutFilipeta lf, PropzApi api, int quantidadeFilipeta, int filial) {
        super(owner, "Imprime Filipeta");
        // Runs first so that jtfCpf and jcbImpressora exist before the lines below use them.
        initComponents();
        this.setModal(true);
        this.setLocationRelativeTo(owner);
        // A missing icon resource only leaves the default icon, since any exception is ignored.
        try {
            this.setIconImage(new ImageIcon(getClass().getResource("/br/zenrotec/orcamento/client/resources/icones/itec.png")).getImage());
        } catch (Exception ex) {
        }
        this.empresa = empresa;
        if (cpf.equals("")) {
            this.nome = "";
            this.cpf = "";
            this.jtfCpf.setText("");
        } else {
            this.nome = nome;
            this.cpf = cpf;
            this.jtfCpf.setText(cpf);
        }
        this.lf = lf;
        this.api = api;
        // Null flavor and attributes ask for every installed print service; getDefaultPrinter
        // reads this array later.
        this.services = PrintServiceLookup.lookupPrintServices(null, null);
        this.impressoraEscolhida = "Selecione uma impressora";
        // The combo gets only this one name, so printing targets the service called
        // TERM_TELEVENDAS.
        this.jcbImpressora.addItem(TERM_TELEVENDAS);
        jcbImpressora.setSelectedItem(TERM_TELEVENDAS);
        jtfCpf.grabFocus();
        this.quantidadeFilipeta = quantidadeFilipeta;
        this.filial = filial;
    }

    /**
     * Compares the combo's selected text with each service name and returns the first match, or
     * null when no installed service has that name, for example when TERM_TELEVENDAS is not
     * installed.
     */
    public PrintService getDefaultPrinter() {
        for (PrintService service : services) {
            if (jcbImpressora.getSelectedItem().equals(service.getName())) {
                return service;
            }
        }
        return null;
    }

    /**
     * An empty field shows an error and skips the request; otherwise the PDF bytes are fetched,
     * saved and printed, with each error path ending in a message dialog.
     */
    public void executaOk(boolean clicou) {
        try {
            if (jtfCpf.getText().equals("")) {
                JOptionPane.showMessageDialog(this, "CPF ou Impressora Inválido!", "Impressão filipeta", JOptionPane.ERROR_MESSAGE);
            } else {
                cpf = jtfCpf.getText();
                // A blank nome is replaced by the generic greeting text, and a null result is
                // reported as no promotion for that CPF.
                byte[] pdfFilipetaPropz = ImpressaoFilipeta.getPdfFilipetaPropz(api, cpf, filial, (nome.equals("") ? "CARO CLIENTE" : nome), lf, quantidadeFilipeta);
                if (pdfFilipetaPropz == null) {
                    JOptionPane.showMessageDialog(this, "Não há promoção para o CPF informado!", "Impressão filipeta", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    try {
                        // PDFBox loads the document from this file further down, so the bytes are
                        // written and the stream closed first.
                        File filipetaTemp = File.createTempFile("Filipeta", "pdf");
                        FileOutputStream filipetaTempOutputStream = new FileOutputStream(filipetaTemp);
                        filipetaTempOutputStream.write(pdfFilipetaPropz);
                        filipetaTempOutputStream.flush();
                        filipetaTempOutputStream.close();

                        PrinterJob job = PrinterJob.getPrinterJob();
                        PrintService defaultPrinter = getDefaultPrinter();
                        // This return skips the field reset and setVisible(false) at the end, so
                        // the dialog stays open for another attempt.
                        if (defaultPrinter == null) {
                            JOptionPane.showMessageDialog(this,
                                    "A impressora padrão para o 'Gestão Logística' é a '" + TERM_TELEVENDAS + "' e a mesma não foi encontrada.",
                                    "Erro ao imprimir filipeta.",
                                    JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        job.setPrintService(defaultPrinter);

                        PageFormat pageFormat = job.defaultPage();
                        Paper paper = new Paper();
                        double margin = 36;
                        double margin2 = 15;
                        // Margins are in points (1/72 inch): on the default Paper of 612 x 792
                        // points this leaves an imageable area of 540 x 762, starting at (36, 15).
                        paper.setImageableArea(
                                margin,
                                margin2,
                                paper.getWidth() - margin * 2,
                                paper.getHeight() - margin2 * 2
                        );
                        pageFormat.setPaper(paper);

                        job.setCopies(1);
                        PDDocument document = PDDocument.load(filipetaTemp);
                        // PDFPageable gives the job the page count and each page's format, taken
                        // from the PDF itself.
                        Pageable pageable = new PDFPageable(document);
                        job.setPageable(pageable);

                        // A failure while printing shows its own message here instead of reaching
                        // the outer catch.
                        try {
                            job.print();
                        } catch (Exception ex) {
                            JOptionPane.showMessageDialog(this, "Problemas na impressão!", "Houve um erro na impressão da filipeta", JOptionPane.INFORMATION_MESSAGE);
                        }

                    } catch (Exception e) {
                        // Errors while writing the file or loading the PDF end up here, reported
                        // with the same text as the empty-CPF case.
                        JOptionPane.showMessageDialog(this, "CPF ou Impressora Inválido!", "Erro ao gerar filipeta.", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        } catch (Exception ex) {
            // Errors raised while building the PDF reach this catch; the stack trace goes to
            // standard error before the dialog message.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Problemas ao escrever no arquivo da impressora padrão: " + ex.getMessage(), "Impressão filipeta", JOptionPane.ERROR_MESSAGE);
        }
        // Reached after every message except the missing-printer return; the dialog is hidden, not
        // disposed.
        jtfCpf.setText("");
        setVisible(false);
    }

    /**
     * Disposes rather than hides, releasing the dialog's native resources.
     */
    public void executaCancelar() {
        this.dispose();
    }

    public void fechaTela(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.dispose();
        }
    }

    /**
     * Enter moves focus to the next component; Escape closes the dialog when it comes from the CPF
     * field and otherwise sends focus back to that field.
     */
    @Override
    public void keyReleased(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            this.getFocusOwner().transferFocus();
        }
        if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (ke.getSource() == jtfCpf) {
                this.dispose();
            } else {
                jtfCpf.grabFocus();
                jtfCpf.requestFocus();
            }
        }
    }

    /**
     * Builds the widgets and their listeners and lays out two rows: the CPF field and the printer
     * combo, each 228 pixels wide, above the OK and Cancel buttons and the clickable label.
     */
    private void initComponents() {

        jlCpf = new JLabel();
        jtfCpf = new JTextField();
        jbOk = new JButton();
        jlLinxFarma = new JLabel();
        jbCancelar = new JButton();
        jcbImpressora = new JComboBox<>();
        jlCpf1 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Impressão Filipeta PROPZ");
        setResizable(false);

        jlCpf.setForeground(new Color(0, 51, 255));
        jlCpf.setText("CPF");

        jtfCpf.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        // Placeholder text, which the constructor replaces right after this method returns.
        jtfCpf.setText("jtfCpf");
        jtfCpf.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                jtfCpfKeyTyped(evt);
            }
        });

        jbOk.setText("OK");
        jbOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbOkActionPerformed(evt);
            }
        });

        jlLinxFarma.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jlLinxFarma.setForeground(new Color(255, 102, 0));
        jlLinxFarma.setText("ACME - FARMA");
        jlLinxFarma.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jlLinxFarmaMouseClicked(evt);
            }
        });

        jbCancelar.setText("Cancelar");
        jbCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbCancelarActionPerformed(evt);
            }
        });

        jcbImpressora.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jcbImpressoraItemStateChanged(evt);
            }
        });

        jlCpf1.setForeground(new Color(0, 51, 255));
        jlCpf1.setText("Impressora");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .add(22, 22, 22)
                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(layout.createSequentialGroup()
                                                .add(jbOk)
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(jbCancelar)
                                                .add(71, 71, 71)
                                                .add(jlLinxFarma))
                                        .add(layout.createSequentialGroup()
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(jtfCpf, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                                                        .add(jlCpf))
                                                .add(12, 12, 12)
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(jlCpf1)
                                                        .add(jcbImpressora, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE))))
                                .addContainerGap(17, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .addContainerGap()
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jlCpf)
                                        .add(jlCpf1))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jtfCpf, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                        .add(jcbImpressora, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(GroupLayout.TRAILING, jlLinxFarma)
                                        .add(GroupLayout.TRAILING, layout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(jbOk, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .add(jbCancelar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addContainerGap())
        );

        pack();
    }

    /**
     * Opens a fixed web page in the default browser through Desktop; a malformed URI or a browser
     * failure is logged and reported to the user.
     */
    private void jlLinxFarmaMouseClicked(MouseEvent evt) {
        Desktop desktop = Desktop.getDesktop();
        try {
            URI uri = new URI("https://www.acme.example/farmacia/");
            desktop.browse(uri);
        } catch (URISyntaxException | IOException ex) {
            // The logger is named after FrmPrincipal, not after this class.
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "Não foi possível acessar a página.\n Favor, tente mais tarde!", "Atenção", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private void jbCancelarActionPerformed(ActionEvent evt) {
        executaCancelar();
    }

    /**
     * Consumes each typed character that is not one of the ten digits, so typing can put only
     * digits into the CPF field; no length or check-digit rule is applied.
     */
    private void jtfCpfKeyTyped(KeyEvent evt) {
        String numeros = "0987654321";
        if (!numeros.contains(evt.getKeyChar() + "")) {
            evt.consume();
        }
    }

    private void jbOkActionPerformed(ActionEvent evt) {
        executaOk(false);
    }

    /**
     * Item events fire for both deselection and selection; the equality check leaves the field as
     * it is when the value has not changed.
     */
    private void jcbImpressoraItemStateChanged(ItemEvent evt) {
        String impressora = (String) jcbImpressora.getSelectedItem();
        if (!impressoraEscolhida.equals(impressora)) {
            impressoraEscolhida = impressora;
        }
    }

    private void jcmbPesquisaActionPerformed(ActionEvent evt) {
        jtfCpf.setText("");
    }

    private void jtblResultadoKeyPressed(KeyEvent evt) {
        fechaTela(evt);
    }

    @Override
    public void keyTyped(KeyEvent ke) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void keyPressed(KeyEvent ke) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Created by initComponents, which the constructor must call before it touches jtfCpf or
     * jcbImpressora.
     */
    private JButton jbCancelar;
    private JButton jbOk;
    private JComboBox<String> jcbImpressora;
    private JLabel jlCpf;
    private JLabel jlCpf1;
    private JLabel jlLinxFarma;
    private JTextField jtfCpf;

}
