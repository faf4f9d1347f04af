/*
 * Opens a TCP connection, writes the string's bytes in the platform default charset and closes the
 * stream; any exception is logged at level 3 and returns false.
 */
package pelrabex.util;

import java.io.OutputStream;
import java.net.Socket;

public class NotifyPhone {

	public static boolean sendTCP(String ip, int port, String what) {
		try {
			Socket notifySock = new Socket(ip, port);
			OutputStream output = notifySock.getOutputStream();
			output.write(what.getBytes());
			output.close();
			return true;
		}
		catch (Exception e) {
			LOGGER.out(3, "Could not send TCP message to " + ip, "NotifyPhone");
		}
		return false;
	}

}
