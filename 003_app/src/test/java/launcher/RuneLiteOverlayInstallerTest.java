/*
 * Exercises the overlay installer against client classes loaded in a separate class loader. Those
 * classes are distinct from any copies on the test class path, so the test reaches every client
 * type only through reflection. One test registers the RuneLite overlay, renders a frame through
 * the overlay manager and checks pixels. Another checks the generated SpawnPK overlay subclass and
 * its forwarding paint method. The last builds a small class with BytecodeWriter and runs it, to
 * check that labels, backward jumps and writer-computed stack and local sizes work.
 */
package launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import app.client.DebugOverlayPanel;
import app.client.DebugOverlayReport;
import app.client.DebugOverlaySettings;

import com.raldanor.core.debug.DebugElement;
import com.raldanor.core.debug.DebugOverlayType;
import com.raldanor.core.debug.DebugPoint;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.function.IntUnaryOperator;

import org.junit.jupiter.api.Test;

/**
 * The overlay job against the game-client stand-in: the RuneLite overlay (compiled at run time) and
 * the SpawnPK overlay (written by BytecodeWriter) are registered on the client's overlay manager,
 * paint through the installer, and are removed on close.
 */
class RuneLiteOverlayInstallerTest {

    /** The stand-in client jar in a loader of its own, as the program loads a client jar. */
    private static URLClassLoader clientLoader() throws Exception {
        // Finds where the client classes live on the test class path, then opens that location
        // again in a loader whose parent is the platform loader. The client classes are therefore
        // defined anew in this loader instead of being delegated to the application loader.
        URL jar = Class.forName("net.runelite.client.RuneLite").getProtectionDomain().getCodeSource().getLocation();
        return new URLClassLoader(new URL[] {jar}, ClassLoader.getPlatformClassLoader());
    }

    /**
     * Invokes a public no-argument method by name, which is needed because the client types are
     * not visible at compile time.
     */
    private static Object call(Object target, String name) throws Exception {
        return target.getClass().getMethod(name).invoke(target);
    }

    @Test
    void runeLiteOverlayIsRegisteredPaintsAndIsRemoved() throws Exception {
        try (URLClassLoader client = clientLoader()) {
            Class<?> clientApi = Class.forName("net.runelite.api.Client", true, client);
            // Every method of this proxy returns null; it serves only as the client object handed
            // to RuneLite.start.
            Object game = Proxy.newProxyInstance(client, new Class<?>[] {clientApi}, (proxy, method, args) -> null);
            Class<?> runeLite = Class.forName("net.runelite.client.RuneLite", true, client);
            runeLite.getMethod("start", clientApi).invoke(null, game);
            Object manager = runeLite.getMethod("overlayManager").invoke(null);

            // The three strings name the layer, position and priority, which are checked below
            // through the toString values of the registered overlay.
            RuneLiteOverlayInstaller installer =
                    RuneLiteOverlayInstaller.installRuneLite(client, "ABOVE_WIDGETS", "TOP_LEFT", "HIGH");
            List<?> overlays = (List<?>) call(manager, "getOverlays");
            // Installing must add exactly one overlay to the manager.
            assertEquals(1, overlays.size());
            Object overlay = overlays.get(0);
            assertEquals("RaldaNor Developer Debug", call(overlay, "getName"));
            assertEquals("ABOVE_WIDGETS", call(overlay, "getLayer").toString());
            assertEquals("TOP_LEFT", call(overlay, "getPosition").toString());
            assertEquals("HIGH", call(overlay, "getPriority").toString());

            // A players overlay with one outlined tile, and the script paint box.
            installer.setConfig(DebugOverlaySettings.disabled().with(DebugOverlayType.PLAYERS, true));
            // The state is replaced with a fixed report holding one PLAYERS element, a 40x40
            // rectangle at (200,150), so the pixel at (220,170) lies inside it.
            installer.state = (settings, graphics) -> new DebugOverlayReport(settings,
                    List.of(new DebugElement(DebugOverlayType.PLAYERS, List.of(new Rectangle(200, 150, 40, 40)), "", DebugPoint.UNSET)),
                    List.of(), List.of());
            installer.setHudOptions(new DebugOverlayPanel.PaintState(true, "Woodcutter", "Logs: 12"));
            BufferedImage frame = new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = frame.createGraphics();
            manager.getClass().getMethod("renderAll", Graphics2D.class).invoke(manager, graphics);
            graphics.dispose();
            // The shift by 24 keeps the alpha byte of the ARGB pixel; 48 out of 255 means a
            // translucent fill rather than an opaque one. The pixel at (350,280) lies outside both
            // the tile and the paint box near the top left, so it must stay fully transparent.
            assertEquals(48, frame.getRGB(220, 170) >>> 24, "translucent fill inside the players tile");
            assertNotEquals(0, frame.getRGB(8, 12), "script paint box");
            assertEquals(0, frame.getRGB(350, 280), "nothing drawn elsewhere");

            // Closing must unregister the overlay, leaving the manager's list empty.
            installer.close();
            assertEquals(List.of(), call(manager, "getOverlays"));
        }
    }

