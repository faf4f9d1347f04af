/*
 * Puts a debug overlay into a running game client through reflection and routes that client's
 * paint calls back to this object. Each install path polls up to 15 seconds for the client's
 * overlay manager. It then produces an overlay subclass in a temp directory, either by compiling
 * Java source or by writing bytecode, and loads it through a child URLClassLoader of the client's
 * loader. The installer itself is passed to the overlay as its renderer, and the overlay is added
 * on the Swing event thread. Other threads change what gets painted through the volatile config,
 * hudOptions and state fields. close removes the overlay with the manager method and parameter
 * type stored at install time and then closes the generated loader.
 */
package launcher;

import app.client.DebugOverlayPanel;
import app.client.DebugOverlayPanel2;
import app.client.DebugOverlayRenderer;
import app.client.DebugOverlaySettings;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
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

public final class RuneLiteOverlayInstaller implements AutoCloseable {
    private static final Dimension EMPTY_SIZE = new Dimension(0, 0);

    /**
     * The overlay manager, which close calls again with methodName and hookType to remove the
     * overlay.
     */
    private final Object target;
    private final URLClassLoader loader;
    private final String methodName;
    private final Class<?> hookType;
    private Object overlay;
    /**
     * Read once per render; while null, only the HUD panel is painted.
     */
    volatile DebugOverlayRenderer state;
    private volatile DebugOverlaySettings config = DebugOverlaySettings.disabled();
    private volatile DebugOverlayPanel.PaintState hudOptions = DebugOverlayPanel.PaintState.disabled();
    private volatile boolean closed;

    private RuneLiteOverlayInstaller(Object target, URLClassLoader loader, String methodName, Class<?> hookType) {
        this.target = target;
        this.loader = loader;
        this.methodName = methodName;
        this.hookType = hookType;
    }

    public static RuneLiteOverlayInstaller installRuneLite(
            URLClassLoader classLoader,
            String layerName,
            String positionName,
            String priorityName
    ) throws IOException, ReflectiveOperationException {
        Class<?> runeLiteClass = Class.forName("net.runelite.client.RuneLite", true, classLoader);
        Object injector = awaitRuneLiteInjector(runeLiteClass);
        Class<?> overlayManagerClass = Class.forName("net.runelite.client.ui.overlay.OverlayManager", true, classLoader);
        Method getInstance = findMethod(injector.getClass(), "getInstance", Class.class);
        Object overlayManager = getInstance.invoke(injector, overlayManagerClass);
        if (overlayManager == null) {
            throw new ReflectiveOperationException("RuneLite OverlayManager is not ready");
        }

        // The overlay class must exist before the installer, because the installer keeps its
        // loader so close can release it.
        var overlayClass = buildRuneLiteOverlay(classLoader);
        Class<?> overlayParentClass = Class.forName("net.runelite.client.ui.overlay.Overlay", true, classLoader);
        // The installer is built before the overlay because the overlay's constructor takes it as
        // the renderer and looks up its public render(Graphics2D) method.
        RuneLiteOverlayInstaller installer = new RuneLiteOverlayInstaller(
                overlayManager,
                overlayClass.loader(),
                "remove",
                overlayParentClass
        );
        Object overlay;
        try {
            Constructor<?> constructor = overlayClass.type().getConstructor(
                    Object.class,
                    String.class,
                    String.class,
                    String.class
            );
            // The three names go to OverlayPosition, OverlayLayer and OverlayPriority valueOf in
            // the generated constructor. An unknown name makes valueOf throw, which arrives here
            // wrapped in InvocationTargetException.
            overlay = constructor.newInstance(installer, layerName, positionName, priorityName);
        } catch (InvocationTargetException ex) {
            throw new ReflectiveOperationException("Generated debug overlay constructor failed", ex.getCause());
        }
        // Stored before the add so that close can still remove the overlay even if the add call
        // fails.
        installer.overlay = overlay;
        runOnEdt(() -> findMethod(overlayManager.getClass(), "add", overlayParentClass).invoke(overlayManager, overlay));
        return installer;
    }

    public static RuneLiteOverlayInstaller installSpawnPk(URLClassLoader classLoader) throws IOException, ReflectiveOperationException {
        Object overlayManager = awaitSpawnPkManager(classLoader);
        var overlayClass = buildSpawnPkOverlay(classLoader);
        // Instances of rs.m.f.b are what the manager's "a" method adds and its "b" method removes,
        // so this class serves as the hookType.
        Class<?> overlayParentClass = Class.forName("rs.m.f.b", true, classLoader);
        RuneLiteOverlayInstaller installer = new RuneLiteOverlayInstaller(
                overlayManager,
                overlayClass.loader(),
                "b",
                overlayParentClass
        );
        Object overlay;
        try {
            Constructor<?> constructor = overlayClass.type().getConstructor(Object.class);
            overlay = constructor.newInstance(installer);
        } catch (InvocationTargetException ex) {
            throw new ReflectiveOperationException("Generated SpawnPK debug overlay constructor failed", ex.getCause());
        }
        installer.overlay = overlay;
        runOnEdt(() -> findMethod(overlayManager.getClass(), "a", overlayParentClass).invoke(overlayManager, overlay));
        return installer;
    }

