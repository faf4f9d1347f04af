package cl.selravik.fingerprints;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Settings of the programs and small helpers. The settings are read from
 * {@code staffattendance.properties} beside the program (the folder App.getPath() names); a
 * system property of the same name overrides each one.
 */
public class Utils {

	public static final String SETTINGS_FILE = "staffattendance.properties";

	private static Properties settings;

	private static synchronized Properties settings() {
		if (settings == null) {
			settings = new Properties();
			File file = new File(App.getPath() + SETTINGS_FILE);
			if (file.isFile()) {
				try (InputStream in = new FileInputStream(file)) {
					settings.load(in);
				} catch (IOException e) {
					System.out.println("No se pudo leer " + file + ": " + e.getMessage());
				}
			}
		}
		return settings;
	}

	private static String setting(String key, String defaultValue) {
		return System.getProperty(key, settings().getProperty(key, defaultValue));
	}

	public static String getVersion() {
		String version = Utils.class.getPackage().getImplementationVersion();
		return version != null ? version : setting("app.version", "1.0");
	}

	public static String getUrlAyuda() {
		return setting("help.url", "http://localhost:8089/ayuda");
	}

	/** Base URL of the StaffAttendance API, without a trailing slash. */
	public String getURL() {
		return setting("api.url", "http://localhost:8089/api");
	}

	public String getAuthEndpoint() {
		return setting("auth.endpoint", "http://localhost:8089/oauth/token");
	}

	public String getAuthClientId() {
		return setting("auth.client_id", "");
	}

	public String getAuthClientSecret() {
		return setting("auth.client_secret", "");
	}

	/** Check digit of a Chilean RUT (modulo 11): "0".."9" or "K". */
	public static String getDigitoVerificador(int rut) {
		int sum = 0;
		int factor = 2;
		for (int r = Math.abs(rut); r > 0; r /= 10) {
			sum += (r % 10) * factor;
			factor = factor == 7 ? 2 : factor + 1;
		}
		int dv = 11 - (sum % 11);
		return dv == 11 ? "0" : dv == 10 ? "K" : String.valueOf(dv);
	}

	/**
	 * Turns an instant into the store's wall-clock time written as GMT milliseconds, so that
	 * formatting it in GMT shows the time as read at the store.
	 */
	public static long gmtTiendaToGMT(long millis, TimeZone timeZone) {
		return millis + timeZone.getOffset(millis);
	}
}
