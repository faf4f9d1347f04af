package app.client;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Connects the client's overlay system to this app's renderer. A class compiled at runtime extends
 * the client's Overlay and calls render(Graphics2D) here by reflection; close() unregisters it and
 * closes that class's loader.
 */
public final class DebugOverlayInstaller implements AutoCloseable {
    private static final Dimension ZERO_SIZE = new Dimension(0, 0);

    /**
     * Holds the client's OverlayManager instance, not an injector; close() calls its remove
     * method.
     */
    private final Object injector;
    /**
     * Loader of the generated overlay class. This installer owns it and closes it in close().
     */
    private final URLClassLoader loader;
    private Object overlay;
    /**
     * Written from other threads and read on every frame; while it is null, object drawing is
     * skipped.
     */
    volatile DebugOverlayRenderer state;
    private volatile DebugOverlaySettings overlayConfig = DebugOverlaySettings.disabled();
    private volatile DebugOverlayPanel.PaintState paintConfig = DebugOverlayPanel.PaintState.disabled();
    private volatile boolean closed;

    private DebugOverlayInstaller(Object injector, URLClassLoader loader) {
        this.injector = injector;
        this.loader = loader;
    }

    public static DebugOverlayInstaller install(
        URLClassLoader loader,
        String layerName,
        String positionName,
        String priorityName
    ) throws IOException, ReflectiveOperationException {
        // Types are resolved through the client's loader so they are the same classes
        // OverlayManager works with.
        Class<?> runeLite = Class.forName("net.runelite.client.RuneLite", true, loader);
        Object injector = awaitInjector(runeLite);
        Class<?> overlayManagerType = Class.forName(
            "net.runelite.client.ui.overlay.OverlayManager",
            true,
            loader
        );
        Object overlayManager = findAccessibleMethod(
            injector.getClass(),
            "getInstance",
            Class.class
        ).invoke(injector, overlayManagerType);
        if (overlayManager == null) {
            throw new ReflectiveOperationException("RuneLite OverlayManager is not ready");
        }

        // Compiling happens only after OverlayManager is found, so a client that is not ready
        // fails before any files are written.
        CompiledOverlay compiledOverlay = compileOverlay(loader);
        DebugOverlayInstaller installer = new DebugOverlayInstaller(
            overlayManager,
            compiledOverlay.loader()
        );
        Object overlay;
        try {
            // The constructor calls valueOf on the three names, so an unknown name fails here;
            // InvocationTargetException is unwrapped to its cause.
            overlay = compiledOverlay.type()
                .getConstructor(Object.class, String.class, String.class, String.class)
                .newInstance(installer, layerName, positionName, priorityName);
        } catch (InvocationTargetException ex) {
            throw new ReflectiveOperationException(
                "Generated debug overlay constructor failed",
                ex.getCause()
            );
        }
        // Set before registration so close() can find the overlay once it is added.
        installer.overlay = overlay;
        Class<?> overlayType = Class.forName(
            "net.runelite.client.ui.overlay.Overlay",
            true,
            loader
        );
        // Registration runs on the Swing event thread and is waited for, so the overlay is
        // registered when install returns.
        runOnEdt(() -> findAccessibleMethod(
            overlayManager.getClass(),
            "add",
            overlayType
        ).invoke(overlayManager, overlay));
        return installer;
    }

    final void setOverlayConfig(DebugOverlaySettings config) {
        overlayConfig = config == null ? DebugOverlaySettings.disabled() : config;
    }

    final void setPaintConfig(DebugOverlayPanel.PaintState config) {
        paintConfig = config == null ? DebugOverlayPanel.PaintState.disabled() : config;
    }

