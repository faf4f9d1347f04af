/*
 * Starts authorization by opening the system browser at a start address, then blocks until a
 * single HTTP request arrives on local port 6666. That request is handed to
 * AuthorizeRequestHandler together with the shared configuration properties. Socket errors and a
 * missing desktop are logged and also shown to the user as a warning dialog, while protocol errors
 * are only logged.
 */
package csg.webservices.geocachingliveapi;

import csg.util.PropertyBag;

import java.awt.Desktop;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.impl.DefaultBHttpServerConnectionFactory;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpProcessorBuilder;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;
import org.apache.http.protocol.UriHttpRequestHandlerMapper;
import org.apache.log4j.Logger;

/**
 * This class wraps the functionality of starting the process for user-API authorization.
 * 
 */
public class ApiAuthorization {

    private static final String OAUTH_START_SERVLET = "http://auth.example/start/OAuthStartServlet";
    // Get logger for this class
    private static final Logger LOGGER = Logger.getRootLogger();
    
    /** Configuration data*/
    private final transient Properties prop = PropertyBag.getInstance().getProperties();

    /**
     * Start the authorization-process in the browser and wait on a local port for the response.
     */
    public void authorize() {
        LOGGER.info("Trying to authorize");
        // The property authentification.url overrides the built-in start address; the built-in one
        // is used only when the key is absent.
        String uri = prop.getProperty("authentification.url", OAUTH_START_SERVLET);
        if (Desktop.isDesktopSupported()) {
            try {
                Desktop.getDesktop().browse(new URI(uri));
            } catch (IOException | UnsupportedOperationException ex) {
                LOGGER.error("Error while trying to browse to " + uri, ex);
            } catch (URISyntaxException ex) {
                LOGGER.error("URI not parsable: " + uri, ex);
            }
            // Reached even when opening the browser failed, so the method still waits on the port
            // after a logged browser error.
            LOGGER.info("Browser started. Waiting for response");
            HttpProcessor httpproc = HttpProcessorBuilder.create()
                    .add(new ResponseDate())
                    .add(new ResponseServer("Test/1.1"))
                    .add(new ResponseContent())
                    .add(new ResponseConnControl())
                    .build();
            // Registering the pattern "*" sends every request path to the same handler.
            UriHttpRequestHandlerMapper registry = new UriHttpRequestHandlerMapper();
            registry.register("*", new AuthorizeRequestHandler(prop));
            HttpService httpService = new HttpService(httpproc, registry);
            // try-with-resources closes the listening socket after the one request, which frees
            // the port for a later call; if 6666 is already bound, the constructor throws an
            // IOException that is handled below.
            try (ServerSocket serverSocket = new ServerSocket(6666)) {
                // accept has no timeout here, so the calling thread waits until some client
                // connects.
                Socket socket = serverSocket.accept();
                HttpServerConnection conn = DefaultBHttpServerConnectionFactory.INSTANCE.createConnection(socket);
                // Exactly one request is read on this connection and answered by the handler
                // before the socket is closed; later requests are not served.
                httpService.handleRequest(conn, new BasicHttpContext(null));
                socket.close();
            } catch (IOException ex) {
                LOGGER.error("Error while waiting for accesskey", ex);
                // Every IOException, including a port that is already in use, produces this same
                // warning.
                JOptionPane.showConfirmDialog(null, 
                        "Autorisierung fehlgeschlagen. Es besteht keine Verbindung zum Internet.", 
                        "Autorisierung", 
                        JOptionPane.DEFAULT_OPTION,                        
                        JOptionPane.WARNING_MESSAGE);
            } catch (HttpException ex) {
                LOGGER.error("Error while waiting for accesskey", ex);
            }
        } else {
            LOGGER.error("No desktop found. Browser not started. Authorization failed");
            JOptionPane.showConfirmDialog(null, 
                    "Autorisierung fehlgeschlagen. Es konnte kein Browser geöffnet werden.", 
                    "Autorisierung", 
                    JOptionPane.DEFAULT_OPTION,                        
                    JOptionPane.WARNING_MESSAGE);
        }
    }    
}
