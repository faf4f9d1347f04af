package pelrabex.server.commands;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

/**
 * Builds the command table of a Commands class: every public method whose name starts with the
 * action and that takes the command line as its one String argument, keyed by its lower-case
 * name (action plus command word, e.g. "setqueue" for setQueue(String)).
 */
public class CommandSetLoader {

	public static Hashtable<String, Method> getCommands(String action, Class initClass) {
		Hashtable<String, Method> methods = new Hashtable<String, Method>();
		String prefix = action.toLowerCase();
		for (Method m : initClass.getMethods()) {
			String key = m.getName().toLowerCase();
			Class[] params = m.getParameterTypes();
			if (key.startsWith(prefix) && key.length() > prefix.length()
					&& params.length == 1 && params[0] == String.class
					&& !Modifier.isStatic(m.getModifiers())) {
				methods.put(key, m);
			}
		}
		return methods;
	}
}
