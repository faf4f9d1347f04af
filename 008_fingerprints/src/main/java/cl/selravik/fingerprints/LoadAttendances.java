/*
 * Lets a user pick a contingency JSON file of attendance marks, previews its entries in a table,
 * and then sends each entry to the backend through CommonApi. The file button reads and parses the
 * file, fills the table, and stores the parsed array in arrayCargaFirebaseGlobal, enabling the
 * upload button only when the array has entries. The upload button reads that shared array, maps
 * each entry to an Attendance and sends it, then clears the array and disables itself, so each
 * upload needs a fresh file load. Run shows the panel in a modal dialog and returns only after it
 * is closed.
 */
package cl.selravik.fingerprints;

import cl.selravik.fingerprints.BD.CommonApi;
import cl.selravik.fingerprints.Model.Attendance;

import java.awt.Dimension;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Clase para cargar archivo de contingencia con marcas de asistencia
 */
public class LoadAttendances extends JPanel {

	private static final long serialVersionUID = 9320L;
	private static final Logger logger = LoggerFactory.getLogger(LoadAttendances.class);

	private JTable attendanceTable;
	private JDialog m_dlgParent;

	private ScrollPane scrollPane;
	private JButton btnCargarFirebase;
	/**
	 * Parsed entries waiting for upload, or null when nothing is loaded; it is set by a non-empty
	 * load and set back to null on cancel, on a wrong extension, on a load error and after every
	 * upload click.
	 */
	private JSONArray arrayCargaFirebaseGlobal = null;
	private CommonApi commonApiObj = null;

