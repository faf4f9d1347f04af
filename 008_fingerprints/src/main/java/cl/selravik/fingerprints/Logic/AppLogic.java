/*
 * Keeps encrypted local JSON copies of users, fingerprints and the reader's store, client and
 * timezone, and queues attendance marks and emails that could not reach the remote API, so the
 * program can keep working when the network is down. realizarBackupsLocales writes the copies.
 * verificarArchivosRespaldo checks four of them. cargarDatosDesdeBackup reads them back into the
 * caller's collections and into static fields of App. agregaMarcaContingencia appends marks to a
 * pending file. iniciarSincronizacionContingencia later replays pending marks and then queued
 * emails on a background thread, rewriting each file with only the entries that failed again.
 * Every file under USER_DIR goes through generateEncryptedFile and decodeEncryptedFile, which must
 * share the same password, salt and iteration count for any file to be readable.
 */
package cl.selravik.fingerprints.Logic;

import cl.selravik.fingerprints.App;
import cl.selravik.fingerprints.BD.CommonApi;
import cl.selravik.fingerprints.Model.Attendance;
import cl.selravik.fingerprints.Model.Client;
import cl.selravik.fingerprints.Model.EmpresaServiciosTransitorios;
import cl.selravik.fingerprints.Model.Finger;
import cl.selravik.fingerprints.Model.LogAttendanceOperation;
import cl.selravik.fingerprints.Model.Position;
import cl.selravik.fingerprints.Model.Store;
import cl.selravik.fingerprints.Model.Timezone;
import cl.selravik.fingerprints.Model.User;
import cl.selravik.fingerprints.Model.UserList;
import cl.selravik.fingerprints.Utils;



import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Central place for contingency logic: local encrypted persistence, replay of pending work to the
 * API, and building the HTML mails for manual-mark authorization and for mark receipts. Instances
 * hold no per-call state besides the API handle and the backup directory, so the file contents are
 * the only state shared between calls.
 */
public class AppLogic 
{
	private static final Logger logger = LoggerFactory.getLogger(AppLogic.class);
	/**
	 * Remote data source used for lookups (users, stores, clients, timezones, positions, ESTs,
	 * rotation exceptions), for uploading marks and logs, and for sending mail; every
	 * network-dependent step in this class goes through it.
	 */
	private CommonApi commonApiObj;
	/**
	 * Directory prefix for every backup and queue file; file names are appended directly to it, so
	 * it is kept ending in the platform separator by the constructor.
	 */
	private String USER_DIR;
	
	/**
	 * Stores the API handle and normalizes the backup directory so later concatenations such as
	 * USER_DIR + "users.json" form a valid path.
	 */
	public AppLogic(CommonApi api, String userDir)
	{
		this.commonApiObj = api;
		// Adds a trailing separator when it is missing, e.g. "/data/app" becomes "/data/app/" on
		// Unix; a value already ending in the separator, or null, is stored unchanged.
		if (userDir != null && !userDir.endsWith(File.separator))
        {
            this.USER_DIR = userDir + File.separator;
        }
        else
        {
            this.USER_DIR = userDir;
        }
	}
	
	/**
	 * Returns true only when every one of the four listed files exists, is non-empty, decrypts,
	 * parses as a JSON array and holds at least one element. It does not stop at the first
	 * failure: each file is checked and logged so the log shows every problem at once, while the
	 * single flag records whether any check failed.
	 */
	public boolean verificarArchivosRespaldo()
	{
	    // Only these four files are checked; timezones.json and the pending-mark and email queues
	    // are not part of this integrity check, so their absence does not make the result false.
	    String[] archivosCriticos = {"stores.json", "clients.json", "users.json", "fingerprints.json"};
	    boolean todoCorrecto = true;
	    
	    logger.info("Verificando integridad de archivos de respaldo en: " + USER_DIR);

	    for (String nombreArchivo : archivosCriticos)
	    {
	        // Path is built by plain concatenation, relying on the constructor having ensured
	        // USER_DIR ends with a separator.
	        File f = new File(USER_DIR + nombreArchivo);
	        
	        // 1. REVISION DE EXISTENCIA Y TAMAÑO (Caso Vacío)
	        // Si el archivo existe pero pesa 0 bytes, está corrupto.
	        if (!f.exists() || f.length() == 0)
	        {
	            logger.error("CONTINGENCIA ERROR: Archivo faltante o vacío: " + nombreArchivo);
	            todoCorrecto = false;
	            continue; // Pasamos al siguiente
	        }

	        // 2. REVISION DE CONTENIDO (Caso [] y Desencriptación)
	        try
	        {
	            // Intentamos leerlo
	            byte[] decodedBytes = AppLogic.decodeEncryptedFile(new FileInputStream(f));
	            // A wrong key, truncated ciphertext or bad padding makes decodeEncryptedFile
	            // throw, which lands in the catch below and marks the file as corrupt rather than
	            // aborting the whole check.
	            String jsonStr = new String(decodedBytes, StandardCharsets.UTF_8);
	            
	            // Intentamos convertir a Array
	            org.json.JSONArray arr = new org.json.JSONArray(jsonStr);
	            
	            // VERIFICACIÓN CLAVE: Si es un array válido pero con 0 elementos
	            if (arr.length() == 0)
	            {
	                logger.error("CONTINGENCIA ERROR: Archivo válido pero SIN DATOS (Array vacío): " + nombreArchivo);
	                todoCorrecto = false; 
	            }
	            else
	            {
	                // Logged record count is the number of array elements, e.g. a users file with
	                // 42 entries logs "(42 registros)".
	                logger.info("Archivo OK: " + nombreArchivo + " (" + arr.length() + " registros)");
	            }
	        }
	        catch (Exception e)
	        {
	            // Catches both decryption failures and JSON parse failures, so any file that
	            // cannot be turned into a JSON array counts as corrupt and the loop moves on to
	            // the next file.
	            logger.error("CONTINGENCIA ERROR: Archivo corrupto: " + nombreArchivo + ". " + e.getMessage());
	            todoCorrecto = false; 
	        }
	    }
	    // False if any single file failed, true only when all four passed.
	    return todoCorrecto;
	}
	
	/**
	 * Returns the local machine clock at the moment of the call; a new Date is created each time,
	 * so callers get independent instances.
	 */
	public Date getFechaHoraActual() 
	{
	    return new Date();
	}
		
