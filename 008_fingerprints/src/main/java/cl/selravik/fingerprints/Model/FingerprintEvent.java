/*
 * Carries the result of one fingerprint capture to an ActionListener. The success constructor
 * fills the template, image and dimensions, and the error constructor fills only the message. The
 * action command tells listeners which set of fields holds data.
 */
package cl.selravik.fingerprints.Model;

import java.awt.event.ActionEvent;

public class FingerprintEvent extends ActionEvent {
    private static final long serialVersionUID = 1L;

    /**
     * Listeners compare getActionCommand() with these two strings to tell a successful capture
     * from an error.
     */
    public static final String ACTION_CAPTURE = "fp_capture_success";
    public static final String ACTION_ERROR = "fp_capture_error";

    private byte[] template;
    private byte[] image;
    private int width;
    private int height;
    private String errorMessage;

    /**
     * Constructor para huellas Exito
     */
    public FingerprintEvent(Object source, byte[] template, byte[] image, int width, int height) {
        super(source, ActionEvent.ACTION_PERFORMED, ACTION_CAPTURE);
        this.template = template;
        this.image = image;
        this.width = width;
        this.height = height;
    }

    /**
     * Constructor para errores
     */
    public FingerprintEvent(Object source, String errorMessage) {
        // On an error event, template and image stay null and width and height stay zero.
        super(source, ActionEvent.ACTION_PERFORMED, ACTION_ERROR);
        this.errorMessage = errorMessage;
    }

    // Métodos getter
    public byte[] getTemplate() {
        return template;
    }

    public byte[] getImage() {
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
