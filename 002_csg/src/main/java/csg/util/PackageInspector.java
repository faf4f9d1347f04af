/*
 * Finds the class names directly inside one package. It asks the class loader for every classpath
 * root holding the package path, reads jar roots through their entry list and other roots as a
 * directory listing, and then loads each name found with Class.forName.
 */
package csg.util;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Lists the classes of one package (not its subpackages), from a directory or a jar.
 */
public class PackageInspector {

    private final String packageName;

    public PackageInspector(final String packageName) {
        this.packageName = packageName;
    }

    public List<Class<?>> getClasses() throws ClassNotFoundException, IOException {
        // Prefers the thread's context class loader and falls back to the loader of this class.
        final ClassLoader loader = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader()
                : PackageInspector.class.getClassLoader();
        final String path = packageName.replace('.', '/');
        final List<String> names = new ArrayList<>();
        // One URL per classpath root holding the package, so a package split across roots is found
        // in each; names found in two roots are listed twice.
        final Enumeration<URL> resources = loader.getResources(path);
        while (resources.hasMoreElements()) {
            final URL url = resources.nextElement();
            if ("jar".equals(url.getProtocol())) {
                final URLConnection connection = url.openConnection();
                try (JarFile jar = ((JarURLConnection) connection).getJarFile()) {
                    final Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        final String entry = entries.nextElement().getName();
                        // Keeps only entries directly in the package: for path csg/util,
                        // csg/util/ErrorMsg.class yields ErrorMsg, while csg/util/sub/X.class is
                        // rejected because another slash follows; nested classes such as
                        // Outer$Inner.class pass as well.
                        if (entry.startsWith(path + "/") && entry.endsWith(".class") && entry.indexOf('/', path.length() + 1) < 0) {
                            names.add(entry.substring(path.length() + 1, entry.length() - 6));
                        }
                    }
                }
            } else {
                File dir;
                try {
                    // toURI turns escapes such as %20 back into characters; when the URL is not a
                    // valid URI, the path is decoded by hand instead.
                    dir = new File(url.toURI());
                } catch (URISyntaxException ex) {
                    dir = new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8));
                }
                // list returns null when the URL does not name a readable directory, and that root
                // is then skipped.
                final String[] files = dir.list();
                if (files != null) {
                    for (final String file : files) {
                        if (file.endsWith(".class")) {
                            names.add(file.substring(0, file.length() - 6));
                        }
                    }
                }
            }
        }
        final List<Class<?>> classes = new ArrayList<>();
        for (final String name : names) {
            // Loads through the loader of this class and initializes each class, running its
            // static initializers.
            classes.add(Class.forName(packageName + '.' + name));
        }
        return classes;
    }
}