	// PROPOSITO: Se realizan respaldos locales cifrados de usuarios, huellas, tienda, cliente y timezone
	public void realizarBackupsLocales(UserList userList, LinkedHashMap<String, Finger> fingerprintList, String tiendaLector)
	{
		// Each section runs only when its input is non-null and non-empty, so an empty list leaves
		// the previous backup file as it was instead of overwriting it with an empty array, which
		// verificarArchivosRespaldo would treat as an error. All sections share one try block: an
		// exception while writing users skips the fingerprint and store sections too, and is only
		// logged.
		try
		{			
			// RESPALDAMOS USUARIOS =>
	        if (userList != null && userList.size() > 0) 
	        {
	            // Users are serialized into one JSON array and written as a whole, replacing any
	            // earlier users.json.
	            org.json.JSONArray jsonUserArray = new org.json.JSONArray();
	            
	            for (Map.Entry<String, User> tmpEntry : userList.getAll().entrySet())
	            {
	                User tmpUser = tmpEntry.getValue();
	                
	                org.json.JSONObject tmpJsonObj = new org.json.JSONObject();
	                // These keys must stay in step with the optXxx reads in
	                // cargarDatosDesdeBackup; a renamed key here would be read back as its default
	                // value there.
	                tmpJsonObj.put("rut", tmpUser.getRut());
	                tmpJsonObj.put("password", tmpUser.getPassword());
	                tmpJsonObj.put("name", tmpUser.getName());
	                tmpJsonObj.put("email", tmpUser.getEmail());
	                tmpJsonObj.put("idStore", tmpUser.getIdStore());
	                tmpJsonObj.put("active", tmpUser.isActive());
	                tmpJsonObj.put("enrolled", tmpUser.isEnrolled());
	                tmpJsonObj.put("hours", tmpUser.getHours());
	                tmpJsonObj.put("idPosition", tmpUser.getIdPosition());
	                tmpJsonObj.put("idProfile", tmpUser.getIdProfile());
	                // The map key is saved as "ID" so a reload can rebuild the list under the same
	                // keys instead of falling back to the rut.
	                tmpJsonObj.put("ID", tmpEntry.getKey());
	                
	                jsonUserArray.put(tmpJsonObj);
	            }
	            
	            // The whole array is encrypted and written in one call, so users.json holds
	            // exactly the current list with no merge with older content.
	            AppLogic.generateEncryptedFile(new ByteArrayInputStream(jsonUserArray.toString().getBytes()), new File(USER_DIR + "users.json"));
	        }
	        
	        // RESPALDAMOS HUELLAS =>
	        if (fingerprintList != null && fingerprintList.size() > 0)
	        {
	            org.json.JSONArray jsonHuellasArray = new org.json.JSONArray();
	            
	            // Iterates in the LinkedHashMap's insertion order, so the saved array keeps the
	            // order of the in-memory list.
	            for (Map.Entry<String, Finger> tmpEntry : fingerprintList.entrySet())
	            {
	                Finger tmpFinger = tmpEntry.getValue();
	                
	                org.json.JSONObject tmpJsonObj = new org.json.JSONObject();
	                tmpJsonObj.put("finger", tmpFinger.getFinger());
	                tmpJsonObj.put("rut", tmpFinger.getRut());
	                tmpJsonObj.put("fingerprint", tmpFinger.getFingerprint());
	                // Saves the map key so cargarDatosDesdeBackup restores it; without it the
	                // loader would rebuild keys as rut_finger.
	                tmpJsonObj.put("ID", tmpEntry.getKey());
	                
	                jsonHuellasArray.put(tmpJsonObj);
	            }
	            // fingerprints.json is replaced as a whole with the current fingerprint list.
	            AppLogic.generateEncryptedFile(new ByteArrayInputStream(jsonHuellasArray.toString().getBytes()), new File(USER_DIR + "fingerprints.json"));
	        }
	        
	        //RESPALDAMOS TIENDA DE ESTE LECTOR... CLIENTE, TIENDA Y TIMEZONE
                if (tiendaLector != null && !tiendaLector.isEmpty())
                {
                        // The store is fetched from the API by the reader's store code; when the
                        // lookup returns null, none of the store, client or timezone files are
                        // rewritten and they keep their older contents.
                        Store s = commonApiObj.getLocal(tiendaLector);
                        if (s != null)
                        {
                                // Store
                                org.json.JSONArray arrStore = new org.json.JSONArray();
                                // Written as a one-element array because the loader reads only
                                // element 0 and the integrity check expects a non-empty array.
                                org.json.JSONObject oStore = new org.json.JSONObject();
                                oStore.put("active", s.isActive());
                                oStore.put("managerRut", s.getManagerRut());
                                oStore.put("address", s.getAddress());
                                oStore.put("idClient", s.getIdClient());
                                oStore.put("name", s.getName());
                                oStore.put("storeCode", s.getStoreCode());
                                oStore.put("idTimezone", s.getIdTimezone());
                                // The alternate-employer fields are backed up so the mails can
                                // still substitute the alternate RUT and company name when
                                // alt_flag is 1 while offline.
                                oStore.put("alt_flag", s.getAlt_flag());
                                oStore.put("alt_rut", s.getAlt_rut());
                                oStore.put("alt_razonsocial", s.getAlt_razonsocial());
                                arrStore.put(oStore);
                                // The store file is written before the client and timezone
                                // lookups, so it is updated even if one of those lookups later
                                // throws.
                                AppLogic.generateEncryptedFile(new ByteArrayInputStream(arrStore.toString().getBytes()), new File(USER_DIR + "stores.json"));

                                // Client
                                Client c = commonApiObj.getCliente(s.getIdClient());
                                // The client file is written only when the store's client id
                                // resolves; otherwise the previous clients.json is kept.
                                if (c != null)
                                {
                                        org.json.JSONArray arrClient = new org.json.JSONArray();
                                        org.json.JSONObject oClient = new org.json.JSONObject();
                                        oClient.put("idClient", c.getIdClient());
                                        oClient.put("active", c.isActive());
                                        oClient.put("address", c.getAddress());
                                        oClient.put("companyName", c.getCompanyName());
                                        oClient.put("name", c.getName());
                                        oClient.put("phone", c.getPhone());
                                        oClient.put("rut", c.getRut());
                                        arrClient.put(oClient);
                                        // Same one-element array layout as the store, matching the
                                        // loader's use of element 0.
                                        AppLogic.generateEncryptedFile(new ByteArrayInputStream(arrClient.toString().getBytes()), new File(USER_DIR + "clients.json"));
                                }

                                // Timezone
                                Timezone tz = commonApiObj.getTimezone(s.getIdTimezone());
                                // Timezone is resolved from the store's timezone id and saved only
                                // when found.
                                if (tz != null)
                                {
                                        org.json.JSONArray arrTz = new org.json.JSONArray();
                                        org.json.JSONObject oTz = new org.json.JSONObject();
                                        oTz.put("gmt", tz.getGmt());
                                        oTz.put("idTimezone", tz.getIdTimezone());
                                        arrTz.put(oTz);
                                        // timezones.json is written here but is not among the
                                        // files verificarArchivosRespaldo checks.
                                        AppLogic.generateEncryptedFile(new ByteArrayInputStream(arrTz.toString().getBytes()), new File(USER_DIR + "timezones.json"));
                                }
                        }
                }
		}
	    catch (Exception e)
		{
	    	// Failures are printed and logged but not rethrown, so a caller cannot tell a failed
	    	// backup from a successful one by its return.
	    	e.printStackTrace();
	    	logger.error("Error realizando backups locales: " + e.getMessage());
		}
	}
	
