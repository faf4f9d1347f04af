/*
 * Builds a landline phone field: a JFormattedTextField masked with a two-digit area code in
 * parentheses and eight digits split by a dash. Componente handles the layout and the width is set
 * to 90 pixels. getValue returns only the digits.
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
 * Campo Telefone, com maskara formatada para o campo Telefone
 */
public class CompFieldTelefone extends Componente {
    public CompFieldTelefone() {
        super(new JFormattedTextField());
        try {
            ((JFormattedTextField) super.getjValue()).setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("(##) ####-####")));
        } catch (final ParseException ex) {
            // If the mask fails to parse, a modal error dialog appears and the exception is
            // logged. The field stays unmasked.
            final String msg = "Houve um problema ao aplicar a máscara na criação do Campo Telefone";
            JOptionPane.showMessageDialog(
                    null,
                    Util.getMessageFormatForJOptionPane(msg, 350),
                    "Erro",
                    JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(CompFieldTelefone.class.getName()).log(Level.SEVERE, msg, ex);
        }

        // Seta o tamanho
        super.setWidthFieldValue(90);
    }

    /**
     * For "(11) 2345-6789" this returns "1123456789".
     */
    public String getValue() {
        // Pega somente valores decimais, retirando o telefone do seu formato padrao
        final String tel1 = ((JFormattedTextField) super.getjValue()).getText().replaceAll("\\D", "");

        return tel1;
    }
}
