/*
 * Swing panel, shown in a modal dialog by Run, that enrolls one finger for one user. A background
 * thread opens the reader and loops over captures, turns each good one into an ANSI 378 feature
 * set and a preview image, and hands them to processCapture on the event thread. processCapture
 * keeps up to three matching captures, advancing enrollIdx and the preview borders; after the
 * third it calls saveToDB, which uploads the last template and marks the user enrolled. The static
 * tiendaLector and targetUser must be set before Run, because construction reads them. closeDialog
 * stops the loop by clearing isEnrolling and cancelling the pending capture.
 */
package cl.selravik.fingerprints;

import cl.selravik.fingerprints.BD.CommonApi;
import cl.selravik.fingerprints.Model.Finger;
import cl.selravik.fingerprints.Model.User;
import cl.selravik.fingerprints.Model.UserList;

import com.digitalpersona.uareu.Engine;
import com.digitalpersona.uareu.Fid;
import com.digitalpersona.uareu.Fmd;
import com.digitalpersona.uareu.Reader;
import com.digitalpersona.uareu.UareUGlobal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/**
 * Enrolamiento con lector DigitalPersona: el mismo dedo se captura 3 veces, las capturas deben
 * coincidir entre si y la plantilla (ANSI 378) se sube al servidor.
 */
public class Enrollment extends JPanel {

    private static final long serialVersionUID = 8L;

    /**
     * Finger names indexed 0 to 9. The index, not the name, is stored as the finger number and
     * compared in validateFingers, so reordering this array would mislabel stored fingers.
     */
    private static final String[] DEDOS = {"M.I. Meñique", "M.I. Anular", "M.I. Medio", "M.I. Indice", "M.I. Pulgar",
        "M.D. Pulgar", "M.D. Indice", "M.D. Medio", "M.D. Anular", "M.D. Meñique"};
    // Tasa de falso positivo aceptada (aprox. 0x7FFFFFFF / 100000), igual que DpReaderImpl.
    private static final int UMBRAL = Engine.PROBABILITY_ONE / 100000;

    /**
     * Store whose active users are listed when no target user is set; static, so it applies to
     * every panel opened afterwards.
     */
    private static String tiendaLector = "";
    /**
     * When non-null, only this user is loaded, and they stay selectable even if already enrolled;
     * static, so it persists across dialogs until changed.
     */
    public static User targetUser = null;

    private final CommonApi commonApiObj;
    private final Reader reader;
    private final Engine engine = UareUGlobal.GetEngine();
    /**
     * Set by Run right after construction; closeDialog only disposes it if it is set.
     */
    private JDialog m_dlgParent;
    private JComboBox<String> m_fieldUsuario;
    private JComboBox<String> m_fieldDedo;
    private JTextField textfieldCorreo;
    private JLabel lblStatusEnrolamiento;
    private final JLabel[] lblHuellas = new JLabel[3];

    /**
     * Keyed by the user's rut as a decimal string, the same key that selectedRut produces for
     * lookups.
     */
    private UserList userList = new UserList();
    /**
     * Keyed by each finger's getFingerprint value, so entries with equal values collapse to the
     * last one loaded.
     */
    private Map<String, Finger> existingfingerMap = new LinkedHashMap<>();
    /**
     * Accepted captures in order; slot i belongs to the current sequence only while enrollIdx is
     * greater than i, so stale slots are overwritten rather than cleared.
     */
    private final Fmd[] capturas = new Fmd[3];
    /**
     * Ranges 0 to 3, where 3 means the sequence is finished and later captures are ignored; it is
     * read and changed only on the event thread.
     */
    private int enrollIdx = 0;
    /**
     * Volatile because the capture thread reads it while closeDialog clears it on the event
     * thread.
     */
    private volatile boolean isEnrolling = true;
    private Thread workThread;

    /**
     * Green marks an accepted capture, yellow the slot expected next, grey a pending slot.
     */
    private final LineBorder bordeVerde = new LineBorder(new Color(67, 160, 71), 2, true);
    private final LineBorder bordeAmarillo = new LineBorder(new Color(255, 193, 7), 2, true);
    private final LineBorder bordeNormal = new LineBorder(new Color(200, 200, 200), 1, true);

    public static void setTiendaLector(final String _tiendaLector) {
        tiendaLector = _tiendaLector;
    }

    public static void setTargetUser(User u) {
        targetUser = u;
    }

    /**
     * The UI is built before the capture thread starts, so every callback the thread posts finds
     * the labels in place.
     */
    private Enrollment(Reader reader, CommonApi api) {
        this.reader = reader;
        this.commonApiObj = api;
        initialize();
        startEnrollmentThread();
    }

