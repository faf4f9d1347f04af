package pelrabex.license.type;

import pelrabex.license.LicenseManager;
import pelrabex.license.NoLicenseManagerException;
import pelrabex.util.LOGGER;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * Base class for license types. It holds the stored license fields and builds the byte string that
 * the key is checked against.
 */
public abstract class License {
    public enum LicenseType{NONE,INVALID,CORE,CALLCENTER,UPDRADE};
    /**
     * This field is final and always NONE, so getType() never reports the real subclass type.
     */
    public final LicenseType type = LicenseType.NONE;
    
    private String typeName;
    private String data;
    private String license;
    private String serialNumber;
    private String hw;
    private byte[] key;
    private String[] hwIds;
    
    int minVersion;
    int maxVersion;
    int expire;

    private boolean valid = false;

    /**
     * The setters run in this order, and markValid() runs last and unconditionally. Because of
     * that, isValid() is true even when setHw() rejected the hardware ids.
     */
    public License(String licenseType, int min_version, int max_version, int expire, String data, String license, String hw, String serial_number, byte[] key)
    {
        setTypeName(licenseType);
        setData(data);
        setMinVersion(min_version);
        setMaxVersion(max_version);
        setExpire(expire);
        setHw(hw);
        setSerialNumber(serial_number);
        setLicense(license);
        setKey(key);
        markValid();

    }
    
    /**
     * Loads the license of the given type.
     * 
     * @param LicenseType type
     * @param LM the license manager to query
     * @return the license, or null if none was found or the type is not supported
     * @throws NoLicenseManagerException 
     */
    public static License getLicenseByType(LicenseType type,LicenseManager LM) throws NoLicenseManagerException
    {
        if (LM == null)
        {
            throw new NoLicenseManagerException("A valide instance of LicenseManager must be provided with this function.");
        }
        // Throws NullPointerException if type is null. NONE, INVALID and UPDRADE fall to the
        // default branch and yield null.
        switch (type)
        {
            case CORE:
                return CoreLicense.getLicense(LM);
            case CALLCENTER:
                return CallcenterLicense.getLicense(LM);
            default:
                return null;
        }
    }
    
    /**
     * @return LicenseType type
     */
    public LicenseType getType() {
        return type;
    }

    /**
     * @return int maxVersion
     */
    public int getMaxVersion() {
        return maxVersion;
    }

    /**
     * @return int minVersion
     */
    public int getMinVersion() {
        return minVersion;
    }

    /**
     * @return int expire (UNIX Timestamp)
     */
    public int getExpire() {
        return expire;
    }

    /**
     * @return String data
     */
    public String getData() {
        return data;
    }

    /**
     * @return String License
     */
    public String getLicense2() {
        return license;
    }

    /**
     * @return the typeName
     */
    public String getTypeName() {
        return typeName;
    }
    /**
     * @return the key
     */
    public byte[] getKey() {
        return key;
    }
    
    /**
     * 
     * @return true if valid
     */
    public boolean isValid(){
        return valid;
    }
    /**
     * Builds the bytes to validate the license against, if every hardware id
     * of the license is contained in the given table.
     * 
     * @return the US-ASCII bytes of the license fields, or null if the validation failed
     */
    public byte[] getValidationBytes(Hashtable serials){
        // Returns null unless every hardware id of the license is a key in serials. Extra entries
        // in serials do not matter.
        if (!isValid())
        {
            return null;
        }
        if (serials == null || serials.isEmpty())
        {
            return null;
        }
        if ((hwIds == null) || (hwIds.length <= 0))
        {
            LOGGER.out(3, "No hardware id in license", this);
            return null;
        } 
        
        for (int index = 0; index < hwIds.length; index++)
        {
            if (!serials.containsKey(hwIds[index])  ) {
                    LOGGER.out(3, "Did not find hw id " + hwIds[index], this); // Something where wrong
                    LOGGER.out(3, "Validating the license failed ", this); // Something where wrong
                    return null;
            }
        }
        
         // Fields are joined by "/" in a fixed order. Changing the order, the separator or the
         // number formatting changes the bytes and breaks the check against existing keys.
         // Example: "core/2/3/0/d/aa:bb:cc:dd:ee:ff/S1/L".
         String data = String.format(
                "%s/%s/%s/%s/%s/%s/%s/%s",
                 typeName,
                 minVersion,
                 maxVersion,
                 expire,
                 this.data,
                 hw,
                 serialNumber,
                 license
         );
         try
        {
            // Characters outside ASCII are replaced when encoded, so differing non-ASCII data can
            // give identical bytes.
            return data.getBytes("US-ASCII");
        }
        catch (UnsupportedEncodingException ex)
        {
            LOGGER.out(3, ex.toString(), this);
        }
        return null;
        
        
    }
    /**
     * @param maxVersion the maxVersion to set
     */
    protected void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    /**
     * @param minVersion the minVersion to set
     */
    protected void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    /**
     * @param expire the expire to set
     */
    protected void setExpire(int expire) {
        this.expire = expire;
    }

    /**
     * @param data the data to set
     */
    protected void setData(String data) {
        this.data = data;
    }

    /**
     * @param license the license to set
     */
    protected void setLicense(String license) {
        this.license = license;
    }

    /**
     * @param typeName the typeName to set
     */
    protected void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * @param key the key to set
     */
    protected void setKey(byte[] key) {
        this.key = key;
    }
    protected void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }
    /**
     * @param hw the hw to set
     */
    protected void setHw(String hw) {
        this.hw = hw;
        // hw holds ";"-separated lowercase MAC-style ids. A null hw throws NullPointerException
        // here.
        String[] t = hw.split(";");
        for (int i=0; i < t.length; i++)
        {
                if (!Pattern.matches("^[0-9a-f]{2}:[0-9a-f]{2}:[0-9a-f]{2}:[0-9a-f]{2}:[0-9a-f]{2}:[0-9a-f]{2}$", t[i]))
                {
                    LOGGER.out(4, "Invalid hardware id " + t[i], this);
                    // On the first malformed id, hwIds keeps its previous value; a fresh license
                    // keeps null, so getValidationBytes() then returns null.
                    return;
                }
        }
        // String.split always returns at least one element, so this branch always runs for any id
        // list that passes the pattern check.
        if (t.length > 0)
        {
            hwIds = t;
        }
        else
        {
            hwIds = null;
        }
    }
    
    protected void markValid()
    {
        valid = true;
    }
    
}
