/*
 * Builds an undecorated splash window that stacks a title, a subtitle, a status text and a thin
 * progress bar in one GridBagLayout column, centred on the screen. Callers report progress through
 * actualizarProgreso, which may be called from any thread because it queues the label and bar
 * update on the Swing event thread.
 */
package cl.selravik.fingerprints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PantallaCarga extends JWindow {

    private JProgressBar barraProgreso;
    private JLabel lblEstado;

    // PALETA SIMPLE (Sin Gradientes)
    private static final Color COLOR_BG_MAIN = new Color(240, 242, 245); // Gris claro suave
    private static final Color COLOR_PRIMARY = new Color(25, 118, 210);  // Azul elegante
    private static final Color COLOR_TEXT_DARK = new Color(33, 33, 33);  // Gris casi negro

    public PantallaCarga() {
        setSize(450, 200);
        // Centring works because the size is already set; calling it before setSize would centre a
        // zero-size window.
        setLocationRelativeTo(null);

        // Contenedor principal simple
        setLayout(new BorderLayout());
        
        JPanel contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBackground(COLOR_BG_MAIN);
        
        // Borde simple gris para definir la ventana
        contentPanel.setBorder(BorderFactory.createLineBorder(new Color(220, 220, 220), 1));

        // One constraints object is reused: gridy goes up by one for each row and the insets
        // change, while gridx stays 0, so all four components share a single column.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(20, 0, 10, 0); // Márgenes internos

        // 1. TÍTULO PRINCIPAL
        gbc.anchor = GridBagConstraints.CENTER;
        JLabel lblTitulo = new JLabel("Staff Attendance", SwingConstants.CENTER);
        lblTitulo.setFont(new Font("Segoe UI", Font.BOLD, 28));
        lblTitulo.setForeground(COLOR_PRIMARY); // Título en color sólido
        contentPanel.add(lblTitulo, gbc);

        // 2. SUBTÍTULO
        gbc.gridy++;
        gbc.insets = new Insets(0, 0, 30, 0);
        JLabel lblSubtitulo = new JLabel("Sistema de Control de Asistencia", SwingConstants.CENTER);
        lblSubtitulo.setFont(new Font("Segoe UI", Font.PLAIN, 14));
        lblSubtitulo.setForeground(COLOR_TEXT_DARK);
        contentPanel.add(lblSubtitulo, gbc);

        // 3. TEXTO DE ESTADO (Cargando módulo...)
        gbc.gridy++;
        gbc.insets = new Insets(0, 20, 5, 20);
        // fill is set here and never reset, so both the status label and the progress bar stretch
        // across the width between the 20-pixel side margins.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        lblEstado = new JLabel("Iniciando...", SwingConstants.LEFT);
        lblEstado.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        lblEstado.setForeground(COLOR_TEXT_DARK);
        contentPanel.add(lblEstado, gbc);

        // 4. BARRA DE PROGRESO LISA
        gbc.gridy++;
        gbc.insets = new Insets(0, 20, 20, 20);
        
        // The bar keeps JProgressBar's default range of 0 to 100, so porcentaje is used directly
        // as a percentage, and the bar's model clamps values outside that range.
        barraProgreso = new JProgressBar();
        barraProgreso.setPreferredSize(new Dimension(400, 6)); // Delgada
        
        // Colores simples de barra
        barraProgreso.setForeground(COLOR_PRIMARY); // Barra de color sólido
        barraProgreso.setBackground(new Color(220, 220, 220)); // Fondo gris
        
        barraProgreso.setBorderPainted(false); // Sin bordes feos
        
        contentPanel.add(barraProgreso, gbc);

        add(contentPanel, BorderLayout.CENTER);
    }

    public void actualizarProgreso(String mensaje, int porcentaje) {
        // Both updates run in one queued task, so the text and the bar value change together, and
        // separate calls are applied in the order they were made.
        SwingUtilities.invokeLater(() -> {
            lblEstado.setText(mensaje);
            barraProgreso.setValue(porcentaje);
        });
    }
}
