/*
 * Builds a date entry field: a JFormattedTextField masked as two digits, two digits and four
 * digits split by slashes, placed by Componente and sized 70 pixels wide. Unlike the other masked
 * fields, getValue keeps the separators.
 */
package br.zenrotec.core.forms.pbm.calmevo.component.cadastro.field;

import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.Componente;
import br.zenrotec.core.forms.util.Util;

import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * Campo data, com maskara formatada para o campo Data
 */
public class CompFieldData extends Componente {
    public CompFieldData() {
        super(new JFormattedTextField());

        try {
            ((JFormattedTextField) super.getjValue()).setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (final ParseException ex) {
            // A mask failure is reported in a modal dialog and logged. The constructor then goes
            // on to size the unmasked field.
            final String msg = "Problema ao tentar inserir a máscara na CompData";
            JOptionPane.showMessageDialog(
                    null,
                    Util.getMessageFormatForJOptionPane(msg, 350),
                    "Erro",
                    JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(CompFieldData.class.getName()).log(Level.SEVERE, msg, ex);
        }

        // Tamanho do Campo
        super.setWidthFieldValue(70);
    }

    /**
     * No parsing or digit filtering happens here, so the caller receives the slashes and any
     * placeholder characters left unfilled.
     */
    public String getValue() {
        // Retorna a data no formato da mascara (dd/MM/yyyy)
        final String data = ((JFormattedTextField) super.getjValue()).getText();

        return data;
    }
}