    /**
     * Called on every frame through the generated overlay. It always reports a 0x0 size. Both
     * volatile fields are read once so a frame uses one consistent pair.
     */
    public final Dimension render(Graphics2D graphics) {
        DebugOverlaySettings config = overlayConfig;
        DebugOverlayRenderer renderer = state;
        // After close() nothing is drawn, even if the client still calls in.
        if (closed || graphics == null) {
            return ZERO_SIZE;
        }
        if (config.anyEnabled() && renderer != null) {
            DebugOverlayPanel2.paint(graphics, config, renderer);
        }
        // Script paint is drawn whatever the object layer settings are; paint() itself returns
        // early when disabled or blank.
        DebugOverlayPanel.paint(graphics, paintConfig);
        return ZERO_SIZE;
    }

    @Override
    public final void close() {
        // Repeated calls after the first do nothing.
        if (closed) {
            return;
        }
        closed = true;
        Object currentOverlay = overlay;
        if (currentOverlay == null) {
            return;
        }
        try {
            // The generated class extends Overlay directly, so its superclass is the parameter
            // type that remove expects.
            Class<?> overlayType = currentOverlay.getClass().getSuperclass();
            runOnEdt(() -> findAccessibleMethod(
                injector.getClass(),
                "remove",
                overlayType
            ).invoke(injector, currentOverlay));
        } catch (ReflectiveOperationException ignored) {
        }
        // Closed only after removal, so the client stops calling into the generated class before
        // its loader closes.
        try {
            loader.close();
        } catch (IOException ignored) {
        }
    }

