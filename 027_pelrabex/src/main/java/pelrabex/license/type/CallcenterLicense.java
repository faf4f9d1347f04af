/*
 * Loads the callcenter license from the license manager. getLicense filters the stored licenses by
 * type, reads the first matching row and builds an instance through the private constructor. It
 * returns null when there is no result set, no row or an SQL error. The constructor passes the
 * fixed type name "callcenter" to License, so every instance made here carries that name.
 */
package pelrabex.license.type;

import pelrabex.license.LicenseManager;
import pelrabex.license.NoLicenseManagerException;

import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CallcenterLicense extends License {

    /**
     * Constructor
     * (private so this class cannot be instantiated without using static method
     * getLicense()) 
     * @param int minVersion
     * @param int maxVersion
     * @param int expire
     * @param String data
     * @param String license
     * @param String hw
     * @param String serialNumber
     * @param byte[] key
     */
    private CallcenterLicense(int minVersion,int maxVersion, int expire, String data,String license,String hw,String serialNumber,byte[] key)
    {
        // The fixed type name becomes the first field of License.getValidationBytes, so changing
        // it changes the bytes a license is checked against.
        super("callcenter",minVersion,maxVersion,expire,data,license,hw,serialNumber,key);
    }
    /**
     * 
     * @param LicenseManager LManager
     * @return License
     * @throws NoLicenseManagerException 
     */
    public static License getLicense(LicenseManager LManager) throws NoLicenseManagerException
    {
        String license,hw,serials,data;
        int min_version,max_version,expire;
        byte[] key;
        if (LManager == null)
        {
            throw new NoLicenseManagerException("A valide instance of LicenseManager must be provided with this function.");
        }
        // Only the type is filtered here. Unlike the core license, no version or expiry condition
        // is applied, so the first row of any version is taken.
        ResultSet rs = LManager.queryLicenses("`type` = \"callcenter\"");
        if (rs == null)
                return null;
        try
        {
            if (rs.first())
            {
                    data    = rs.getString("data");
                    license = rs.getString("license");
                    Blob b = rs.getBlob("key");
                    // JDBC blob positions start at 1, so reading from 1 for length() bytes copies
                    // the whole key into a new array.
                    key  = b.getBytes(1,(int) b.length());
                    min_version   = rs.getInt("min_version");
                    max_version   = rs.getInt("max_version");
                    serials       = rs.getString("serialnumber");
                    hw            = rs.getString("hw");
                    expire        = rs.getInt("expire");
                    License l = new CallcenterLicense(min_version,max_version,expire,data,license,hw,serials,key);
                    return l;
            }
        }
        catch (SQLException ex)
        {
            return null;
        } 
        finally
        {
            // The finally block also runs after the returns inside try and catch, so the result
            // set is closed on every path once it was obtained. All values are copied out before
            // it closes.
            try
            {
                rs.close();
            }
            catch (SQLException ex)
            {
                    Logger.getLogger(CallcenterLicense.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return null;
    }
}