	/**
	 * Returns the given list, or a new one when null, filled from users.json; users are added with
	 * set, so existing entries with other keys stay and equal keys are overwritten. The
	 * fingerprint map is cleared and refilled, and the first client, store and timezone found are
	 * assigned to static fields of App. The fingerprint map must be non-null whenever
	 * fingerprints.json exists, because it is cleared unconditionally there.
	 */
	public UserList cargarDatosDesdeBackup(UserList userListInput, LinkedHashMap<String, Finger> fingerprintList)
    {
        // Allows callers to pass null and still get a usable list back.
        UserList userList = (userListInput == null) ? new UserList() : userListInput;

        // One try block covers all five files, so an exception in an earlier file stops the later
        // ones; users already set into the list stay there.
        try
        {
            logger.info("Cargando datos backup desde: " + USER_DIR);

            // USUARIOS
            File fUsers = new File(USER_DIR + "users.json");
            // A missing users file is only logged; the method continues with the other files.
            if (fUsers.exists())
            {
                String data = new String(AppLogic.decodeEncryptedFile(new FileInputStream(fUsers)), StandardCharsets.UTF_8);
                org.json.JSONArray arr = new org.json.JSONArray(data);
                for (int i = 0; i < arr.length(); i++)
                {
                    org.json.JSONObject o = arr.getJSONObject(i);
                    User u = new User();
                    // Missing keys fall back to defaults, e.g. an entry without "rut" gives a user
                    // with rut 0 and an empty name.
                    u.setRut(o.optInt("rut", 0));
                    u.setPassword(o.optString("password", ""));
                    u.setName(o.optString("name", ""));
                    u.setEmail(o.optString("email", ""));
                    u.setIdStore(o.optString("idStore", ""));
                    // A stored user without "active" is treated as active, while a missing
                    // "enrolled" is treated as not enrolled.
                    u.setActive(o.optBoolean("active", true));
                    u.setEnrolled(o.optBoolean("enrolled", false));
                    // Hours are read as double and narrowed to float, e.g. 7.5 stays 7.5.
                    u.setHours((float) o.optDouble("hours", 0));
                    u.setIdPosition(o.optString("idPosition", ""));
                    u.setIdProfile(o.optString("idProfile", ""));
                    // Entries saved before the "ID" key existed are keyed by rut, e.g. rut
                    // 12345678 gives key "12345678".
                    String id = o.has("ID") ? o.getString("ID") : String.valueOf(u.getRut());
                    userList.set(id, u);
                }
                logger.info("MODO CONTINGENCIA --> Usuarios cargados en memoria: " + userList.size());
            }
            else
            {
                logger.error("MODO CONTINGENCIA --> NO SE ENCONTRO users.json");
            }

            // HUELLAS
            File fFingers = new File(USER_DIR + "fingerprints.json");
            if (fFingers.exists())
            {
                // Decryption and parsing happen before the clear below, so a corrupt fingerprints
                // file throws first and leaves the in-memory map untouched.
                String data = new String(AppLogic.decodeEncryptedFile(new FileInputStream(fFingers)), StandardCharsets.UTF_8);
                org.json.JSONArray arr = new org.json.JSONArray(data);
                // Replaces rather than merges: after a successful parse the map holds only what
                // the file contains.
                fingerprintList.clear();
                for (int i = 0; i < arr.length(); i++)
                {
                    org.json.JSONObject o = arr.getJSONObject(i);
                    Finger f = new Finger();
                    f.setFinger(o.optInt("finger", 0));
                    f.setFingerprint(o.optString("fingerprint", ""));
                    f.setRut(o.optInt("rut", 0));
                    // Fallback key joins rut and finger, e.g. rut 12345678 and finger 3 give
                    // "12345678_3".
                    String key = o.has("ID") ? o.getString("ID") : (f.getRut() + "_" + f.getFinger());
                    fingerprintList.put(key, f);
                }
                // The logged count is the map size, so entries with duplicate keys collapse and
                // the count can be lower than the array length.
                logger.info("MODO CONTINGENCIA --> Huellas cargadas en memoria: " + fingerprintList.size());
            }
            else
            {
                logger.error("MODO CONTINGENCIA --> NO SE ENCONTRO fingerprints.json");
            }

            // --- CLIENTS (AQUÍ ASIGNAMOS A APP) ---
            File fClient = new File(USER_DIR + "clients.json");
            if (fClient.exists())
            {
                String data = new String(AppLogic.decodeEncryptedFile(new FileInputStream(fClient)), StandardCharsets.UTF_8);
                org.json.JSONArray arr = new org.json.JSONArray(data);
                // Only element 0 is used, matching the one-element arrays written by
                // realizarBackupsLocales.
                if (arr.length() > 0) // Tomamos el primero
                {
                    // The rebuilt client becomes App.clientContingencia, a shared static read
                    // elsewhere while offline; it is only replaced when the file parses and is
                    // non-empty.
                    org.json.JSONObject o = arr.getJSONObject(0);
                    Client c = new Client();
                    c.setActive(o.optBoolean("active", true));
                    c.setAddress(o.optString("address", ""));
                    c.setCompanyName(o.optString("companyName", ""));
                    c.setIdClient(o.optString("idClient", ""));
                    c.setName(o.optString("name", ""));
                    c.setPhone(o.optString("phone", ""));
                    // A missing rut becomes 0 rather than failing the load.
                    c.setRut(o.optInt("rut", 0));

                    // ASIGNACIÓN A APP
                    App.clientContingencia = c; 
                }
            }

            // --- STORES (AQUÍ ASIGNAMOS A APP) ---
            File fStore = new File(USER_DIR + "stores.json");
            if (fStore.exists())
            {
                String data = new String(AppLogic.decodeEncryptedFile(new FileInputStream(fStore)), StandardCharsets.UTF_8);
                org.json.JSONArray arr = new org.json.JSONArray(data);
                // Only element 0 is used; an empty array leaves App.storeContingencia as it was.
                if (arr.length() > 0) // Tomamos el primero
                {
                    org.json.JSONObject o = arr.getJSONObject(0);
                    Store s = new Store();
                    s.setActive(o.optBoolean("active", true));
                    s.setAddress(o.optString("address", ""));
                    s.setIdClient(o.optString("idClient", ""));
                    s.setManagerRut(o.optInt("managerRut", 0));
                    s.setName(o.optString("name", ""));
                    s.setStoreCode(o.optString("storeCode", ""));
                    s.setIdTimezone(o.optString("idTimezone", ""));
                    // Alternate-employer fields default to 0 and empty, so a store saved without
                    // them behaves as having alt_flag 0.
                    s.setAlt_flag(o.optInt("alt_flag", 0));
                    s.setAlt_rut(o.optInt("alt_rut", 0));
                    s.setAlt_razonsocial(o.optString("alt_razonsocial", ""));

                    // ASIGNACIÓN A APP
                    App.storeContingencia = s;
                }
            }

            // --- TIMEZONES (AQUÍ ASIGNAMOS A APP) ---
            File fTz = new File(USER_DIR + "timezones.json");
            if (fTz.exists())
            {
                String data = new String(AppLogic.decodeEncryptedFile(new FileInputStream(fTz)), StandardCharsets.UTF_8);
                org.json.JSONArray arr = new org.json.JSONArray(data);
                // Only element 0 is used; an empty array leaves App.timezoneContingencia
                // unchanged.
                if (arr.length() > 0) // Tomamos el primero
                {
                    org.json.JSONObject o = arr.getJSONObject(0);
                    Timezone tz = new Timezone();
                    // Falls back to "GMT" when the offset is missing, so the timezone always has a
                    // usable zone string.
                    tz.setGmt(o.optString("gmt", "GMT"));
                    tz.setIdTimezone(o.optString("idTimezone", ""));

                    // ASIGNACIÓN A APP
                    App.timezoneContingencia = tz; 
                }
            }
        }
        catch (Exception e)
        {
            // Errors are logged and swallowed; the caller still receives a list that may be partly
            // filled.
            e.printStackTrace();
            logger.error("Error CRITICO cargando datos desde backup: " + e.getMessage());
        }

        // Returned even after an exception, holding whatever was loaded before it.
        return userList;
    }
	
	/**
	 * Appends one mark to the pending file by reading the whole decrypted array, adding the new
	 * object and writing everything back. A missing, empty or unreadable file starts a fresh
	 * array, so unreadable earlier content is replaced once the new file is written. Errors are
	 * logged and not rethrown.
	 */
	public void agregaMarcaContingencia(Attendance tempMarca)
	{
	    try
	    {
	        // The same file is consumed by procesarMarcasContingencia, which rewrites it with only
	        // the marks that failed to upload.
	        File f = new File(USER_DIR + "contingency_attendances.json");
	        org.json.JSONArray arr = new org.json.JSONArray();

	        // 1. Recuperar marcas existentes (Con protección anti-error)
	        if (f.exists())
	        {
	            try
	            {
	                String fileContent = new String(AppLogic.decodeEncryptedFile(new FileInputStream(f)), StandardCharsets.UTF_8);
	                // Guards against an empty decrypted payload, which the JSON parser would
	                // reject.
	                if (!fileContent.isEmpty()) // Protección si el archivo está vacío
	                {
	                    arr = new org.json.JSONArray(fileContent);
	                }
	            }
	            catch (Exception e)
	            {
	                // Reached when decryption or parsing fails; the array stays empty and the old
	                // content is dropped when the new mark is saved.
	                logger.warn("Archivo corrupto, se creará uno nuevo.");
	            }
	        }

	        // 2. Agregar la nueva marca
	        org.json.JSONObject o = new org.json.JSONObject();
	        // These keys must match the optXxx reads in procesarMarcasContingencia, or the
	        // replayed mark gets defaults such as rut 0.
	        o.put("authorized", tempMarca.getAuthorized());
	        o.put("CRC", tempMarca.getCRC());
	        o.put("rut", tempMarca.getRut());
	        o.put("type", tempMarca.getType());
	        o.put("date", tempMarca.getDate());
	        o.put("idAttendance", tempMarca.getIdAttendance());
	        o.put("idStore", tempMarca.getIdStore());
	        o.put("rutDateString", tempMarca.getRutDateString());
	        o.put("source", tempMarca.getSource());
	        o.put("token", tempMarca.getToken());
	        o.put("active", tempMarca.isActive());
	        o.put("client_longdate", tempMarca.getClient_longdate());
	        o.put("store_longdate", tempMarca.getStore_longdate());
	        o.put("dateToken", tempMarca.getDateToken());

	        // Stored as the strings "true" or "false" and later shown in parentheses next to the
	        // time in the manual-mark authorization mail.
	        String noRed = (App.modoContingencia) ? "true" : "false";
	        o.put("modo_contingencia", noRed);

	        // New mark goes to the end, so the file keeps marks in the order they were taken.
	        arr.put(o);

	        // 3. Guardar
	        AppLogic.generateEncryptedFile(new ByteArrayInputStream(arr.toString().getBytes()), f);
	        // Logged total is the new array length, e.g. 3 older marks plus this one logs 4.
	        logger.info("Marca guardada localmente. Total pendientes: " + arr.length());
	    }
	    catch (Exception e)
	    {
	        logger.error("Error guardando marca contingencia: " + e);
	    }
	}
	
