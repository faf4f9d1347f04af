/*
 * Builds a field for a mobile number. The constructor passes a JFormattedTextField to Componente
 * for layout, attaches a mask of two area digits plus nine digits in dot and dash groups, and sets
 * its preferred width to 100. getValue later reads the typed text back as digits only.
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
 * Campo Celular, com maskara formatada para o campo Celular
 */
public class CompFieldCelular extends Componente {
    public CompFieldCelular() {
        super(new JFormattedTextField());
        try {
            ((JFormattedTextField) super.getjValue()).setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("(##) #.####-####")));
        } catch (final ParseException ex) {
            // If the mask cannot be built, a modal error dialog is shown and the exception is
            // logged. Construction then carries on with an unmasked field.
            final String msg = "Houve um problema ao aplicar a máscara na criação do Campo Celular";
            JOptionPane.showMessageDialog(
                    null,
                    Util.getMessageFormatForJOptionPane(msg, 350),
                    "Erro",
                    JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(CompFieldCelular.class.getName()).log(Level.SEVERE, msg, ex);
        }

        // Seta tamanho
        super.setWidthFieldValue(100);
    }

    /**
     * Strips every non-digit, so "(11) 9.8765-4321" becomes "11987654321". Unfilled mask positions
     * vanish too, which leaves fewer digits.
     */
    public String getValue() {
        // Pega somente valores decimais, retirando o telefone do seu formato padrao
        final String tel1 = ((JFormattedTextField) super.getjValue()).getText().replaceAll("\\D", "");

        return tel1;
    }
}
