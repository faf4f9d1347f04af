package cl.selravik.fingerprints;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Modal message dialogs; without a display the message goes to standard output.
 */
public class MessageBox {

	public static void Warning(String message) {
		if (GraphicsEnvironment.isHeadless()) {
			System.out.println("AVISO: " + message);
			return;
		}
		JOptionPane.showMessageDialog(null, message, "Aviso", JOptionPane.WARNING_MESSAGE);
	}
}