    void setConfig(DebugOverlaySettings config) {
        // A null config is swapped for the disabled settings, so render never has to check for
        // null.
        this.config = config == null ? DebugOverlaySettings.disabled() : config;
    }

    void setHudOptions(DebugOverlayPanel.PaintState options) {
        this.hudOptions = options == null ? DebugOverlayPanel.PaintState.disabled() : options;
    }

    public Dimension render(Graphics2D graphics) {
        // config and state are each read once, so one frame paints from one consistent pair even
        // if another thread changes them in the middle of painting.
        DebugOverlaySettings currentConfig = config;
        DebugOverlayRenderer currentState = state;
        if (closed || graphics == null) {
            return EMPTY_SIZE;
        }
        if (currentConfig.anyEnabled() && currentState != null) {
            DebugOverlayPanel2.paint(graphics, currentConfig, currentState);
        }
        // The HUD panel is painted whenever the installer is open, whether or not any debug
        // setting is enabled.
        DebugOverlayPanel.paint(graphics, hudOptions);
        return EMPTY_SIZE;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        // Set before the removal, so a second call returns at once and render stops painting even
        // if the removal fails.
        closed = true;
        Object currentOverlay = overlay;
        if (currentOverlay == null) {
            return;
        }
        try {
            // Removal errors are ignored so the loader below is still closed.
            runOnEdt(() -> findMethod(target.getClass(), methodName, hookType).invoke(target, currentOverlay));
        } catch (ReflectiveOperationException ignored) {
        }
        try {
            // Closed last, after the overlay built from its classes has been taken out of the
            // manager.
            loader.close();
        } catch (IOException ignored) {
        }
    }

    private static Object awaitSpawnPkManager(URLClassLoader classLoader) throws ReflectiveOperationException {
        Class<?> accessClass = Class.forName("rs.m.f.e", true, classLoader);
        // The static accessor d is called with a null receiver every 100 ms until it returns a
        // manager. With the 15 000 ms deadline that is about 150 tries before the timeout
        // exception.
        Method managerAccessor = findMethod(accessClass, "d");
        long deadline = System.currentTimeMillis() + 15_000L;
        while (System.currentTimeMillis() < deadline) {
            Object manager = managerAccessor.invoke(null);
            if (manager != null) {
                return manager;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                // Restores the interrupt flag before turning the interrupt into a
                // ReflectiveOperationException, so callers further up can still see it.
                Thread.currentThread().interrupt();
                throw new ReflectiveOperationException("Interrupted waiting for SpawnPK overlay manager", ex);
            }
        }
        throw new ReflectiveOperationException("Timed out waiting for SpawnPK overlay manager");
    }

    private static Object awaitRuneLiteInjector(Class<?> runeLiteClass) throws ReflectiveOperationException {
        // Polled in the same way as the SpawnPK manager: every 100 ms, for up to 15 seconds, until
        // getInjector stops returning null.
        Method getInjector = findMethod(runeLiteClass, "getInjector");
        long deadline = System.currentTimeMillis() + 15_000L;
        while (System.currentTimeMillis() < deadline) {
            Object injector = getInjector.invoke(null);
            if (injector != null) {
                return injector;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                throw new ReflectiveOperationException("Interrupted waiting for RuneLite injector", ex);
            }
        }
        throw new ReflectiveOperationException("Timed out waiting for RuneLite injector");
    }

    // Compiles an Overlay subclass at runtime against the client's classpath; it forwards render calls here.
    private static GeneratedOverlay buildRuneLiteOverlay(URLClassLoader classLoader) throws IOException {
        // getSystemJavaCompiler returns null when the runtime has no compiler, as on a plain JRE,
        // so this path needs a full JDK.
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            throw new IllegalStateException("JDK compiler is unavailable; cannot install RuneLite debug overlay");
        }
        Path sourceRoot = Files.createTempDirectory("raldanor-runelite-overlay-");
        sourceRoot.toFile().deleteOnExit();
        // javac writes the class file under com/raldanor/generated inside sourceRoot, which is the
        // same root the loader below is given.
        Path packageDir = sourceRoot.resolve("com.raldanor.generated".replace('.', '/'));
        Files.createDirectories(packageDir);
        Path source = packageDir.resolve("RaldaNorDeveloperDebugOverlay.java");
        Files.writeString(source, """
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
                """, StandardCharsets.UTF_8);

