package br.zenrotec.core.forms.pbm.calmevo.component.cadastro;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel of one row: the label goes in column 0 (added by setLabel) and the value component in
 * column 1, both on row 0.
 */
public class Componente extends JPanel {

    private JLabel jLabel;
    private JComponent jValue;

    public Componente() {
        super.setLayout(new GridBagLayout());
    }

    /**
     * Only this constructor places a value component; with the no-arg one jValue stays null and
     * setWidthFieldValue would throw.
     */
    public Componente(final JComponent jValue) {
        super.setLayout(new GridBagLayout());

        this.jValue = jValue;

        // Constraint que trata as coord. JComponent
        final GridBagConstraints constJFormattedTextField = new GridBagConstraints();
        constJFormattedTextField.anchor = GridBagConstraints.NORTHWEST;
        // The left inset of 5 pairs with the label's right inset of 5, leaving 10 px between label
        // and field.
        constJFormattedTextField.insets = new Insets(0, 5, 0, 0);

        constJFormattedTextField.gridx = 1;
        constJFormattedTextField.gridy = 0;

        super.add(this.jValue, constJFormattedTextField);
    }

    /**
     * Define o campo (Caixa de Texto) para o tamanho passado por parâmetro
     *
     * @param pWidth
     */
    public void setWidthFieldValue(int pWidth) {
        // Only the width is replaced; the preferred height the component reports is kept.
        final Dimension d = this.jValue.getPreferredSize();
        d.width = pWidth;
        this.jValue.setPreferredSize(d);
    }


    public JLabel getjLabel() {
        return jLabel;
    }

    public void setjLabel(JLabel jLabel) {
        this.jLabel = jLabel;
    }

    public JComponent getjValue() {
        return jValue;
    }

    /**
     * Swaps only the reference; the component already added to the panel stays on screen.
     */
    public void setjValue(JComponent jValue) {
        this.jValue = jValue;
    }

    /**
     * Adds a new label on each call, so calling it twice leaves two labels stacked in column 0.
     */
    public void setLabel(final String pTextLabel, int pWidthLabel, final boolean pIsLabelRequired) {

        String vTextLabel = pTextLabel;

        // Se o campo for obrigatorio, inserimos um "*"
        if (pIsLabelRequired) {
            // Example: "Nome" with pIsLabelRequired true is shown as "Nome*".
            vTextLabel += "*";
        }

        // Instanciacao JLabel Interno
        // Nao eh mostrado na tela, apenas servira para definir a largura dos itens do formulario
        final JLabel jLabelInterno = new JLabel(String.format(
                "<html><body style='width: %1spx'>%1s",
                pWidthLabel,
                vTextLabel));
        // Configs JLabel
        jLabel = new JLabel(String.format("<html><p style='text-align: %1s'>%1s</p></html>", "right", vTextLabel));
        jLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        // The hidden label wraps its HTML at pWidthLabel pixels, and its preferred size (width
        // plus wrapped height) is copied so every label in the form gets the same column width.
        jLabel.setPreferredSize(jLabelInterno.getPreferredSize());

        // Constraint que trata as coord. do label
        final GridBagConstraints constLabel = new GridBagConstraints();
        // NORTHEAST keeps the label top-aligned next to fields that are taller than one line.
        constLabel.anchor = GridBagConstraints.NORTHEAST;
        constLabel.insets = new Insets(1, 0, 0, 5);

        constLabel.gridx = 0;
        constLabel.gridy = 0;

        super.add(jLabel, constLabel);
    }

    public void setLabelRequired() {
    }
}
