/*
 * Swing desktop app that enrolls fingerprints for a person looked up by RUT. Startup runs on a
 * worker thread behind a PantallaCarga splash: the constructor checks the server connection, opens
 * the first fingerprint reader that responds, and maps that reader's hardware ID to a store and
 * client through CommonApi, then builds the UI on the event thread. A search finds the person and
 * their store's client, and the enroll button is enabled only when that client equals the reader's
 * client. Enrolling hands the reader to Enrollment or ZkEnrollment, whose static target user and
 * store are set before Run.
 */
package cl.selravik.fingerprints;

import cl.selravik.fingerprints.BD.CommonApi;
import cl.selravik.fingerprints.Drivers.DpReaderImpl;
import cl.selravik.fingerprints.Drivers.ZkReaderImpl;
import cl.selravik.fingerprints.Interfaces.FingerprintReader;
import cl.selravik.fingerprints.Model.Client;
import cl.selravik.fingerprints.Model.Reader;
import cl.selravik.fingerprints.Model.Store;
import cl.selravik.fingerprints.Model.User;

import com.formdev.flatlaf.FlatLightLaf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.UIResource;

import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnrollmentApp extends JFrame {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(EnrollmentApp.class);
    /**
     * Read once when the class loads and shown in the window title.
     */
    private static String versionString = Utils.getVersion();

    /**
     * Shared palette; COLOR_PRIMARY marks a valid match and COLOR_SUCCESS colours the enroll
     * button and footer text.
     */
    private static final Color COLOR_BG_MAIN = new Color(240, 242, 245);
    private static final Color COLOR_PRIMARY = new Color(25, 118, 210);
    private static final Color COLOR_SUCCESS = new Color(67, 160, 71);
    private static final Color COLOR_TEXT_DARK = new Color(33, 33, 33);
    private static final Color COLOR_TEXT_LIGHT = new Color(117, 117, 117);

    private CommonApi commonApiObj;
    /**
     * Set by detectarHardware to the first reader whose open() succeeds; the constructor exits the
     * process when none opens, so it is non-null once the constructor returns.
     */
    private FingerprintReader activeReader = null;
    /**
     * Replaced by the opened reader's getHardwareId(); it is the key validarClienteLector uses to
     * find the reader's store.
     */
    private String idReader = "UNKNOWN";
    private String readerType = "Desconocido";
    /**
     * Client ID and company name of the reader's store, filled by validarClienteLector; while
     * lectorIdClient is empty, buscarUsuario rejects every person.
     */
    private String lectorIdClient = "";
    private String lectorClientName = ""; 

    /**
     * Person from the last search that passed the client check; cleared when each search starts,
     * so abrirPanelEnrolamiento does nothing until a new match is accepted.
     */
    private User searchedUser = null;
    
    // Variables UI
    private JTextField txtRut;
    private JLabel lblResultadoBusqueda;
    private JLabel lblTiendaUsuario;
    private ModernButton btnBuscar;
    private ModernButton btnEnrolar;
    private JLabel lblLectorId;

    /**
     * Sets the FlatLaf look and feel before any component exists so all of them use it, shows the
     * splash on the event thread, and does the slow setup on a separate thread so the splash can
     * keep repainting.
     */
    public static void main(String[] args) {
        // Inicializar FlatLaf
        try {
            UIManager.setLookAndFeel(new FlatLightLaf());
            UIManager.put("Button.arc", 12);
            UIManager.put("Component.arc", 12);
            UIManager.put("TextComponent.arc", 12);
        } catch (Exception ex) {
            System.err.println("Failed to initialize FlatLaf");
        }

        EventQueue.invokeLater(() -> {
            try {
                PantallaCarga splash = new PantallaCarga();
                splash.setVisible(true);
                
                new Thread(() -> {
                    try {
                        // USER_DIR must be set before configurarLog4j, which builds both log file
                        // paths from it.
                        USER_DIR = getPath();
                        
                        configurarLog4j();
                        splash.actualizarProgreso("Cargando módulos de enrolamiento...", 20);
                        
                        // Constructed on this worker thread; the constructor itself moves UI
                        // building onto the event thread.
                        EnrollmentApp window = new EnrollmentApp(splash);
                        // Showing the window and closing the splash both happen on the event
                        // thread.
                        SwingUtilities.invokeLater(() -> {
                            window.setVisible(true);
                            splash.dispose();
                        });
                    } catch (Exception e) {
                        // Any startup failure closes the splash, logs and shows the message, and
                        // ends the process with status 1.
                        splash.dispose();
                        logger.error("Error abriendo aplicacion: " + e.getMessage());
                        JOptionPane.showMessageDialog(null, "Error al abrir la aplicación: " + e.getMessage());
                        System.exit(1);
                    }
                }).start();
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Loads log4j.properties from the application folder if it exists and points the file appender
     * at enrollment_app.log in that same folder; when the file is absent, nothing is configured
     * here.
     */
    private static void configurarLog4j() {
        try {
            Properties props = new Properties();
            File logConfig = new File(USER_DIR + "log4j.properties");
            if(logConfig.exists()){
                FileInputStream input = new FileInputStream(logConfig);
                props.load(input);
                props.setProperty("log4j.appender.file.File", USER_DIR + "enrollment_app.log");
                PropertyConfigurator.configure(props);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled by main before the window is built and read by configurarLog4j.
     */
    private static String USER_DIR = null;
    public static String getPath() {
        try {
            // getLocation() is the jar or classes folder of this class and getParent() drops its
            // last element, so /opt/app/enroll.jar gives /opt/app/; on failure the empty string
            // makes later paths relative to the working directory.
            String path = new File(EnrollmentApp.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath()).getParent();
            return path + File.separator; 
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Runs on the startup worker thread and reports progress to the splash, which may be null.
     * Steps must stay in this order: no connection or no reader ends the process through
     * System.exit, the client lookup needs idReader from detectarHardware, and the UI reads the
     * results of both. invokeAndWait makes sure the window is fully built before main shows it.
     */
    public EnrollmentApp(PantallaCarga splash) {
        commonApiObj = new CommonApi(null); 

        if (splash != null) splash.actualizarProgreso("Verificando conexión...", 40);

        // Enrollment is refused offline: the process exits with status 0 instead of opening the
        // window.
        if (!verificaConexionSincrono()) {
            JOptionPane.showMessageDialog(null, "No hay conexión con el servidor. El enrolamiento requiere conexión a internet.", "Sin Conexión", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }

        if (splash != null) splash.actualizarProgreso("Detectando hardware de huellas...", 60);

        detectarHardware();

        if (splash != null) splash.actualizarProgreso("Validando cliente del lector...", 75);
        
        // Does not exit when no client is found; the window still opens, but every search is then
        // rejected.
        validarClienteLector();

        if (splash != null) splash.actualizarProgreso("Iniciando interfaz...", 90);

        try {
            SwingUtilities.invokeAndWait(this::initializeUI);
        } catch (Exception e) {
            logger.error("Error al inicializar UI", e);
        }
    }

    /**
     * The server counts as reachable only when checkSimpleQuery returns exactly 11; any other
     * result is treated as no connection.
     */
    private boolean verificaConexionSincrono() {
        return commonApiObj.checkSimpleQuery() == 11;
    }

    /**
     * Tries DpReaderImpl first and ZkReaderImpl only if the first did not open. Throwable is
     * caught, so Errors as well as exceptions from one driver fall through to the next option
     * without stopping startup.
     */
    private void detectarHardware() {
        // Prioridad: DigitalPersona Nativo
        try {
            FingerprintReader dp = new DpReaderImpl();
            if (dp.open()) {
                activeReader = dp;
                readerType = "DigitalPersona";
                logger.info("DigitalPersona Detectado.");
            }
        } catch (Throwable e) { }

        // Segunda opción: ZKTeco 
        if (activeReader == null) {
            try {
                FingerprintReader zk = new ZkReaderImpl();
                if (zk.open()) {
                    activeReader = zk;
                    readerType = "ZKTeco";
                    logger.info("ZKTeco Detectado.");
                }
            } catch (Throwable e) { }
        }

        // With no reader the process exits; otherwise the hardware ID read here drives the client
        // lookup that follows.
        if (activeReader == null) {
            JOptionPane.showMessageDialog(null, "No se detectan lectores compatibles conectados.\nConecte un lector y reinicie la aplicación.", "Hardware no encontrado", JOptionPane.WARNING_MESSAGE);
            System.exit(0);
        } else {
            idReader = activeReader.getHardwareId();
        }
    }

    /**
     * Walks reader to store to client: getReaderById with idReader, getLocal with the reader's
     * store ID, then getCliente with that store's client ID. A null at any step leaves
     * lectorIdClient empty and shows the warning dialog, while an exception is only logged, keeps
     * whatever was set before the failure and shows no dialog.
     */
    private void validarClienteLector() {
        try {
            Reader reader = commonApiObj.getReaderById(idReader);
            if (reader != null) {
                Store store = commonApiObj.getLocal(reader.getIdStore());
                if (store != null) {
                    lectorIdClient = store.getIdClient();
                    Client client = commonApiObj.getCliente(lectorIdClient);
                    if (client != null) {
                        lectorClientName = client.getCompanyName();
                    }
                }
            }
            if (lectorIdClient == null || lectorIdClient.isEmpty()) {
                JOptionPane.showMessageDialog(null,
                    "El lector conectado (" + idReader + ") no está asociado a ninguna tienda/cliente en el sistema.\n"
                    + "Por seguridad, no podrá enrolar usuarios.",
                    "Lector no configurado", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
            logger.error("Error validando el cliente del lector: " + e.getMessage());
        }
    }

    /**
     * Builds the header, central card and footer. It must run on the event thread, after
     * detectarHardware and validarClienteLector, because the footer text is built once from
     * readerType, idReader and lectorClientName and is never refreshed.
     */
    private void initializeUI() {
        setTitle("Staff Attendance - Enrolamiento Centralizado v" + versionString);
        setSize(700, 550);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBackground(COLOR_BG_MAIN);

        // --- HEADER ---
        JPanel panelHeader = new JPanel(new BorderLayout());
        panelHeader.setBackground(Color.WHITE);
        panelHeader.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(220, 220, 220)),
                new EmptyBorder(15, 20, 15, 20)
        ));

        JLabel lblLogo = new JLabel();
        try {
            // Any failure loading or scaling the logo falls back to a plain text label.
            ImageIcon logoIcon = new ImageIcon(getClass().getResource("/img/staffattendance.png"));
            // Scaled to exactly 120 by 70, whatever the image's own aspect ratio.
            Image imgLogo = logoIcon.getImage().getScaledInstance(120, 70, Image.SCALE_SMOOTH);
            lblLogo.setIcon(new ImageIcon(imgLogo));
        } catch (Exception e) {
            lblLogo.setText("STAFF ATTENDANCE");
        }
        panelHeader.add(lblLogo, BorderLayout.WEST);
        
        JLabel lblTitle = new JLabel("Módulo de Enrolamiento Universal");
        lblTitle.setFont(new Font("Segoe UI", Font.BOLD, 18));
        lblTitle.setForeground(COLOR_PRIMARY);
        lblTitle.setHorizontalAlignment(SwingConstants.RIGHT);
        panelHeader.add(lblTitle, BorderLayout.EAST);

        add(panelHeader, BorderLayout.NORTH);

        // --- BODY (Tarjeta Central) ---
        JPanel panelCenterContainer = new JPanel(new GridBagLayout());
        panelCenterContainer.setBackground(COLOR_BG_MAIN);

        JPanel mainCard = new JPanel();
        mainCard.setLayout(new BoxLayout(mainCard, BoxLayout.Y_AXIS));
        mainCard.setBackground(Color.WHITE);
        mainCard.setBorder(BorderFactory.createCompoundBorder(
                new LineBorder(new Color(230, 230, 230), 1, true),
                new EmptyBorder(30, 40, 30, 40)
        ));
        // BoxLayout sizes the card from this preferred size.
        mainCard.setPreferredSize(new Dimension(500, 350));

        JLabel lblInstruccion = new JLabel("1. Ingrese el RUT del colaborador (sin puntos ni guión)", SwingConstants.CENTER);
        lblInstruccion.setFont(new Font("Segoe UI", Font.BOLD, 14));
        lblInstruccion.setForeground(COLOR_TEXT_DARK);
        lblInstruccion.setAlignmentX(java.awt.Component.CENTER_ALIGNMENT);
        
        JPanel panelBusqueda = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
        panelBusqueda.setBackground(Color.WHITE);
        
        txtRut = new JTextField(12);
        txtRut.setFont(new Font("Segoe UI", Font.PLAIN, 16));
        txtRut.setHorizontalAlignment(JTextField.CENTER);
        
        btnBuscar = new ModernButton("Buscar", COLOR_PRIMARY, Color.WHITE);
        btnBuscar.setPreferredSize(new Dimension(100, 35));
        // Pressing Enter in the field goes through doClick, which fires no action while btnBuscar
        // is disabled during a search, so searches cannot overlap.
        btnBuscar.addActionListener(e -> buscarUsuario());
        txtRut.addActionListener(e -> btnBuscar.doClick());

        panelBusqueda.add(txtRut);
        panelBusqueda.add(btnBuscar);

        lblResultadoBusqueda = new JLabel("Esperando búsqueda...", SwingConstants.CENTER);
        lblResultadoBusqueda.setFont(new Font("Segoe UI", Font.BOLD, 16));
        lblResultadoBusqueda.setForeground(COLOR_TEXT_LIGHT);
        lblResultadoBusqueda.setAlignmentX(java.awt.Component.CENTER_ALIGNMENT);
        
        lblTiendaUsuario = new JLabel("", SwingConstants.CENTER);
        lblTiendaUsuario.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        lblTiendaUsuario.setForeground(COLOR_TEXT_LIGHT);
        lblTiendaUsuario.setAlignmentX(java.awt.Component.CENTER_ALIGNMENT);

        btnEnrolar = new ModernButton("Abrir Panel de Enrolamiento", COLOR_SUCCESS, Color.WHITE);
        btnEnrolar.setPreferredSize(new Dimension(250, 45));
        btnEnrolar.setMaximumSize(new Dimension(250, 45));
        btnEnrolar.setAlignmentX(java.awt.Component.CENTER_ALIGNMENT);
        btnEnrolar.setEnabled(false); // Inhabilitado mientras no encuentre a alguien válido
        btnEnrolar.addActionListener(e -> abrirPanelEnrolamiento());

        mainCard.add(lblInstruccion);
        mainCard.add(Box.createVerticalStrut(15));
        mainCard.add(panelBusqueda);
        mainCard.add(Box.createVerticalStrut(25));
        mainCard.add(lblResultadoBusqueda);
        mainCard.add(lblTiendaUsuario);
        mainCard.add(Box.createVerticalStrut(35));
        mainCard.add(btnEnrolar);

        panelCenterContainer.add(mainCard);
        add(panelCenterContainer, BorderLayout.CENTER);

        // --- FOOTER ---
        JPanel panelFooter = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panelFooter.setBackground(new Color(230, 230, 230));
        panelFooter.setBorder(new EmptyBorder(5, 10, 5, 10));
       
        // Client name is appended only when validarClienteLector found one.
        String txtFooter = "Lector conectado: " + readerType + " | ID: " + idReader;
        if (!lectorClientName.isEmpty()) {
            txtFooter += " | Cliente: " + lectorClientName;
        }
        
        lblLectorId = new JLabel(txtFooter);
        lblLectorId.setFont(new Font("Segoe UI", Font.BOLD, 11));
        lblLectorId.setForeground(COLOR_SUCCESS);
        panelFooter.add(lblLectorId);
        add(panelFooter, BorderLayout.SOUTH);
    }

    /**
     * Runs on the event thread: normalizes the input, disables both buttons, clears the earlier
     * result and searchedUser, then queries CommonApi on a new thread. Every outcome posts back
     * through invokeLater and re-enables btnBuscar, and btnEnrolar is enabled only on the path
     * where the person's store client equals lectorIdClient.
     */
    private void buscarUsuario() {
        // Dots and hyphens are removed, so 12.345.678-9 becomes 123456789.
        String rutStr = txtRut.getText().trim().replace(".", "").replace("-", "");
        if (rutStr.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Debe ingresar un RUT válido.");
            return;
        }

        btnBuscar.setText("...");
        btnBuscar.setEnabled(false);
        btnEnrolar.setEnabled(false);
        lblResultadoBusqueda.setText("Buscando en la base de datos...");
        lblResultadoBusqueda.setForeground(COLOR_TEXT_LIGHT);
        lblTiendaUsuario.setText("");
        searchedUser = null;

        new Thread(() -> {
            try {
                // Any non-digit, or a value above Integer.MAX_VALUE such as 9999999999, throws
                // NumberFormatException and shows the invalid-RUT message.
                int rutInt = Integer.parseInt(rutStr);
                User u = commonApiObj.getUsuarioRut(rutInt);
                
                // A user with a null or empty name counts as not found.
                if (u != null && u.getName() != null && !u.getName().isEmpty()) {
                    // Validar pertenencia del cliente
                    String userIdClient = "";
                    // The store ID is the shown label when the store lookup returns null or the
                    // store has no name.
                    String storeName = u.getIdStore(); // Por defecto ponemos el ID
                    Store userStore = commonApiObj.getLocal(u.getIdStore());
                    
                    // A missing store leaves userIdClient empty, which never equals a non-empty
                    // lectorIdClient, so that person is rejected below.
                    if (userStore != null) {
                        userIdClient = userStore.getIdClient();
                        if (userStore.getName() != null && !userStore.getName().isEmpty()) {
                            storeName = userStore.getName();
                        }
                    }

                    // Checked only after the lookups; while the reader has no client, every person
                    // is refused.
                    if (lectorIdClient.isEmpty()) {
                        SwingUtilities.invokeLater(() -> {
                            btnBuscar.setText("Buscar");
                            btnBuscar.setEnabled(true);
                            lblResultadoBusqueda.setText("Lector no configurado.");
                            lblResultadoBusqueda.setForeground(Color.RED);
                            lblTiendaUsuario.setText("El lector actual no tiene un cliente asociado.");
                        });
                        return;
                    }

                    // Exact string comparison of the reader's client and the person's store
                    // client; on a mismatch the person's name is shown in red together with the
                    // one client this reader may enroll.
                    if (!lectorIdClient.equals(userIdClient)) {
                        // CLIENTE NO AUTORIZADO
                        SwingUtilities.invokeLater(() -> {
                            btnBuscar.setText("Buscar");
                            btnBuscar.setEnabled(true);
                            lblResultadoBusqueda.setText("Colaborador: " + u.getName());
                            lblResultadoBusqueda.setForeground(Color.RED);
                            lblTiendaUsuario.setText("<html><center>ERROR: El usuario pertenece a otro cliente.<br>"
                                    + "Este equipo solo puede enrolar trabajadores de:<br>"
                                    + "<b>" + lectorClientName + "</b></center></html>");
                        });
                        return;
                    }
                    
                    // USUARIO VÁLIDO
                    searchedUser = u;
                    // storeName is reassigned above and so is not effectively final; the lambda
                    // needs this final copy.
                    String finalStoreName = storeName;
                    SwingUtilities.invokeLater(() -> {
                        btnBuscar.setText("Buscar");
                        btnBuscar.setEnabled(true);
                        lblResultadoBusqueda.setText("Colaborador: " + u.getName());
                        lblResultadoBusqueda.setForeground(COLOR_PRIMARY);
                        lblTiendaUsuario.setText("Tienda Asignada: " + finalStoreName);
                        btnEnrolar.setEnabled(true);
                        btnEnrolar.requestFocus();
                    });

                } else {
                    // No user, or a user without a name: tells the operator the person must exist
                    // on the web platform.
                    SwingUtilities.invokeLater(() -> {
                        btnBuscar.setText("Buscar");
                        btnBuscar.setEnabled(true);
                        lblResultadoBusqueda.setText("Colaborador no encontrado.");
                        lblResultadoBusqueda.setForeground(Color.RED);
                        lblTiendaUsuario.setText("Asegúrese de que exista en la plataforma web.");
                    });
                }
            } catch (NumberFormatException ex) {
                // Java requires this narrower catch ahead of the general one; lblTiendaUsuario
                // keeps the blank text set before the search.
                SwingUtilities.invokeLater(() -> {
                    btnBuscar.setText("Buscar");
                    btnBuscar.setEnabled(true);
                    lblResultadoBusqueda.setText("RUT inválido. Ingrese solo números.");
                    lblResultadoBusqueda.setForeground(Color.RED);
                });
            } catch (Exception ex) {
                // Any other failure, including one from a CommonApi call, is shown as a connection
                // error and logged with its message only.
                SwingUtilities.invokeLater(() -> {
                    btnBuscar.setText("Buscar");
                    btnBuscar.setEnabled(true);
                    lblResultadoBusqueda.setText("Error de conexión al buscar.");
                    lblResultadoBusqueda.setForeground(Color.RED);
                });
                logger.error("Error al buscar usuario: " + ex.getMessage());
            }
        }).start();
    }

    /**
     * Runs on the event thread from btnEnrolar. It stops the reader, sets the static target store
     * and user on the enrollment class that matches the reader type, calls Run, clears the target
     * user, then reopens the reader. The store passed is the searched person's store, not the
     * reader's.
     */
    private void abrirPanelEnrolamiento() {
        if (searchedUser == null) return;
        
        if (activeReader == null) {
            JOptionPane.showMessageDialog(this, "El lector de huellas se ha desconectado.");
            return;
        }

        // Cerrar lector actual antes de entregarlo al enrolamiento
        try {
            // A failure to stop is only logged; enrollment still goes ahead.
            activeReader.stopReader();
        } catch (Exception e) {
            logger.warn("Error deteniendo lector activo antes de enrolar: " + e.getMessage());
        }

        // Tienda del usuario buscado
        String idStoreDelUsuario = searchedUser.getIdStore();

        // The reader is reopened only when enrollment returns without throwing; on an exception it
        // stays stopped and the target user set before Run is not cleared.
        try {
            if(activeReader instanceof DpReaderImpl) {
                cl.selravik.fingerprints.Enrollment.setTiendaLector(idStoreDelUsuario);
                cl.selravik.fingerprints.Enrollment.setTargetUser(searchedUser);
                
                // getReader is looked up by its name through reflection, so renaming it breaks
                // only at run time, and getDeclaredMethod finds only methods declared on
                // DpReaderImpl itself, not inherited ones.
                Method method = activeReader.getClass().getDeclaredMethod("getReader");
                com.digitalpersona.uareu.Reader nativeReader = (com.digitalpersona.uareu.Reader) method.invoke(activeReader);
                cl.selravik.fingerprints.Enrollment.Run(nativeReader, commonApiObj);
                // Cleared after Run returns, so the next enrollment cannot pick up this user.
                cl.selravik.fingerprints.Enrollment.setTargetUser(null);
            } else if(activeReader instanceof ZkReaderImpl) {
                cl.selravik.fingerprints.ZkEnrollment.setTiendaLector(idStoreDelUsuario);
                cl.selravik.fingerprints.ZkEnrollment.setTargetUser(searchedUser);
                // The ZK enrollment takes the reader wrapper itself, with no native reader
                // extracted.
                cl.selravik.fingerprints.ZkEnrollment.Run((ZkReaderImpl) activeReader, commonApiObj);
                cl.selravik.fingerprints.ZkEnrollment.setTargetUser(null);
            }

            // Reanudar el lector para el próximo uso
            activeReader.open();
        } catch (Exception ex) {
            logger.error("Error lanzando ventana de enrolamiento", ex);
            JOptionPane.showMessageDialog(this, "Error al iniciar el panel de enrolamiento: " + ex.getMessage());
        }
    }

    /**
     * Flat rounded button: the default content fill is turned off and paintComponent draws a
     * rounded rectangle in the current background before the label is drawn; hover and pressed
     * colours come from the base colour.
     */
    private class ModernButton extends JButton {
        private Color normalColor;
        private Color hoverColor;
        private Color pressedColor;

        public ModernButton(String text, Color bg, Color fg) {
            super(text);
            this.normalColor = bg;
            // brighter() and darker() scale each RGB part by 0.7; for COLOR_PRIMARY (25, 118,
            // 210), brighter() gives (35, 168, 255) with blue capped, and darker() gives (17, 82,
            // 147).
            this.hoverColor = bg.brighter();
            this.pressedColor = bg.darker();
            setForeground(fg);
            setFont(new Font("Segoe UI", Font.BOLD, 14));
            setFocusPainted(false);
            setBorderPainted(false);
            setContentAreaFilled(false); 
            setCursor(new Cursor(Cursor.HAND_CURSOR));

            // Colours change only while the button is enabled, so a disabled button keeps its last
            // background, which paintComponent replaces with light grey anyway.
            addMouseListener(new MouseAdapter() {
                @Override public void mouseEntered(MouseEvent e) { if (isEnabled()) { setBackground(hoverColor); repaint(); } }
                @Override public void mouseExited(MouseEvent e) { if (isEnabled()) { setBackground(normalColor); repaint(); } }
                @Override public void mousePressed(MouseEvent e) { if (isEnabled()) { setBackground(pressedColor); repaint(); } }
                @Override public void mouseReleased(MouseEvent e) { if (isEnabled()) { setBackground(hoverColor); repaint(); } }
            });
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            
            if (!isEnabled()) {
                g2.setColor(Color.LIGHT_GRAY);
            } else {
                // Until a mouse listener sets a plain Color, the background is the look-and-feel
                // default, a UIResource, so normalColor is drawn.
                if(getBackground() != null && !(getBackground() instanceof UIResource)) {
                   g2.setColor(getBackground());
                } else {
                   g2.setColor(normalColor);
                }
            }
            // Arc size 15 rounds the corners; the fill is drawn on a copy of the Graphics that is
            // then disposed, and super paints the text on top without filling.
            g2.fillRoundRect(0, 0, getWidth(), getHeight(), 15, 15);
            g2.dispose();
            super.paintComponent(g);
        }
    }
}
