/*
 * Builds a postal-code (CEP) field: a JFormattedTextField handed to Componente and masked as two
 * digits, a dot, three digits, a dash and three digits. It is sized 70 pixels wide, and getValue
 * returns only the digits.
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
 * Campo CEP, com maskara formatada para o campo CEP
 */
public class CompFieldCep extends Componente {
    public CompFieldCep() {
        super(new JFormattedTextField());
        try {
            ((JFormattedTextField) super.getjValue()).setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##.###-###")));
        } catch (final ParseException ex) {
            // A mask failure shows a modal error dialog with no parent window and logs the
            // exception. The field is left without a mask.
            final String msg = "Houve um problema ao aplicar a máscara na criação do Campo CEP";
            JOptionPane.showMessageDialog(
                    null,
                    Util.getMessageFormatForJOptionPane(msg, 350),
                    "Erro",
                    JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(CompFieldCep.class.getName()).log(Level.SEVERE, msg, ex);
        }

        // Tamanho do campo
        super.setWidthFieldValue(70);
    }

    /**
     * For "12.345-678" the result is "12345678".
     */
    public String getValue() {
        // Pega somente valores decimais, retirando o CEP do seu formato padrao
        final String cep = ((JFormattedTextField) super.getjValue()).getText().replaceAll("\\D", "");

        return cep;
    }
}
