/*
 * Maps numeric error codes to fixed texts and reports an error by logging it with the root logger
 * and, when a display exists, by also showing it in a dialog.
 */
package csg.util;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Shows an error message for a numbered error; without a display it is only logged.
 */
public final class ErrorMsg {

    private static final Logger LOGGER = Logger.getRootLogger();

    private static final Map<Integer, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put(100, "Fehler beim Zugriff auf die Datenbank.");
        MESSAGES.put(101, "Die Datenbank konnte nicht geöffnet werden.");
        MESSAGES.put(700, "Fehler beim Lesen oder Schreiben einer Datei.");
        MESSAGES.put(702, "Der CSV-Export ist fehlgeschlagen.");
        MESSAGES.put(703, "Die Datei konnte nicht gelesen werden.");
        MESSAGES.put(707, "Die Datei wurde nicht gefunden.");
        MESSAGES.put(801, "Die Karte konnte nicht erzeugt werden.");
        MESSAGES.put(802, "Die Adresse der Kartenvorlage ist ungültig.");
        MESSAGES.put(803, "Die Kartenvorlage wurde nicht gefunden.");
        MESSAGES.put(901, "Fehler beim Berechnen der Statistik.");
    }

    private ErrorMsg() {
    }

    public static void show(final int code) {
        show(code, null);
    }

    public static void show(final int code, final Exception exception) {
        // Builds "Fehler 700: " followed by the text for 700, then a new line and the exception
        // message when an exception is given; a code missing from MESSAGES gets the generic
        // fallback text.
        final String text = "Fehler " + code + ": " + MESSAGES.getOrDefault(code, "Unbekannter Fehler.")
                + (exception == null ? "" : "\n" + exception.getMessage());
        // Logged in every case, display or not, with the stack trace when an exception is present.
        LOGGER.error(text, exception);
        if (!GraphicsEnvironment.isHeadless()) {
            // invokeLater lets background tasks call this and returns without waiting for the
            // dialog; the null parent centres it on the screen.
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, text, "Fehler", JOptionPane.ERROR_MESSAGE));
        }
    }
}
