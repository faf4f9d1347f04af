/*
 * Builds a quiz check box whose label wraps at a given pixel width and reports its checked state
 * as text. setTextValue creates and places the check box, so it must run before getValue.
 */
package br.zenrotec.core.forms.pbm.calmevo.component.cadastro.quiz;

import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.Componente;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;

public class CompQuizCheckBox extends Componente {

    public void setTextValue(String value, int widthText, boolean obrig) {
        String aux = value;
        if (obrig) {
            aux = "*" + aux;
        }

        // Scratch check box used only for measuring: its HTML body width makes Swing wrap the text
        // at widthText pixels, and its preferred size is copied to the real box below.
        JCheckBox jCheckBoxAux = new JCheckBox(String.format("<html><body style='width: %1spx'>%1s", widthText, aux));

        this.setjValue(new JCheckBox(String.format("<html><p style='text-align: %1s'>%1s</p></html>", "left", aux)));

        JCheckBox jCheckBox = (JCheckBox) this.getjValue();
        jCheckBox.setHorizontalAlignment(JCheckBox.LEFT);
        jCheckBox.setPreferredSize(jCheckBoxAux.getPreferredSize());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 5, 0, 0);
        gbc.gridx = 1;
        gbc.gridy = 0;
        super.add(jCheckBox, gbc);
    }

    public String getValue() {
        return String.valueOf(((JCheckBox) this.getjValue()).isSelected());
    }
}
