/*
 * Loads the core license that fits the current version. getLicense builds a filter from
 * CURRENT_VERSION and EXPIRE_TIMESTAMP, asks the license manager for matching rows and turns the
 * first row into a CoreLicense through the private constructor. Each failure path (no result set,
 * no row, SQL error) logs at level 3 and returns null.
 */
package pelrabex.license.type;

import pelrabex.license.LicenseManager;
import pelrabex.license.NoLicenseManagerException;
import pelrabex.util.LOGGER;

import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CoreLicense extends License {
    private static final int EXPIRE_TIMESTAMP = 1466899200;
    private static final String CURRENT_VERSION = "2";
    private CoreLicense(int minVersion, int maxVersion, int expire, String data, String license, String hw,String serialNumber,byte[] key)
    {
        super("core", minVersion, maxVersion, expire, data, license, hw,serialNumber, key);
    }
    
    public static License getLicense(LicenseManager LManager) throws NoLicenseManagerException
    {
        // A row matches when its min_version is at most 2 and either its max_version is at least 2
        // or its expire is at least EXPIRE_TIMESTAMP. For example, min 1 with max 3 matches, while
        // min 1 with max 1 matches only through its expire value.
        String query = String.format(
                "`type` = \"core\" AND `min_version` <= %s AND (`max_version` >= %s OR `expire` >= %s )",CURRENT_VERSION,CURRENT_VERSION,EXPIRE_TIMESTAMP
                );
        if (LManager == null)
        {
            throw new NoLicenseManagerException("A valide instance of LicenseManager must be provided with this function.");
        }
        ResultSet rs = LManager.queryLicenses(query);
        if (rs == null)
        {
            LOGGER.out(3, "No valid license of type CALLCENTER found", "CallcenterLicense");
            return null;
        }
        try
        {
            // Only the first matching row is used even when several match, and the filter sets no
            // order.
            if (rs.first())
            {
                String data, license, hw, serial;
                byte[] key;
                
                data    = rs.getString("data");
                license = rs.getString("license");
                serial  = rs.getString("serialnumber");
                hw      = rs.getString("hw");
                
                Blob b = rs.getBlob("key");
                key  = b.getBytes(1,(int) b.length());
                    
                int min_version,max_version,expire;
                
                min_version   = rs.getInt("min_version");
                max_version   = rs.getInt("max_version");
                expire        = rs.getInt("expire");
                
                License l = new CoreLicense(min_version,max_version,expire,data,license,hw,serial,key);
                return l;
            }
            else
            {
                LOGGER.out(3, "No valid license of type CORE found","CoreLicense");
                return null;
            }
        }
        catch (SQLException ex)
        {
            // After the error is logged, control passes through finally and falls through to the
            // log and null return at the end.
            LOGGER.out(3, "Sql-Error while searching for License: "+ex.toString(),"CoreLicense");
        } 
        finally
        {
            try
            {
                rs.close();
            }
            catch (SQLException ex)
            {
                LOGGER.out(3, ex.toString(),"CoreLicense");
            }
        }
        LOGGER.out(3, "No valid license of type CORE found","CoreLicense");
        return null;
    }
}
