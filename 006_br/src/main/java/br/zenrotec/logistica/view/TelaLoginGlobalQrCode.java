/*
 * Modal dialog shown while enabling two-factor login: it displays HTML setup instructions and a QR
 * code image supplied as a Base64 string. The constructor decodes that string with ImageIO,
 * converts and scales the result to a 200 x 200 icon and puts it in jLabelQrCode. The instructions
 * go into a non-editable JEditorPane inside jPanelInfo. The Confirmar button only disposes the
 * dialog, so any follow-up happens in the caller.
 */
package br.zenrotec.logistica.view;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class TelaLoginGlobalQrCode extends WindowModal implements KeyListener {

    /**
     * Enter passes focus to the next component when a focus owner exists; the null check covers
     * the moment when no component in the window holds focus.
     */
    @Override
    public void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            Component comp2 = this.getFocusOwner();
            if (comp2 != null) {
                comp2.transferFocus();
            }
        }
        if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
        }
    }

    /**
     * Delegates with an empty code string, then sets modality again, which the other constructor
     * already does.
     */
    public TelaLoginGlobalQrCode(Window owner) {
        this(owner, "");
        this.setModal(true);
    }

    public TelaLoginGlobalQrCode(Window owner, String qrCode) {
        // The same Base64 text goes to WindowModal and is decoded below; initComponents must run
        // before jPanelInfo and jLabelQrCode are used.
        super(owner, qrCode);
        initComponents();
        this.setModal(true);
        // A null reference centres the dialog on the screen rather than on owner, using the size
        // that pack set in initComponents.
        this.setLocationRelativeTo(null);
        super.ativarEnter();

        try {
            this.setIconImage(new ImageIcon(getClass().getResource("/br/zenrotec/orcamento/client/resources/icones/itec.png")).getImage());
        } catch (Exception ex) {
        }

        // Static HTML shown by the editor pane below; the list tells the user to press Confirmar
        // after registering the code in an authenticator app.
        String infoHtml = "<html>"
                + "<body style=\"font-family: Arial, sans-serif; font-size: 9px; line-height: 1;\">"
                + "    <p><b>Atenção!</b></p>"
                + "    <p>Seu usuário está habilitado para autenticação em dois fatores (2FA). Isso significa que, além da sua senha, será necessário um código adicional para acessar sua conta, garantindo maior segurança.</p>"
                + "    <p>Para configurar, siga os passos abaixo:</p>"
                + "    <ol>"
                + "        <li><b>Instale um aplicativo autenticador</b> no seu celular, como:"
                + "            <ul>"
                + "                <li>Google Authenticator</li>"
                + "                <li>Microsoft Authenticator</li>"
                + "                <li>Outro de sua preferência disponível na loja de aplicativos do seu dispositivo.</li>"
                + "            </ul>"
                + "        </li>"
                + "        <li>Após instalar o aplicativo, abra-o e escolha a opção <b>\"Adicionar Conta\"</b> ou <b>\"Escanear QR Code\"</b>.</li>"
                + "        <li><b>Escaneie o QR Code abaixo</b> com o aplicativo autenticador:</li>"
                + "        <i>(Aponte a câmera do seu celular para o código abaixo)</i>"
                + "        <li>Após o cadastro do QRCode no Aplicativo autenticador, pressione confirmar.</li>"
                + "        <li>O aplicativo gerará códigos temporários. Digite um desses códigos ao realizar o login no sistema.</li>"
                + "    </ol>"
                + "</body></html>";

        JEditorPane editorPane = new JEditorPane();
        editorPane.setContentType("text/html");
        editorPane.setText(infoHtml);
        // Non-editable, so the HTML stays read-only; JEditorPane renders only the HTML 3.2 subset,
        // which covers the paragraphs and lists used here.
        editorPane.setEditable(false);

        // A component has only one parent, so adding scrollPane to jPanelInfo below removes it
        // from the content pane. It ends up only inside jPanelInfo, whose GroupLayout from
        // initComponents is replaced here by BorderLayout.
        JScrollPane scrollPane = new JScrollPane(editorPane);
        add(scrollPane, BorderLayout.CENTER);
        jPanelInfo.setLayout(new BorderLayout());
        jPanelInfo.add(scrollPane, BorderLayout.CENTER);
        // The panel's content changed after pack had already sized the window, so it must be laid
        // out and painted again.
        jPanelInfo.revalidate();
        jPanelInfo.repaint();

        // Decodes the bytes to an Image, makes sure it is a BufferedImage, then scales it to a
        // fixed size before setting it as the label's icon.
        Image imagem = this.decodeBase64ToImage(qrCode);
        BufferedImage bufferedImage = this.toBufferedImage(imagem);
        // Both dimensions use this one value, so the icon is square whatever the source's aspect
        // ratio.
        int size = 200;
        BufferedImage bufferedImage2 = this.resizeImage(bufferedImage, size, size);
        this.jLabelQrCode.setIcon(new ImageIcon(bufferedImage2));
        this.jLabelQrCode.revalidate();
        this.jLabelQrCode.repaint();
    }

    /**
     * ImageIO.read already returns a BufferedImage, so this branch normally hands it back
     * unchanged; other images are drawn onto a new ARGB buffer of the same size.
     */
    private BufferedImage toBufferedImage(Image img) {
        if (img instanceof BufferedImage) {
            return (BufferedImage) img;
        }
        BufferedImage bufferedImage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = bufferedImage.createGraphics();
        g2d.drawImage(img, 0, 0, null);
        g2d.dispose();
        return bufferedImage;
    }

    /**
     * Forces the exact target size without keeping the aspect ratio, so a 300 x 250 source is
     * drawn as 200 x 200. The smooth scaled instance is painted into a new ARGB buffer, and the
     * graphics context is released.
     */
    private BufferedImage resizeImage(BufferedImage originalImage, int targetWidth, int targetHeight) {
        Image scaledImage = originalImage.getScaledInstance(targetWidth, targetHeight, Image.SCALE_SMOOTH);
        BufferedImage resizedImage = new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = resizedImage.createGraphics();
        g2d.drawImage(scaledImage, 0, 0, null);
        g2d.dispose();
        return resizedImage;
    }

    private ImageIcon gerarQRCode(String conteudo) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hints.put(EncodeHintType.QR_VERSION, 40);

            int width = 500;
            int height = 500;

            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(conteudo, BarcodeFormat.QR_CODE, width, height, hints);

            int matrixWidth = bitMatrix.getWidth();
            int matrixHeight = bitMatrix.getHeight();
            BufferedImage image = new BufferedImage(matrixWidth, matrixHeight, BufferedImage.TYPE_INT_RGB);

            for (int y = 0; y < matrixHeight; y++) {
                for (int x = 0; x < matrixWidth; x++) {
                    image.setRGB(x, y, bitMatrix.get(x, y) ? Color.BLACK.getRGB() : Color.WHITE.getRGB());
                }
            }

            return new ImageIcon(image);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The basic Base64 decoder rejects invalid characters with IllegalArgumentException, which is
     * not caught here. An IOException yields null, and ImageIO.read also returns null when no
     * installed reader recognises the bytes.
     */
    private Image decodeBase64ToImage(String base64) {
        try {
            byte[] imageBytes = Base64.getDecoder().decode(base64);
            ByteArrayInputStream bis = new ByteArrayInputStream(imageBytes);
            return ImageIO.read(bis);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lays out the info panel on top, the QR label centred between fixed gaps of 171 and 165
     * pixels, and below them the 30-pixel-high Confirmar button, placed 269 pixels from the right
     * edge.
     */
    private void initComponents() {

        jButtonVoltar = new JButton();
        jPanelInfo = new JPanel();
        jLabelQrCode = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Televendas - Logística");
        setResizable(false);

        jButtonVoltar.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        // Labelled Confirmar; its action disposes the dialog without reading any input.
        jButtonVoltar.setText("Confirmar");
        jButtonVoltar.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonVoltar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonVoltarActionPerformed(evt);
            }
        });
        jButtonVoltar.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jButtonVoltarKeyPressed(evt);
            }
        });

        // This GroupLayout only gives the empty panel a preferred height of 209 pixels; the
        // constructor later swaps in a BorderLayout.
        GroupLayout jPanelInfoLayout = new GroupLayout(jPanelInfo);
        jPanelInfo.setLayout(jPanelInfoLayout);
        jPanelInfoLayout.setHorizontalGroup(
                jPanelInfoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 0, Short.MAX_VALUE)
        );
        jPanelInfoLayout.setVerticalGroup(
                jPanelInfoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 209, Short.MAX_VALUE)
        );

        jLabelQrCode.setHorizontalAlignment(SwingConstants.CENTER);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(layout.createSequentialGroup()
                                                .addContainerGap()
                                                .add(jPanelInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .add(layout.createSequentialGroup()
                                                .add(171, 171, 171)
                                                .add(jLabelQrCode, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                                                .add(165, 165, 165)))
                                .addContainerGap())
                        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(0, 0, Short.MAX_VALUE)
                                .add(jButtonVoltar)
                                .add(269, 269, 269))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanelInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabelQrCode, GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jButtonVoltar, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .add(17, 17, 17))
        );

        getAccessibleContext().setAccessibleParent(this);

        pack();
    }

    private void jButtonVoltarKeyPressed(KeyEvent evt) {
    }

    /**
     * Disposing ends the modal loop and returns control to the code that showed this dialog.
     */
    private void jButtonVoltarActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    private void jtxtSenhaActionPerformed(ActionEvent evt) {
    }

    /**
     * Created in initComponents and filled by the constructor after that method returns.
     */
    private JButton jButtonVoltar;
    private JLabel jLabelQrCode;
    private JPanel jPanelInfo;

}
