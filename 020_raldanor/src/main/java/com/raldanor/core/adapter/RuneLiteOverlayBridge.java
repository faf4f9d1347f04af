/*
 * Installs a RuneLite overlay at runtime without compiling against RuneLite. install waits for the
 * client's injector and gets its OverlayManager by reflection. It then writes a small Overlay
 * subclass, compiles it against the client's classpath, loads it in a child class loader and
 * registers an instance on the Swing event thread. On each frame the generated overlay calls back
 * into render, which draws the debug settings, provider and script paint state; other threads
 * update these volatile fields through the setters. close deregisters the overlay, closes the
 * generated loader and turns render into a no-op.
 */
package com.raldanor.core.adapter;

import com.raldanor.core.debug.DebugSettings;

import java.awt.Dimension;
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

public final class RuneLiteOverlayBridge implements AutoCloseable {
    /**
     * Upper bound for polling in waitForInjector; with its 100 ms sleep this allows about 150
     * attempts.
     */
    private static final long INJECTOR_TIMEOUT_MS = 15_000L;
    /**
     * Held as Object because the OverlayManager class exists only in the RuneLite loader.
     */
    private final Object overlayManager;
    /**
     * Loader of the generated overlay class; the bridge owns it and closes it in close.
     */
    private final URLClassLoader overlayLoader;
    /**
     * Assigned in install once the generated constructor returns; close reads it to deregister.
     */
    private Object overlayInstance;
    /**
     * Volatile so adapter code can swap the provider while frames render; it may be null and is
     * passed on unchanged.
     */
    volatile RuneLiteDebugProvider debugProvider;
    /**
     * Never null, because setDebugSettings replaces null with defaults, so render needs no check.
     */
    private volatile DebugSettings debugSettings = DebugSettings.defaults();
    private volatile ScriptPaintOverlayPanel.PaintState paintState = ScriptPaintOverlayPanel.PaintState.empty();
    /**
     * Volatile so a close on one thread stops drawing on the render thread.
     */
    private volatile boolean closed;

    static {
        new Dimension(0, 0);
    }

    private RuneLiteOverlayBridge(Object overlayManager, URLClassLoader overlayLoader) {
        this.overlayManager = overlayManager;
        this.overlayLoader = overlayLoader;
    }

    /**
     * The order is required. The injector must exist before the OverlayManager lookup. The overlay
     * class must be compiled before the bridge, which owns its loader. The bridge must exist
     * before the overlay, which takes it as renderer. The three names are enum constant names
     * passed to valueOf in the generated constructor.
     */
    public static RuneLiteOverlayBridge install(URLClassLoader runeLiteLoader, String layerName,
                                                String positionName, String priorityName)
        throws IOException, ReflectiveOperationException {
        Class<?> runeliteClass = Class.forName("net.runelite.client.RuneLite", true, runeLiteLoader);
        Object injector = waitForInjector(runeliteClass);
        Class<?> managerClass = Class.forName(
            "net.runelite.client.ui.overlay.OverlayManager",
            true,
            runeLiteLoader
        );
        // The injector's type is known only at runtime, so getInstance(Class) is looked up on its
        // concrete class.
        Method getInstance = findMethod(injector.getClass(), "getInstance", Class.class);
        Object overlayManager = getInstance.invoke(injector, managerClass);
        if (overlayManager == null) {
            throw new ReflectiveOperationException("RuneLite OverlayManager is not ready");
        }
        // Compile or load failures surface as an unchecked IllegalStateException, outside the
        // declared throws.
        CompiledOverlay compiledOverlay = compileOverlay(runeLiteLoader);
        RuneLiteOverlayBridge bridge = new RuneLiteOverlayBridge(
            overlayManager,
            compiledOverlay.classLoader()
        );
        Object overlay;
        try {
            overlay = compiledOverlay.overlayClass()
                .getConstructor(Object.class, String.class, String.class, String.class)
                .newInstance(bridge, layerName, positionName, priorityName);
        } catch (InvocationTargetException ex) {
            // Unwraps the constructor's real failure, for example IllegalArgumentException from
            // valueOf on an unknown layer, position or priority name.
            throw new ReflectiveOperationException(
                "Generated debug overlay constructor failed",
                ex.getCause()
            );
        }
        bridge.overlayInstance = overlay;
        // getMethod matches declared parameter types, so add must be looked up with the Overlay
        // base class, not the generated subclass.
        Class<?> overlayClass = Class.forName(
            "net.runelite.client.ui.overlay.Overlay",
            true,
            runeLiteLoader
        );
        // Registration runs on the event thread, and install blocks until it is done.
        runOnEdt(() -> {
            Method add = findMethod(overlayManager.getClass(), "add", overlayClass);
            add.invoke(overlayManager, overlay);
        });
        return bridge;
    }

