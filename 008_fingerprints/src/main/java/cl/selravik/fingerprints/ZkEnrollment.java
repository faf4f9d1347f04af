/*
 * A Swing panel, shown in a modal dialog by Run, that enrolls one finger of a chosen user on a
 * fingerprint reader through FingerprintSensorEx. A background thread polls the reader and hands
 * each template to processCapture on the event thread. processCapture keeps three matching
 * captures in regTempArray and advances enrollIdx; finishEnrollment then merges them, and saveToDB
 * writes the result through CommonApi and DataAccess. Static fields set beforehand (users,
 * fingerprints, store, targetUser) decide which users and already-registered fingers the form
 * offers, and loadUsersAndFingerprints reloads them. closeDialog stops the polling loop and
 * disposes the window.
 */
package cl.selravik.fingerprints;

import cl.selravik.fingerprints.BD.CommonApi;
import cl.selravik.fingerprints.Drivers.ZkReaderImpl;
import cl.selravik.fingerprints.Model.Finger;
import cl.selravik.fingerprints.Model.User;
import cl.selravik.fingerprints.Model.UserList;

import com.zkteco.biometric.FingerprintSensorEx;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class ZkEnrollment extends JPanel implements ActionListener {

    private static final long serialVersionUID = 7L;

    // --- COMPONENTES ---
    private CommonApi commonApiObj;
    /**
     * Its device handle is read once by the worker thread when polling starts, and its DB handle
     * is used for every match and merge.
     */
    private ZkReaderImpl zkReader; // Instancia del driver del lector
    private JDialog m_dlgParent;
    private JComboBox<String> m_fieldUsuario;
    private JLabel lblStatusEnrolamiento;
    private JLabel[] lblHuellas = new JLabel[3]; // Para las 3 capturas de enrolamiento

    private javax.swing.JTextField textfieldCorreo;
    private javax.swing.ButtonGroup fingerButtonGroup;
    private javax.swing.JRadioButton[] radios = new javax.swing.JRadioButton[10];
    private javax.swing.JLabel lblFingerSelected;

    // Datos
    private static UserList userList = null;
    /**
     * Fingerprints of the listed users, keyed by their fingerprint string;
     * validateFingerRadioButtons reads it to disable fingers the selected user already has.
     */
    private static Map<String, Finger> existingfingerMap;
    private static String tiendaLector = "";

    /**
     * Index into radios (0 to 9) and the finger number passed to DataAccess; 6 matches the radio
     * selected by default in createRadioButtons.
     */
    private int dedoSeleccionado = 6; // Índice por defecto
    /**
     * Number of accepted captures, 0 to 3; at 3 processCapture ignores further captures until
     * resetEnrollment sets it back to 0.
     */
    private int enrollIdx = 0; // 0, 1, 2 (3 capturas)
    /**
     * One 2048-byte template per accepted capture, filled in order by processCapture and merged by
     * finishEnrollment.
     */
    private byte[][] regTempArray = new byte[3][2048]; // Buffers templates
    /**
     * Loop flag of the worker thread; closeDialog clears it to end polling.
     */
    private boolean isEnrolling = true;
    private Thread workThread;

    // --- ESTILOS ---
    private static final Color COLOR_BG_MAIN = new Color(240, 242, 245);
    private static final Color COLOR_PRIMARY = new Color(25, 118, 210);
    private static final Color COLOR_TEXT_DARK = new Color(33, 33, 33);
    private static final Color COLOR_SUCCESS = new Color(67, 160, 71);
    private static final Color COLOR_WARNING = new Color(255, 193, 7);
    private final LineBorder bordeVerde = new LineBorder(COLOR_SUCCESS, 2, true);
    private final LineBorder bordeAmarillo = new LineBorder(COLOR_WARNING, 2, true);
    private final LineBorder bordeNormal = new LineBorder(
            new Color(200, 200, 200), 1, true);

    // --- SETTERS ---
    public static void setUsers(final UserList _userList) {
        // Static, so the value is shared by every instance and replaced again by
        // loadUsersAndFingerprints.
        userList = _userList;
    }

    public static void setTiendaLector(final String _tiendaLector) {
        tiendaLector = _tiendaLector;
    }

    public static void setFingerprints(
            final Map<String, Finger> _fingerprintsList) {
        existingfingerMap = _fingerprintsList;
    }

    // Variable estática para guardar al usuario objetivo
    public static User targetUser = null;

    // Setter para recibir el usuario desde el panel
    public static void setTargetUser(User u) {
        targetUser = u;
    }

    public void setDialog(JDialog dlg) {
        this.m_dlgParent = dlg;
    }

    // --- CONSTRUCTOR ---
    private ZkEnrollment(ZkReaderImpl reader, CommonApi api) {
        // The constructor runs on the caller's thread, before the dialog is shown, and ends by
        // starting the capture thread.
        this.zkReader = reader;
        this.commonApiObj = api;

        // Verificación de seguridad
        if (zkReader.getDeviceHandle() == 0) {
            // A handle of 0 is taken to mean the reader is not open. If reopening fails, only a
            // message is shown: the panel is still built and the thread still starts, so the user
            // can close the window.
            System.out.println("ZkEnrollment: Re-abriendo lector...");
            if (!zkReader.open()) {
                // Si falla, mostramos error pero no detenemos la construcción visual para que el usuario cierre.
                JOptionPane.showMessageDialog(this,
                        "Error al abrir el lector ZK para enrolamiento.");
            }
        }

        initialize();
        startEnrollmentThread();
    }

    // --- UI INITIALIZATION ---
    private void initialize() {
        // Absolute positioning: every component below sets its own bounds inside the 468x620
        // preferred size.
        setLayout(null);
        setBackground(COLOR_BG_MAIN);
        setPreferredSize(new Dimension(468, 620));

        // Must run before the combo box is filled, because it rebuilds the static userList that
        // the loop below reads.
        loadUsersAndFingerprints(); // Carga todo lógica

        // 1. Label Usuario
        JLabel lblUsername = new JLabel("Usuario (ZK):");
        lblUsername.setFont(new Font("Segoe UI", Font.BOLD, 12));
        lblUsername.setBounds(16, 40, 100, 14);
        add(lblUsername);

        // 2. Inicializar Radios y Label de texto
        fingerButtonGroup = new javax.swing.ButtonGroup();
        createRadioButtons();
        lblFingerSelected = new javax.swing.JLabel("Mano Derecha - Dedo Índice");
        lblFingerSelected.setFont(new Font("Segoe UI", Font.BOLD, 14));
        lblFingerSelected.setForeground(COLOR_PRIMARY);
        lblFingerSelected.setLocation(82, 95);
        lblFingerSelected.setSize(305, 27);
        add(lblFingerSelected);

        // 3. ComboBox Usuario
        m_fieldUsuario = new JComboBox<>();
        m_fieldUsuario.setLocation(82, 37);
        m_fieldUsuario.setSize(new Dimension(305, 25));
        m_fieldUsuario.setFont(new Font("Segoe UI", Font.PLAIN, 12));

        // Llenado
        for (Map.Entry<String, User> tmpEntry : userList.getAll().entrySet()) {
            // Los usuarios ya enrolados solo se muestran cuando hay un usuario objetivo.
            if (tmpEntry.getValue().isEnrolled() && targetUser == null) {
                // Without a target user, only users not yet enrolled are offered; with one,
                // userList holds just that user, enrolled or not.
                continue;
            }
            // Items have the form "key - name", for example "12345678 - N"; the later rut parsing
            // relies on the key coming before the first hyphen.
            m_fieldUsuario.addItem(tmpEntry.getKey() + " - " + tmpEntry.getValue().getName());
        }
        // The listener is attached after the fill, so the items added above trigger no validation;
        // the explicit calls at the end of initialize handle the first selection.
        m_fieldUsuario.addActionListener(e -> validateFingerRadioButtons());
        add(m_fieldUsuario);

        // 4. Campo Correo
        JLabel lblCorreo = new JLabel("Correo:");
        lblCorreo.setFont(new Font("Segoe UI", Font.BOLD, 12));
        lblCorreo.setBounds(16, 70, 46, 14);
        add(lblCorreo);

        textfieldCorreo = new javax.swing.JTextField();
        textfieldCorreo.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        textfieldCorreo.setBounds(82, 67, 305, 25);
        add(textfieldCorreo);

        // 5. Imagen de Manos y Dedos
        JLabel lblImagenDedos = new JLabel();
        lblImagenDedos.setLocation(10, 136);
        lblImagenDedos.setSize(445, 300);
        lblImagenDedos.setIcon(new ImageIcon(new ImageIcon(getClass().getResource("/img/fingers445x300.png"))
                .getImage().getScaledInstance(445, 300, Image.SCALE_SMOOTH)));
        add(lblImagenDedos);

        // 6. Status de Enrolamiento
        lblStatusEnrolamiento = new JLabel("Ponga su huella en el lector 1/3", SwingConstants.CENTER);
        lblStatusEnrolamiento.setFont(new Font("Segoe UI", Font.BOLD, 14));
        lblStatusEnrolamiento.setLocation(32, 435);
        lblStatusEnrolamiento.setSize(386, 25);
        add(lblStatusEnrolamiento);

        // 7. Contenedores de las 3 huellas
        int w = 75, h = 75;
        ImageIcon ph = new ImageIcon(new ImageIcon(getClass().getResource("/img/huella.png"))
                .getImage().getScaledInstance(w, h, Image.SCALE_SMOOTH));

        for (int i = 0; i < 3; i++) {
            lblHuellas[i] = new JLabel();
            lblHuellas[i].setLocation(31 + (i * 110), 467);
            lblHuellas[i].setSize(w, h);
            lblHuellas[i].setBorder(bordeNormal);
            lblHuellas[i].setIcon(ph);
            add(lblHuellas[i]);
        }
        lblHuellas[0].setBorder(bordeAmarillo); // Primero activo

        // 8. Botón Volver
        ModernButton btnBack = new ModernButton("Volver", new Color(100, 100, 100), Color.WHITE);
        btnBack.setLocation(32, 557);
        btnBack.setSize(181, 35);
        btnBack.addActionListener(e -> closeDialog());
        add(btnBack);

        validateFingerRadioButtons();
        validateUserEmail();
    }

    // Crea los botones de selección de dedo sobre la imagen
    private void createRadioButtons() {
        // Pixel positions of the ten radios over the hand image; index i in coords, names and
        // radios refers to the same finger, and that index is what gets stored as the finger
        // number.
        int[][] coords = {{6, 169}, {42, 125}, {96, 108}, {158, 125}, {202, 240},
        {238, 240}, {286, 125}, {348, 108}, {397, 125}, {434, 169}};
        String[] names = {"M.I. Meñique", "M.I. Anular", "M.I. Medio", "M.I. Indice", "M.I. Pulgar",
            "M.D. Pulgar", "M.D. Indice", "M.D. Medio", "M.D. Anular", "M.D. Meñique"};

        for (int i = 0; i < 10; i++) {
            radios[i] = new javax.swing.JRadioButton();
            radios[i].setOpaque(false); // Transparente
            radios[i].setBounds(coords[i][0], coords[i][1], 21, 21);
            final int idx = i;
            final String lbl = names[i];
            radios[i].addActionListener(e -> {
                dedoSeleccionado = idx;
                lblFingerSelected.setText(lbl);
                resetEnrollment(); // Reiniciar si cambia el dedo
            });
            fingerButtonGroup.add(radios[i]);
            add(radios[i]);
        }
        radios[6].setSelected(true); // Índice derecho por defecto
    }

    // --- LÓGICA DE CAPTURA EN HILO SECUNDARIO ---
    private void startEnrollmentThread() {
        // Set before the thread starts so the loop runs its first pass.
        isEnrolling = true;
        workThread = new Thread(() -> {
            // When the reader reports no size, a 256x360 image buffer is used, i.e. 92160 bytes.
            int w = zkReader.getWidth() > 0 ? zkReader.getWidth() : 256;
            int h = zkReader.getHeight() > 0 ? zkReader.getHeight() : 360;
            byte[] imgbuf = new byte[w * h];
            byte[] template = new byte[2048];
            int[] templateLen = new int[1];
            long devHandle = zkReader.getDeviceHandle();

            // The buffers are allocated once and reused on every pass.
            while (isEnrolling) {
                templateLen[0] = 2048;
                // templateLen is reset to 2048 before each call because the library overwrites it
                // with the actual template length.
                int ret = FingerprintSensorEx.AcquireFingerprint(devHandle, imgbuf, template, templateLen);

                // Only a return of 0 counts as a capture; any other value just loops again after
                // the 100 ms pause.
                if (ret == 0) {
                    processCapture(template, templateLen[0]);
                    try {
                        Thread.sleep(500);
                    } catch (Exception ignored) {
                    } // Pausa tras éxito
                }
                // This pause runs on every pass, so after a good capture the loop waits 600 ms in
                // total before the next attempt.
                try {
                    Thread.sleep(100);
                } catch (Exception ignored) {
                } // CPU Yield
            }
        });
        workThread.start();
    }

    /**
     * Runs the whole check on the event thread, so enrollIdx and the labels are only touched
     * there.
     */
    private void processCapture(byte[] template, int len) {
        SwingUtilities.invokeLater(() -> {
            // Captures arriving after the third, or after saveToDB blocked enrollment, are dropped
            // here.
            if (enrollIdx >= 3) {
                return;
            } // Ya terminó

            // Verificar consistencia usando el algoritmo nativo de la librería
            // match > 0 significa que es el mismo dedo.
            if (enrollIdx > 0) {
                // Each new capture is matched only against the previous one, so capture 3 is
                // compared with capture 2, not with capture 1.
                int matchScore = FingerprintSensorEx.DBMatch(zkReader.getDBHandle(), regTempArray[enrollIdx - 1], template);
                // A rejected capture leaves enrollIdx unchanged, so the same step is repeated with
                // the next capture.
                if (matchScore <= 0) {
                    lblStatusEnrolamiento.setText("Por favor use el MISMO dedo. Score: " + matchScore);
                    lblStatusEnrolamiento.setForeground(java.awt.Color.RED);
                    return;
                }
            }

            // Si pasa la validación, guardamos el paso
            lblStatusEnrolamiento.setForeground(COLOR_TEXT_DARK);
            // All 2048 bytes are copied whatever len is, because DBMerge below takes the full
            // buffers.
            System.arraycopy(template, 0, regTempArray[enrollIdx], 0, 2048);

            lblHuellas[enrollIdx].setBorder(bordeVerde); // Feedback visual

            // Example: after the second accepted capture enrollIdx becomes 2, the third box turns
            // yellow and the text reads 3/3.
            enrollIdx++;

            // At 3 the merge runs right away, still on the event thread, so the save dialogs it
            // may show block this runnable.
            if (enrollIdx < 3) {
                lblHuellas[enrollIdx].setBorder(bordeAmarillo); // Siguiente activo
                lblStatusEnrolamiento.setText("Ponga el mismo dedo " + (enrollIdx + 1) + "/3");
            } else {
                lblStatusEnrolamiento.setText("Procesando enrolamiento...");
                finishEnrollment();
            }
        });
    }

    // --- FINALIZAR Y GUARDAR ---
    private void finishEnrollment() {
        // retLen starts at the buffer size and the library reports the merged length in it.
        byte[] regTemp = new byte[2048];
        int[] retLen = new int[1];
        retLen[0] = 2048;

        // Fusionar las 3 capturas en un solo template robusto
        int ret = FingerprintSensorEx.DBMerge(zkReader.getDBHandle(),
                regTempArray[0], regTempArray[1], regTempArray[2],
                regTemp, retLen);

        // Return 0 means the three templates were merged; any other code resets to capture 1 of 3.
        if (ret == 0) {
            saveToDB(regTemp);
        } else {
            JOptionPane.showMessageDialog(this, "Fallo al mezclar huellas (Intente de nuevo). Err: " + ret);
            resetEnrollment();
        }
    }

    /**
     * Runs on the event thread after a merge, with enrollIdx at 3.
     */
    private void saveToDB(byte[] template) {
        if (!validateUserEmail()) {
            // enrollIdx stays 3, so processCapture drops captures until a finger radio is clicked
            // or the form is reset.
            enrollIdx = 3; // Bloquea nuevas capturas
            return;
        }
        if (m_fieldUsuario.getSelectedItem() == null) {
            return;
        }

        String usuarioSeleccionado = m_fieldUsuario.getSelectedItem().toString().trim();
        // Same parsing as in validateUserEmail and validateFingerRadioButtons: "12345678 - N"
        // gives "12345678 " before the hyphen, trimmed to 12345678; dots are removed first.
        int rut = Integer.parseInt(usuarioSeleccionado.split("-")[0].trim().replace(".", ""));

        // Guardar en User object
        User tmpUser = commonApiObj.getUsuarioRut(rut); // Actualizar datos frescos
        // The text field holds the email validateUserEmail copied from userList a moment earlier.
        tmpUser.setEmail(textfieldCorreo.getText());
        // The user record is written once here with the email and again after the finger is
        // stored, this time marked as enrolled.
        commonApiObj.add(tmpUser, "user", String.valueOf(rut));

        // Guardar en DB Lógica (DataAccess)
        DataAccess db = new DataAccess(userList, commonApiObj);

        // Three cases: a rut unknown to DataAccess gets a new-user insert; a rut that already has
        // this finger index gets the stored fingerprint string passed along; otherwise a new
        // finger is added.
        if (!db.UserExists(String.valueOf(rut))) {
            db.insertFingerNewUser(rut, template, dedoSeleccionado);
        } else {
            LinkedHashMap<Integer, String> fingerMap = getFingersRegisteredByRut(rut);
            // The lookup is fresh from CommonApi, not from existingfingerMap.
            if (fingerMap.containsKey(dedoSeleccionado)) {
                // Reemplazo
                db.insertExistingFinger(rut, template, dedoSeleccionado, fingerMap.get(dedoSeleccionado));
            } else {
                // Nuevo dedo para usuario existente
                db.insertFingerExistingUser(rut, template, dedoSeleccionado);
            }
        }

        // The enrolled flag is only set after the finger write, so a failure there leaves the user
        // not enrolled.
        tmpUser.setEnrolled(true);
        commonApiObj.add(tmpUser, "user", String.valueOf(rut));

        // Opción: ¿Desea enrolar otro dedo?
        int res = JOptionPane.showConfirmDialog(this, "Enrolado OK. ¿Desea enrolar otro dedo?", "Exito", JOptionPane.OK_CANCEL_OPTION);
        // Continuing reloads the lists so the finger just stored is disabled, and restarts at
        // capture 1; any other answer closes the dialog.
        if (res == JOptionPane.OK_OPTION) {
            loadUsersAndFingerprints(); // Recargar lista
            resetEnrollment();
            validateFingerRadioButtons(); // Deshabilitar los ya usado
        } else {
            closeDialog();
        }
    }

    /**
     * Resets only the capture state; the selected user, finger and email field are kept.
     */
    private void resetEnrollment() {
        enrollIdx = 0;
        lblStatusEnrolamiento.setText("Ponga su huella en el lector 1/3");
        for (JLabel l : lblHuellas) {
            l.setBorder(bordeNormal);
        }
        lblHuellas[0].setBorder(bordeAmarillo);
    }

    private void closeDialog() {
        // The worker finishes its current pass and then exits the loop.
        isEnrolling = false;
        try {
            if (workThread != null) {
                // Waits at most 200 ms; the window is disposed even if the thread is still inside
                // the library call.
                workThread.join(200);
            }
        } catch (Exception e) {
        }
        // Disposing the dialog ends the modal setVisible call in Run.
        if (m_dlgParent != null) {
            m_dlgParent.dispose();
        } else {
            Window win = SwingUtilities.getWindowAncestor(this);
            if (win != null) {
                win.dispose();
            }
        }
    }

    // ==========================================================================
    // Métodos de lógica de negocio (Carga de usuarios, validaciones)
    // ==========================================================================
    public void loadUsersAndFingerprints() {
        // Any exception is only printed; if it happens after userList is replaced, the user list
        // and fingerprint map can be left partly filled.
        try {
            ArrayList<User> tmpUserList;

            // With a target user only that instance is loaded; otherwise every active user of
            // tiendaLector is fetched.
            if (targetUser != null) {
                // MODO DIRECTO: Usamos la instancia que nos dieron
                tmpUserList = new ArrayList<>();
                tmpUserList.add(targetUser);
            } else {
                // MODO COMPLETO: Traer todos de la tienda
                tmpUserList = commonApiObj.getActiveUsersByStore(tiendaLector);
            }

            userList = new UserList();
            LinkedHashMap<String, Finger> fingerprintList = new LinkedHashMap<>();

            // Inactive users are skipped, so neither they nor their fingerprints appear in the
            // lists.
            for (User tmpUser : tmpUserList) {
                if (tmpUser.isActive()) {
                    userList.set(String.valueOf(tmpUser.getRut()), tmpUser);
                    ArrayList<Finger> fl = commonApiObj.getFingerprintsByRut(tmpUser.getRut());
                    for (Finger f : fl) {
                        // Entries with the same fingerprint string collapse into one, the later
                        // one winning.
                        fingerprintList.put(f.getFingerprint(), f);
                    }
                }
            }
            // Replaces the static map that validateFingerRadioButtons reads.
            setFingerprints(fingerprintList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for no selection or an empty stored email, and shows a message in the second
     * case.
     */
    private boolean validateUserEmail() {
        if (m_fieldUsuario.getSelectedItem() == null) {
            return false;
        }
        String usuarioSeleccionado = m_fieldUsuario.getSelectedItem().toString().trim();
        int rut = Integer.parseInt(usuarioSeleccionado.split("-")[0].trim().replace(".", ""));
        User tmpUser = userList.get(String.valueOf(rut));
        // The field is overwritten from the stored user each call, replacing whatever was typed.
        textfieldCorreo.setText(tmpUser.getEmail());
        // The check uses the email stored in userList, not text typed into the field.
        if (tmpUser.getEmail().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Debe ingresar un correo electrónico.");
            return false;
        }
        return true;
    }

    /**
     * Called on each combo selection, at start-up and after each save.
     */
    public void validateFingerRadioButtons() {
        // Everything is enabled first so fingers of a previously selected user do not stay
        // disabled.
        for (javax.swing.JRadioButton r : radios) {
            r.setEnabled(true);
        }

        // With an empty combo box all ten radios stay enabled.
        if (m_fieldUsuario.getSelectedItem() == null) {
            return;
        }

        String usuarioSeleccionado = m_fieldUsuario.getSelectedItem().toString().trim();
        int rut = Integer.parseInt(usuarioSeleccionado.split("-")[0].trim().replace(".", ""));

        // Deshabilitar radios si el rut ya tiene ese dedo registrado
        for (Finger f : existingfingerMap.values()) {
            // Finger numbers outside 0 to 9 are ignored rather than used as radio indexes.
            if (f.getRut() == rut) {
                if (f.getFinger() >= 0 && f.getFinger() < 10) {
                    radios[f.getFinger()].setEnabled(false);
                }
            }
        }
    }

    /**
     * Maps finger index to fingerprint string; if a user has two records for one finger, the later
     * one is kept.
     */
    public LinkedHashMap<Integer, String> getFingersRegisteredByRut(int rut) {
        LinkedHashMap<Integer, String> m = new LinkedHashMap<>();
        for (Finger f : commonApiObj.getFingerprintsByRut(rut)) {
            m.put(f.getFinger(), f.getFingerprint());
        }
        return m;
    }

    // --- MÉTODO RUN ESTÁTICO ---
    public static void Run(final ZkReaderImpl reader, final CommonApi api) {
        // The dialog has no owner and is modal, so Run blocks until closeDialog disposes it.
        final JDialog dlg = new JDialog((java.awt.Dialog) null, "Enrolamiento ZKTeco", true);
        final ZkEnrollment p = new ZkEnrollment(reader, api);
        p.setDialog(dlg);
        dlg.setContentPane(p);
        dlg.pack();
        dlg.setLocationRelativeTo(null);
        // The capture thread is already running when the dialog appears, since the constructor
        // starts it.
        dlg.setVisible(true);
    }

    @Override
    public void actionPerformed(final java.awt.event.ActionEvent e) {
        /* No usado directamente */
    }

    // --- CLASE INTERNA PARA BOTÓN MODERNO ---
    private class ModernButton extends JButton {

        /**
         * The three background colors the mouse listener switches between; paintComponent fills
         * the button with the current one.
         */
        private Color normalColor;
        private Color hoverColor;
        private Color pressedColor;

        public ModernButton(String text, Color bg, Color fg) {
            super(text);
            this.normalColor = bg;
            // Hover and pressed shades are derived from the given background with brighter and
            // darker.
            this.hoverColor = bg.brighter();
            this.pressedColor = bg.darker();
            setForeground(fg);
            setFont(new Font("Segoe UI", Font.BOLD, 14));
            setFocusPainted(false);
            setBorderPainted(false);
            // With the content area not filled, the button's default background is not drawn, so
            // only the rounded fill from paintComponent shows.
            setContentAreaFilled(false);
            setCursor(new Cursor(Cursor.HAND_CURSOR));

            // Releasing returns to the hover color because the pointer is still over the button.
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    setBackground(hoverColor);
                    repaint();
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    setBackground(normalColor);
                    repaint();
                }

                @Override
                public void mousePressed(MouseEvent e) {
                    setBackground(pressedColor);
                    repaint();
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    setBackground(hoverColor);
                    repaint();
                }
            });
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Works on a copy so the antialiasing hint does not carry over to the text painted by
            // super.paintComponent.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Until a mouse event sets a plain Color, the look-and-feel background is a UIResource
            // and normalColor is used instead.
            if (getBackground() != null && !(getBackground() instanceof javax.swing.plaf.UIResource)) {
                g2.setColor(getBackground());
            } else {
                g2.setColor(normalColor);
            }
            // A corner arc of 15 pixels rounds the fill; it is painted before super.paintComponent
            // so the text lands on top.
            g2.fillRoundRect(0, 0, getWidth(), getHeight(), 15, 15);
            g2.dispose();
            super.paintComponent(g);
        }
    }
}
