/*
 * Stream helper that copies all bytes from one stream to another in 1 KB chunks and then closes
 * both streams.
 */
package br.com.brilezo.gbas;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {
    public static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) > 0) {
            output.write(buffer, 0, bytesRead);
        }
        input.close();
        output.close();
    }
}