    @Test
    void spawnPkOverlayIsWrittenAsBytecodeRegisteredAndRemoved() throws Exception {
        try (URLClassLoader client = clientLoader()) {
            // The object returned by the static method d is the one whose overlays list the
            // installer is expected to change.
            Object manager = Class.forName("rs.m.f.e", true, client).getMethod("d").invoke(null);

            RuneLiteOverlayInstaller installer = RuneLiteOverlayInstaller.installSpawnPk(client);
            List<?> overlays = (List<?>) call(manager, "overlays");
            assertEquals(1, overlays.size());
            Object overlay = overlays.get(0);
            // The overlay is checked as a generated subclass because its supertype is a class, and
            // a Proxy can only implement interfaces.
            assertEquals("com.raldanor.generated.RaldaNorSpawnPkDeveloperDebugOverlay", overlay.getClass().getName());
            assertEquals("rs.m.f.g", overlay.getClass().getSuperclass().getName());
            assertEquals("RaldaNor Developer Debug", call(overlay, "getName"));
            assertEquals("A", call(overlay, "getPosition").toString());
            assertEquals("b", call(overlay, "getLayer").toString());

            // The client calls the generated a(Graphics2D), which forwards to the installer.
            installer.setHudOptions(new DebugOverlayPanel.PaintState(true, "SpawnPK", "debug on"));
            BufferedImage frame = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = frame.createGraphics();
            // The generated a(Graphics2D) forwards to the installer. It returns a zero Dimension
            // even though the HUD box is painted.
            Object size = overlay.getClass().getMethod("a", Graphics2D.class).invoke(overlay, graphics);
            graphics.dispose();
            assertEquals(new Dimension(0, 0), size);
            assertNotEquals(0, frame.getRGB(8, 12), "script paint box");

            installer.close();
            assertEquals(List.of(), call(manager, "overlays"));
        }
    }

    @Test
    void writtenClassWithLoopLoadsAndRuns() throws Exception {
        // Sums 1..n with a backward jump; max stack and locals are left to the writer (maxs(0, 0)).
        String name = "launcher/GeneratedSum";
        BytecodeWriter writer = new BytecodeWriter();
        // Class file version 49 predates stack map frames, so the writer need not emit any for the
        // backward jump. Access 0x11 is public final.
        writer.begin(49, 0x11, name, null, "java/lang/Object", new String[] {"java/util/function/IntUnaryOperator"});
        MethodWriter init = writer.method(1, "<init>", "()V", null, null);
        // Opcodes 25, 183 and 177 are aload, invokespecial and return, so the constructor only
        // calls Object's constructor on this.
        init.varInsn(25, 0);
        init.methodInsn(183, "java/lang/Object", "<init>", "()V", false);
        init.insn(177);
        init.maxs(0, 0);
        MethodWriter sum = writer.method(1, "applyAsInt", "(I)I", null, null);
        // loop is bound before its jump is written and done after its jump, so the writer must
        // resolve both backward and forward offsets.
        JumpLabel loop = new JumpLabel();
        JumpLabel done = new JumpLabel();
        sum.insn(3);                // iconst_0
        sum.varInsn(54, 2);         // istore 2
        sum.label(loop);
        sum.varInsn(21, 1);         // iload 1
        sum.jumpInsn(158, done);    // ifle
        sum.varInsn(21, 2);
        sum.varInsn(21, 1);
        sum.insn(96);               // iadd
        sum.varInsn(54, 2);
        sum.varInsn(21, 1);
        sum.insn(4);                // iconst_1
        sum.insn(100);              // isub
        sum.varInsn(54, 1);
        sum.jumpInsn(167, loop);    // goto
        sum.label(done);
        sum.varInsn(21, 2);
        sum.insn(172);              // ireturn
        sum.maxs(0, 0);

        // The class is defined through this test class's lookup, so it must be in the launcher
        // package, which the name launcher/GeneratedSum satisfies.
        Class<?> type = MethodHandles.lookup().defineClass(writer.toBytes());
        IntUnaryOperator operator = (IntUnaryOperator) type.getConstructor().newInstance();
        // The loop adds n, n-1, ..., 1, giving 55 for 10. For -3 the ifle branch leaves at once
        // and returns the initial 0.
        assertEquals(55, operator.applyAsInt(10));
        assertEquals(0, operator.applyAsInt(-3));
    }
}
