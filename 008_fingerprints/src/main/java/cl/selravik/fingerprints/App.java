/*
 * Runs a Swing attendance kiosk that identifies staff by fingerprint, or by RUT plus password, and
 * records entry or exit marks. The constructor starts up in a fixed order: connection check with
 * an offer of contingency mode, reader detection, store lookup, data load, then UI build on the
 * event thread and capture start. Capture events reach actionPerformed, are matched against
 * resident templates, and the Entrada/Salida choice goes to registrarMarca, which uploads the mark
 * or queues it through AppLogic. A scheduled pool keeps a server-synced clock, pings the reader,
 * reloads users and flips the static online/contingency flags shared with the UI.
 */
package cl.selravik.fingerprints;

import cl.selravik.fingerprints.BD.CommonApi;
import cl.selravik.fingerprints.Drivers.DpReaderImpl;
import cl.selravik.fingerprints.Drivers.ZkReaderImpl;
import cl.selravik.fingerprints.Interfaces.FingerprintReader;
import cl.selravik.fingerprints.Logic.AppLogic;
import cl.selravik.fingerprints.Model.Attendance;
import cl.selravik.fingerprints.Model.Client;
import cl.selravik.fingerprints.Model.Finger;
import cl.selravik.fingerprints.Model.FingerprintEvent;
import cl.selravik.fingerprints.Model.LogAppError;
import cl.selravik.fingerprints.Model.LogAttendanceError;
import cl.selravik.fingerprints.Model.Reader;
import cl.selravik.fingerprints.Model.Store;
import cl.selravik.fingerprints.Model.Timezone;
import cl.selravik.fingerprints.Model.User;
import cl.selravik.fingerprints.Model.UserList;

import com.formdev.flatlaf.FlatLightLaf;
import org.apache.commons.codec.binary.Base64;



import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.RenderingHints;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.UIResource;

import org.apache.log4j.PropertyConfigurator;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends JPanel only to act as dialog parent and ActionListener; the visible window is the
 * separate frame field built in initialize, and this object receives both reader events (via
 * startCapture(this)) and the Enrolar menu command.
 */
public class App extends JPanel implements ActionListener {
	/**
	 * Main App
	 * 
	 */
	private static final long serialVersionUID = 932L;
	private static final Logger logger = LoggerFactory.getLogger(App.class);
	private static String versionString = Utils.getVersion();
	private String urlAyuda = Utils.getUrlAyuda();

	// Constantes modo enrolamiento
	public static final String ACT_ENROLLMENT = "enrollment";

	// --- CONSTANTES DE DISEÑO MODERNO ---
	private static final Color COLOR_BG_MAIN = new Color(240, 242, 245); // Gris muy suave
	private static final Color COLOR_PRIMARY = new Color(25, 118, 210); // Azul moderno
	private static final Color COLOR_SUCCESS = new Color(67, 160, 71); // Verde suave
	private static final Color COLOR_DANGER = new Color(211, 47, 47); // Rojo suave
	private static final Color COLOR_BG_ERROR_LIGHT = new Color(255, 235, 238);
	private static final Color COLOR_TEXT_DARK = new Color(33, 33, 33);
	private static final Color COLOR_TEXT_LIGHT = new Color(117, 117, 117);

	private CommonApi commonApiObj;
	private AppLogic logic;

	// Lector activo
	private FingerprintReader activeReader = null;

	// Identificador y tipo del lector
	private String idReader = "UNKNOWN";
	/**
	 * Label text for the footer, set to the driver that opened in detectarHardware.
	 */
	private String readerType = "Desconocido";

	// Componentes Swing mejorados
	private JFrame frame;
	public JLabel lblHoraActual;
	private JLabel lblTituloUsuario; // "Bienvenido"
	private JLabel lblNombreUsuario; // Nombre Grande
	private JLabel lblRutUsuario; // RUT formateado
	private JPanel panelStatusFeedback; // Panel para msg Entrada/Salida
	private JLabel lblFeedbackIcon;
	private JLabel lblFeedbackText;

	private JLabel lbl_huella; // Imagen de huella
	private JLabel lblLectorId; // Footer
	private JLabel lblTiendaLector; // Footer
	private JLabel lblCliente; // Footer
	private JPanel panelAccionesMarca; // Contenedor botones E/S
	private JLabel lblPresioneES; // Instrucción flotante
	private JLabel lblConnectionStatus;
	private JLabel lblModoContingencia;

	private ModernButton btnEntrada;
	private ModernButton btnSalida;
	private ModernButton btnIngresoManual;
	private JTextField textFieldRutIngresoManual;

	// Tray icon
	private TrayIcon trayIcon;
	private SystemTray tray;
	private PopupMenu popup;

	// Status
	private ImageIcon imageRedLightSmall;
	private ImageIcon imageGreenLightSmall;

	// Modo contingencia
	public static boolean modoContingencia = false;
	/**
	 * Static and written from scheduler threads as well as the UI; while sistemaOnline is false
	 * registrarMarca skips the upload attempt and queues the mark locally.
	 */
	public static boolean sistemaOnline = true;

	// Users&Fingerprints
	private UserList userList = null;
	/**
	 * Keyed by the Base64 template string itself, so two Finger records with identical template
	 * text collapse into one entry; insertion order decides which template is tried first when
	 * matching.
	 */
	public LinkedHashMap<String, Finger> fingerprintList = new LinkedHashMap<String, Finger>();
	/**
	 * Raw list of every fingerprint returned by the server, before filtering down to the users of
	 * this store and client.
	 */
	private ArrayList<Finger> allFingersList = null;

	// Lector, tienda y cliente
	private String tiendaLector = "";
	private String clienteLector = "";
	private String idCliente = "";
	private Store readerStoreObject;

	// Identificacion
	public int usuarioLogueadoId = -1;
	/**
	 * Either "fingerprint" or "password"; registrarMarca reads it to set the source, the
	 * authorized flag and whether a token is generated.
	 */
	public String loginMode = "";

	// Estado del proceso de marca
	private String estadoProcesoActual = "";

	// Fecha sincronizada con staffattendance web
	private static Calendar dateStaff = null;
	/**
	 * Replaced with a new Calendar every second by the clock task instead of being mutated, which
	 * lets callers keep an earlier reference as a fixed point in time.
	 */
	public static Calendar dateStaffSincronizada = null;
	/**
	 * Taken when a user is identified, so the mark carries the identification time even if the
	 * Entrada/Salida button is pressed seconds later.
	 */
	private Calendar dateStaffSincronizadaSnapshot = null;
	/**
	 * Milliseconds from System.nanoTime at the moment dateStaff was fetched; the clock task adds
	 * the elapsed monotonic time to dateStaff, so both must be reset together.
	 */
	private static long tiempoInicial = -1;
	/**
	 * Set by the weekly scheduled task and cleared by forceTimezoneUpdate, which the one-second
	 * clock task calls while the flag is up.
	 */
	public static boolean timezoneUpdated = false;

	// Contingencia
	public static Client clientContingencia;
	/**
	 * Static contingency values; not assigned anywhere in this class, only read by
	 * cargarDatosIniciales and the footer setup in initialize.
	 */
	public static Store storeContingencia;
	public static Timezone timezoneContingencia;

	// Comprobante registro de marca
	private User usuarioComprobante;
	/**
	 * Receipt data for the last fingerprint mark, written by registrarMarca after each
	 * non-password mark.
	 */
	private Date dateComprobante;
	private int sentidoComprobante;
	private long crcComprobante;

	// Timer limpieza UI
	private Timer resetTimer;

	// Debug env / system dir / log
	private static boolean debug = false;
	/**
	 * Directory of the running code location with a trailing separator, set at the start of the
	 * background startup thread and prefixed to every local file name (DEBUG, log4j.properties,
	 * attendances.json).
	 */
	private static String USER_DIR = null;

	/**
	 * Plain holder with getter and setter; nothing in this class reads it.
	 */
	private String apiKey = null;

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getApiKey() {
		return apiKey;
	}