	/**
	 * Replays pending marks to the API one by one. A mark whose add returns "success" is dropped
	 * from the file and may trigger a mail; any other result or an exception keeps it in the
	 * failed array. At the end the file is rewritten with only the failed marks, so a fully
	 * successful run leaves an empty array.
	 */
	public void procesarMarcasContingencia()
	{
		try
		{
			File f = new File(USER_DIR + "contingency_attendances.json");
			// No file means nothing has been queued; the method returns without creating one.
			if (!f.exists())
			{
				logger.info("No hay archivo de marcas pendientes.");
				return;
			}

			String data = new String(AppLogic.decodeEncryptedFile(new FileInputStream(f)), StandardCharsets.UTF_8);
			// An empty payload or the empty array left by an earlier full run is skipped without
			// rewriting the file.
			if (data.isEmpty() || data.equals("[]"))
			{
				return;
			}

			org.json.JSONArray arr = new org.json.JSONArray(data);
			org.json.JSONArray failed = new org.json.JSONArray();
			// Length is captured once; the loop and the final summary both use this snapshot.
			int total = arr.length();
			int procesadas = 0;

			logger.info("Procesando " + total + " marcas pendientes...");

			for (int i = 0; i < total; i++)
			{
				// The raw JSON object is kept so a failed mark can be stored back exactly as read,
				// without round-tripping through Attendance.
				org.json.JSONObject o = arr.getJSONObject(i);
				try
				{
					Attendance a = new Attendance();
					a.setActive(o.optBoolean("active", true));
					a.setAuthorized(o.optInt("authorized", 0));
					a.setCRC(o.optLong("CRC", 0L));
					a.setDate(o.optLong("date", 0L));
					a.setIdAttendance(o.optString("idAttendance", ""));
					a.setIdStore(o.optString("idStore", ""));
					a.setRut(o.optInt("rut", 0));
					a.setRutDateString(o.optString("rutDateString", ""));
					a.setSource(o.optString("source", ""));
					a.setToken(o.optString("token", ""));
					a.setType(o.optInt("type", 0));
					a.setClient_longdate(o.optString("client_longdate", ""));
					a.setStore_longdate(o.optString("store_longdate", ""));
					a.setDateToken(o.optLong("dateToken", 0L));
					// Flags the mark as replayed from the local queue when it reaches the server.
					a.setContingency(1);
					
					// Defaults to "false" for marks saved before this key existed; the value is
					// only passed on to the manual-mark mail.
					String horaPC = o.has("modo_contingencia") ? o.getString("modo_contingencia") : "false";

					// The attendance id is passed as the document id; success is recognized only
					// when the API returns exactly "success", so null or any other text counts as
					// a failure.
					String res = commonApiObj.add(a, "attendance", a.getIdAttendance());
					if (res != null && res.equals("success"))
					{
						procesadas++;
						logger.info("Marca recuperada y enviada OK: " + a.getIdAttendance());
						
						// Password marks ask the store manager for authorization, fingerprint
						// marks send the worker a receipt, and marks with any other source send no
						// mail.
						if (a.getSource().equals("password"))
		            	{
		            		enviarMailAutorizacionMarcaManual(a, horaPC);
		            	}
		            	
		            	if (a.getSource().equals("fingerprint"))
		            	{
			            	// The user is looked up by rut because the receipt needs email, store
			            	// and position; a null lookup skips the receipt without affecting the
			            	// upload.
			            	User u = commonApiObj.getUsuarioRut(a.getRut());
	        	    		if (u != null)
	        	    		{
	        	    			// The receipt uses the stored epoch millis and CRC of the mark, so
	        	    			// it shows the original mark time rather than the replay time.
	        	    			enviarComprobanteRegistroMarca(u, a.getType(), new Date(a.getDate()), a.getCRC());
	        	    		}
		            	}
		            }
					else
					{
						logger.warn("Fallo API al enviar marca: " + a.getIdAttendance());
						// Failed marks are kept unchanged and retried on the next run.
						failed.put(o);
					}
				}
				catch (Exception ex)
				{
					logger.error("Excepción procesando marca individual: " + ex.getMessage());
					// An exception for one mark does not stop the loop; the mark is kept for
					// retry.
					failed.put(o);
				}
			}

			// Successfully sent marks disappear here; if all succeed the file holds an empty
			// array, which the early return above handles next time.
			AppLogic.generateEncryptedFile(new ByteArrayInputStream(failed.toString().getBytes()), f);
			// Summary such as "Enviadas: 4/5. Pendientes: 1" for five pending marks with one
			// failure.
			logger.info("Sincronización finalizada. Enviadas: " + procesadas + "/" + total + ". Pendientes: " + failed.length());

		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.error("Error fatal en procesarMarcasContingencia: " + e.getMessage());
		}
	}