        List<String> options = new ArrayList<>();
        options.add("-classpath");
        // Compiling against the client's own jars lets the imports of Overlay, OverlayLayer,
        // OverlayPosition and OverlayPriority resolve.
        options.add(classpathOf(classLoader));
        options.add("-d");
        options.add(sourceRoot.toString());
        // Turns off annotation processing, so no processors found on the client classpath run
        // during the compile.
        options.add("-proc:none");
        options.add(source.toString());
        ByteArrayOutputStream compilerOutput = new ByteArrayOutputStream();
        // Diagnostics are collected in compilerOutput, so the failure message below can include
        // them.
        int compilerResult = compiler.run(null, null, compilerOutput, options.toArray(String[]::new));
        if (compilerResult != 0) {
            throw new IllegalStateException("Failed compiling RuneLite debug overlay: "
                    + compilerOutput.toString(StandardCharsets.UTF_8));
        }
        // Using the client loader as parent makes Overlay resolve to the same Class object the
        // manager uses; otherwise the add call would reject the overlay's type.
        URLClassLoader generatedLoader = new URLClassLoader(new URL[] {sourceRoot.toUri().toURL()}, classLoader);
        try {
            return new GeneratedOverlay(
                    Class.forName("com.raldanor.generated.RaldaNorDeveloperDebugOverlay", true, generatedLoader),
                    generatedLoader
            );
        } catch (ClassNotFoundException ex) {
            // Closes the new loader when its class cannot be loaded, so the temp directory is not
            // held open.
            try {
                generatedLoader.close();
            } catch (IOException ignored) {
            }
            throw new IllegalStateException("Generated RuneLite debug overlay class was not loadable", ex);
        }
    }

    // Writes the bytecode of a subclass of the SpawnPK overlay base class that forwards rendering here.
    private static GeneratedOverlay buildSpawnPkOverlay(URLClassLoader classLoader) throws IOException {
        Path sourceRoot = Files.createTempDirectory("raldanor-spawnpk-overlay-");
        sourceRoot.toFile().deleteOnExit();
        Path packageDir = sourceRoot.resolve("com.raldanor.generated".replace('.', '/'));
        Files.createDirectories(packageDir);
        Path classFile = packageDir.resolve("RaldaNorSpawnPkDeveloperDebugOverlay.class");

        String className = "com/raldanor/generated/RaldaNorSpawnPkDeveloperDebugOverlay";
        // Emits a subclass of rs/m/f/g with final fields renderer and renderMethod, the same
        // design as the compiled RuneLite overlay.
        BytecodeWriter writer = new BytecodeWriter();
        writer.begin(
                49,
                17,
                className,
                null,
                "rs/m/f/g",
                null
        );
        writer.field(18, "renderer", "Ljava/lang/Object;", null, null);
        writer.field(18, "renderMethod", "Ljava/lang/reflect/Method;", null, null);

        MethodWriter constructor = writer.method(
                1,
                "<init>",
                "(Ljava/lang/Object;)V",
                null,
                new String[] {"java/lang/ReflectiveOperationException"}
        );
        // The constructor calls the no-argument rs/m/f/g constructor and stores its argument in
        // renderer. It then looks up the argument's public render(Graphics2D) method and stores it
        // in renderMethod.
        constructor.varInsn(25, 0);
        constructor.methodInsn(183, "rs/m/f/g", "<init>", "()V", false);
        constructor.varInsn(25, 0);
        constructor.varInsn(25, 1);
        constructor.fieldInsn(181, className, "renderer", "Ljava/lang/Object;");
        constructor.varInsn(25, 0);
        constructor.varInsn(25, 1);
        constructor.methodInsn(182, "java/lang/Object", "getClass", "()Ljava/lang/Class;", false);
        constructor.ldc("render");
        constructor.insn(4);
        constructor.typeInsn(189, "java/lang/Class");
        constructor.insn(89);
        constructor.insn(3);
        constructor.ldc(TypeRef.of("Ljava/awt/Graphics2D;"));
        constructor.insn(83);
        constructor.methodInsn(182, "java/lang/Class", "getMethod", "(Ljava/lang/String;[Ljava/lang/Class;)Ljava/lang/reflect/Method;", false);
        constructor.fieldInsn(181, className, "renderMethod", "Ljava/lang/reflect/Method;");
        // It then calls the inherited a(String) with the display name, a(rs/m/f/a) with the static
        // rs/m/f/a.A, and a(rs/m/f/l) with the static rs/m/f/l.b.
        constructor.varInsn(25, 0);
        constructor.ldc("RaldaNor Developer Debug");
        constructor.methodInsn(182, className, "a", "(Ljava/lang/String;)V", false);
        constructor.varInsn(25, 0);
        constructor.fieldInsn(178, "rs/m/f/a", "A", "Lrs/m/f/a;");
        constructor.methodInsn(182, className, "a", "(Lrs/m/f/a;)V", false);
        constructor.varInsn(25, 0);
        constructor.fieldInsn(178, "rs/m/f/l", "b", "Lrs/m/f/l;");
        constructor.methodInsn(182, className, "a", "(Lrs/m/f/l;)V", false);
        constructor.insn(177);
        constructor.maxs(0, 0);

        // a(Graphics2D) invokes renderMethod on renderer with a one-element array holding the
        // graphics object. A Dimension result is returned as it is; anything else becomes a new
        // 0x0 Dimension.
        MethodWriter render = writer.method(1, "a", "(Ljava/awt/Graphics2D;)Ljava/awt/Dimension;", null, null);
        render.varInsn(25, 0);
        render.fieldInsn(180, className, "renderMethod", "Ljava/lang/reflect/Method;");
        render.varInsn(25, 0);
        render.fieldInsn(180, className, "renderer", "Ljava/lang/Object;");
        render.insn(4);
        render.typeInsn(189, "java/lang/Object");
        render.insn(89);
        render.insn(3);
        render.varInsn(25, 1);
        render.insn(83);
        render.methodInsn(182, "java/lang/reflect/Method", "invoke", "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", false);
        render.varInsn(58, 2);
        render.varInsn(25, 2);
        render.typeInsn(193, "java/awt/Dimension");
        JumpLabel returnRenderResult = new JumpLabel();
        render.jumpInsn(153, returnRenderResult);
        render.varInsn(25, 2);
        render.typeInsn(192, "java/awt/Dimension");
        render.insn(176);
        render.label(returnRenderResult);
        render.typeInsn(187, "java/awt/Dimension");
        render.insn(89);
        render.insn(3);
        render.insn(3);
        render.methodInsn(183, "java/awt/Dimension", "<init>", "(II)V", false);
        render.insn(176);
        render.maxs(0, 0);

        // The class file is written to disk so a plain URLClassLoader can find it by name under
        // sourceRoot.
        Files.write(classFile, writer.toBytes());
        URLClassLoader generatedLoader = new URLClassLoader(new URL[] {sourceRoot.toUri().toURL()}, classLoader);
        try {
            return new GeneratedOverlay(
                    Class.forName("com.raldanor.generated.RaldaNorSpawnPkDeveloperDebugOverlay", true, generatedLoader),
                    generatedLoader
            );
        } catch (ClassNotFoundException ex) {
            try {
                generatedLoader.close();
            } catch (IOException ignored) {
            }
            throw new IllegalStateException("Generated SpawnPK overlay class was not loadable", ex);
        }
    }

    private static String classpathOf(URLClassLoader classLoader) {
        List<String> entries = new ArrayList<>();
        for (URL url : classLoader.getURLs()) {
            // Only file URLs can become javac classpath entries, so any other protocol is skipped.
            if (!"file".equalsIgnoreCase(url.getProtocol())) {
                continue;
            }
            try {
                entries.add(Path.of(url.toURI()).toString());
            } catch (URISyntaxException ex) {
                // Falls back to the raw URL path when the URL is not a valid URI.
                entries.add(url.getPath());
            }
        }
        return String.join(System.getProperty("path.separator"), entries);
    }

    private static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        // getMethod finds only public methods, inherited ones included. setAccessible lets a
        // public method declared in a non-public class still be invoked.
        Method method = type.getMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    // Runs the action on the Swing event thread and waits for it to finish.
    private static void runOnEdt(EdtAction action) throws ReflectiveOperationException {
        // invokeAndWait cannot be called from the event thread itself, so on that thread the
        // action runs directly.
        if (SwingUtilities.isEventDispatchThread()) {
            action.run();
            return;
        }
        // The one-element array carries the checked exception out of the Runnable, which cannot
        // throw it, so it can be thrown again after the wait.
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
            // Unchecked exceptions thrown inside the action reach here wrapped by invokeAndWait
            // and are passed on as their cause.
            throw new ReflectiveOperationException("RuneLite overlay EDT action failed", ex.getCause());
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            throw new ReflectiveOperationException("Interrupted waiting for RuneLite overlay EDT action", ex);
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    @FunctionalInterface
    interface EdtAction {
        /**
         * Every listed exception is a ReflectiveOperationException, so the single catch inside
         * runOnEdt covers all of them.
         */
        void run() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;
    }

    /**
     * Pairs the generated overlay class with the loader that defined it, so the installer can
     * close that loader once the overlay is removed.
     */
    record GeneratedOverlay(Class<?> type, URLClassLoader loader) {
    }
}