	// ============================================================
	// M&eacute;todo Main
	// ============================================================
	public static void main(String[] args) {
		// A failure here only loses the FlatLaf styling; startup continues with the default look
		// and feel.
		try {
			// Iniciar FlatLaf (Look and Feel moderno)
			UIManager.setLookAndFeel(new FlatLightLaf());
			// Ajustes de estilo
			UIManager.put("Button.arc", 12);
			UIManager.put("Component.arc", 12);
			UIManager.put("TextComponent.arc", 12);
			UIManager.put("ScrollBar.width", 12);
		} catch (Exception ex) {
			System.err.println("Failed to initialize FlatLaf");
		}

		// The splash is created on the event thread, while the slow loading runs on a separate
		// thread so the splash can repaint its progress.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// 1. Mostrar Splash Screen
					PantallaCarga splash = new PantallaCarga();
					// The splash is passed into the App constructor, which advances it through 20,
					// 40, 55, 75 and 90 percent as each startup stage begins.
					splash.setVisible(true);

					// 2. Iniciar carga en segundo plano
					new Thread(() -> {
						// USER_DIR must be set before configurarLog4j and before the constructor,
						// since both build file paths from it.
						try {
							// Detectar ruta
							USER_DIR = getPath();

							// --- CONFIGURAR LOG4J ---
							configurarLog4j();

							// Actualizaci&oacute;n progreso
							splash.actualizarProgreso("Cargando m\u00F3dulos...", 10);

							// Crear la actividad principal
							App window = new App(splash);

							// 3. Cuando termine, mostrar la App y cerrar Splash
							SwingUtilities.invokeLater(() -> {
								// Frame showing is posted back to the event thread because this
								// code runs on the loader thread.
								window.frame.setVisible(true);
								splash.dispose();
							});
						} catch (Exception e1) {
							// Any exception thrown by path detection, logging setup or the
							// constructor ends here: the splash closes, the user is warned and the
							// process exits with status 1.
							splash.dispose();
							logger.info("Error abriendo aplicacion: " + e1.getMessage());
							MessageBox.Warning("Error al abrir Staff Attendance: " + e1.toString());

							// Cerrar app
							System.exit(1);
						}
					}).start();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	// Log
	private static void configurarLog4j() {
		// Errors (for example a missing log4j.properties) are printed and swallowed, leaving log4j
		// unconfigured while the app keeps starting.
		try {
			// Verificar si existe archivo de debug para forzar modo debug
			File tmpFileDebug = new File(USER_DIR + "DEBUG");
			// The mere presence of a file named DEBUG next to the code turns on debug logging; its
			// contents are not read.
			if (tmpFileDebug.exists()) {
				debug = true;
			}

			// Cargar la configuración existente
			Properties props = new Properties();
			// The loaded properties are edited in memory only; the file on disk is not rewritten.
			FileInputStream input = new FileInputStream(USER_DIR + "log4j.properties");
			props.load(input);

			// Ajustar dinámicamente la ruta del archivo
			props.setProperty("log4j.appender.file.File", USER_DIR + "staffattendance.log");

			// Configurar nivel de log según modo debug
			if (debug) {
				// Si el modo debug esta activado, cambiar el nivel raíz a DEBUG
				props.setProperty("log4j.rootLogger", "DEBUG, STDOUT, file");
			}

			// Aplicar la configuración
			PropertyConfigurator.configure(props);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ============================================================
	// Constructor
	// ============================================================
	public App() {
		// Delegates with no splash; every splash update in the main constructor is guarded by a
		// null check for this case.
		this(null); // Constructor nulo
	}

	/**
	 * Runs on the loader thread, not the event thread, which is why dialogs and UI construction
	 * below go through invokeAndWait.
	 */
	public App(PantallaCarga splash) {
		// CommonApi receives this instance and AppLogic receives the API plus USER_DIR, so
		// USER_DIR must already be set when the constructor runs.
		commonApiObj = new CommonApi(this);
		logic = new AppLogic(commonApiObj, USER_DIR);

		logger.info("Init app. User Dir: " + USER_DIR);

		// Verificar conexion inicial
		try {

			// Loading
			if (splash != null) {
				splash.actualizarProgreso("Verificando conexi\u00F3n...", 20);
			}

			// A failed check does not stop startup by itself; the user chooses between contingency
			// mode and closing.
			boolean initialConnection = verificaConexionSincrono();

			if (initialConnection == false) {
				// Consultar login al usuario
				String[] options = { "Si", "No, cerrar aplicaci\u00F3n" };
				// One-element array lets the event-thread lambda hand the chosen option back to
				// this thread.
				int[] result = new int[1];

				// Utilizar invokeAndWait para asegurar que el dialogo se muestre
				SwingUtilities.invokeAndWait(() -> {
					// Option 0 is "Si" and option 1 closes; closing the dialog without choosing
					// returns -1, which matches neither branch below, so startup continues without
					// entering contingency mode.
					result[0] = JOptionPane.showOptionDialog(this, "No se pudo iniciar Staff Attendance... \u00BFDesea iniciar en modo contingencia?",
							"Sin conexi\u00F3n", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, null);
				});

				// Contingency mode needs earlier local backups; without them the app exits instead
				// of running with no users.
				if (result[0] == 0) {
					// Verificar si hay backups para contingencia
					if (logic.verificarArchivosRespaldo()) {
						// Sets the static flags before the later stages, so
						// validarYConfigurarTienda returns early and cargarDatosIniciales reads
						// from backup.
						iniciarModoContingencia();
					} else {
						MessageBox.Warning("No se encontraron archivos de respaldo v\u00E1lidos.\nNo se puede iniciar el modo contingencia sin datos previos.");
						System.exit(0);
					}
				}

				if (result[0] == 1) {
					System.exit(0);
				}
			}

		} catch (Exception e) {
			// Logging is started on its own thread and exit follows at once.
			new Thread(() -> insertAppErrorLog("INICIO", "Excepci\u00F3n al iniciar app: " + e.toString(), 5, "", "", 0)).start();
			System.exit(0);
		}

		// Loading
		if (splash != null) {
			splash.actualizarProgreso("Detectando hardware...", 40);
		}

		// Detectar hardware
		detectarHardware();

		// Loading
		if (splash != null) {
			splash.actualizarProgreso("Configurando tienda...", 55);
		}

		// Validar configuracion
		validarYConfigurarTienda();

		// Loading
		if (splash != null) {
			splash.actualizarProgreso("Cargando usuarios y huellas...", 75);
		}

		// Cargar datos
		cargarDatosIniciales();

		// Loading
		if (splash != null) {
			splash.actualizarProgreso("Iniciando interfaz...", 90);
		}

		// Iniciar UI
		try {
			// initialize builds every label and button, and the reader is started only after this
			// returns, because capture handling writes to those components.
			SwingUtilities.invokeAndWait(() -> {
				initialize();
			});
		} catch (Exception e) {
			logger.error("Error al inicializar UI", e);
		}

		// ---------------------------------------------------------
		// BACKGROUND TASKS
		// ---------------------------------------------------------
		
		// Iniciar servicio de sincronizacion de contingencia
		if (modoContingencia == false && logic != null) {
			// Started only when startup ended online.
			logic.iniciarSincronizacionContingencia();
		}

		// Iniciar lector coincidente
		if (activeReader != null) {
			// Capture starts last so reader events never arrive before the labels and the resident
			// user and template lists exist.
			logger.info("Iniciando captura en: " + activeReader.getName() + " (Contingencia: " + modoContingencia + ")");
			// Passing this makes actionPerformed the receiver of capture success and error events.
			activeReader.startCapture(this);
		}
	}

	/**
	 * Detecta el dispositivo lector conectado Prueba cada driver individualmente
	 */
	private void detectarHardware() {
		// 1. Intentar DigitalPersona (Nativo)
		try {
			// DigitalPersona is tried first; ZKTeco is tried only when no DigitalPersona reader
			// opened.
			FingerprintReader dp = new DpReaderImpl();
			if (dp.open()) {
				activeReader = dp;
				readerType = "DigitalPersona";
				logger.info("DigitalPersona Detectado.");
			}
		} catch (Throwable t) {
			/* Ignorar si no existe la DLL */
		}

		// 2. Intentar ZKTeco (Nativo)
		if (activeReader == null) {
			// Catching Throwable rather than Exception also covers linkage errors raised when a
			// native driver library cannot be loaded.
			try {
				FingerprintReader zk = new ZkReaderImpl();
				if (zk.open()) {
					activeReader = zk;
					readerType = "ZKTeco";
					logger.info("ZKTeco Detectado.");
				}
			} catch (Throwable t) {
				/* Ignorar si no existe la DLL */
			}
		}

		// 3. Finalizar
		if (activeReader == null) {
			// With no reader the app cannot identify anyone, so it warns and exits through
			// cerrarApp.
			MessageBox.Warning("No se detectan lectores compatibles.");
			cerrarApp();
		} else {
			// The hardware id is the key used to look the reader up on the server in
			// validarYConfigurarTienda and in the periodic ping.
			idReader = activeReader.getHardwareId();
		}
	}

	/**
	 * Valida estado en la nube y configura datos residentes
	 */
	private void validarYConfigurarTienda() {
		// In contingency mode there is no server to ask; store and client come from backup in
		// cargarDatosIniciales instead.
		if (modoContingencia) {
			return;
		}

		// A reader not registered on the server blocks startup; the dialog lets the operator copy
		// the id before the app exits.
		Reader r = commonApiObj.getReaderById(idReader);
		if (r == null) {
			String strWarn = "El lector no existe en SelraVik.\nID: " + idReader;
			Object[] options1 = { "Copiar ID (Ctrl + C)", "Salir" };

			JPanel panel = new JPanel();
			panel.add(new JLabel(strWarn));

			int result = JOptionPane.showOptionDialog(null, // parent, pueden ser null
					panel, "Lector no reconocido", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, options1, null);

			// Option 0 is the copy button; either choice then reaches cerrarApp.
			if (result == 0) {
				StringSelection stringSelection = new StringSelection(idReader);
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				clipboard.setContents(stringSelection, null);
			}

			cerrarApp();
		} else {
			// Chain of lookups: reader gives the store id, store gives the client id, client gives
			// idCliente, which registrarMarca stamps on every mark.
			tiendaLector = r.getIdStore();
			// Obtener info de tienda y cliente
			readerStoreObject = commonApiObj.getLocal(tiendaLector);
			// A store that cannot be fetched stops the app, since tiendaLector alone is not enough
			// to load client users.
			if (readerStoreObject != null) {
				clienteLector = readerStoreObject.getIdClient();

				// Cliente
				Client cl = commonApiObj.getCliente(clienteLector);
				if (cl != null) {
					idCliente = cl.getIdClient();
				}
			} else {
				MessageBox.Warning("Lector sin tienda asociada.");
				cerrarApp();
			}
		}
	}

	/**
	 * Sets up the user/template lists and the base time for the synced clock, either from the
	 * server or from local backup depending on modoContingencia.
	 */
	private void cargarDatosIniciales() {
		// 1. Inicializar conteo de tiempo relativo
		tiempoInicial = System.nanoTime() / 1000000;

		// Users and templates are loaded before the backup is written, so the backup holds the
		// freshly loaded data.
		if (modoContingencia == false) {
			// Fills userList and fingerprintList from the server; the next line then saves them
			// for later contingency starts.
			loadUsersAndFingerprints();
			// Saves the current users and templates through AppLogic so a later offline start has
			// data to load.
			realizarBackupsLocales();
			// Fecha online
			dateStaff = commonApiObj.getDateFromStaffAttendanceWeb(readerStoreObject);
		} else {
			// Modo Contingencia
			if (userList == null) {
				// The lists are created here if needed because AppLogic fills the existing objects
				// in place.
				userList = new UserList();
			}
			if (fingerprintList == null) {
				fingerprintList = new LinkedHashMap<String, Finger>();
			}
			// Fills the passed collections from the local backup files.
			logic.cargarDatosDesdeBackup(userList, fingerprintList);

			// Store, client and timezone may be left null after loading; each one is applied only
			// when present.
			if (storeContingencia != null) {
				this.readerStoreObject = storeContingencia;
				this.tiendaLector = (storeContingencia.get_id() != null) ? storeContingencia.get_id() : "";
				this.clienteLector = storeContingencia.getIdClient();
			}
			if (clientContingencia != null) {
				this.idCliente = clientContingencia.getIdClient();
			}
			if (timezoneContingencia != null) {
				// Uses the stored timezone as the clock zone; TimeZone.getTimeZone falls back to
				// GMT for an unrecognized id rather than throwing.
				try {
					dateStaff = Calendar.getInstance(TimeZone.getTimeZone(timezoneContingencia.getGmt()));
				} catch (Exception e) {
					dateStaff = Calendar.getInstance();
				}
			} else {
				dateStaff = Calendar.getInstance();
			}
		}

		// Ensures the clock task and later code always find a base date even if the server call
		// returned null.
		if (dateStaff == null) {
			dateStaff = Calendar.getInstance();
		}
	}

	// ============================================================
	// Funcional
	// ============================================================

	@Override
	public void actionPerformed(ActionEvent e) {

		// For reader events the command is checked again on the event itself; this value is used
		// for menu commands.
		String accion = e.getActionCommand();

		// 1. Manejo de Eventos de Lectura
		if (e instanceof FingerprintEvent) {
			// Reader events come from the active driver; the method returns after handling them so
			// they never reach the enrollment branch.
			FingerprintEvent evt = (FingerprintEvent) e;

			// Captura Exitosa
			if (evt.getActionCommand().equals("fp_capture_success")) {
				// Limpiar timer anterior si existe
				if (resetTimer != null && resetTimer.isRunning()) {
					resetTimer.stop();
				}
				// The pending reset timer was stopped first so a new identification is not wiped
				// by the timer from the previous one.
				procesarCapturaGenerica(evt);
			}
			// Error Lector
			else if (evt.getActionCommand().equals("fp_capture_error")) {
				// A reader error ends the application; the server log and disconnect record are
				// written only while online.
				logger.error("Error Lector: " + evt.getErrorMessage());
				if (sistemaOnline) {
					insertErrorLog("READER", "Error lector: " + evt.getErrorMessage(), 5, idReader, tiendaLector, usuarioLogueadoId);
					insertReaderDisconnect();
				}
				cerrarApp();
			}
			// Return keeps reader events out of the menu handling below.
			return;
		}

		// 2. Manejo de Eventos de Menu (Enrolamiento)
		if (accion.equals(ACT_ENROLLMENT)) {
			// Enrollment needs the reader itself, so it is paused during the enrollment module and
			// reopened afterwards.
			if (activeReader == null) {
				MessageBox.Warning("No se detecta lector.");
				return;
			}

			// Pausar lectura
			activeReader.stopReader();

			// Refrescar lista usuarios
			loadUsersAndFingerprints();

			// Verificar si hay alguien sin huella
			boolean hayUsuarios = false;
			// Enrollment is offered only when at least one active user has no enrolled finger.
			if (userList != null && userList.getAll() != null) {
				for (Map.Entry<String, User> ent : userList.getAll().entrySet()) {
					if (ent.getValue().isEnrolled() == false) {
						hayUsuarios = true;
						break;
					}
				}
			}

			// Ejecutar modulo segun driver activo
			if (hayUsuarios) {
				// Each driver has its own enrollment module; the DP module takes the vendor reader
				// object, the ZK module takes the driver plus the current user and template maps.
				if (activeReader instanceof DpReaderImpl) {
					// The store id is handed over through a static setter before Run.
					Enrollment.setTiendaLector(this.tiendaLector);
					try {
						// Reflection para acceder al reader nativo de DP sin romper compilacion
						Method m = activeReader.getClass().getDeclaredMethod("getReader");
						// The driver class is asked for its vendor reader through a method named
						// getReader, looked up by name at run time.
						com.digitalpersona.uareu.Reader nativeReader = (com.digitalpersona.uareu.Reader) m.invoke(activeReader);
						Enrollment.Run(nativeReader, commonApiObj);
					} catch (Exception ex) {
						MessageBox.Warning("Error al iniciar enrolamiento DP: " + ex.getMessage());
					}
				} else if (activeReader instanceof ZkReaderImpl) {
					// Preparar entorno para ZKTeco
					ZkEnrollment.setTiendaLector(this.tiendaLector);
					// Passes the live map instances, so anything the module changes is seen here
					// until the reload below replaces the user list.
					ZkEnrollment.setUsers(this.userList);
					ZkEnrollment.setFingerprints(this.fingerprintList);

					ZkEnrollment.Run((ZkReaderImpl) activeReader, commonApiObj);
				}

				// Recargar usuarios para reflejar cambios
				loadUsersAndFingerprints();
				// The reader is reopened and capture restarted on both branches, because it was
				// stopped before the user check.
				activeReader.open(); // Reconectar tras cerrar enrolador
				activeReader.startCapture(this);
			} else {
				MessageBox.Warning("No existen usuarios para enrolar.");
				// Same reopen path as after enrollment, since the reader was already stopped
				// above.
				activeReader.open();
				activeReader.startCapture(this);
			}
		}
	}

	// Procesador de capturas con soporte para DP y ZK
	private void procesarCapturaGenerica(FingerprintEvent evt) {

		// 1. Painting imagen
		if (evt.getImage() != null) {
			// Image drawing failures are logged and do not stop identification below.
			try {
				// Generar header y mostrar imagen
				BufferedImage img = ImageUtils.createHeaderImage(evt.getImage(), evt.getWidth(), evt.getHeight());
				if (img != null) {
					// The image is scaled to the current label size, so a label laid out at 0 by 0
					// would have nothing to show.
					lbl_huella.setIcon(new ImageIcon(img.getScaledInstance(lbl_huella.getWidth(), lbl_huella.getHeight(), Image.SCALE_SMOOTH)));
				}
			} catch (Exception ex) {
				logger.error("Error mostrando imagen: " + ex.getMessage());
			}
		}

		// 2. Identificar usuario evaluando contra todos los templates residentes
		int threshold = 60;
		// Matching is a linear scan: each stored template is checked in map order and the first
		// score above the threshold wins.
		boolean identificado = false;

		if (fingerprintList != null && !fingerprintList.isEmpty()) {
			for (Map.Entry<String, Finger> entry : fingerprintList.entrySet()) {
				Finger finger = entry.getValue();
				// Stored templates are Base64 text and are decoded on every capture.
				byte[] dbTemplate = Base64.decodeBase64(finger.getFingerprint());

				// --- INICIO: Validaciones previas ---
				// Estas validaciones evitan pasar datos sucios al SDK

				// 1. Validación de tamaño mínimo
				if (dbTemplate == null || dbTemplate.length < 50) {
					// Templates shorter than 50 bytes are skipped before any driver call.
					continue;
				}

				// 2. Validación específica DigitalPersona
				// Bytes 8,9,10,11 define el tamaño. Si está corrupto, saltar.
				if (activeReader instanceof DpReaderImpl) {
					// Big-endian read of bytes 8 to 11; for example bytes 0, 0, 1, 44 give 256 +
					// 44 = 300, so the stored template must be at least 300 bytes long or it is
					// skipped.
					long lengthDeclarado = ((dbTemplate[8] & 0xff) << 24) | ((dbTemplate[9] & 0xff) << 16) | ((dbTemplate[10] & 0xff) << 8)
							| (dbTemplate[11] & 0xff);

					if (dbTemplate.length < lengthDeclarado) {
						continue;
					}
				}

				// 3. Validación específica ZKTeco
				// Los templates que empiezan con "FMR" (70, 77, 82) se omiten
				if (activeReader instanceof ZkReaderImpl) {
					// Compares the first three bytes with the ASCII codes of 'F', 'M' and 'R'.
					if (dbTemplate[0] == 70 && dbTemplate[1] == 77 && dbTemplate[2] == 82) {
						continue;
					}
				}
				// --- FIN: Validaciones previas ---

				// Matching a traves del driver activo
				int score = activeReader.match(evt.getTemplate(), dbTemplate);

				// Score must strictly exceed 60; a score of exactly 60 is treated as no match.
				if (score > threshold) {
					identificado = true;
					usuarioLogueadoId = finger.getRut();
					loginMode = "fingerprint";
					// Freezes the synced clock value for this identification; registrarMarca will
					// use this time.
					dateStaffSincronizadaSnapshot = dateStaffSincronizada;

					// Buscar el usuario para mostrar el nombre (recuperando el objeto User completo)
					User u = userList.get(String.valueOf(usuarioLogueadoId));

					// Mostrar nombre y RUT
					mostrarUsuarioIdentificado(u.getName(), u.getRut());
					// Switches state to waiting for E/S, which arms the keyboard shortcuts.
					habilitarBotonesMarca();

					logger.info("Match. Score: " + score + " User: " + usuarioLogueadoId);

					break; // Salir del bucle for
				}
			}
		}

		// 3. Si no se identifico nadie, mostrar mensaje de error en pantalla
		if (!identificado) {
			// Clears any previously identified user, so the E/S buttons cannot register a mark for
			// them.
			deshabilitarBotonesMarca();

			// --- MOSTRAR ERROR EN PANTALLA ---
			mostrarErrorHuellaSutil();

			// Unknown fingerprints are logged on the server only while online.
			if (modoContingencia == false) {
				insertErrorLog("HUELLA DESCONOCIDA", "Huella no reconocida", 1, idReader, tiendaLector, 0);
			}
		}
	}

	/**
	 * Muestra informacion del usuario identificado en el nuevo diseno
	 */
	private void mostrarUsuarioIdentificado(String nombre, int rut) {
		// The four labels plus the feedback panel form the card's display; this method and the
		// reset helpers below are the only writers of them.
		lblTituloUsuario.setText("Bienvenido");
		lblTituloUsuario.setForeground(COLOR_TEXT_LIGHT);

		lblNombreUsuario.setText(nombre); // Nombre recibido por parametro
		lblNombreUsuario.setForeground(COLOR_PRIMARY);

		// Formatear RUT visualmente (estatico)
		String rutFormateado = getRutFormateadoCompleto(rut);
		// getRutFormateadoCompleto turns, for example, 12345678 into "12.345.678-" followed by the
		// check digit.
		lblRutUsuario.setText("RUT: " + rutFormateado);
		lblRutUsuario.setVisible(true);

		// Hides any red or green message left over from a previous event.
		resetStatusPanel(); // Ocultar mensajes de error previos
	}

	/**
	 * Muestra mensaje de error sutil (No reconocido)
	 */
	private void mostrarErrorHuellaSutil() {
		// Same prompt text as the initial screen.
		lblTituloUsuario.setText("Por favor coloque su huella");

		// Se deja vacio para que no quede ningun texto colgado
		lblNombreUsuario.setText("");
		lblRutUsuario.setVisible(false);

		// Pintar fondo rojo suave
		panelStatusFeedback.setBackground(COLOR_BG_ERROR_LIGHT);
		lblFeedbackText.setForeground(COLOR_DANGER);
		lblFeedbackText.setText("Huella no reconocida. Intente nuevamente.");
		lblFeedbackIcon.setIcon(imageRedLightSmall);
		// Shown for 3 seconds, then resetUI puts the screen back to its initial state.
		panelStatusFeedback.setVisible(true);

		// Se limpia automaticamente a los 3 segundos (3000ms)
		programarResetUI(3000);
	}

	/**
	 * Oculta el panel de feedback (usuario/mensajes)
	 */
	private void resetStatusPanel() {
		// Hiding alone is not enough; the background is set back to white so the next message
		// starts from a neutral color.
		panelStatusFeedback.setVisible(false);
		panelStatusFeedback.setBackground(Color.WHITE); // Resetear color fondo
	}

	/**
	 * Programa un temporizador para volver al estado inicial
	 */
	private void programarResetUI(int delay) {
		// Only one reset can be pending: any running timer is stopped before a new one is
		// scheduled.
		if (resetTimer != null && resetTimer.isRunning()) {
			resetTimer.stop();
		}

		// Swing timers fire on the event thread, so resetUI may touch components directly.
		resetTimer = new Timer(delay, e -> {
			resetUI();
		});

		// One-shot timer: it fires once after the delay.
		resetTimer.setRepeats(false);
		resetTimer.start();
	}

	/**
	 * Returns the card to its waiting state: prompt text, no user, no feedback, hidden E/S
	 * buttons, empty manual RUT field and state "ESTADO INICIAL".
	 */
	private void resetUI() {
		lblTituloUsuario.setText("Por favor coloque su huella");

		lblNombreUsuario.setText("");
		lblRutUsuario.setVisible(false);
		lblRutUsuario.setText("");

		lblFeedbackText.setText("");

		panelStatusFeedback.setVisible(false);

		deshabilitarBotonesMarca();
		textFieldRutIngresoManual.setText("");
		// Any state other than "ESPERANDO CLASIFICACION MARCA" disables the E and S keyboard
		// shortcuts.
		estadoProcesoActual = "ESTADO INICIAL";
	}

	/**
	 * Shows the confirmation for a registered mark; esEntrada is true for sentido 0 and false for
	 * sentido 1.
	 */
	private void mostrarFeedbackMarca(boolean esEntrada, Calendar fecha) {
		// Limpiar nombre
		lblTituloUsuario.setText("");
		lblNombreUsuario.setText("");
		lblRutUsuario.setVisible(false);

		// A new formatter per call, since SimpleDateFormat instances are not thread safe.
		SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		if (fecha != null) {
			// Formatting in the calendar's own zone shows the store's local time; for example an
			// instant of 12:00 UTC in a zone at UTC-4 displays as 08:00:00.
			fmt.setTimeZone(fecha.getTimeZone());
			String fechaHora = fmt.format(fecha.getTime());

			// Entry and exit share the success color; only the word ENTRADA or SALIDA differs.
			Color colorBase = COLOR_SUCCESS; // Entrada y salida usan el mismo color
			String textoTipo = esEntrada ? "ENTRADA" : "SALIDA";

			panelStatusFeedback.setVisible(true);
			panelStatusFeedback.setBackground(new Color(232, 245, 233)); // Verde muy claro para fondo
			lblFeedbackText.setForeground(colorBase);
			// HTML label text allows the two-line layout with a larger bold time on the second
			// line.
			lblFeedbackText.setText(
					"<html><center>MARCA DE <b>" + textoTipo + "</b> REGISTRADA EXITOSAMENTE<br><span style='font-size:18px; font-weight:bold'>"
							+ fechaHora + "</span></center></html>");
			lblFeedbackIcon.setIcon(imageGreenLightSmall);
		}

		// Iniciar temporizador de ventana (10 segundos) porque el mensaje es importante
		programarResetUI(10000);
	}

	// =========================================================================
	// METODOS DE DATOS (DELEGADOS A LOGIC)
	// =========================================================================

	public void realizarBackupsLocales() {
		// The methods below forward to AppLogic with this instance's current collections and store
		// id, and do nothing if logic is null.
		if (logic != null) {
			logic.realizarBackupsLocales(userList, fingerprintList, tiendaLector);
		}
	}

	/**
	 * Loads the local backup into the current userList and fingerprintList objects.
	 */
	public void cargarDatosDesdeBackup() {
		if (logic != null) {
			logic.cargarDatosDesdeBackup(userList, fingerprintList);
		}
	}

	/**
	 * Hands a mark to AppLogic to keep for later upload.
	 */
	public void agregaMarcaContingencia(Attendance m) {
		if (logic != null) {
			logic.agregaMarcaContingencia(m);
		}
	}

	/**
	 * Called after connection returns, before the app asks for a restart, to upload queued marks.
	 */
	public void procesarMarcasContingencia() {
		if (logic != null) {
			logic.procesarMarcasContingencia();
		}
	}

	/**
	 * Called right after queued marks are processed, to send queued emails.
	 */
	public void procesarEmailsContingencia() {
		if (logic != null) {
			logic.procesarEmailsContingencia();
		}
	}

	/**
	 * horaPC is passed as the text "false" by registrarMarca.
	 */
	private void enviarMailAutorizacionMarcaManual(Attendance tmpMarca, String horaPC) {
		if (logic != null) {
			logic.enviarMailAutorizacionMarcaManual(tmpMarca, horaPC);
		}
	}

	/**
	 * Registra una marca
	 */
	public boolean registrarMarca(int usuario, int sentido, Calendar tmpCalStaffSincronizada) {
		// A missing snapshot (identification before the clock task ever ran) falls back to the PC
		// clock.
		if (tmpCalStaffSincronizada == null) {
			tmpCalStaffSincronizada = Calendar.getInstance();
		}

		// Crear marca
		User tmpUsu = userList.get(String.valueOf(usuario));
		// The mark carries two store ids: the user's home store from the user record and the store
		// of this reader.
		Attendance tempMarca = new Attendance(usuario, tmpCalStaffSincronizada, sentido, this.idCliente, tmpUsu.getIdStore(), this.tiendaLector);

		// Set Source & Auth
		tempMarca.setSource(this.loginMode);
		// Password marks are saved as not authorized (0); fingerprint marks as authorized (1).
		tempMarca.setAuthorized(this.loginMode.equals("password") ? 0 : 1);

		// Generar token si es password
		if (this.loginMode.equals("password")) {
			// The token is 30 characters drawn with SecureRandom from 36 symbols (digits plus
			// capital letters).
			char[] ch = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
			char[] c = new char[30];
			SecureRandom r = new SecureRandom();
			for (int b = 0; b < 30; b++) {
				c[b] = ch[r.nextInt(ch.length)];
			}
			tempMarca.setToken(new String(c));
			// Token date is the current PC time converted by Utils.gmtTiendaToGMT using the mark's
			// timezone.
			tempMarca.setDateToken(Utils.gmtTiendaToGMT(new Date().getTime(), tmpCalStaffSincronizada.getTimeZone()));
		}

		// Actualizar UI inmediatamente
		estadoProcesoActual = "MARCA CLASIFICADA";
		// Runs on a worker thread, so UI changes are posted to the event thread.
		SwingUtilities.invokeLater(() -> {
			// Ocultar botones
			lblPresioneES.setVisible(false);
			panelAccionesMarca.setVisible(false);
		});

		// Clearing the logged id here means a second button press cannot reuse the same
		// identification.
		usuarioLogueadoId = -1;
		tempMarca.setActive(true);

		// Guardado (Online/Offline)
		if (modoContingencia) {
			// Contingency mode keeps every mark locally for later upload by
			// procesarMarcasContingencia.
			agregaMarcaContingencia(tempMarca);
		} else {
			if (sistemaOnline == true) {
				// The connection is checked again just before sending; if it fails the mark is
				// queued and the app drops into contingency mode.
				if (verificaConexionSincrono() == true) {
					// Any result other than "success" causes the mark to be queued locally.
					String result = commonApiObj.add(tempMarca, "attendance", tempMarca.getIdAttendance());
					// A receipt is sent only for a successful fingerprint mark; password marks
					// take the authorization mail path further down.
					if (result.equals("success") && this.loginMode.equals("password") == false) {
						if (logic != null) {
							logic.enviarComprobanteRegistroMarca(tmpUsu, sentido, new Date(tempMarca.getDate()), tempMarca.getCRC());
						}
					} else if (result.equals("success") == false) {
						agregaMarcaContingencia(tempMarca);
					}
				} else {
					agregaMarcaContingencia(tempMarca);
					// Switches the flags after queuing, so later marks skip straight to the local
					// queue.
					iniciarModoContingencia();
				}
			} else {
				agregaMarcaContingencia(tempMarca);
			}
		}

		// Logs adicionales y comprobantes locales
		if (this.loginMode.equals("password") == false) {
			// The last fingerprint mark's user, direction, time and CRC are kept in the receipt
			// fields.
			this.usuarioComprobante = tmpUsu;
			this.sentidoComprobante = sentido;
			this.dateComprobante = tmpCalStaffSincronizada.getTime();
			this.crcComprobante = tempMarca.getCRC();
		} else {
			if (modoContingencia == false) {
				// Manual password marks trigger the authorization mail only while online.
				enviarMailAutorizacionMarcaManual(tempMarca, "false");
			}
		}

		// Guardar backup liviano json por app
		try {
			// Independent of the online outcome, each mark is also appended to an encrypted JSON
			// array in attendances.json.
			File f = new File(USER_DIR + "attendances.json");
			JSONArray arr = new JSONArray();
			if (f.exists()) {
				// The whole file is decrypted, one object added and the whole array encrypted
				// again, so the cost grows with the number of stored marks.
				byte[] data = AppLogic.decodeEncryptedFile(new FileInputStream(f));
				if (data != null) {
					// A null result from the decoder leaves the array empty.
					arr = new JSONArray(new String(data, StandardCharsets.UTF_8));
				}
			}
			JSONObject j = new JSONObject();
			j.put("rut", tempMarca.getRut());
			j.put("date", tempMarca.getDate());
			// Only rut, date and type are kept in this file.
			j.put("type", tempMarca.getType());

			arr.put(j);
			// Failures here are logged and do not change the return value.
			generateEncryptedFileLocal(new ByteArrayInputStream(arr.toString().getBytes()), f);
		} catch (Exception e) {
			logger.error("Error backup attendance local: " + e);
		}

		// A final copy is needed because the parameter is reassigned above and lambdas capture
		// only effectively final variables.
		Calendar finalCal = tmpCalStaffSincronizada;
		SwingUtilities.invokeLater(() -> {
			// Sentido 0 is shown as ENTRADA, any other value as SALIDA.
			mostrarFeedbackMarca(sentido == 0, finalCal);
		});
		// Returns true on every path that completes; upload failures are handled by queuing rather
		// than by the return value.
		return true;
	}

	/**
	 * Inicializa el contenido de la ventana.
	 */
	private void initialize() {
		// Iconos
		Image imgRed = new ImageIcon(getClass().getResource("/img/red_light.png")).getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH);
		// Status lights are scaled to 20 by 20 pixels and reused for the connection indicator and
		// feedback messages.
		Image imgGreen = new ImageIcon(getClass().getResource("/img/green_light.png")).getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH);
		imageRedLightSmall = new ImageIcon(imgRed);
		imageGreenLightSmall = new ImageIcon(imgGreen);

		Image imageTrayIcon = new ImageIcon(getClass().getResource("/img/tray_icon.png")).getImage();

		// Tray Icon & Popup (TrayIcon can only be built where a system tray exists)
		if (SystemTray.isSupported()) {
		// Popup and tray icon exist only when a system tray is supported; the close handler below
		// checks the same condition before using them.
		this.popup = new PopupMenu();
		trayIcon = new TrayIcon(imageTrayIcon, "Staff Attendance", popup);
		trayIcon.setImageAutoSize(true);
		trayIcon.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
				// A double press restores the window maximized and removes the tray icon until the
				// window is closed again.
				if (e.getClickCount() >= 2) {
					frame.setVisible(true);
					frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
					tray.remove(trayIcon);
				}
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
			}
		});