	/**
	 * Resends emails queued by guardarEmailFallido and rewrites the queue with only those that
	 * fail again. A status other than 200 or an exception keeps the email; errors outside the loop
	 * are printed and swallowed.
	 */
	public void procesarEmailsContingencia()
	{
		try
		{
			File f = new File(USER_DIR + "contingency_emails.json");
			if (!f.exists())
				return;

			String data = new String(AppLogic.decodeEncryptedFile(new FileInputStream(f)), StandardCharsets.UTF_8);
			// Only an empty payload is skipped; an empty array parses, loops zero times and is
			// written back as an empty array.
			if (data.isEmpty())
				return;

			org.json.JSONArray arr = new org.json.JSONArray(data);
			org.json.JSONArray failed = new org.json.JSONArray();

			for (int i = 0; i < arr.length(); i++)
			{
				org.json.JSONObject o = arr.getJSONObject(i);
				try
				{
					// The queued JSON object is sent as saved, with its from, to, subject and
					// html_body fields.
					int code = commonApiObj.sendMail(o);
					if (code != 200)
						failed.put(o);
				}
				catch (Exception e)
				{
					failed.put(o);
				}
			}
			// Whole queue is replaced by the failures, so sent emails are removed.
			AppLogic.generateEncryptedFile(new ByteArrayInputStream(failed.toString().getBytes()), f);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns at once; the work runs on a new thread that waits 3000 ms and then replays marks
	 * before emails. An interrupt during the wait skips both steps.
	 */
	public void iniciarSincronizacionContingencia()
	{
		// Lanzamos un hilo separado y esperamos 3 segundos antes de sincronizar
		new Thread(() ->
		{
			try
			{
				Thread.sleep(3000);
				logger.info(">>> INICIANDO SINCRONIZACION DE CONTINGENCIA <<<");

				// Ejecutamos los métodos existentes
				procesarMarcasContingencia();
				// Runs after the marks, so its pass covers emails queued up to this point.
				procesarEmailsContingencia();

			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}).start();
	}
      
	/**
	 * Sends the store manager an HTML mail with authorize and deny links for a password mark, then
	 * pushes an insert log for the mark. Everything runs on a new thread, so the caller returns
	 * before any lookup or sending. Missing user, missing store, or a manager without email ends
	 * the thread early with no mail and no log; an exception from any lookup is printed and also
	 * ends it.
	 */
	public void enviarMailAutorizacionMarcaManual(Attendance tmpMarca, String horaPC)
	{
		new Thread(() ->
		{
    		try
    		{
    			// The worker is resolved by the mark's rut; the mail cannot be built without the
    			// user's store and position.
    			User loggedUser = commonApiObj.getUsuarioRut(tmpMarca.getRut());

    			if (loggedUser == null)
    				return;

    			// The user's store gives the manager rut, client id, employer name and address
    			// shown in the mail.
    			Store userStore = commonApiObj.getLocal(loggedUser.getIdStore());
    			if (userStore == null)
    			{
    				logger.error("No se encontró tienda para usuario " + loggedUser.getRut() + ", no se puede enviar mail autorización.");
    				return;
    			}
    			
    			// The manager is the mail's only recipient; the client and position lookups that
    			// follow are also done by id from the store and user.
    			User managerUser = commonApiObj.getUsuarioRut(userStore.getManagerRut());
    			Client userClient = commonApiObj.getCliente(userStore.getIdClient());
    			// The position may be null; the mail then shows "Trabajador" as the position.
    			Position userPosition = commonApiObj.getCargo(loggedUser.getIdPosition());

    			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yy");
    			SimpleDateFormat marcaFormatHora = new SimpleDateFormat("HH:mm:ss");
    			// Fecha y hora se formatean en GMT
    			df.setTimeZone(TimeZone.getTimeZone("GMT"));
    			marcaFormatHora.setTimeZone(TimeZone.getTimeZone("GMT"));
    			
    			String fecha = df.format(new Date(tmpMarca.getDate()));
    			// Type 0 is shown as "Entrada" and every other value as "Salida".
    			String sentidoStr = (tmpMarca.getType() == 0) ? "Entrada" : "Salida";

    			// Checked after the lookups and formatting; a missing manager or empty email ends
    			// the thread before anything is sent or logged.
    			if (managerUser == null || managerUser.getEmail().equals(""))
    			{
    				logger.warn("Supervisor sin email.");
    				return;
    			}

    			org.json.JSONObject jsonObj = new org.json.JSONObject();
    			jsonObj.put("from", "info@timeclock.example");
    			// Subject carries the worker rut and the GMT date, e.g. "... - 12345678 - 01/01/70
    			// (Password)".
    			jsonObj.put("subject", "Autorización para ingreso manual de asistencia - " + loggedUser.getRut() + " - " + fecha + " (Password)");
    			
    			org.json.JSONArray tmpToArray = new org.json.JSONArray();
    			tmpToArray.put(managerUser.getEmail());
    			jsonObj.put("to", tmpToArray);
    			jsonObj.put("cc", new org.json.JSONArray());
    			
    			String urlLogoStaffAttendance = "https://storage.timeclock.example/images/logo.png";
    			String urlImages = "https://storage.timeclock.example/images/";
    			String urlBase = "https://www.timeclock.example/external/confirmAttendance";
    			// The mark's token is appended to both links; the server uses it to identify which
    			// mark to authorize or deny.
    			String urlAutorizar = urlBase + "?action=authorize&token=" + tmpMarca.getToken();
    			String urlRechazar = urlBase + "?action=deny&token=" + tmpMarca.getToken();
    			
    			// The client must be found here, otherwise the call throws and the catch ends the
    			// thread with no mail and no log.
    			int x_emp_rut = userClient.getRut();
    			String x_emp_name = userClient.getCompanyName();
    			// When the store's alt_flag is 1 the alternate RUT and company name replace the
    			// client's in the employer section.
    			if (userStore.getAlt_flag() == 1) { x_emp_rut = userStore.getAlt_rut(); x_emp_name = userStore.getAlt_razonsocial(); }
    			// Groups thousands and turns commas into dots, e.g. 76543210 becomes "76.543.210"
    			// under a comma-grouping default locale.
    			String x_emp_rut_formateado = String.format("%,d", x_emp_rut).replace(",", ".");

    			// HTML del correo
    			String htmlBody = "<div style=\"width: 100%;\">";
    			htmlBody += "<div style='margin:auto; width:80%;'>Estimado(a) Supervisor(a):<br><br>Se requiere su autorizaci&oacute;n para un registro de asistencia manual:<br><br></div>";
    			
    			htmlBody += "<div id=\":n1\" class=\"a3s aiL \"><div dir=\"ltr\" style=\"margin-top: 20px;\"><div style='margin: auto;width: 784px;'><div style=\"color:rgb(0,0,0);background-color:rgb(250,250,210);font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:9px;font-weight:bold;width:200px;border-radius:8px 8px 0px 0px\">Trabajador</div></div><div style=\"margin: auto;width: 765px;color:rgb(0,0,0);font-family:Times;font-size:medium;background-color:rgb(250,250,210);padding:10px;border-radius:0px 0px 8px 8px\"><table style=\"width:760px;border-collapse:collapse\"><tbody><tr style=\"background-color:rgb(250, 250, 210)\"><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Nombre</td><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + loggedUser.getName() + "</td></tr>";
    			htmlBody += "<tr style=\"background-color:rgb(223,245,188)\"><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">RUT</td><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + getRutFormateadoCompleto(loggedUser.getRut()) + "</td></tr>";
    			htmlBody += "<tr style=\"background-color: rgb(250, 250, 210);\"><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Cargo</td><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + (userPosition != null ? userPosition.getName() : "Trabajador") + "</td></tr></tbody></table></div></div></div>";
    			
    			// Datos Empleador
    			htmlBody += "<div id=\":n1\" class=\"a3s aiL \"><div dir=\"ltr\" style=\"margin-top: 20px;\"><div style='margin: auto;width: 784px;'><div style=\"color:rgb(0,0,0);background-color:rgb(250,250,210);font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:9px;font-weight:bold;width:200px;border-radius:8px 8px 0px 0px\">Empleador</div></div><div style=\"margin: auto;width: 765px;color:rgb(0,0,0);font-family:Times;font-size:medium;background-color:rgb(250,250,210);padding:10px;border-radius:0px 0px 8px 8px\"><table style=\"width:760px;border-collapse:collapse\"><tbody><tr style=\"background-color:rgb(250, 250, 210)\"><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Raz&oacute;n Social</td><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + x_emp_name + "</td></tr>";
    			// Employer RUT is shown with its check digit from Utils, joined by a dash.
    			htmlBody += "<tr style=\"background-color:rgb(223,245,188)\"><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">RUT</td><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + x_emp_rut_formateado + "-" + Utils.getDigitoVerificador(x_emp_rut) + "</td></tr>";
    			htmlBody += "<tr style=\"background-color: rgb(250, 250, 210);\"><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Ubicaci&oacute;n</td><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + userStore.getName() + "</td></tr>";
    			htmlBody += "<tr style=\"background-color:rgb(223,245,188)\"><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Direcci&oacute;n</td><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + userStore.getAddress() + "</td></tr></tbody></table></div></div></div>";

    			// Datos Marca
    			htmlBody += "<div id=\":n1\" class=\"a3s aiL \"><div dir=\"ltr\" style=\"margin-top: 20px;\"><div style='margin: auto;width: 784px;'><div style=\"color:rgb(0,0,0);background-color:rgb(250,250,210);font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:9px;font-weight:bold;width:200px;border-radius:8px 8px 0px 0px\">Datos de la Marca</div></div><div style=\"margin: auto;width: 765px;color:rgb(0,0,0);font-family:Times;font-size:medium;background-color:rgb(250,250,210);padding:10px;border-radius:0px 0px 8px 8px\"><table style=\"width:760px;border-collapse:collapse\"><tbody><tr style=\"background-color:rgb(250, 250, 210)\"><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Fecha</td><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + fecha + "</td></tr>";
    			// Time is followed by the contingency flag in parentheses, e.g. "14:05:00 (true)"
    			// for a mark taken offline.
    			htmlBody += "<tr style=\"background-color:rgb(223,245,188)\"><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Hora</td><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + marcaFormatHora.format(new Date(tmpMarca.getDate())) + " (" + horaPC + ")</td></tr>";
    			htmlBody += "<tr style=\"background-color:rgb(250, 250, 210)\"><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Tipo</td><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + sentidoStr + "</td></tr></tbody></table></div></div></div>";

    			// Botones
    			htmlBody += "<div style='text-align:center; width:100%;margin-top:20px;'>";
    			// The two links differ only in the action parameter, authorize or deny.
    			htmlBody += "<a href='" + urlAutorizar + "' style='background-color:#4CAF50;color:white;padding:14px 25px;text-align:center;text-decoration:none;display:inline-block;border-radius:4px;font-size:16px;margin:5px;'>AUTORIZAR</a>";
    			htmlBody += "<a href='" + urlRechazar + "' style='background-color:#f44336;color:white;padding:14px 25px;text-align:center;text-decoration:none;display:inline-block;border-radius:4px;font-size:16px;margin:5px;'>RECHAZAR</a>";
    			htmlBody += "</div>";
    			
    			htmlBody += "<div style='text-align:center; width:100%;'>";
    			htmlBody += "<br><img style='height: 100px; width: 150px;' src='" + urlLogoStaffAttendance + "' />";
    			htmlBody += "</div>";
    			
    			htmlBody += "</div>";
    			
    			jsonObj.put("html_body", htmlBody);

    			// Only status 200 counts as sent; any other code queues the mail for
    			// procesarEmailsContingencia.
    			int statusCode = commonApiObj.sendMail(jsonObj);
    			if (statusCode != 200)
    			{
    				// Queued mails are stored as the full JSON request, so a retry sends the same
    				// content.
    				guardarEmailFallido(jsonObj); // Se guarda para reintento
    			}

                // The log is pushed whether or not the mail was sent, recording the manual
                // insertion tied to the mark's token and date.
                LogAttendanceOperation log = new LogAttendanceOperation();
                log.setAction("insert");
                log.setReason("Marca manual");
                log.setRutColaborador(loggedUser.getRut());
                // By this point managerUser is non-null because of the earlier return, so the
                // editor rut is always set.
                if (managerUser != null) log.setRutEditor(managerUser.getRut());
                log.setToken(tmpMarca.getToken());
                log.setDate(tmpMarca.getDate());

                commonApiObj.push(log, "log_attendance_operation");

    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    		}
		}).start();
	}
	
	// PROPOSITO: Funcion que envia mail a usuario con comprobante de registro de marca
	public boolean enviarComprobanteRegistroMarca(User tmpUser, int tmpSentidoComprobante, Date tmpDateComprobante, long tmpCrcComprobante)
	{
		// Builds and sends a mark receipt to the worker on a new thread and returns true straight
		// away, so the result never reflects lookup or delivery. A null user, a user with no email
		// even after reloading, or a missing store ends the thread with nothing sent; a non-200
		// send is queued for retry.
		new Thread(() ->
		{
    		try
    		{
    			if(tmpUser == null) 
    			{
    			    logger.error("Error: Usuario nulo al intentar enviar comprobante.");
    			    return;
    			}
    			// An empty email is refreshed from the API and written into the caller's User
    			// object, so the caller sees the updated email afterwards.
    			if(tmpUser.getEmail() == null || tmpUser.getEmail().isEmpty())
    			{
    			    User reloaded = commonApiObj.getUsuarioRut(tmpUser.getRut());
    			    if(reloaded != null) tmpUser.setEmail(reloaded.getEmail());
    			}

    			// Checked again after the reload; a user still without email gets no receipt.
    			if(tmpUser.getEmail() == null || tmpUser.getEmail().isEmpty())
    			{
    			    logger.warn("Usuario sin email: " + tmpUser.getRut());
    			    return;
    			}	
    			
    			Store userStore;
    			Client userClient;
    			// Store is looked up from the user's store id; it supplies the client id, location
    			// name, address and alternate-employer fields.
    			userStore = commonApiObj.getLocal(tmpUser.getIdStore());
		    	if(userStore == null) 
		    	{
		    	    logger.error("Error: Store nulo al intentar enviar comprobante.");
		    	    return;
		    	}		    	   
				// The client must be found, since its RUT and company name are read below; a null
				// makes the call throw and the catch ends the thread.
				userClient = commonApiObj.getCliente(userStore.getIdClient()); 
				
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yy");
				SimpleDateFormat marcaFormatHora = new SimpleDateFormat("HH:mm:ss");
				
				// Usar GMT
				df.setTimeZone(TimeZone.getTimeZone("GMT"));
				// Date and time are shown in GMT, matching the authorization mail, e.g. epoch 0
				// shows as 01/01/70 00:00:00.
				marcaFormatHora.setTimeZone(TimeZone.getTimeZone("GMT"));
				
				// Formateamos la fecha para las consultas y visualización
				String fecha = df.format(tmpDateComprobante);
				
				// Obtener cargo del trabajador
				String nombreCargoStr = "Trabajador";
				// Position lookup is optional; without it the receipt shows "Trabajador".
				Position userPosition = commonApiObj.getCargo(tmpUser.getIdPosition());
				if(userPosition != null)
				{
					nombreCargoStr = userPosition.getName();
				}
				
				// Determinar sentido de la marca
				String sentidoStr = "";
				// Only 0 and 1 are mapped; any other type leaves the "Tipo" cell empty.
				if(tmpSentidoComprobante == 0) sentidoStr = "Entrada";
				if(tmpSentidoComprobante == 1) sentidoStr = "Salida";
				
				//PREPARAMOS DATOS PARA ENVIAR EMAIL
	    		org.json.JSONObject jsonObj = new org.json.JSONObject();
	    		jsonObj.put("from","info@timeclock.example");
	    		// Subject repeats the worker rut and the GMT date formatted with the same pattern.
	    		jsonObj.put("subject","Comprobante de registro de asistencia - " + tmpUser.getRut() + " - " + df.format(tmpDateComprobante));
	    		
	    		org.json.JSONArray tmpToArray = new org.json.JSONArray();
	    		tmpToArray.put(tmpUser.getEmail());
	    		jsonObj.put("to",tmpToArray);
	    		
	    		org.json.JSONArray tmpCcArray = new org.json.JSONArray();
	    		jsonObj.put("cc",tmpCcArray);
	    		// Marks the request with priority "1" for the mail service; the authorization mail
	    		// sends no priority field.
	    		jsonObj.put("priority","1");

	    		// Definimos URLs
	    		String urlLogoStaffAttendance = "https://storage.timeclock.example/images/logo.png";
	    		String urlImages = "https://storage.timeclock.example/images/";

	    		String rutFormateadoTrabajador = String.format("%,d", tmpUser.getRut()).replace(",", ".");
	    		String rutFormateadoEmpresa = String.format("%,d", userClient.getRut()).replace(",", ".");

	    		// Leemos el campo alt_flag de la tienda
	    		int x_emp_rut = userClient.getRut();
	    		String x_emp_name = userClient.getCompanyName();

	    		// As in the authorization mail, alt_flag 1 swaps in the store's alternate RUT and
	    		// company name.
	    		if(userStore.getAlt_flag() == 1)
	    		{
	    			x_emp_rut = userStore.getAlt_rut();
	    			x_emp_name = userStore.getAlt_razonsocial();
	    		}

	    		String x_emp_rut_formateado = String.format("%,d", x_emp_rut).replace(",", ".");

	    		// Verificamos si tiene turno excepcional en la fecha de la marca
	    		String resolucion = commonApiObj.getRotationsException(""+tmpUser.getRut(), fecha);
	    		
	    		String fontVerdana14 = "font-family: Verdana, Geneva, sans-serif; font-size: 13px;";
				String styleHeaders = fontVerdana14 + "border-right: 2px solid lightgray; padding-right: 5px;";
				String styleTableCells = fontVerdana14 + "padding-left: 15px;";
				String colorTabla1 = "#dff5bc";
				
	    		// The body is built by plain concatenation into one HTML string that becomes
	    		// html_body.
	    		String htmlBody = "<div style=\"width: 100%;\">";
	    		htmlBody += "<div style='margin:auto; width:80%;'>\r\n" +
	    				"Estimado(a):<br><br>"
	    				+ "Su comprobante de registro de asistencia<br><br>\r\n" +
	    				"</div>";

	    		// 1. DATOS TRABAJADOR
	    		htmlBody += "<div id=\":n1\" class=\"a3s aiL \"><div dir=\"ltr\" style=\"margin-top: 20px;\"><div style='margin: auto;width: 784px;'><div style=\"color:rgb(0,0,0);background-color:rgb(250,250,210);font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:9px;font-weight:bold;width:200px;border-radius:8px 8px 0px 0px\">Trabajador</div></div><div style=\"margin: auto;width: 765px;color:rgb(0,0,0);font-family:Times;font-size:medium;background-color:rgb(250,250,210);padding:10px;border-radius:0px 0px 8px 8px\"><table style=\"width:740px;border-collapse:collapse\">" +
	    				"     <tbody> " +
	    				"        <tr style=\"background-color:rgb(250, 250, 210)\"> " +
	    				"            <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Nombre</td> " +
	    				"            <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + tmpUser.getName() + "</td> " +
	    				"        </tr> " +
	    				"        <tr style=\"background-color:rgb(223,245,188)\"> " +
	    				"            <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">RUT</td> " +
	    				"            <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + getRutFormateadoCompleto(tmpUser.getRut())  + "</td> " +
	    				"        </tr> " +
	    				"        <tr style=\"background-color: rgb(250, 250, 210);\"> " +
	    				"            <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Cargo</td> " +
	    				"            <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + nombreCargoStr + "</td> " +
	    				"        </tr>";
	    				
	    		// Apartado Transitorio/Subcontratado
	    		String txtTransitorio = "No";
	    		// A non-null ESTs rut marks the worker as transitory, which also adds the EST
	    		// section further down.
	    		if(tmpUser.getRut_est() != null) 
	    		{
	    			txtTransitorio = "Transitorio";
	    		}
	    		htmlBody += "         <tr style=\"background-color:rgb(223,245,188)\">" +
	    				"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Transitorio/Subcontratado</td>" +
	    				"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + txtTransitorio + "</td>" +
	    				"         </tr>";

	    		// Apartado Jornada Excepcional
	    		String txtExcepcional = "No";
	    		// The rotation-exception lookup is for the worker rut and the GMT date string; a
	    		// non-empty result such as "R-12" is shown as "SI (R-12)".
	    		if(!resolucion.equals("")) 
	    		{
	    			txtExcepcional = "SI (" + resolucion + ")"; 
	    		}
	    		htmlBody += "        <tr style=\"background-color:rgb(250, 250, 210)\"><td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Jornada Excepcional</td>" +
	    				"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + txtExcepcional + "</td>" +
	    				"         </tr>" +
	    				"     </tbody></table></div></div></div>";
			
				// 2. DATOS EMPLEADOR
				htmlBody += "<div id=\":n1\" class=\"a3s aiL \"><div dir=\"ltr\" style=\"margin-top: 20px;\"><div style='margin: auto;width: 784px;'><div style=\"color:rgb(0,0,0);background-color:rgb(250,250,210);font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:9px;font-weight:bold;width:200px;border-radius:8px 8px 0px 0px\">Empleador</div></div><div style=\"margin: auto;width: 765px;color:rgb(0,0,0);font-family:Times;font-size:medium;background-color:rgb(250,250,210);padding:10px;border-radius:0px 0px 8px 8px\"><table style=\"width:740px;border-collapse:collapse\">" +
						"     <tbody>" +
						"         <tr style=\"background-color:rgb(250, 250, 210)\">" +
						"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Raz&oacute;n Social</td>" +
						"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + x_emp_name + "</td>" +
						"         </tr>" +
						"         <tr style=\"background-color:rgb(223,245,188)\">" +
						"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">RUT</td>" +
						"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + x_emp_rut_formateado + "-" + Utils.getDigitoVerificador(x_emp_rut) + "</td>" +
						"         </tr>" +
						"         <tr style=\"background-color: rgb(250, 250, 210);\">" +
						"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Ubicaci&oacute;n</td>" +
						"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + userStore.getName() + "</td>" +
						"         </tr>" +
						"         <tr style=\"background-color:rgb(223,245,188)\">" +
						"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Direcci&oacute;n</td>" +
						"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + userStore.getAddress() + "</td>" +
						"         </tr>" +
						"     </tbody></table></div></div></div>";
	    			
				// 3. DATOS EMPRESA DE SERVICIOS TRANSITORIOS (Si aplica)
				if(tmpUser.getRut_est() != null)
				{
					// The EST is resolved by its rut as text; its company name is read directly,
					// so a null result throws and ends the thread with no receipt sent.
					EmpresaServiciosTransitorios EST = commonApiObj.getEST(""+tmpUser.getRut_est());
					// The EST rut is formatted with dots and check digit like the worker rut.
					String rut_est = getRutFormateadoCompleto(tmpUser.getRut_est());
					
					htmlBody += "<div id=\":n1\" class=\"a3s aiL \"><div dir=\"ltr\" style=\"margin-top: 20px;\"><div style='margin: auto;width: 784px;'><div style=\"color:rgb(0,0,0);background-color:rgb(250,250,210);font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:9px;font-weight:bold;width:390px;border-radius:8px 8px 0px 0px\">Empresa de servicios transitorios o subcontratados</div></div></div><div style=\"margin: auto;width: 765px;color:rgb(0,0,0);font-family:Times;font-size:medium;background-color:rgb(250,250,210);padding:10px;border-radius:0px 0px 8px 8px\"><table style=\"width:740px;border-collapse:collapse\">" +
							"     <tbody>" +
							"         <tr style=\"background-color:rgb(250, 250, 210)\">" +
							"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Raz&oacute;n Social</td>" +
							"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + EST.getRazon_social() + "</td>" +
							"         </tr>" +
							"         <tr style=\"background-color:rgb(223,245,188)\">" +
							"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">RUT</td>" +
							"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + rut_est + "</td>" +
							"         </tr>" +
							"     </tbody></table></div></div></div>";
				}
    			
    			// 4. DATOS DE LA MARCA
    			htmlBody += "<div id=\":n1\" class=\"a3s aiL \"><div dir=\"ltr\" style=\"margin-top: 20px;\"><div style='margin: auto;width: 784px;'><div style=\"color:rgb(0,0,0);background-color:rgb(250,250,210);font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:9px;font-weight:bold;width:200px;border-radius:8px 8px 0px 0px\">Datos de la Marca</div></div></div><div style=\"margin: auto;width: 765px;color:rgb(0,0,0);font-family:Times;font-size:medium;background-color:rgb(250,250,210);padding:10px;border-radius:0px 0px 8px 8px\"><table style=\"width:740px;border-collapse:collapse\">" +
    					"     <tbody>";
				// Rows alternate between the two background colors, as in the other sections.
				htmlBody += "         <tr style=\"background-color:rgb(250, 250, 210)\">" +
						"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Fecha</td>" +
						"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + fecha + "</td>" +
						"         </tr>" +
						"         <tr style=\"background-color:rgb(223,245,188)\">" +
						"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Hora</td>" +
						"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + marcaFormatHora.format(tmpDateComprobante) + "</td>" +
						"         </tr>" +
						"         <tr style=\"background-color:rgb(250, 250, 210)\">" +
						"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Tipo</td>" +
						"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + sentidoStr + "</td>" +
						"         </tr>" +
						"         <tr style=\"background-color:rgb(223,245,188)\">" +
						"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Hash</td>" +
						"             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">" + String.valueOf(tmpCrcComprobante) + "</td>" +
						"         </tr>";
				
				// Geolocalización (si hubiera); este método no recibe ubicación
				String ubicacion = "";
				if(!ubicacion.equals(""))
    			{
    				htmlBody += "            <tr style=\"background-color:rgb(250, 250, 210)\">"+
    	    				    "             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 10px 8px 15px;font-weight:bold;width:200px;border-right:2px solid lightgray\">Geolocalizaci&oacute;n</td>"+ 
    	    				    "             <td style=\"font-family:Verdana,Geneva,sans-serif;font-size:13px;padding:8px 15px;text-transform:uppercase\">Latitud:" + ubicacion.split(",")[0] + ", Longitud:" + ubicacion.split(",")[1] + "</td>"+
    	    				    "         </tr>";
    			}
				
    			// PIE COMPLETO
    			htmlBody += "        </tbody></table></div></div>";
    			
    			// Logo and store links follow the mark table, then the outer wrapper div opened at
    			// the top is closed.
    			htmlBody += "<div style='text-align:center; width:100%;'>";
    			htmlBody += "<br><img style='height: 100px; width: 150px;' src='" + urlLogoStaffAttendance + "' />";
    			htmlBody += "</div>";
    				
    			// Enlaces a aplicaciones móviles
    			htmlBody += "<div style=\"width: 50%;margin: auto; color: black; background-color: #f9f9f9; padding-top: 2px;\">";
    			htmlBody += "\t<div style=\"text-align: center; margin-top: 30px; font-size: 11px;\">Revisa tus marcas, turnos y m&aacute;s en nuestras aplicaciones m&oacute;viles:</div>";
    			htmlBody += "\t<div style=\"text-align: center;margin-top: 10px;\">";
    			htmlBody += "\t\t<a target=\"_blank\" href=\"https://play.google.com/store/apps/details?id=ANDROID_APP_ID_PLACEHOLDER\" style=\"text-decoration: none;\">";
    			htmlBody += "\t\t\t<img src=\"" + urlImages + "icon_gplay.png\" style=\"width: 150px;margin-left: 5px;cursor:pointer;\">";
    			htmlBody += "\t\t</a>";
    			htmlBody += "\t\t<a target=\"_blank\" href=\"https://apps.apple.com/cl/app/timeclock-app/idIOS_APP_ID_PLACEHOLDER\">";
    			htmlBody += "\t\t\t<img src=\"" + urlImages + "icon_astore.png\" style=\"width: 150px;margin-left: 5px;cursor:pointer;\">";
    			htmlBody += "\t\t</a>";
    			htmlBody += "\t</div>";
    			htmlBody += "</div>";
    			
	    		htmlBody += "</div>";
	    		
	    		// The finished HTML becomes the html_body field, the same field
	    		// procesarEmailsContingencia resends from the queue.
	    		jsonObj.put("html_body",htmlBody);
	    		
	    		//ENVIAMOS PETICION
	    		int statusCode = commonApiObj.sendMail(jsonObj);			
				// Any status other than 200 queues the whole request for a later retry.
				if(statusCode != 200)
				{
					// Guardamos el email para reintentarlo luego
					guardarEmailFallido(jsonObj);
				}
    		}
    		catch (Exception e) 
    		{
    			e.printStackTrace();
    		}
		}).start();
		
		return true;
	}
	
	/**
	 * Appends one mail request to contingency_emails.json using the same read, append and rewrite
	 * pattern as agregaMarcaContingencia. An unreadable or empty queue starts a new array, so its
	 * old content is lost on write, and any error in saving is swallowed.
	 */
	private void guardarEmailFallido(org.json.JSONObject json)
	{
		try
		{
			File f = new File(USER_DIR + "contingency_emails.json");
			org.json.JSONArray arr = new org.json.JSONArray();

			// A missing file just means the queue is empty; it is created by the write below.
			if (f.exists())
			{
				try
				{
					String content = new String(AppLogic.decodeEncryptedFile(new FileInputStream(f)), StandardCharsets.UTF_8);
					// Skips parsing an empty decrypted payload, which the JSON parser would
					// reject.
					if (!content.isEmpty())
					{
						arr = new org.json.JSONArray(content);
					}
				}
				catch (Exception ex)
				{
					/* Ignorar corrupción */ }
			}
			// New request goes to the end, so retries happen in the order failures occurred.
			arr.put(json);
			// Whole queue is rewritten; procesarEmailsContingencia later replaces it with only the
			// mails that fail again.
			AppLogic.generateEncryptedFile(new ByteArrayInputStream(arr.toString().getBytes()), f);
		}
		catch (Exception e) { }
	}
	
	// PROPOSITO: Retorna rut con guion y puntos dado un rut numerico
	public static String getRutFormateadoCompleto(int rut)
	{
		// Builds a dotted RUT with its check digit from Utils, e.g. 12345678 becomes "12.345.678-"
		// followed by that digit under a comma-grouping default locale. If formatting or Utils
		// throws, the bare number such as "12345678" is returned instead.
		try
		{
			String rutString = String.format("%,d", rut).replace(",", ".") + "-" + Utils.getDigitoVerificador(rut);
			return rutString;
		}
		catch (Exception e)
		{
			return String.valueOf(rut);
		}
	}
	
	// PROPOSITO: Generamos respaldos Locales (JSON) de usuarios, huellas, stores, etc. encriptados
	private static void generateEncryptedFile(InputStream input, File output) throws Exception
	{

		// Creates missing parent directories so the first backup can be written into a fresh
		// USER_DIR.
		if (output.getParentFile() != null && !output.getParentFile().exists())
		{
			output.getParentFile().mkdirs();
		}

		// Derives the key from a fixed password with PBEWithMD5AndDES; decodeEncryptedFile must
		// use the same algorithm and password or every file fails to decrypt.
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
		SecretKey key = keyFactory.generateSecret(new PBEKeySpec("BACKUP_PASSWORD_PLACEHOLDER".toCharArray()));

		// Salt fijo de 8 bytes en cero
		byte[] iv = new byte[8];
		// Reads the whole input into memory before encrypting; the payloads are complete JSON
		// arrays.
		byte[] text = input.readAllBytes();

		Cipher desCipher = Cipher.getInstance("PBEWithMD5AndDES");
		// Salt and iteration count 20 must match decodeEncryptedFile exactly, or decryption fails
		// with a padding error.
		desCipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(iv, 20));
		// Encryption finishes before the output file is opened, so a failure here leaves the
		// previous file on disk unchanged.
		byte[] textEncrypted = desCipher.doFinal(text);

		// Opening the stream truncates any existing file, which is how each backup replaces the
		// old one.
		FileOutputStream fos = new FileOutputStream(output);
		fos.write(textEncrypted);
		fos.close();
	}
	
	// PROPOSITO: Decodificamos respaldo de archivo usado en respaldos locales
	public static byte[] decodeEncryptedFile(InputStream input) throws Exception
	{
		// Mirror of generateEncryptedFile: same algorithm and password derivation, so anything it
		// wrote can be read here.
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
		SecretKey key = keyFactory.generateSecret(new PBEKeySpec("BACKUP_PASSWORD_PLACEHOLDER".toCharArray()));

		byte[] iv = new byte[8];
		// The entire stream is read; callers pass a FileInputStream over the whole backup file.
		byte[] data = input.readAllBytes();

		Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
		// Same salt and iteration count 20 as encryption; changing either on one side only makes
		// every existing file unreadable.
		pbeCipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(iv, 20));

		// Throws on a wrong key or a corrupt or truncated file; callers catch this and treat the
		// file as missing or corrupt.
		return pbeCipher.doFinal(data);
	}
}