    private void initialize() {
        setLayout(null);
        setBackground(new Color(240, 242, 245));
        setPreferredSize(new Dimension(468, 330));
        // Loaded first, because the user combo below is filled from userList.
        loadUsersAndFingerprints();

        JLabel lblUsername = new JLabel("Usuario (DP):");
        lblUsername.setFont(new Font("Segoe UI", Font.BOLD, 12));
        lblUsername.setBounds(16, 20, 100, 25);
        add(lblUsername);
        m_fieldUsuario = new JComboBox<>();
        m_fieldUsuario.setBounds(110, 20, 330, 25);
        for (Map.Entry<String, User> tmpEntry : userList.getAll().entrySet()) {
            // Without a target user, already enrolled users are hidden from the list.
            if (tmpEntry.getValue().isEnrolled() && targetUser == null) {
                continue;
            }
            // Item text is "rut - name"; selectedRut parses the rut back out of this text, so the
            // two must stay in step.
            m_fieldUsuario.addItem(tmpEntry.getKey() + " - " + tmpEntry.getValue().getName());
        }
        // Attached after the combo is filled, so filling it cannot call validateFingers before
        // m_fieldDedo exists. A user change recomputes the offered fingers and restarts the
        // three-capture sequence.
        m_fieldUsuario.addActionListener(e -> {
            validateFingers();
            resetEnrollment();
        });
        add(m_fieldUsuario);

        JLabel lblCorreo = new JLabel("Correo:");
        lblCorreo.setFont(new Font("Segoe UI", Font.BOLD, 12));
        lblCorreo.setBounds(16, 55, 100, 25);
        add(lblCorreo);
        textfieldCorreo = new JTextField();
        textfieldCorreo.setBounds(110, 55, 330, 25);
        add(textfieldCorreo);

        JLabel lblDedo = new JLabel("Dedo:");
        lblDedo.setFont(new Font("Segoe UI", Font.BOLD, 12));
        lblDedo.setBounds(16, 90, 100, 25);
        add(lblDedo);
        m_fieldDedo = new JComboBox<>();
        m_fieldDedo.setBounds(110, 90, 330, 25);
        // Changing the finger restarts the sequence, discarding captures taken for another finger.
        m_fieldDedo.addActionListener(e -> resetEnrollment());
        add(m_fieldDedo);

        lblStatusEnrolamiento = new JLabel("Ponga su huella en el lector 1/3", SwingConstants.CENTER);
        lblStatusEnrolamiento.setFont(new Font("Segoe UI", Font.BOLD, 14));
        lblStatusEnrolamiento.setBounds(32, 125, 386, 25);
        add(lblStatusEnrolamiento);

        ImageIcon ph = new ImageIcon(new ImageIcon(getClass().getResource("/img/huella.png")).getImage().getScaledInstance(75, 75, Image.SCALE_SMOOTH));
        for (int i = 0; i < 3; i++) {
            lblHuellas[i] = new JLabel();
            // Previews sit at x = 60, 185 and 310 (60 + i * 125), each 75 pixels square.
            lblHuellas[i].setBounds(60 + (i * 125), 160, 75, 75);
            lblHuellas[i].setBorder(bordeNormal);
            lblHuellas[i].setIcon(ph);
            add(lblHuellas[i]);
        }
        lblHuellas[0].setBorder(bordeAmarillo);

        JButton btnBack = new JButton("Volver");
        btnBack.setBounds(32, 260, 181, 35);
        btnBack.addActionListener(e -> closeDialog());
        add(btnBack);

        // Fills the finger combo and the email field for the first listed user; validateUserEmail
        // shows a warning here if that user has no email.
        validateFingers();
        validateUserEmail();
    }

    private void startEnrollmentThread() {
        workThread = new Thread(() -> {
            try {
                reader.Open(Reader.Priority.COOPERATIVE);
                // The loop keeps capturing until closing clears the flag or a capture comes back
                // cancelled.
                while (isEnrolling) {
                    // Each pass waits for one capture at the reader's first reported resolution,
                    // bounded by the 500 timeout argument; results that are neither GOOD nor
                    // CANCELED just loop again.
                    Reader.CaptureResult cr = reader.Capture(Fid.Format.ANSI_381_2004, Reader.ImageProcessing.IMG_PROC_DEFAULT,
                            reader.GetCapabilities().resolutions[0], 500);
                    // CancelCapture in closeDialog produces this result, ending the loop so the
                    // reader is closed.
                    if (cr.quality == Reader.CaptureQuality.CANCELED) {
                        break;
                    }
                    if (cr.quality == Reader.CaptureQuality.GOOD && cr.image != null) {
                        // Feature extraction runs on this worker thread, keeping the event thread
                        // responsive.
                        Fmd fmd = engine.CreateFmd(cr.image, Fmd.Format.ANSI_378_2004);
                        Fid.Fiv view = cr.image.getViews()[0];
                        // The preview comes from the raw pixels and dimensions of the capture's
                        // first view.
                        BufferedImage img = ImageUtils.createHeaderImage(view.getImageData(), view.getWidth(), view.getHeight());
                        // enrollIdx, capturas and the labels are touched only on the event thread,
                        // so the result is posted there.
                        SwingUtilities.invokeLater(() -> processCapture(fmd, img));
                    }
                }
                reader.Close();
            } catch (Exception e) {
                // Failures raised after closing has begun are not reported, because the panel is
                // going away.
                if (isEnrolling) {
                    SwingUtilities.invokeLater(() -> lblStatusEnrolamiento.setText("Error del lector: " + e.getMessage()));
                }
            }
        });
        workThread.start();
    }