	private void initialize() {
		// With a null layout each child is placed by its own setBounds call, and the panel's size
		// comes only from the preferred size set in the constructor.
		setLayout(null);

		JButton btnCargarArchivo = new JButton("Cargar archivo");
		btnCargarArchivo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				try {

					// Create a file chooser
					final JFileChooser fc = new JFileChooser();
					fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
					fc.setMultiSelectionEnabled(false);
					// In response to a button click:
					int returnVal = fc.showOpenDialog(LoadAttendances.this);
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
						logger.info("Opening attendances JSON: " + file.getName() + ".");
						String extension = getExtension(file);
						if (extension.toLowerCase().equals("json")) {

							// The file bytes go through App.decodeEncryptedFile and the result is
							// read as UTF-8 text, which must hold a top-level JSON array or the
							// JSONArray constructor below throws and the catch block resets the
							// upload state.
							String data = new String(App.decodeEncryptedFile(new FileInputStream(file)), StandardCharsets.UTF_8);

							JSONArray arrayFileMarcas = new JSONArray(data);

							String col[] = { "Fecha/Hora", "Rut", "Id Tienda", "Tipo" };

							DefaultTableModel tableModel = new DefaultTableModel(col, 0);

							// carga tabla con turnos
							if (arrayFileMarcas.length() > 0) {

								// Dates are epoch milliseconds shown in the default time zone; for
								// example, 0 in a UTC zone shows as 01/01/1970 00:00.
								SimpleDateFormat formatMarca = new SimpleDateFormat("dd/MM/yyyy HH:mm");

								// loop over JSON attendaces in file
								for (int ix = 0; ix < arrayFileMarcas.length(); ix++) {

									JSONObject tmpObj = arrayFileMarcas.getJSONObject(ix);

									String o_tipo = ""; // 0= entrada/1=salida
									String o_rut = "";
									String o_fechaHora = "";
									String o_idtienda = "";

									// Preview fields stay empty strings when a key is absent or
									// null; rut must be a JSON integer and idStore a string,
									// otherwise the getter throws and aborts the whole load.
									o_rut = tmpObj.isNull("rut") ? "" : String.valueOf(tmpObj.getInt("rut")); // rut en numero
									o_idtienda = tmpObj.isNull("idStore") ? "" : tmpObj.getString("idStore");
									if (!tmpObj.isNull("date")) {
										long tmpDate = tmpObj.getLong("date");
										Calendar tmpCal = Calendar.getInstance();
										tmpCal.setTimeInMillis(tmpDate);
										String tmpMarcaStr = formatMarca.format(tmpCal.getTime());
										o_fechaHora = tmpMarcaStr;
									}

									// Only type 0 and type 1 get a label; any other number, such
									// as 2, leaves the Tipo column blank.
									if (!tmpObj.isNull("type")) {
										int tmpType = tmpObj.getInt("type");
										if (tmpType == 0)
											o_tipo = "Entrada";
										if (tmpType == 1)
											o_tipo = "Salida";
									}

									Object[] objs = new Object[] { o_fechaHora, o_rut, o_idtienda, o_tipo };
									tableModel.addRow(objs);

								}

								// guarda en JSON marcas en variable global para cargarlas
								arrayCargaFirebaseGlobal = arrayFileMarcas;

								// habbilita boton
								btnCargarFirebase.setEnabled(true);

							}

							attendanceTable = new JTable(tableModel);
							scrollPane.add(attendanceTable);

							System.out.println(arrayFileMarcas.toString());

						} // ext != json
						else {
							MessageBox.Warning("Debe elegir un archivo .json");
							btnCargarFirebase.setEnabled(false);
							arrayCargaFirebaseGlobal = null;
						}

					} else {
						logger.info("Open file command cancelled by user.");
						arrayCargaFirebaseGlobal = null;
						btnCargarFirebase.setEnabled(false);
					}

				} catch (Exception e2) {
					e2.printStackTrace();
					logger.error("Error en modal carga contingencia a firebase:" + e2.getMessage());
					arrayCargaFirebaseGlobal = null;
					btnCargarFirebase.setEnabled(false);
				}

			}
		});
		btnCargarArchivo.setBounds(10, 11, 184, 23);
		add(btnCargarArchivo);

		scrollPane = new ScrollPane();
		scrollPane.setBounds(10, 50, 460, 338);
		add(scrollPane);

		btnCargarFirebase = new JButton("Cargar en firebase");
		btnCargarFirebase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// verifica si hay algo en lista para cargar en firebase

				if (arrayCargaFirebaseGlobal != null) {

					if (arrayCargaFirebaseGlobal.length() > 0) {

						logger.info("-> Inicio carga de archivo de contingencia attendance(.json) ");

						int marcasInsertadas = 0;

						// loop marcas del JSON
						for (int ix = 0; ix < arrayCargaFirebaseGlobal.length(); ix++) {

							JSONObject tmpAttendanceJson = arrayCargaFirebaseGlobal.getJSONObject(ix);
							logger.info("-> Marca " + (ix + 1) + ": " + tmpAttendanceJson.toString());

							try {

								Attendance tmpMarca = new Attendance();

								// Every key is read with a strict getter, so a missing or wrongly
								// typed field throws inside this try; that entry is logged,
								// skipped and not counted, and the loop goes on with the next one.
								tmpMarca.setActive(tmpAttendanceJson.getBoolean("active"));
								tmpMarca.setAuthorized(tmpAttendanceJson.getInt("authorized"));
								tmpMarca.setCRC(tmpAttendanceJson.getLong("CRC"));
								tmpMarca.setDate(tmpAttendanceJson.getLong("date"));
								tmpMarca.setIdAttendance(tmpAttendanceJson.getString("idAttendance"));
								tmpMarca.setIdStore(tmpAttendanceJson.getString("idStore"));
								tmpMarca.setRut(tmpAttendanceJson.getInt("rut"));
								tmpMarca.setRutDateString(tmpAttendanceJson.getString("rutDateString"));
								tmpMarca.setSource(tmpAttendanceJson.getString("source"));
								tmpMarca.setToken(tmpAttendanceJson.getString("token"));
								tmpMarca.setType(tmpAttendanceJson.getInt("type"));
								tmpMarca.setClient_longdate(tmpAttendanceJson.getString("client_longdate"));
								tmpMarca.setStore_longdate(tmpAttendanceJson.getString("store_longdate"));
								tmpMarca.setDateToken(tmpAttendanceJson.getLong("dateToken"));

								// Every uploaded mark is flagged as contingency, and authorized is
								// forced to 1, replacing the value read from the file a few lines
								// above.
								tmpMarca.setContingency(1);
								tmpMarca.setAuthorized(1);
								
								logger.info("-> Insertando en firebase");
								// The entry is stored in the attendance collection, keyed by its
								// idAttendance; only a result equal to success counts as inserted,
								// and any other string is logged as a failure.
								String result = commonApiObj.add(tmpMarca, "attendance", tmpMarca.getIdAttendance());								
								if (result.equals("success")) {
									marcasInsertadas++;
								} else {
									logger.error("-> No se pudo insertar esta marca");
								}

							} catch (Exception e2) {
								e2.printStackTrace();
								logger.error("-> Excepcion al procesar esta marca de contingencia");
							}

						}  // fin loop marcas

						// Shows a summary such as 3 de 5 when two entries failed or threw; a
						// non-null but empty array shows no message at all.
						MessageBox.Warning(marcasInsertadas + " de " + arrayCargaFirebaseGlobal.length() + " marcas cargadas a Firebase");

					}

				} // fin if != null
				else {
					MessageBox.Warning("Archivo de carga sin datos");
				}

				// deshabilita boton y elimina variable global
				btnCargarFirebase.setEnabled(false);
				// This reset runs after every click, whatever the outcome, so the same file cannot
				// be sent twice without loading it again.
				arrayCargaFirebaseGlobal = null;

			} // fin actionPerformed
		});
		btnCargarFirebase.setBounds(286, 11, 184, 23);
		btnCargarFirebase.setEnabled(false); // deshabiitado inicialmente
		add(btnCargarFirebase);

	}

	public static void Run(CommonApi i_commonApiObj) {

		// A modal dialog with no owner, so setVisible inside doModal blocks the caller until the
		// user closes it.
		JDialog dlg = new JDialog((JDialog) null, "LoadAttendances", true);
		LoadAttendances attendances = new LoadAttendances(i_commonApiObj);
		attendances.doModal(dlg);

	}

	private void doModal(JDialog dlgParent) {

		m_dlgParent = dlgParent;
		// The panel becomes the content pane before pack, so the dialog is sized from the panel's
		// 480x600 preferred size; setLocationRelativeTo(null) then centres it on the screen.
		m_dlgParent.setContentPane(this);
		m_dlgParent.pack();
		m_dlgParent.setLocationRelativeTo(null);
		m_dlgParent.setTitle("Carga de turnos contingencia");
		m_dlgParent.setVisible(true);
		// Reached only after the modal dialog is closed; it releases the dialog's native
		// resources.
		m_dlgParent.dispose();

	}

	public LoadAttendances(CommonApi i_commonApiObj) {

		commonApiObj = i_commonApiObj;
		// Needed because a null layout computes no preferred size of its own for pack to use.
		setPreferredSize(new Dimension(480, 600));
		initialize();

	}

	// lee extension archivo cargado
	public static String getExtension(File f) {
		String ext = null;

		String s = f.getName();
		// For example, marcas.json gives json and data.JSON also gives json; .json (dot first),
		// marcas. (dot last) and a name with no dot all give null.
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

}
