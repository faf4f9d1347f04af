/*
 * Shows modal Swing option panes: an information alert, a Sim/Não question answered as a boolean,
 * and a text prompt; the question and prompt texts get a "?" appended.
 */
package br.zenrotec.core.util;

import java.awt.Window;

import javax.swing.JOptionPane;

public class MensagemUtil {

    /**
     * YES and NO match the indexes of "Sim" and "Não" in the options array, which is what
     * showOptionDialog returns.
     */
    public static final int YES = 0;
    public static final int NO = 1;

    public static void alerta(Window parent, String mensagem) {
        JOptionPane.showMessageDialog(parent, mensagem, "Alerta", JOptionPane.INFORMATION_MESSAGE);
    }

    public static boolean questiona(Window parent, String mensagem) {
        return questiona(parent, mensagem, YES);
    }

    public static boolean questiona(Window parent, String mensagem, int padrao) {
        Object[] options = {"Sim",
                            "Não"};
        int n = JOptionPane.showOptionDialog(parent,
                mensagem.concat("?"),
                "Questionamento",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null, //do not use a custom Icon
                options, //the titles of buttons
                options[NO]); //default button title
        // Closing the dialog without choosing returns CLOSED_OPTION (-1), which counts as no.
        return n == YES;
    }

    public static String questionaValue(Window parent, String titulo, String questione) {
        // Returns the typed text, or null when the user cancels.
        String shortDesc = JOptionPane.showInputDialog(parent, questione.concat("?"), titulo, JOptionPane.QUESTION_MESSAGE);
        return shortDesc;
    }
}