    private void processCapture(Fmd fmd, BufferedImage img) {
        // Drops captures that arrive after the third, or after a failed save has left enrollIdx at
        // 3.
        if (enrollIdx >= 3) {
            return;
        }
        // The first capture has nothing to compare with and is always accepted.
        if (enrollIdx > 0) {
            int falsematch;
            try {
                // Each capture is compared only with the one before it, so the third is checked
                // against the second, not the first; it is accepted only when the score is below
                // UMBRAL.
                falsematch = engine.Compare(capturas[enrollIdx - 1], 0, fmd, 0);
            } catch (Exception e) {
                // A comparison error gets the largest score, so the capture is rejected.
                falsematch = Engine.PROBABILITY_ONE;
            }
            // A rejection leaves enrollIdx unchanged, so the user retries the same slot.
            if (falsematch >= UMBRAL) {
                lblStatusEnrolamiento.setText("Por favor use el MISMO dedo.");
                lblStatusEnrolamiento.setForeground(Color.RED);
                return;
            }
        }
        // Clears the red colour left by an earlier rejection.
        lblStatusEnrolamiento.setForeground(new Color(33, 33, 33));
        capturas[enrollIdx] = fmd;
        // A null preview keeps the placeholder icon in this slot.
        if (img != null) {
            lblHuellas[enrollIdx].setIcon(new ImageIcon(img.getScaledInstance(75, 75, Image.SCALE_SMOOTH)));
        }
        lblHuellas[enrollIdx].setBorder(bordeVerde);
        // Trace: accepting the first capture moves enrollIdx to 1 and shows "2/3"; accepting the
        // third moves it to 3 and triggers the save.
        enrollIdx++;
        if (enrollIdx < 3) {
            lblHuellas[enrollIdx].setBorder(bordeAmarillo);
            lblStatusEnrolamiento.setText("Ponga el mismo dedo " + (enrollIdx + 1) + "/3");
        } else {
            lblStatusEnrolamiento.setText("Procesando enrolamiento...");
            // Only the third template is uploaded; the first two serve as consistency checks.
            saveToDB(capturas[2].getData());
        }
    }

    /**
     * Runs on the event thread from processCapture, with enrollIdx already at 3.
     */
    private void saveToDB(byte[] template) {
        // On a missing email or selection, enrollIdx stays at 3, so captures are ignored until a
        // user or finger change resets the sequence.
        if (!validateUserEmail() || m_fieldUsuario.getSelectedItem() == null || m_fieldDedo.getSelectedItem() == null) {
            enrollIdx = 3;
            return;
        }
        int rut = selectedRut();
        // The finger number is the selected name's position in DEDOS, for example "M.D. Indice"
        // gives 6.
        int dedo = java.util.Arrays.asList(DEDOS).indexOf(m_fieldDedo.getSelectedItem().toString());

        // The user is fetched again by rut and saved with the email field's text before the
        // template is stored, then saved once more with the enrolled flag.
        User tmpUser = commonApiObj.getUsuarioRut(rut);
        tmpUser.setEmail(textfieldCorreo.getText());
        commonApiObj.add(tmpUser, "user", String.valueOf(rut));

        // DataAccess chooses between the new-user and existing-user insert based on whether the
        // rut is already known.
        DataAccess db = new DataAccess(userList, commonApiObj);
        if (!db.UserExists(String.valueOf(rut))) {
            db.insertFingerNewUser(rut, template, dedo);
        } else {
            db.insertFingerExistingUser(rut, template, dedo);
        }
        tmpUser.setEnrolled(true);
        commonApiObj.add(tmpUser, "user", String.valueOf(rut));

        int res = JOptionPane.showConfirmDialog(this, "Enrolado OK. ¿Desea enrolar otro dedo?", "Exito", JOptionPane.OK_CANCEL_OPTION);
        if (res == JOptionPane.OK_OPTION) {
            // Reloading from the server lets validateFingers see the finger just stored and stop
            // offering it.
            loadUsersAndFingerprints();
            validateFingers();
            resetEnrollment();
        } else {
            closeDialog();
        }
    }

