/*
 * Writes user and finger records through a CommonApi object, Base64-encoding each raw fingerprint
 * template into a string before storing it, and asks a UserList whether a user exists. Each insert
 * method catches every exception and only prints its stack trace, so callers get no signal when a
 * write fails.
 */
package cl.selravik.fingerprints;

import cl.selravik.fingerprints.BD.CommonApi;
import cl.selravik.fingerprints.Model.Finger;
import cl.selravik.fingerprints.Model.User;
import cl.selravik.fingerprints.Model.UserList;

import org.apache.commons.codec.binary.Base64;

public class DataAccess {

	private UserList 	  userList 		= null;
	
	private CommonApi 	  commonApiObj  = null;
	
	/**
	 * Pairs a numeric user ID with a raw fingerprint template byte array.
	 */
	public class Record
	{
		 int userID;
		 byte[] fmdBinary;

		Record(int ID, byte[] fmd)
	    {
	         this.userID = ID;	 
	         this.fmdBinary = fmd;	    
	    }
	}
	 
	public DataAccess(UserList userList, CommonApi i_commonApiObj)
	{
		this.userList = userList;
		this.commonApiObj = i_commonApiObj;
	}
	  
	public boolean UserExists(String userID)
	{
		return userList.exists(userID);			
	}
	
	/**
	 * Creates the user under key String.valueOf(userID) first, then pushes the finger; if add
	 * throws, the push is skipped.
	 */
	public void insertFingerNewUser(int userID, byte[] fingerprint, int finger) {
		try {
			String encodedFingerprint = Base64.encodeBase64String(fingerprint);

			commonApiObj.add(new User(userID, "correo@empresa.example"), "user", String.valueOf(userID));
			commonApiObj.push(new Finger(encodedFingerprint, userID, finger), "finger");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void insertFingerExistingUser(int userID, byte[] fingerprint, int finger) {
		try {
			String encodedFingerprint = Base64.encodeBase64String(fingerprint);

			commonApiObj.push(new Finger(encodedFingerprint, userID, finger), "finger");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the finger through add under the caller's key, where the other two methods use push.
	 */
	public void insertExistingFinger(int userID, byte[] fingerprint, int finger, String key) {
		try {
			String encodedFingerprint = Base64.encodeBase64String(fingerprint);

			commonApiObj.add(new Finger(encodedFingerprint, userID, finger), "finger", key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
