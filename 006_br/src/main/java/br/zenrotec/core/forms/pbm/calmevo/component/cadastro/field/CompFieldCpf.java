/*
 * Builds a CPF field. Componente places the JFormattedTextField in the value column, a mask of
 * eleven digits with dot and dash separators is applied, and the preferred width is set to 90.
 * getValue gives the raw digits.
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

public class CompFieldCpf extends Componente {
    public CompFieldCpf() {
        super(new JFormattedTextField());

        try {
            ((JFormattedTextField) super.getjValue()).setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("###.###.###-##")));
        } catch (final ParseException ex) {
            // On a mask ParseException the user sees a modal error and the exception is logged at
            // SEVERE. The field remains, unmasked.
            final String msg = "Problema ao tentar inserir a máscara na CompCpf";
            JOptionPane.showMessageDialog(
                    null,
                    Util.getMessageFormatForJOptionPane(msg, 350),
                    "Erro",
                    JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(CompFieldCpf.class.getName()).log(Level.SEVERE, msg, ex);
        }

        // Seta tamanho
        super.setWidthFieldValue(90);
    }

    /**
     * Example: "123.456.789-09" yields "12345678909".
     */
    public String getValue() {
        // Pega somente valores decimais, retirando o CPF do seu formato padrao
        final String cpf = ((JFormattedTextField) this.getjValue()).getText().replaceAll("\\D", "");

        return cpf;
    }
}