    final void setDebugSettings(DebugSettings settings) {
        debugSettings = settings == null ? DebugSettings.defaults() : settings;
    }

    final void setPaintState(ScriptPaintOverlayPanel.PaintState state) {
        paintState = state == null ? ScriptPaintOverlayPanel.PaintState.empty() : state;
    }

    /**
     * Called for every frame by the generated overlay; draws the debug snapshot and the script
     * paint and reports no size of its own.
     */
    public final Dimension render(java.awt.Graphics2D graphics) {
        // A 0x0 size means the overlay claims no layout space of its own.
        if (closed || graphics == null) {
            return new Dimension(0, 0);
        }
        // The debug panel is drawn first, so the script paint lands on top of it.
        DebugOverlayPanel.renderOverlay(graphics, debugSettings, debugProvider);
        ScriptPaintOverlayPanel.drawState(graphics, paintState);
        return new Dimension(0, 0);
    }

    @Override
    public final void close() {
        // Makes close idempotent; later calls return at once.
        if (closed) {
            return;
        }
        // Set before deregistering so a frame rendered concurrently already draws nothing.
        closed = true;
        Object overlay = overlayInstance;
        if (overlay == null) {
            return;
        }
        try {
            // The generated class extends Overlay directly, so its superclass is the exact
            // parameter type that remove declares.
            Class<?> overlayClass = overlay.getClass().getSuperclass();
            runOnEdt(() -> {
                Method remove = findMethod(overlayManager.getClass(), "remove", overlayClass);
                remove.invoke(overlayManager, overlay);
            });
        } catch (ReflectiveOperationException ignored) {
            // Removal failures are ignored; the overlay class loader is still closed below.
        }
        try {
            overlayLoader.close();
        } catch (IOException ignored) {
            // Nothing more can be done while closing.
        }
    }

    /**
     * Polls the static getInjector every 100 ms until it returns non-null or the deadline passes.
     * An interrupt restores the thread's flag and aborts the wait.
     */
    private static Object waitForInjector(Class<?> runeliteClass) throws ReflectiveOperationException {
        Method getInjector = findMethod(runeliteClass, "getInjector");
        long deadline = System.currentTimeMillis() + INJECTOR_TIMEOUT_MS;
        while (System.currentTimeMillis() < deadline) {
            Object injector = getInjector.invoke(null);
            if (injector != null) {
                return injector;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                throw new ReflectiveOperationException(
                    "Interrupted waiting for RuneLite injector",
                    ex
                );
            }
        }
        throw new ReflectiveOperationException("Timed out waiting for RuneLite injector");
    }