    private static Object awaitInjector(Class<?> runeLite) throws ReflectiveOperationException {
        Method getInjector = findAccessibleMethod(runeLite, "getInjector");
        // Polls every 100 ms for up to 15 s, because getInjector returns null until the client has
        // started.
        long deadline = System.currentTimeMillis() + 15_000L;
        while (System.currentTimeMillis() < deadline) {
            Object value = getInjector.invoke(null);
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                // Restores the interrupt flag before failing, so callers can still see it.
                Thread.currentThread().interrupt();
                throw new ReflectiveOperationException(
                    "Interrupted waiting for RuneLite injector",
                    ex
                );
            }
        }
        throw new ReflectiveOperationException("Timed out waiting for RuneLite injector");
    }

    // Compiles an Overlay subclass at runtime against the client's classpath and loads it.
    private static CompiledOverlay compileOverlay(URLClassLoader loader) throws IOException {
        // Null when running on a runtime that has no javac.
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            throw new IllegalStateException("JDK compiler is unavailable; cannot install RuneLite debug overlay");
        }
        Path output = Files.createTempDirectory("raldanor-runelite-overlay-");
        output.toFile().deleteOnExit();
        // The folder layout mirrors the package name so the URLClassLoader finds the class by its
        // path.
        Path packageDirectory = output.resolve("com.raldanor.generated".replace('.', '/'));
        Files.createDirectories(packageDirectory);
        Path source = packageDirectory.resolve("RaldaNorDeveloperDebugOverlay.java");
        // The source uses only client types and reaches the installer by reflection, so it
        // compiles against the client classpath alone. It returns 0x0 if the call fails or gives
        // no Dimension.
        Files.writeString(
            source,
            """
            package com.raldanor.generated;

            import java.awt.Dimension;
            import java.awt.Graphics2D;
            import java.lang.reflect.Method;
            import net.runelite.client.ui.overlay.Overlay;
            import net.runelite.client.ui.overlay.OverlayLayer;
            import net.runelite.client.ui.overlay.OverlayPosition;
            import net.runelite.client.ui.overlay.OverlayPriority;

            public final class RaldaNorDeveloperDebugOverlay extends Overlay {
                private final Object renderer;
                private final Method renderMethod;

                public RaldaNorDeveloperDebugOverlay(
                    Object renderer,
                    String layerName,
                    String positionName,
                    String priorityName
                ) throws ReflectiveOperationException {
                    this.renderer = renderer;
                    this.renderMethod = renderer.getClass().getMethod("render", Graphics2D.class);
                    setPosition(OverlayPosition.valueOf(positionName));
                    setLayer(OverlayLayer.valueOf(layerName));
                    setPriority(OverlayPriority.valueOf(priorityName));
                }

                @Override
                public String getName() {
                    return "RaldaNor Developer Debug";
                }

                @Override
                public Dimension render(Graphics2D graphics) {
                    try {
                        Object result = renderMethod.invoke(renderer, graphics);
                        return result instanceof Dimension dimension ? dimension : new Dimension(0, 0);
                    } catch (ReflectiveOperationException ex) {
                        return new Dimension(0, 0);
                    }
                }
            }
            """,
            StandardCharsets.UTF_8
        );

        List<String> arguments = new ArrayList<>();
        arguments.add("-classpath");
        arguments.add(classpathOf(loader));
        arguments.add("-d");
        arguments.add(output.toString());
        // Turns off annotation processing so processors on the client classpath do not run.
        arguments.add("-proc:none");
        arguments.add(source.toString());
        ByteArrayOutputStream error = new ByteArrayOutputStream();
        // Diagnostics go to the error buffer and are put into the exception when the status is
        // nonzero.
        int status = compiler.run(null, null, error, arguments.toArray(String[]::new));
        if (status != 0) {
            throw new IllegalStateException(
                "Failed compiling RuneLite debug overlay: "
                    + error.toString(StandardCharsets.UTF_8)
            );
        }
        // The client loader is the parent, so Overlay in the generated class resolves to the
        // client's own Overlay.
        URLClassLoader overlayLoader = new URLClassLoader(
            new URL[] {output.toUri().toURL()},
            loader
        );
        try {
            return new CompiledOverlay(
                Class.forName("com.raldanor.generated.RaldaNorDeveloperDebugOverlay", true, overlayLoader),
                overlayLoader
            );
        } catch (ClassNotFoundException ex) {
            // The new loader is closed on this path, since no CompiledOverlay takes ownership of
            // it.
            try {
                overlayLoader.close();
            } catch (IOException ignored) {
            }
            throw new IllegalStateException(
                "Generated RuneLite debug overlay class was not loadable",
                ex
            );
        }
    }

    /**
     * Only file URLs become javac classpath entries; other protocols are skipped. A URL that is
     * not a valid URI falls back to its raw path.
     */
    private static String classpathOf(URLClassLoader loader) {
        List<String> entries = new ArrayList<>();
        for (URL url : loader.getURLs()) {
            if ("file".equalsIgnoreCase(url.getProtocol())) {
                try {
                    entries.add(Path.of(url.toURI()).toString());
                } catch (URISyntaxException ex) {
                    entries.add(url.getPath());
                }
            }
        }
        return String.join(System.getProperty("path.separator"), entries);
    }

    record CompiledOverlay(Class<?> type, URLClassLoader loader) {
    }

    private static Method findAccessibleMethod(
        Class<?> type,
        String name,
        Class<?>... parameterTypes
    ) throws NoSuchMethodException {
        // getMethod finds only public methods, inherited ones included; setAccessible allows calls
        // on public methods of non-public classes.
        Method method = type.getMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    @FunctionalInterface
    interface EdtAction {
        void run() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;
    }

    /**
     * Runs inline when already on the event thread, where invokeAndWait would throw. Otherwise it
     * blocks until done. Reflective failures are carried back through the array, and unchecked
     * ones come as InvocationTargetException.
     */
    private static void runOnEdt(EdtAction action) throws ReflectiveOperationException {
        if (SwingUtilities.isEventDispatchThread()) {
            action.run();
            return;
        }
        ReflectiveOperationException[] failure = new ReflectiveOperationException[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    action.run();
                } catch (ReflectiveOperationException ex) {
                    failure[0] = ex;
                }
            });
        } catch (InvocationTargetException ex) {
            throw new ReflectiveOperationException(
                "RuneLite overlay EDT action failed",
                ex.getCause()
            );
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            throw new ReflectiveOperationException(
                "Interrupted waiting for RuneLite overlay EDT action",
                ex
            );
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }
}
