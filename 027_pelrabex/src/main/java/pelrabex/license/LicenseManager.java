/*
 * Checks signed licenses against this host's network hardware. The constructor decodes an RSA
 * public key from a static int array, then records the MAC address of each ethN interface under
 * /sys/class/net. Both steps must finish before verifyLicense runs. verifyLicense checks a
 * SHA1withRSA signature over bytes that the License builds from that MAC table. getLicense fetches
 * a license of a given type through License, verifies it, and returns it only if the signature
 * holds; queryLicenses runs a SELECT on the license table through the application's query method.
 */
package pelrabex.license;

import pelrabex.PelraBex;
import pelrabex.license.type.License;
import pelrabex.util.LOGGER;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;

public class LicenseManager {
	/**
	 * Used only by queryLicenses to reach the database.
	 */
	PelraBex app;
	// encoded RSA public key (placeholder)
	private static final int[] keyBytes = {};
	private PublicKey publicKey;
	/**
	 * Maps each lower-cased MAC address to the interface it was read from; filled by the
	 * constructor and handed to License.getValidationBytes.
	 */
	private Hashtable<String,String> macInterfaces = new Hashtable<String,String>();

	public LicenseManager(PelraBex app) throws InvalidMacAddressFormatException, IOException, NoSuchAlgorithmException, InvalidKeySpecException {
		this.app = app;
		publicKey = loadPublicKey(keyBytes);
		loadMacAddresses();
	}
	/**
	 * Turns the stored ints into Base64 text, decodes that text, and parses the bytes as an X.509
	 * RSA public key; key bytes that don't parse surface as InvalidKeySpecException.
	 */
	private PublicKey loadPublicKey(final int[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
		KeySpec pubKeySpec = null;
		PublicKey pubKey = null;
		byte[] bytes = new byte[keyBytes.length];
		// undo the position-dependent offset to get the Base64 text of the key
		for(int i=0; i<keyBytes.length; i++)
			bytes[i] = Integer.valueOf((i % 47) - keyBytes[i]).byteValue();
		byte[] decoded = javax.xml.bind.DatatypeConverter.parseBase64Binary(new String(bytes));
		pubKeySpec = new X509EncodedKeySpec(decoded);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		pubKey = keyFactory.generatePublic(pubKeySpec);
		return pubKey;
	}
	/**
	 * Reads the first line of the interface's sysfs address file and accepts only six
	 * colon-separated hex pairs, such as 00:1a:2b:3c:4d:5e; returns null when the file is absent.
	 */
	private String readMacAddress(String name) throws InvalidMacAddressFormatException, IOException {
		BufferedReader reader;
		String mac;
		File macFile = new File("/sys/class/net/" + name + "/address");
		if(!macFile.isFile())
			return null;
		reader = new BufferedReader(new FileReader(macFile));
		mac = reader.readLine();
		reader.close();
		// Lower-casing first lets an address written in upper case, like 00:1A:2B:3C:4D:5E, pass
		// the lower-case-only pattern.
		mac = mac.toLowerCase();
		if(!Pattern.matches("^[0-9a-f]{2}:[0-9a-f]{2}:[0-9a-f]{2}:[0-9a-f]{2}:[0-9a-f]{2}:[0-9a-f]{2}$", mac)) {
			throw new InvalidMacAddressFormatException("mac address format not valide: " + mac);
		}
		return mac;
	}
	/**
	 * Runs ifconfig for the interface and returns the first HWaddr value on its standard output;
	 * its error stream is only closed, never read. Both a failed launch and a missing match end in
	 * InvalidMacAddressFormatException.
	 */
	private String readIfconfigMacAddress(String name) throws InvalidMacAddressFormatException {
		String line;
		Pattern p = Pattern.compile("^.*HWaddr\\s([0-9a-f]{2}:[0-9a-f]{2}:[0-9a-f]{2}:[0-9a-f]{2}:[0-9a-f]{2}:[0-9a-f]{2})$");
		Matcher m;
		BufferedReader reader = null;
		BufferedReader errReader = null;
		Process process;
		try {
			process = new ProcessBuilder("ifconfig",name).start();
			errReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			line = reader.readLine();
			while(line != null) {
				// Trimming lets indented lines match the anchored pattern; the pattern accepts
				// only lower-case hex.
				m = p.matcher(line.trim());
				if(m.matches()) {
					return m.group(1);
				}
				line = reader.readLine();
			}
		} catch(IOException ioe) {
			LOGGER.out(3, "Failed to execute ifconfig", this);
		} finally {
			try {
				if(errReader != null)
					errReader.close();
			} catch(IOException ioe) {
			}
			try {
				if(reader != null)
					reader.close();
			} catch(IOException ioe) {
			}
		}
		throw new InvalidMacAddressFormatException("No MAC-Address found for interface " + name);
	}
	/**
	 * Returns false, without touching the signature code, for a null or invalid license or when no
	 * message can be built from the MAC table. Otherwise it verifies license.getKey() against that
	 * message with the loaded key.
	 */
	public boolean verifyLicense(License license) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
		byte[] licenseMessage;
		if(license == null || !license.isValid())
			return false;
		licenseMessage = license.getValidationBytes(macInterfaces);
		if(licenseMessage == null)
			return false;
		Signature sign = Signature.getInstance("SHA1withRSA");
		sign.initVerify(publicKey);
		sign.update(licenseMessage);
		return sign.verify(license.getKey());
	}
	/**
	 * Keeps entries of /sys/class/net whose names end in eth plus one or two digits, so eth0 and
	 * eth12 qualify but eth123 and wlan0 don't; the order follows File.list.
	 */
	public String[] listEthernetInterfaces() {
		File sysClassNet = new File("/sys/class/net");
		String interfaces[];
		Vector<String> result = new Vector<String>();
		Pattern p = Pattern.compile("^.*(eth\\d{1,2})/?$");
		Matcher m;
		interfaces = sysClassNet.list();
		for(int i=0; i<interfaces.length; i++) {
			m = p.matcher(interfaces[i]);
			if(m.matches())
				result.add(m.group(1));
		}
		String[] sresult = new String[result.size()];
		result.toArray(sresult);
		return sresult;
	}
	/**
	 * Returns null when the lookup throws (logged at level 1), when no license of that type is
	 * found, when the signature fails, or when the signature check throws.
	 */
	public License getLicense(License.LicenseType type) {
		License license = null;
		try {
			license = License.getLicenseByType(type, this);
		} catch(NoLicenseManagerException e) {
			LOGGER.out(1, "Getting a license failed: "+e.toString(), this);
		}
		if(license == null)
			return null;
		try {
			if(verifyLicense(license)) {
				LOGGER.out(4, String.format("License %s is valide", license.getTypeName()), this);
				return license;
			}
		} catch (NoSuchAlgorithmException ex) {
			Logger.getLogger(LicenseManager.class.getName()).log(Level.SEVERE, null, ex);
		} catch (InvalidKeyException ex) {
			Logger.getLogger(LicenseManager.class.getName()).log(Level.SEVERE, null, ex);
		} catch (SignatureException ex) {
			Logger.getLogger(LicenseManager.class.getName()).log(Level.SEVERE, null, ex);
		}
		LOGGER.out(4, String.format("License %s is invalide", license.getTypeName()), this);
		return null;
	}
	/**
	 * Stores each address with its interface. A malformed address throws and stops the loop, and a
	 * repeated address keeps only the later interface; returns true whenever it finishes.
	 */
	private boolean loadMacAddresses() throws InvalidMacAddressFormatException, IOException {
		String mac;
		String[] interfaces = listEthernetInterfaces();
		for(int i=0; i<interfaces.length; i++) {
			mac = readMacAddress(interfaces[i]);
			macInterfaces.put(mac, interfaces[i]);
			LOGGER.out(4, "Found new MacAdress " + mac + "on interface", mac);
		}
		return true;
	}
	/**
	 * The selector is inserted verbatim as the WHERE condition: "`id` = 3" yields ... WHERE `id` =
	 * 3; so callers must pass a complete SQL condition.
	 */
	public ResultSet queryLicenses(String selector) {
		String query = String.format("SELECT `id`, `max_version`, `min_version`, `expire`, `data`, `hw`, `serialnumber`, `license`, `key` FROM `license` WHERE %s;", selector);
		ResultSet result = app.query(query);
		return result;
	}
}