    /**
     * Compiles the overlay with javac in-process and loads it in a child loader whose parent is
     * RuneLite's, so Overlay and the enum types resolve to the client's own classes.
     */
    private static CompiledOverlay compileOverlay(URLClassLoader runeLiteLoader)
        throws IOException {
        // Returns null when the runtime lacks the compiler, so a full JDK is required.
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            throw new IllegalStateException(
                "JDK compiler is unavailable; cannot install RuneLite debug overlay"
            );
        }
        Path directory = Files.createTempDirectory("raldanor-runelite-overlay-");
        directory.toFile().deleteOnExit();
        String packageName = "com.raldanor.generated";
        Path packageDirectory = directory.resolve(packageName.replace('.', '/'));
        Files.createDirectories(packageDirectory);
        Path source = packageDirectory.resolve("RaldaNorDeveloperDebugOverlay.java");
        // The generated class refers to the bridge only as Object. It resolves the public
        // render(Graphics2D) once in its constructor and invokes it reflectively each frame. Any
        // reflective failure or non-Dimension result yields 0x0.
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
        List<String> options = new ArrayList<>();
        options.add("-classpath");
        options.add(classpathOf(runeLiteLoader));
        options.add("-d");
        options.add(directory.toString());
        // Disables annotation processing, so processors on the RuneLite classpath are not run.
        options.add("-proc:none");
        options.add(source.toString());
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // Null in and out streams default to the system streams. Diagnostics go to err so they can
        // be included in the exception.
        int result = compiler.run(null, null, err, options.toArray(String[]::new));
        if (result != 0) {
            throw new IllegalStateException(
                "Failed compiling RuneLite debug overlay: "
                    + err.toString(StandardCharsets.UTF_8)
            );
        }
        // Parent delegation to the RuneLite loader lets the generated class link against Overlay.
        URLClassLoader generatedLoader = new URLClassLoader(
            new java.net.URL[] {directory.toUri().toURL()},
            runeLiteLoader
        );
        try {
            // Initializing here makes linkage errors show up now rather than at construction.
            Class<?> overlayClass = Class.forName(
                packageName + ".RaldaNorDeveloperDebugOverlay",
                true,
                generatedLoader
            );
            return new CompiledOverlay(overlayClass, generatedLoader);
        } catch (ClassNotFoundException ex) {
            try {
                generatedLoader.close();
            } catch (IOException ignored) {
                // The load failure below is reported instead.
            }
            throw new IllegalStateException("Generated RuneLite debug overlay class was not loadable", ex);
        }
    }

    /**
     * Only file: URLs become entries; other protocols are skipped. Converting through a URI
     * decodes escapes such as %20, and the raw path is the fallback. For example,
     * file:/opt/rl/a.jar and file:/opt/rl/b.jar give "/opt/rl/a.jar:/opt/rl/b.jar" where the
     * separator is a colon.
     */
    private static String classpathOf(URLClassLoader loader) {
        List<String> parts = new ArrayList<>();
        for (java.net.URL url : loader.getURLs()) {
            if (!"file".equalsIgnoreCase(url.getProtocol())) {
                continue;
            }
            try {
                parts.add(Path.of(url.toURI()).toString());
            } catch (URISyntaxException ex) {
                parts.add(url.getPath());
            }
        }
        return String.join(System.getProperty("path.separator"), parts);
    }

    /**
     * getMethod finds public methods, including inherited ones. setAccessible lets invoke reach
     * them when the declaring class itself is not public.
     */
    private static Method findMethod(Class<?> type, String name, Class<?>... parameters)
        throws NoSuchMethodException {
        Method method = type.getMethod(name, parameters);
        method.setAccessible(true);
        return method;
    }

    /**
     * Runs the action directly when already on the event thread; otherwise it blocks in
     * invokeAndWait. Checked reflective exceptions cannot leave a Runnable, so they are stored in
     * failure[0] and rethrown afterwards. Unchecked ones arrive wrapped in
     * InvocationTargetException.
     */
    private static void runOnEdt(ReflectiveAction action) throws ReflectiveOperationException {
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

    @FunctionalInterface
    interface ReflectiveAction {
        /**
         * Declares exactly what getMethod and invoke throw, so the lambdas need no try blocks.
         */
        void run() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;
    }

    /**
     * Keeps the loaded class together with the loader that owns it, so the bridge can close the
     * loader later.
     */
    record CompiledOverlay(Class<?> overlayClass, URLClassLoader classLoader) {
    }
}