    /**
     * Trace: an item "12345678 - Name" splits on "-" to "12345678 ", which is trimmed, stripped of
     * any dots and parsed to 12345678; hyphens in the name do not matter.
     */
    private int selectedRut() {
        String usuarioSeleccionado = m_fieldUsuario.getSelectedItem().toString().trim();
        return Integer.parseInt(usuarioSeleccionado.split("-")[0].trim().replace(".", ""));
    }

    /**
     * Does not clear capturas: restarting enrollIdx at 0 makes the next captures overwrite the old
     * slots.
     */
    private void resetEnrollment() {
        if (lblStatusEnrolamiento == null) {
            return;
        }
        enrollIdx = 0;
        lblStatusEnrolamiento.setText("Ponga su huella en el lector 1/3");
        for (JLabel l : lblHuellas) {
            l.setBorder(bordeNormal);
        }
        lblHuellas[0].setBorder(bordeAmarillo);
    }

    private void closeDialog() {
        // The flag is cleared before cancelling, so the loop cannot start another capture once the
        // cancelled one returns.
        isEnrolling = false;
        try {
            reader.CancelCapture();
            if (workThread != null) {
                // Waits at most one second for the capture thread; any failure in cancelling or
                // waiting is ignored so the dialog is still disposed.
                workThread.join(1000);
            }
        } catch (Exception e) {
        }
        if (m_dlgParent != null) {
            m_dlgParent.dispose();
        }
    }

    /**
     * Rebuilds userList and existingfingerMap from the server, keeping only active users, even
     * when a target user is set.
     */
    private void loadUsersAndFingerprints() {
        try {
            ArrayList<User> tmpUserList;
            if (targetUser != null) {
                tmpUserList = new ArrayList<>();
                tmpUserList.add(targetUser);
            } else {
                tmpUserList = commonApiObj.getActiveUsersByStore(tiendaLector);
            }
            // Both maps are replaced only after the user list was fetched; a failure later in the
            // loop leaves them partly filled.
            userList = new UserList();
            existingfingerMap = new LinkedHashMap<>();
            for (User tmpUser : tmpUserList) {
                if (tmpUser.isActive()) {
                    userList.set(String.valueOf(tmpUser.getRut()), tmpUser);
                    for (Finger f : commonApiObj.getFingerprintsByRut(tmpUser.getRut())) {
                        existingfingerMap.put(f.getFingerprint(), f);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also overwrites the email field with the stored email of the selected user, or empty text if
     * none; returns false and warns when that email is empty.
     */
    private boolean validateUserEmail() {
        if (m_fieldUsuario.getSelectedItem() == null) {
            return false;
        }
        User tmpUser = userList.get(String.valueOf(selectedRut()));
        String correo = tmpUser.getEmail() == null ? "" : tmpUser.getEmail();
        textfieldCorreo.setText(correo);
        if (correo.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Debe ingresar un correo electrónico.");
            return false;
        }
        return true;
    }

    // Solo se ofrecen los dedos que el usuario aun no tiene registrados
    private void validateFingers() {
        m_fieldDedo.removeAllItems();
        if (m_fieldUsuario.getSelectedItem() == null) {
            return;
        }
        int rut = selectedRut();
        // Marks fingers the selected user already has; finger numbers outside 0 to 9 are ignored.
        boolean[] usado = new boolean[DEDOS.length];
        for (Finger f : existingfingerMap.values()) {
            if (f.getRut() == rut && f.getFinger() >= 0 && f.getFinger() < DEDOS.length) {
                usado[f.getFinger()] = true;
            }
        }
        for (int i = 0; i < DEDOS.length; i++) {
            if (!usado[i]) {
                m_fieldDedo.addItem(DEDOS[i]);
            }
        }
        // Preselects "M.D. Indice" when it is still free; otherwise the combo keeps its first
        // remaining item selected.
        if (!usado[6]) {
            m_fieldDedo.setSelectedItem(DEDOS[6]);
        }
    }

    /**
     * The dialog is modal with no owner, so setVisible blocks the caller until it is disposed; the
     * capture thread is already running before the dialog appears.
     */
    public static void Run(final Reader reader, final CommonApi api) {
        final JDialog dlg = new JDialog((java.awt.Dialog) null, "Enrolamiento DigitalPersona", true);
        final Enrollment p = new Enrollment(reader, api);
        p.m_dlgParent = dlg;
        dlg.setContentPane(p);
        dlg.pack();
        dlg.setLocationRelativeTo(null);
        dlg.setVisible(true);
    }
}