		MenuItem defaultItem = new MenuItem("Abrir Panel Principal");
		defaultItem.addActionListener(e -> {
			frame.setVisible(true);
			frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
			tray.remove(trayIcon);
		});
		popup.add(defaultItem);

		MenuItem exitItem = new MenuItem("Salir de la Aplicaci\u00F3n");
		// Exiting from the tray goes through cerrarApp, which stops the reader and marks it
		// disconnected before exit.
		exitItem.addActionListener(e -> cerrarApp());
		popup.add(exitItem);
		}

		// Init vars
		usuarioLogueadoId = -1;

		// ---------------------------------------------------------
		// SETUP FRAME PRINCIPAL
		// ---------------------------------------------------------
		frame = new JFrame();
		frame.setTitle("Staff Attendance v" + versionString);
		frame.setIconImage(imageTrayIcon);
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().setBackground(COLOR_BG_MAIN);
		// Closing the window is turned into hiding to the tray by the window listener below, so
		// the capture keeps running.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// ---------------------------------------------------------
		// HEADER (Logo + Hora)
		// ---------------------------------------------------------
		JPanel panelHeader = new JPanel(new BorderLayout());
		panelHeader.setBackground(Color.WHITE);
		panelHeader.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(220, 220, 220)),
				new EmptyBorder(10, 20, 10, 20) // Padding interno
		));

		JLabel lblLogo = new JLabel();
		ImageIcon logoIcon = new ImageIcon(getClass().getResource("/img/staffattendance.png"));
		Image imgLogo = logoIcon.getImage().getScaledInstance(100, 60, Image.SCALE_SMOOTH);
		lblLogo.setIcon(new ImageIcon(imgLogo));
		panelHeader.add(lblLogo, BorderLayout.WEST);

		// Panel Hora y Estado Lector
		JPanel panelInfo = new JPanel(new FlowLayout(FlowLayout.RIGHT, 15, 0));
		panelInfo.setOpaque(false);

		lblHoraActual = new JLabel("00:00:00");
		lblHoraActual.setFont(new Font("Segoe UI", Font.BOLD, 18));
		lblHoraActual.setForeground(COLOR_TEXT_DARK);

		// Indicador de conexion
		lblConnectionStatus = new JLabel();
		// Red when startup ended in contingency mode, green otherwise; later mode changes update
		// it through iniciarModoContingencia and the contingency check task.
		lblConnectionStatus.setIcon(modoContingencia ? imageRedLightSmall : imageGreenLightSmall);

		panelInfo.add(lblConnectionStatus);
		panelInfo.add(lblHoraActual);

		panelHeader.add(panelInfo, BorderLayout.EAST);
		frame.add(panelHeader, BorderLayout.NORTH);

		// ---------------------------------------------------------
		// CENTER CONTENT (Tarjeta Central)
		// ---------------------------------------------------------
		JPanel panelCenterContainer = new JPanel(new GridBagLayout()); // GridBag permite centrar
		panelCenterContainer.setBackground(COLOR_BG_MAIN);

		// La "Tarjeta" blanca redondeada (Simulada con Border Line Redondeado)
		JPanel mainCard = new JPanel();
		// Vertical stacking order of the card: title, name, RUT, fingerprint image, feedback, E/S
		// buttons, hint, then the manual entry area at the bottom.
		mainCard.setLayout(new BoxLayout(mainCard, BoxLayout.Y_AXIS));
		mainCard.setBackground(Color.WHITE);
		// Borde gris claro
		mainCard.setBorder(BorderFactory.createCompoundBorder(new LineBorder(new Color(230, 230, 230), 1, true),
				new EmptyBorder(30, 40, 30, 40)));

		// Hace que la tarjeta tenga un ancho fijo razonable
		mainCard.setPreferredSize(new Dimension(600, 520));

		// 1.1 Componentes de la tarjeta
		// Título Bienvenido
		lblTituloUsuario = new JLabel("Por favor coloque su huella", SwingConstants.CENTER);
		lblTituloUsuario.setFont(new Font("Segoe UI", Font.PLAIN, 16));
		lblTituloUsuario.setForeground(COLOR_TEXT_LIGHT);
		lblTituloUsuario.setAlignmentX(CENTER_ALIGNMENT);

		// Nombre
		lblNombreUsuario = new JLabel("", SwingConstants.CENTER);
		lblNombreUsuario.setFont(new Font("Segoe UI", Font.BOLD, 24));
		lblNombreUsuario.setForeground(COLOR_PRIMARY);
		lblNombreUsuario.setAlignmentX(CENTER_ALIGNMENT);

		// RUT
		lblRutUsuario = new JLabel("", SwingConstants.CENTER);
		lblRutUsuario.setFont(new Font("Segoe UI", Font.PLAIN, 14));
		lblRutUsuario.setForeground(COLOR_TEXT_LIGHT);
		lblRutUsuario.setAlignmentX(CENTER_ALIGNMENT);
		lblRutUsuario.setVisible(false);

		// Imagen Huella
		lbl_huella = new JLabel();
		ImageIcon iconHuella = new ImageIcon(getClass().getResource("/img/huella.png"));
		Image imgHuella = iconHuella.getImage().getScaledInstance(120, 120, Image.SCALE_SMOOTH);
		lbl_huella.setIcon(new ImageIcon(imgHuella));
		lbl_huella.setAlignmentX(CENTER_ALIGNMENT);

		// Panel feedback marcas
		panelStatusFeedback = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		panelStatusFeedback.setOpaque(true);
		panelStatusFeedback.setBackground(Color.WHITE); // Se cambiara a rojo suave o verde suave por codigo
		panelStatusFeedback.setVisible(false);
		panelStatusFeedback.setAlignmentX(CENTER_ALIGNMENT);
		panelStatusFeedback.setBorder(new EmptyBorder(5, 5, 5, 5));

		lblFeedbackIcon = new JLabel();
		lblFeedbackText = new JLabel("", SwingConstants.CENTER);
		lblFeedbackText.setFont(new Font("Segoe UI", Font.BOLD, 16));

		panelStatusFeedback.add(lblFeedbackIcon);
		panelStatusFeedback.add(lblFeedbackText);

		// Botones E/S (Modernos y Anchos)
		panelAccionesMarca = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 10));
		panelAccionesMarca.setBackground(Color.WHITE);
		panelAccionesMarca.setVisible(false);

		btnEntrada = new ModernButton("ENTRADA", COLOR_SUCCESS, Color.WHITE);
		// Direction codes used by registrarMarca: 0 for this button, 1 for Salida.
		btnEntrada.setPreferredSize(new Dimension(140, 50));
		btnEntrada.addActionListener(e -> {
			// Stopping the reset timer keeps the identification on screen while the mark is being
			// sent.
			if (resetTimer != null && resetTimer.isRunning()) {
				resetTimer.stop();
			}

			// The snapshot is read on the event thread before the worker starts, so the mark uses
			// the identification time.
			Calendar tmp = dateStaffSincronizadaSnapshot;
			// Registration runs off the event thread because it performs network calls and file
			// writes.
			new Thread(() -> {
				registrarMarca(usuarioLogueadoId, 0, tmp);
			}).start();
		}); // 0 = Entrada

		btnSalida = new ModernButton("SALIDA", COLOR_DANGER, Color.WHITE);
		btnSalida.setPreferredSize(new Dimension(140, 50));
		// Same flow as Entrada with direction 1.
		btnSalida.addActionListener(e -> {
			if (resetTimer != null && resetTimer.isRunning()) {
				resetTimer.stop();
			}

			Calendar tmp = dateStaffSincronizadaSnapshot;
			new Thread(() -> {
				registrarMarca(usuarioLogueadoId, 1, tmp);
			}).start();
		}); // 1 = Salida

		panelAccionesMarca.add(btnEntrada);
		panelAccionesMarca.add(btnSalida);

		// Becomes visible together with the E/S buttons when a user is identified.
		lblPresioneES = new JLabel("Presione E (Entrada) o S (Salida)", SwingConstants.CENTER);
		lblPresioneES.setForeground(COLOR_TEXT_LIGHT);
		lblPresioneES.setVisible(false);
		lblPresioneES.setAlignmentX(CENTER_ALIGNMENT);

		// Ingreso manual
		JPanel panelManual = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelManual.setBackground(Color.WHITE);
		panelManual.setBorder(
				BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(240, 240, 240)), "Ingreso Manual", 2, 2,
						new Font("Segoe UI", Font.PLAIN, 12), Color.GRAY));

		// Takes the RUT as typed; logicaIngresoManual looks it up as a map key without
		// reformatting it.
		textFieldRutIngresoManual = new JTextField(12);
		textFieldRutIngresoManual.setFont(new Font("Segoe UI", Font.PLAIN, 16));
		btnIngresoManual = new ModernButton("Ingresar", COLOR_PRIMARY, Color.WHITE);
		btnIngresoManual.setPreferredSize(new Dimension(100, 35));
		btnIngresoManual.addActionListener(e -> logicaIngresoManual());

		// Enter en texto manual
		textFieldRutIngresoManual.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent ke) {
				// Enter behaves like clicking Ingresar, which opens the password dialog.
				if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
					btnIngresoManual.doClick();
				} else {
					// Si se escribe algo, detenemos el timer para que no borre lo que se escribe
					if (resetTimer != null && resetTimer.isRunning()) {
						// Any other key stops a pending reset so text being typed is not cleared.
						resetTimer.stop();
					}
				}
			}
		});

		panelManual.add(new JLabel("RUT:"));
		panelManual.add(textFieldRutIngresoManual);
		panelManual.add(btnIngresoManual);

		// 1.2 Agregar componentes a la mainCard
		mainCard.add(lblTituloUsuario);
		mainCard.add(lblNombreUsuario);
		mainCard.add(lblRutUsuario);
		mainCard.add(Box.createVerticalStrut(15));
		mainCard.add(lbl_huella);
		mainCard.add(Box.createVerticalStrut(10));
		mainCard.add(panelStatusFeedback);
		mainCard.add(Box.createVerticalStrut(15));
		mainCard.add(panelAccionesMarca);
		mainCard.add(lblPresioneES);
		// Glue takes the spare height, keeping the manual entry panel at the bottom of the card.
		mainCard.add(Box.createVerticalGlue()); // Empuja hacia arriba
		mainCard.add(panelManual);

		// 1.3 Agregar mainCard al centro
		panelCenterContainer.add(mainCard);
		frame.add(panelCenterContainer, BorderLayout.CENTER);

		// ---------------------------------------------------------
		// FOOTER (Info tecnica)
		// ---------------------------------------------------------
		JPanel panelFooter = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelFooter.setBackground(new Color(230, 230, 230));
		panelFooter.setBorder(new EmptyBorder(5, 10, 5, 10));

		// Written again with the same text further down in this method.
		lblLectorId = new JLabel("Lector: " + idReader + " (" + readerType + ")");
		lblLectorId.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		lblTiendaLector = new JLabel(" | Tienda: --");
		lblTiendaLector.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		lblCliente = new JLabel(" | Cliente: --");
		lblCliente.setFont(new Font("Segoe UI", Font.PLAIN, 11));
		lblModoContingencia = new JLabel("");

		panelFooter.add(lblLectorId);
		panelFooter.add(lblTiendaLector);
		panelFooter.add(lblCliente);
		panelFooter.add(lblModoContingencia);

		frame.add(panelFooter, BorderLayout.SOUTH);

		// ---------------------------------------------------------
		// MENU
		// ---------------------------------------------------------
		JMenuBar menuBar = new JMenuBar();
		frame.setJMenuBar(menuBar);

		JMenu mnAdministracion = new JMenu("Administraci\u00F3n");
		mnAdministracion.setMnemonic(KeyEvent.VK_A);
		menuBar.add(mnAdministracion);

		JMenuItem mntmEnrolar = new JMenuItem("Enrolar", KeyEvent.VK_E);

		mntmEnrolar.setActionCommand(ACT_ENROLLMENT);
		// The menu item reaches actionPerformed with the ACT_ENROLLMENT command.
		mntmEnrolar.addActionListener(this);

		if (modoContingencia) {
			// Enrollment needs the server, so it is disabled in contingency mode.
			mntmEnrolar.setEnabled(false);
		}

		mnAdministracion.add(mntmEnrolar);

		JMenu mnOpciones = new JMenu("Opciones");
		mnOpciones.setMnemonic(KeyEvent.VK_O);
		menuBar.add(mnOpciones);

		JMenuItem mntmAyuda = new JMenuItem("Ayuda", KeyEvent.VK_A);
		mntmAyuda.addActionListener(e -> {
			try {
				// Failures opening the browser are ignored.
				if (Desktop.isDesktopSupported()) {
					Desktop.getDesktop().browse(new URI(urlAyuda));
				}
			} catch (Exception e1) {
			}
		});
		mnOpciones.add(mntmAyuda);

		JMenuItem mntmAcercaDe = new JMenuItem("Acerca de...", KeyEvent.VK_C);
		mntmAcercaDe.addActionListener(e -> JOptionPane.showMessageDialog(frame, "Staff Attendance v" + versionString));
		mnOpciones.add(mntmAcercaDe);

		// Key Dispatcher para atajos de teclado (E,S)
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
			// Registered on the focus manager, so E and S work wherever focus is inside the app.
			public boolean dispatchKeyEvent(KeyEvent e) {
				// Shortcuts are active only in the state set by habilitarBotonesMarca.
				if (estadoProcesoActual.equals("ESPERANDO CLASIFICACION MARCA")) {
					if (e.getID() == KeyEvent.KEY_PRESSED) {
						// Teclear E/S registra la marca
						if (e.getKeyCode() == 69 && panelAccionesMarca.isVisible()) {
							// Key codes 69 and 83 equal KeyEvent.VK_E and VK_S; each fires its
							// button only while the E/S panel is visible.
							btnEntrada.doClick();
						}
						if (e.getKeyCode() == 83 && panelAccionesMarca.isVisible()) {
							btnSalida.doClick();
						}
					}
				}
				// Returning false lets the key event continue to its normal target.
				return false;
			}
		});

		// ---------------------------------------------------------
		// LOGICA DE DATOS
		// ---------------------------------------------------------

		// Footer data
		lblLectorId.setText("Lector: " + idReader + " (" + readerType + ")");
		// The client name comes from the contingency client when one is set, otherwise from a
		// server lookup.
		if (readerStoreObject != null) {
			lblTiendaLector.setText(" | Tienda: " + readerStoreObject.getName());
			if (clientContingencia != null)
				lblCliente.setText(" | Cliente: " + clientContingencia.getCompanyName());
			else {
				Client clienteObj = commonApiObj.getCliente(clienteLector);
				if (clienteObj != null)
					lblCliente.setText(" | Cliente: " + clienteObj.getCompanyName());
			}
		} else if (storeContingencia != null) {
			lblTiendaLector.setText(" | Tienda: " + storeContingencia.getName());
		}

		if (modoContingencia) {
			lblModoContingencia.setText(" [MODO CONTINGENCIA]");
			lblModoContingencia.setForeground(COLOR_DANGER);
		}

		// 1. Configurar Schedulers
		ZonedDateTime now = ZonedDateTime.now(ZoneId.of("America/Santiago"));

		// Starts the clock, ping, reload and connection check tasks; schedule times are computed
		// from the America/Santiago time taken above.
		iniciarTimersCompeltos(now);

		// Minimizar a system tray cuando se cierra
		frame.addWindowListener(new WindowAdapter() {
			// Hides to the tray instead of closing; where no tray is supported nothing happens and
			// the window stays open.
			@Override
			public void windowClosing(WindowEvent windowEvent) {
				if (SystemTray.isSupported()) {
					try {
						tray = SystemTray.getSystemTray();
						tray.add(trayIcon);
						trayIcon.displayMessage("Staff Attendance", "Ejecut\u00e1ndose en segundo plano", TrayIcon.MessageType.INFO);
						frame.setVisible(false);
					} catch (Exception e) {
					}
				}
			}
		});

		// The frame is made visible later, on the event thread, by main.
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);

		// Status
		estadoProcesoActual = "ESTADO INICIAL";

		// Log inicio async
		new Thread(() -> {
			try {
				// The start log is delayed 5 seconds and sent from its own thread.
				Thread.sleep(5000);
				insertAppErrorLog("INFO", "Inicio aplicaci\u00f3n", 0, idReader, tiendaLector, usuarioLogueadoId);
			} catch (Exception e) {
			}
		}).start();
	}

	/**
	 * Inicia todas las tareas programadas y actualizadores GUI Utiliza delays
	 * aleatorios para evitar saturaci\u00f3n de red
	 * 
	 * @param now Tiempo actual ZonedDateTime
	 */
	private void iniciarTimersCompeltos(ZonedDateTime now) {
		// ScheduledThreadPoolExecutor: 1.Sync hora (1s) - 2. Ping reader (5m) - 3.
		// Reload data (A.M. / P.M) automatico
		ScheduledThreadPoolExecutor pingTimer = new ScheduledThreadPoolExecutor(10);

		// ------------------------------------------------------------
		// TAREA: SINCRONIZACION RELOJ DE USUARIO (Cada 1 segundo)
		// ------------------------------------------------------------
		Runnable sincronizarTimerTask = new Runnable() {
			// Runs every second on a pool thread and does nothing until tiempoInicial has been set
			// by cargarDatosIniciales.
			public void run() {
				if (tiempoInicial > 0) {
					try {
						// Actualizar timezone si corresponde
						if (timezoneUpdated) {
							// Refetches store and server time and resets tiempoInicial, so the
							// next computation starts from the new base.
							forceTimezoneUpdate();
						}

						long tiempoActual = System.nanoTime() / 1000000;
						// Monotonic elapsed time: changes to the PC clock do not move the
						// displayed time.
						long tiempoTranscurrido = tiempoActual - tiempoInicial;

						// Seguro contra null
						if (dateStaff == null) {
							dateStaff = Calendar.getInstance();
						}

						// Example: dateStaff 08:00:00 and 90000 ms elapsed gives 08:01:30.
						Date dateActualCalculado = new Date(dateStaff.getTimeInMillis() + tiempoTranscurrido);

						// Fecha legible
						SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");
						formatoHora.setTimeZone(dateStaff.getTimeZone());
						lblHoraActual.setText(formatoHora.format(dateActualCalculado));

						// Objeto calendario
						dateStaffSincronizada = Calendar.getInstance(dateStaff.getTimeZone());
						// A new Calendar each tick, which leaves earlier snapshots taken by
						// identification unchanged.
						dateStaffSincronizada.setTimeInMillis(dateActualCalculado.getTime());
					} catch (Exception e) {
						// On any error the synced time falls back to the PC clock.
						dateStaffSincronizada = Calendar.getInstance();
					}
				}
			}
		};

		// Ten-thread pool shared by all periodic tasks below.
		pingTimer.scheduleAtFixedRate(sincronizarTimerTask, 1000, 1000, TimeUnit.MILLISECONDS);

		// ------------------------------------------------------------
		// TAREA: PING DE LECTOR (CADA 5 MINUTOS)
		// ------------------------------------------------------------
		Runnable readerPingTask = () -> {
			try {
				InetAddress inetAddress = InetAddress.getLocalHost();
				// Fetches the reader record, updates last ping time, IP, version and connected
				// flag, then sends it back.
				Reader activeReaderLocal = commonApiObj.getReaderById(idReader);
				// The ping time is the synced clock converted with the store's timezone through
				// Utils.gmtTiendaToGMT.
				activeReaderLocal.setLastPing(Utils.gmtTiendaToGMT(dateStaffSincronizada.getTimeInMillis(), dateStaff.getTimeZone()));
				activeReaderLocal.setIpLastPing(inetAddress.getHostAddress());
				activeReaderLocal.setLastVersion(versionString);
				activeReaderLocal.setConnected(true);

				// Enviar cambios al servidor
				new Thread(() -> commonApiObj.add(activeReaderLocal, "reader", idReader)).start();
			} catch (Exception e) {
				// A failed ping is logged and retried at the next period.
				logger.info("Error reader ping: " + e.getMessage());
			}
		};

		// Ejecutar tras 10s y repetir cada 5 min (solo online)
		if (modoContingencia == false) {
			// First ping after 10 seconds, then every 300000 ms (5 minutes); not scheduled when
			// startup ended in contingency mode.
			pingTimer.scheduleAtFixedRate(readerPingTask, 10000, 1000 * 60 * 5, TimeUnit.MILLISECONDS);
		}

		// ------------------------------------------------------------
		// CALCULO DE DELAYS RANDOM (Para evitar saturar el servicio web)
		// ------------------------------------------------------------
		// Generar delay aleatoria entre 1 y 50 min para evitar que todos actualicen a
		// la vez
		Random r = new Random();
		int low = 1;
		int high = 50;
		// nextInt(49) returns 0 to 48, so the minute lands between 1 and 49; the same minute is
		// used for all five daily reloads.
		int randomMinuteDelay = r.nextInt(high - low) + low;

		// Programar tareas de recarga a distintas horas con delay aleatorio
		// Morning: 4:00 AM - 11:00 AM
		// Afternoon: 3:00 PM - 5:00 PM
		// Night: 11:00 PM
		ZonedDateTime nextRun4AM = now.withHour(4).withMinute(randomMinuteDelay).withSecond(0);
		// A time already passed today moves to tomorrow; for example at 10:30 with minute 20,
		// 04:20 has passed, so the first run is tomorrow 04:20, 17h50m away.
		if (now.compareTo(nextRun4AM) > 0) {
			nextRun4AM = nextRun4AM.plusDays(1);
		}
		// Delay in seconds, matching the TimeUnit.SECONDS used when scheduling.
		long initalDelay4AM = Duration.between(now, nextRun4AM).getSeconds();

		ZonedDateTime nextRun11AM = now.withHour(11).withMinute(randomMinuteDelay).withSecond(0);
		if (now.compareTo(nextRun11AM) > 0) {
			nextRun11AM = nextRun11AM.plusDays(1);
		}
		long initalDelay11AM = Duration.between(now, nextRun11AM).getSeconds();

		ZonedDateTime nextRun15PM = now.withHour(15).withMinute(randomMinuteDelay).withSecond(0);
		if (now.compareTo(nextRun15PM) > 0) {
			nextRun15PM = nextRun15PM.plusDays(1);
		}
		long initalDelay15PM = Duration.between(now, nextRun15PM).getSeconds();

		ZonedDateTime nextRun17PM = now.withHour(17).withMinute(randomMinuteDelay).withSecond(0);
		if (now.compareTo(nextRun17PM) > 0) {
			nextRun17PM = nextRun17PM.plusDays(1);
		}
		long initalDelay17PM = Duration.between(now, nextRun17PM).getSeconds();

		ZonedDateTime nextRun23PM = now.withHour(23).withMinute(randomMinuteDelay).withSecond(0);
		if (now.compareTo(nextRun23PM) > 0) {
			nextRun23PM = nextRun23PM.plusDays(1);
		}
		long initalDelay23PM = Duration.between(now, nextRun23PM).getSeconds();

		// ------------------------------------------------------------
		// TAREA: RECARGAR USUARIOS Y HUELLAS
		// ------------------------------------------------------------
		Runnable reloadUsersTask = () -> {
			try {
				// The reload itself returns at once while in contingency mode.
				loadUsersAndFingerprints();
			} catch (Exception e3) {
				logger.info("Error recarga usuarios: " + e3.getMessage());
			}
		};

		// Programar recarga solo si estamos Online
		if (modoContingencia == false) {
			// Five daily reloads at 4, 11, 15, 17 and 23 hours plus the random minute, each
			// repeating every 86400 seconds.
			pingTimer.scheduleAtFixedRate(reloadUsersTask, initalDelay4AM, TimeUnit.DAYS.toSeconds(1), TimeUnit.SECONDS);
			pingTimer.scheduleAtFixedRate(reloadUsersTask, initalDelay11AM, TimeUnit.DAYS.toSeconds(1), TimeUnit.SECONDS);
			pingTimer.scheduleAtFixedRate(reloadUsersTask, initalDelay15PM, TimeUnit.DAYS.toSeconds(1), TimeUnit.SECONDS);
			pingTimer.scheduleAtFixedRate(reloadUsersTask, initalDelay17PM, TimeUnit.DAYS.toSeconds(1), TimeUnit.SECONDS);
			pingTimer.scheduleAtFixedRate(reloadUsersTask, initalDelay23PM, TimeUnit.DAYS.toSeconds(1), TimeUnit.SECONDS);
		}

		// ------------------------------------------------------------
		// TAREA: CHECK CONEXION (Online -> Contingencia)
		// ------------------------------------------------------------
		Runnable checkConexionOnlineTask = () -> {
			// Every 3 minutes while online; any result other than 11 from checkSimpleQuery
			// switches to contingency mode.
			if (modoContingencia == false) {
				Integer connected = commonApiObj.checkSimpleQuery();
				if (connected != 11) {
					// Pasar a modo contingencia
					iniciarModoContingencia();
				}
			}
		};

		// Both connection checks are scheduled in every mode; each one acts only in the mode it
		// watches, so at most one of them does work per run.
		pingTimer.scheduleAtFixedRate(checkConexionOnlineTask, 10000, 1000 * 60 * 3, TimeUnit.MILLISECONDS); // Cada 3
																												// minutos

		// ------------------------------------------------------------
		// TAREA: CHECK CONEXION (Modo Contingencia -> Online)
		// ------------------------------------------------------------
		Runnable checkConexionContingenciaTask = () -> {
			// Every 30 seconds while in contingency mode; a result of 11 counts as back online.
			if (modoContingencia) {
				Integer connected = commonApiObj.checkSimpleQuery();
				if (connected == 11) {
					sistemaOnline = true;
					// Flags go back to online before queued data is sent.
					lblConnectionStatus.setIcon(imageGreenLightSmall);
					// Salir modo contingencia
					modoContingencia = false;
					// Procesar pendientes
					new Thread(() -> {
						// Queued marks are uploaded before queued emails, then the user is asked
						// to restart and the app exits.
						procesarMarcasContingencia();
						procesarEmailsContingencia();
						try {
							MessageBox.Warning("Conexi\u00f3n detectada. Reinicie la aplicaci\u00f3n.");
							cerrarApp();
						} catch (Exception e) {
						}
					}).start();
				} else {
					// Stays in contingency mode and keeps the red light until the next check.
					sistemaOnline = false;
					lblConnectionStatus.setIcon(imageRedLightSmall);
				}
			}
		};

		// Cada 30 seg
		pingTimer.scheduleAtFixedRate(checkConexionContingenciaTask, 10000, 1000 * 30, TimeUnit.MILLISECONDS);

		// Programar check de timezone (cada dom a las 3 am)
		ZonedDateTime nextRunTz = now.withHour(3).withMinute(0).withSecond(0);
		// Moves forward to the nearest Sunday at 03:00, starting from today's 03:00.
		while (nextRunTz.getDayOfWeek() != DayOfWeek.SUNDAY) {
			nextRunTz = nextRunTz.plusDays(1);
		}

		long timezoneUpdateDelay = Duration.between(now, nextRunTz).getSeconds();
		pingTimer.scheduleAtFixedRate(() -> {
			// The task only raises the flag; the one-second clock task does the refetch on its
			// next run.
			timezoneUpdated = true;
		}, timezoneUpdateDelay, TimeUnit.DAYS.toSeconds(1) * 7, TimeUnit.SECONDS);

		// Inicializar fecha sincronizada delayed 10 segundos
		new Thread(() -> {
			try {
				Thread.sleep(10000);
				// If the clock task has not produced a value in the first 10 seconds, the PC time
				// is used so identification always has a snapshot to copy.
				if (dateStaffSincronizada == null) {
					dateStaffSincronizada = Calendar.getInstance();
				}
			} catch (Exception e) {
			}
		}).start();
	}

	/**
	 * Single exit path used on errors, missing reader or store and tray exit; cleanup errors are
	 * swallowed so System.exit is always reached.
	 */
	private void cerrarApp() {
		try {
			if (activeReader != null) {
				activeReader.stopReader();
			}
			if (modoContingencia == false) {
				// The server record is marked disconnected only when online.
				insertReaderDisconnect();
			}
		} catch (Exception e) {
		}

		System.exit(0);
	}

	/**
	 * M&eacute;todo que realiza la l&oacute;gica del ingreso manual
	 */
	public void logicaIngresoManual() {

		// Lookup uses the trimmed text as typed; keys are String.valueOf of the numeric RUT, so
		// "12345678" is found but "12.345.678-5" is not.
		String rutInput = textFieldRutIngresoManual.getText().trim();

		if (userList.exists(rutInput)) {

			// Recuperar usuario
			User tmpUser = userList.get(rutInput);

			// ----------------------------------------------------------
			// DIÁLOGO DE CLAVE
			// ----------------------------------------------------------
			final JDialog dialog = new JDialog(frame, "Ingreso por clave", true);
			dialog.setUndecorated(true);
			dialog.setSize(300, 200);
			dialog.setLocationRelativeTo(frame);

			JPanel content = new JPanel(new GridBagLayout());
			content.setBackground(Color.WHITE);
			content.setBorder(BorderFactory.createLineBorder(new Color(200, 200, 200), 1));

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(10, 10, 10, 10);
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 2;

			JLabel lblTitle = new JLabel("Ingrese su clave");
			lblTitle.setFont(new Font("Segoe UI", Font.BOLD, 18));
			lblTitle.setForeground(COLOR_PRIMARY);
			content.add(lblTitle, gbc);

			gbc.gridy++;
			final JPasswordField passField = new JPasswordField(15);
			passField.putClientProperty("JComponent.roundRect", true); // FlatLaf style
			content.add(passField, gbc);

			gbc.gridy++;
			gbc.gridwidth = 1;

			ModernButton btnCancel = new ModernButton("Cancelar", Color.LIGHT_GRAY, Color.BLACK);
			btnCancel.setPreferredSize(new Dimension(100, 35));
			btnCancel.addActionListener(e -> dialog.dispose());
			content.add(btnCancel, gbc);

			gbc.gridx = 1;
			ModernButton btnConfirm = new ModernButton("Confirmar", COLOR_PRIMARY, Color.WHITE);
			btnConfirm.setPreferredSize(new Dimension(100, 35));

			ActionListener confirmAction = e -> {
				String passStr = new String(passField.getPassword());

				// Compares the typed text with the password held on the user record loaded from
				// the server or backup.
				if (passStr.equals(tmpUser.getPassword())) {
					// Safe to parse here because the text matched a key made from an int RUT.
					usuarioLogueadoId = Integer.parseInt(rutInput);
					// Password login makes registrarMarca save the mark as unauthorized with a
					// random token.
					loginMode = "password";
					// Same snapshot step as fingerprint identification.
					dateStaffSincronizadaSnapshot = dateStaffSincronizada;

					// Detener timer que ocultaria el mensaje inmediatamente
					if (resetTimer != null && resetTimer.isRunning()) {
						resetTimer.stop();
					}

					// Mostrar usuario
					mostrarUsuarioIdentificado(tmpUser.getName(), tmpUser.getRut());

					habilitarBotonesMarca();
					textFieldRutIngresoManual.setText("");
					dialog.dispose();
				} else {
					// Feedback error clave
					passField.setBorder(new LineBorder(COLOR_DANGER, 1));
					// A wrong password clears the field and keeps the dialog open; there is no
					// attempt limit.
					passField.setText("");
					passField.requestFocus();
				}
			};

			btnConfirm.addActionListener(confirmAction);
			// Enter in the password field runs the same check as the Confirmar button.
			passField.addActionListener(confirmAction);

			content.add(btnConfirm, gbc);
			dialog.add(content);
			dialog.setVisible(true);

		} else {
			MessageBox.Warning("No se reconoce el rut ingresado");
		}
	}

	/**
	 * Recarga los usuarios y huellas
	 */
	public void loadUsersAndFingerprints() {
		// Contingency mode keeps whatever lists are loaded; server reload is skipped.
		if (modoContingencia) {
			return;
		}

		try {
			// Obtener todas las huellas
			allFingersList = commonApiObj.getAllFingerprints();

			// Obtener usuarios de la tienda
			ArrayList<User> storeUsers = commonApiObj.getActiveUsersByStore(this.tiendaLector);

			// Obtener usuarios del cliente (para multi-sucursal)
			ArrayList<User> clientUsers = commonApiObj.getActiveUsersByClient(this.clienteLector);

			// Inicializar lista usuarios
			userList = new UserList();
			// A fresh UserList object replaces the old one, while fingerprintList is cleared in
			// place so holders of this map see the new content.
			fingerprintList.clear();

			// Procesar usuarios tienda
			for (User u : storeUsers) {
				// Store users go in first, so when a RUT appears in both lists the store's record
				// is kept.
				if (userList.exists(String.valueOf(u.getRut())) == false) {
					userList.set(String.valueOf(u.getRut()), u);
				}
			}

			// Procesar usuarios cliente
			for (User u : clientUsers) {
				if (userList.exists(String.valueOf(u.getRut())) == false) {
					userList.set(String.valueOf(u.getRut()), u);
				}
			}

			// Asociar huellas a usuarios local
			for (User u : userList.getAll().values()) {
				for (Finger f : allFingersList) {
					// Nested loop over users times fingerprints; every finger whose RUT matches a
					// kept user is added.
					if (f.getRut() == u.getRut()) {
						fingerprintList.put(f.getFingerprint(), f);
					}
				}
			}

			// Limpiar cache DpReaderImpl
			DpReaderImpl.clearDbCache();

		} catch (Exception e) {
			// An error triggers contingency mode only when the connection check also fails;
			// otherwise the lists stay as far as they were rebuilt.
			if (verificaConexionSincrono() == false) {
				iniciarModoContingencia();
			}
		}
	}

	/**
	 * Desconecta lector de la base de datos
	 */
	public void insertReaderDisconnect() {
		if (idReader != null) {
			try {
				// Reads the current server record, clears its connected flag and writes it back;
				// any failure is ignored.
				Reader r = commonApiObj.getReaderById(idReader);
				r.setConnected(false);
				commonApiObj.add(r, "reader", idReader);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Registra un log de error de la app
	 */
	public boolean insertAppErrorLog(String type, String detail, int severity, String idReader, String idStore, int rut) {
		// The entry carries the type, detail and reader id, and is pushed to log_app_error.
		LogAppError error = new LogAppError();
		error.setDetail(detail);
		error.setIdReader(idReader);
		error.setType(type);

		commonApiObj.push(error, "log_app_error");
		// Returns true in all cases.
		return true;
	}

	/**
	 * Insertar un error en log_attendance_error
	 */
	public boolean insertErrorLog(String type, String detail, int severity, String idReader, String idStore, int rut) {
		// Same shape as insertAppErrorLog but pushed to log_attendance_error.
		LogAttendanceError error = new LogAttendanceError();
		error.setDetail(detail);
		error.setIdReader(idReader);
		error.setType(type);

		commonApiObj.push(error, "log_attendance_error");
		return true;
	}

	/**
	 * Verifica la conexi\u00f3n con la BD (Sincrono)
	 */
	private boolean verificaConexionSincrono() {
		Integer connected = commonApiObj.checkSimpleQuery();
		// Only a result of exactly 11 counts as connected.
		return (connected == 11);
	}

	/**
	 * Inicia el modo contingencia
	 */
	public void iniciarModoContingencia() {
		// Callable from any thread; only sets flags and, once the UI exists, turns the light red
		// and shows the footer tag.
		modoContingencia = true;
		sistemaOnline = false;

		// Null checks allow this to be called during startup, before initialize has built the
		// labels.
		if (lblConnectionStatus != null) {
			lblConnectionStatus.setIcon(imageRedLightSmall);
		}

		if (lblModoContingencia != null) {
			lblModoContingencia.setText("[MODO CONTINGENCIA]");
			lblModoContingencia.setForeground(COLOR_DANGER);
		}
	}

	/**
	 * Obtiene ruta actual de la app
	 */
	public static String getPath() {
		try {
			// Parent folder of the code location; for example code at /opt/app/app.jar gives
			// "/opt/app/".
			String path = new File(App.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath()).getParent();
			return path + File.separator;
		} catch (Exception e) {
			// On failure the empty prefix makes local files resolve against the working directory.
			return "";
		}
	}

	public static String getRutFormateadoCompleto(int rut) {
		// %,d groups digits with the default locale's separator, and any comma is then turned into
		// a dot; for example 12345678 becomes "12.345.678" before the dash and check digit.
		return String.format("%,d", rut).replace(",", ".") + "-" + Utils.getDigitoVerificador(rut);
	}

	// ============================================================
	// Helper Methods
	// ============================================================

	/**
	 * Forzar actualizacion de tienda y timezone
	 */
	private void forceTimezoneUpdate() {
		// Updates store, server date and tiempoInicial together, then clears the flag; while in
		// contingency mode the flag stays set and the clock task calls this again every second.
		if (modoContingencia == false) {
			readerStoreObject = commonApiObj.getLocal(tiendaLector);
			dateStaff = commonApiObj.getDateFromStaffAttendanceWeb(readerStoreObject);
			tiempoInicial = System.nanoTime() / 1000000;
			timezoneUpdated = false;
		}
	}

	/**
	 * Helpers UI
	 */
	private void habilitarBotonesMarca() {
		// This state string is what the E/S keyboard dispatcher waits for.
		estadoProcesoActual = "ESPERANDO CLASIFICACION MARCA";
		panelAccionesMarca.setVisible(true);
		lblPresioneES.setVisible(true);

		// Ocultar area mensaje feedback (reset limpio)
		panelStatusFeedback.setVisible(false);

		btnEntrada.setEnabled(true);
		btnSalida.setEnabled(true);
		btnEntrada.requestFocus();
	}

	private void deshabilitarBotonesMarca() {
		// Clears the logged user as well, so a later button press has no user to mark.
		estadoProcesoActual = "HUELLA NO RECONOCIDA";
		panelAccionesMarca.setVisible(false);
		lblPresioneES.setVisible(false);
		usuarioLogueadoId = -1;
	}

	// --- MÉTODOS DE CIFRADO / DECODE ---
	private static void generateEncryptedFileLocal(InputStream input, File output) throws Exception {
		// Creates missing parent folders before writing.
		if (output.getParentFile() != null && !output.getParentFile().exists()) {
			output.getParentFile().mkdirs();
		}
		// Password-based DES with an 8-byte salt and 20 iterations; the whole input is read into
		// memory and the output file is overwritten on each call.
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
		SecretKey key = keyFactory.generateSecret(new PBEKeySpec("BACKUP_PASSWORD_PLACEHOLDER".toCharArray()));
		byte[] iv = new byte[8];
		byte[] text = input.readAllBytes();
		Cipher desCipher = Cipher.getInstance("PBEWithMD5AndDES");
		desCipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(iv, 20));
		byte[] textEncrypted = desCipher.doFinal(text);
		FileOutputStream fos = new FileOutputStream(output);
		fos.write(textEncrypted);
		fos.close();
	}

	/**
	 * Wraps AppLogic.decodeEncryptedFile and returns an empty array instead of throwing.
	 */
	public static byte[] decodeEncryptedFile(InputStream input) {
		try {
			return AppLogic.decodeEncryptedFile(input);
		} catch (Exception e) {
			return new byte[0];
		}
	}

	// --- CLASE AUXILIAR: BOTON MODERNO ---
	private class ModernButton extends JButton {
		/**
		 * Background colors for the three mouse states; hover is the base brightened and pressed
		 * is the base darkened.
		 */
		private Color normalColor;
		private Color hoverColor;
		private Color pressedColor;

		public ModernButton(String text, Color bg, Color fg) {
			super(text);
			this.normalColor = bg;
			this.hoverColor = bg.brighter();
			this.pressedColor = bg.darker();
			setForeground(fg);
			setFont(new Font("Segoe UI", Font.BOLD, 14));
			setFocusPainted(false);
			setBorderPainted(false);
			// The button's own rectangle is not painted; paintComponent draws a rounded shape
			// instead.
			setContentAreaFilled(false);
			setCursor(new Cursor(Cursor.HAND_CURSOR));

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
					// Release returns to the hover color because the pointer is still over the
					// button.
					setBackground(hoverColor);
					repaint();
				}
			});
		}

		@Override
		protected void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			// Usar el color de fondo actual (definido por hover/pressed/normal)
			// Si es null o el del Look and Feel, usar normalColor
			if (this.getBackground() != null && this.getBackground() instanceof UIResource == false) {
				// Before any mouse event the background is the look and feel default, a
				// UIResource, so the base color is used instead.
				g2.setColor(this.getBackground());
			} else {
				g2.setColor(normalColor);
			}

			// Corner arc of 15 pixels on both axes.
			g2.fillRoundRect(0, 0, getWidth(), getHeight(), 15, 15); // Redondeado moderno
			g2.dispose();
			// The text is drawn by the superclass on top of the rounded shape, so the fill must
			// come first.
			super.paintComponent(g);
		}
	}

}
