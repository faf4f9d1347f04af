/*
 * Adapts the program to the commons-daemon lifecycle: init sets up console logging, reads the
 * config path and an optional log level from the daemon arguments, builds the PelraBex instance
 * without a shutdown hook and creates its listeners. start then opens the connections and
 * services, and stop shuts them down without ending the JVM. The instance sits in a static field,
 * so init must run before start or stop.
 */
package pelrabex;

import pelrabex.util.LOGGER;

import org.apache.commons.daemon.Daemon;
import org.apache.commons.daemon.DaemonContext;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

/**
 * Implementation of the jakart daemon management interface
 * @see <a href="http://commons.apache.org/daemon/" target = "_blank">jakart daemon management interface</a>
 */
public class AButtonDaemon implements Daemon {

	/* (non-Javadoc)
	 * @see org.apache.commons.daemon.Daemon#destroy()
	 */
	public void destroy() {
		// Unused
	}

	
	private static Logger rootLogger = Logger.getRootLogger();
	private static PelraBex pelraBex = null;
	
	/* (non-Javadoc)
	 * @see org.apache.commons.daemon.Daemon#init(org.apache.commons.daemon.DaemonContext)
	 */
	public void init(DaemonContext context) {
		SimpleLayout simpleLayout = new SimpleLayout();
		ConsoleAppender app =  new ConsoleAppender(simpleLayout);
		rootLogger.addAppender(app);
        rootLogger.setLevel(Level.WARN);
		LOGGER.out(0,"Starting PelraBex","PelraBex");
		String[] args = context.getArguments();
		// args[1] is an optional numeric log level; a non-numeric value is logged and startup goes
		// on.
		if (args.length >= 2) {
	        String temp = args[1];
	        try {
	            LOGGER.setLogLevel(Integer.valueOf(temp));
	        } catch (NumberFormatException e) {
	        	LOGGER.out(0,"Malformated Loglevel. LogLevel stays 0","Pelrabex");
	        }
	        
	    }
		
		if (args.length < 1) {
			LOGGER.out(0,"Argument with config-file missing.","PelraBex");
	        LOGGER.out(0,"Terminating programm","Pelrabex");
	        System.exit(0);
	    }
		
		// false means no JVM shutdown hook is registered here; on this path shutdown runs through
		// stop.
		pelraBex = new PelraBex(args[0],false);
		pelraBex.initListeners();
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.daemon.Daemon#start()
	 */
	public void start() {
		pelraBex.startServices(false);
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.daemon.Daemon#stop()
	 */
	public void stop() {
		pelraBex.shutdown(false);
	}

}
