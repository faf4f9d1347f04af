/*
 * Builds a dark Swing panel that shows which server profile the client is for and collects the
 * client's text output. The constructor puts a header in the north and a scrollable, read-only
 * monospaced text area in the centre, seeded with two explanatory lines. appendOutput adds text to
 * that area afterwards.
 */
package app.client;

import com.raldanor.core.ServerProfile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final class ClientSurfacePanel extends JPanel {

    private final JTextArea output = new JTextArea();

    ClientSurfacePanel(ServerProfile profile) {
        // The vertical gap of 12 keeps the header and the output area 12 pixels apart.
        super(new BorderLayout(0, 12));
        setBackground(new Color(0x171717));
        setBorder(BorderFactory.createEmptyBorder(24, 24, 24, 24));

        JLabel title = new JLabel(profile.displayName() + " client surface");
        title.setForeground(new Color(0xC6C6C6));
        title.setFont(new Font("SansSerif", Font.BOLD, 24));

        JLabel subtitle = new JLabel(profile.protocol() + " / " + profile.endpoint());
        subtitle.setForeground(new Color(0xA5A5A5));
        subtitle.setFont(new Font("SansSerif", Font.PLAIN, 13));

        JPanel header = new JPanel(new BorderLayout());
        // A non-opaque header lets the panel's own background show behind both labels.
        header.setOpaque(false);
        header.add(title, BorderLayout.NORTH);
        header.add(subtitle, BorderLayout.SOUTH);

        // Users can read and select the text but not edit it; the caret colour still applies while
        // the area has focus.
        output.setEditable(false);
        output.setBackground(new Color(0x111111));
        output.setForeground(new Color(0xC6C6C6));
        output.setCaretColor(new Color(0xDC8A00));
        output.setFont(new Font("Monospaced", Font.PLAIN, 12));
        output.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        output.setText("Client output appears here after launch." + System.lineSeparator()
                + "The current Delanor adapter starts the existing client jar and keeps this control surface attached."
                + System.lineSeparator());

        JScrollPane scroll = new JScrollPane(output);
        scroll.setBorder(BorderFactory.createLineBorder(new Color(0x4D4D4D)));

        add(header, BorderLayout.NORTH);
        add(scroll, BorderLayout.CENTER);
    }

    /**
     * Each call adds one line ending in the platform separator, so successive calls never run
     * lines together. Moving the caret to the document length keeps the newest line in view.
     */
    final void appendOutput(String line) {
        output.append(line + System.lineSeparator());
        output.setCaretPosition(output.getDocument().getLength());
    }
}
