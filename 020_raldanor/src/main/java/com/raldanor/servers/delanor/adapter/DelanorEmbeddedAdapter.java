/*
 * Embeds an external game client jar in the dashboard and drives it by reflection. launch loads
 * the jar in its own class loader and runs its main method on a daemon thread. It then starts two
 * pollers: one finds the client window and moves its content into the surface panel, the other
 * finds the client object and builds DirectHooks. buildGameState reads a fresh snapshot through
 * DirectHooks on each call, and perform sends actions either to the surface panel or to
 * DirectHooks, which calls the client's doAction. Swing look-and-feel and class-loader settings
 * are captured before launch and restored on stop or on a failed launch.
 */
package com.raldanor.servers.delanor.adapter;

import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;
import com.raldanor.core.GameGraphicsObject;
import com.raldanor.core.GameItem;
import com.raldanor.core.GameNpc;
import com.raldanor.core.GameObject;
import com.raldanor.core.GamePlayer;
import com.raldanor.core.GameProjectile;
import com.raldanor.core.GameState;
import com.raldanor.core.GameTile;
import com.raldanor.core.GameWidget;
import com.raldanor.core.GroundItem;
import com.raldanor.core.ServerAdapter;
import com.raldanor.core.ServerProfile;
import com.raldanor.core.ServerRuntimeState;
import com.raldanor.core.WorldPoint;
import com.raldanor.core.adapter.EmbeddedClientSurfacePanel;
import app.client.ItemSpriteLoader;
import com.raldanor.core.adapter.RuneLiteOverlayBridge;
import com.raldanor.core.protocol.ServerOpcodeTable;
import com.raldanor.servers.delanor.protocol.DelanorOpcodes;
import com.raldanor.ui.DashboardFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public final class DelanorEmbeddedAdapter implements ServerAdapter {
  /**
   * Opcode and interface constants are read from the Delanor table once, when the class loads.
   * Each option array maps a menu option's position (0 for the first option) to the opcode sent
   * for that option. The package-private ones can also be used elsewhere in this package.
   */
  private static final ServerOpcodeTable OPCODES = DelanorOpcodes.OPCODES;
  static final int INVENTORY_INTERFACE_ID = OPCODES.inventoryInterfaceId();
  static final int[] NPC_OPTION_OPCODES = OPCODES.npcOptionOpcodes();
  static final int[] PLAYER_OPTION_OPCODES = OPCODES.playerOptionOpcodes();
  static final int[] OBJECT_OPTION_OPCODES = OPCODES.objectOptionOpcodes();
  private static final int[] GROUND_ITEM_OPTION_OPCODES = OPCODES.groundItemOptionOpcodes();
  private static final int GROUND_ITEM_TAKE_OPCODE = OPCODES.groundItemTakeOpcode();
  private static final int[] ITEM_OPTION_OPCODES = OPCODES.itemOptionOpcodes();
  static final int WIDGET_ACTION_OPCODE = OPCODES.widgetActionOpcode();
  static final int ITEM_USE_OPCODE = OPCODES.itemUseOpcode();
  private static final int ITEM_DROP_OPCODE = OPCODES.itemDropOpcode();
  static final int ITEM_ON_ITEM_OPCODE = OPCODES.itemOnItemOpcode();
  static final int ITEM_ON_NPC_OPCODE = OPCODES.itemOnNpcOpcode();
  static final int ITEM_ON_OBJECT_OPCODE = OPCODES.itemOnObjectOpcode();

  private final ServerProfile profile;
  private final DashboardFrame.UiLogSink logSink;
  private final EmbeddedClientSurfacePanel surfacePanel;
  /**
   * Sprite cache keyed by "itemId:count". Entries are only ever added, never removed, so it grows
   * by one entry for each distinct id and clamped-count pair that loads successfully.
   */
  private final java.util.Map<String, java.awt.image.BufferedImage> imageCache = new java.util.concurrent.ConcurrentHashMap<>();
  /**
   * Transitions: LAUNCHING when launch starts, RUNNING once the frame attaches, CONNECTED while
   * buildGameState sees a world, ERROR on any logFailure, and STOPPED on stop. It is volatile
   * because the waiter threads, the EDT and the polling caller all read and write it.
   */
  private volatile ServerRuntimeState runtimeState = ServerRuntimeState.DISCONNECTED;
  /**
   * Set by launch and not cleared by stop, so loadItemSprite keeps using the last loaded jar after
   * a stop.
   */
  private volatile URLClassLoader clientLoader;
  /**
   * Null until the hook waiter finds the client object. Callers copy it into a local once, so a
   * stop that nulls the field partway through a call does not affect that call.
   */
  private volatile DirectHooks directHooks;
  /**
   * The attached client JFrame. isDelanorFrame, the frame suppressor loop and the window waiter
   * all compare against it, and attachFrame uses it to attach only the first frame.
   */
  volatile JFrame clientFrame;
  private volatile java.awt.event.AWTEventListener awtListener;
  private volatile SwingState swingState;
  /**
   * Blocks a second launch, and tells every waiter and suppressor loop to exit once stop clears
   * it.
   */
  private volatile boolean launched;
  /**
   * Counts buildGameState calls. It is neither volatile nor synchronized.
   */
  private long tickCounter;

  /**
   * The surface panel is created once and lasts as long as the adapter. launch and stop only
   * attach client content to it and detach it.
   */
  public DelanorEmbeddedAdapter(ServerProfile profile, DashboardFrame.UiLogSink logSink) {
    this.profile = profile;
    this.logSink = logSink;
    this.surfacePanel = new EmbeddedClientSurfacePanel();
  }

  @Override
  public ServerProfile getProfile() {
    return profile;
  }

  @Override
  public JComponent getSurfaceComponent() {
    return surfacePanel;
  }

  @Override
  public synchronized void launch() {
    if (launched) {
      logInfo("Embedded client already launched.");
      return;
    }
    // A profile with no client jar setting throws. A configured jar or working directory that does
    // not exist is logged as ERROR, and launched stays false so a later launch can try again.
    Path clientJar = profile.clientJar().orElseThrow(() -> new IllegalStateException("Delanor profile requires client.jar"));
    Path workingDirectory = profile.workingDirectory().orElse(Path.of("."));
    if (!Files.isRegularFile(clientJar)) {
      logFailure("Delanor client jar is missing: " + clientJar, null);
      return;
    }
    if (!Files.isDirectory(workingDirectory)) {
      logFailure("Delanor working directory is missing: " + workingDirectory, null);
      return;
    }

    // launched is set before any thread starts so the waiter loops see true on their first check.
    // The catch blocks below reset it if preparation fails.
    launched = true;
    runtimeState = ServerRuntimeState.LAUNCHING;
    surfacePanel.setStatusText("Launching embedded Delanor client...");
    logInfo("Launching embedded client from " + clientJar);

    try {
      // Captured before the client can change the look and feel or the UI class loader, so
      // restoreSwingState can put back the dashboard's own settings.
      swingState = captureSwingState();
      // These system properties are set JVM-wide, so the dashboard sees them too, and stop does
      // not reset them.
      System.setProperty("user.dir", workingDirectory.toAbsolutePath().toString());
      System.setProperty("runelite.launcher.nojvm", "true");
      System.setProperty("delanor.developerMode", profile.property("client.developerMode", "false"));
      System.setProperty("delanor.serverBeta", profile.property("client.serverBeta", "false"));
      // Drops a listener left by an earlier launch before registering the new one, so at most one
      // onAwtEvent listener is registered.
      removeEventListener();
      java.awt.event.AWTEventListener listener = this::onAwtEvent;
      awtListener = listener;
      Toolkit.getDefaultToolkit().addAWTEventListener(listener, java.awt.AWTEvent.WINDOW_EVENT_MASK);
      // The parent is the platform loader, not this application's loader, so the client's classes
      // resolve from its own jar rather than from RaldaNor's classpath.
      URLClassLoader loader = new URLClassLoader(new URL[]{clientJar.toUri().toURL()}, ClassLoader.getPlatformClassLoader());
      // Stored before the threads start so loadItemSprite and the hook waiter use this loader.
      clientLoader = loader;
      // Swing resolves UI delegate classes through the "ClassLoader" key in UIManager and in both
      // defaults tables. Pointing all three at the client loader, and setting the EDT's context
      // loader, lets the client's look-and-feel classes load on the EDT.
      Runnable prepareLoader = () -> {
        Thread.currentThread().setContextClassLoader(loader);
        UIManager.put("ClassLoader", loader);
        UIDefaults defaults = UIManager.getDefaults();
        if (defaults != null) {
          defaults.put("ClassLoader", loader);
        }
        UIDefaults lookAndFeelDefaults = UIManager.getLookAndFeelDefaults();
        if (lookAndFeelDefaults != null) {
          lookAndFeelDefaults.put("ClassLoader", loader);
        }
      };
      // invokeAndWait throws when called from the EDT itself, so the EDT case runs inline.
      if (SwingUtilities.isEventDispatchThread()) {
        prepareLoader.run();
      } else {
        try {
          SwingUtilities.invokeAndWait(prepareLoader);
        } catch (InvocationTargetException e) {
          // Preparation failures are rethrown as IllegalStateException. The RuntimeException
          // handler at the end of launch catches them, resets launched and restores the Swing
          // state.
          throw new IllegalStateException("Failed to prepare Delanor Swing classloader", e.getCause());
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          throw new IllegalStateException("Interrupted preparing Delanor Swing classloader", e);
        }
      }

      // Runs the client's main on its own daemon thread with the client loader as context loader.
      // A main that blocks therefore does not hold up launch, and the thread does not keep the JVM
      // alive.
      Thread launcherThread = new Thread(() -> {
        Thread currentThread = Thread.currentThread();
        ClassLoader previousLoader = currentThread.getContextClassLoader();
        currentThread.setContextClassLoader(loader);
        try {
          // forName with initialize set to true runs Configuration's static initializer first, so
          // the two flags written next overwrite whatever that initializer set.
          Class<?> configuration = Class.forName("com.client.Configuration", true, loader);
          setStaticBoolean(configuration, "DEVELOPER_MODE", profile.getBooleanProperty("client.developerMode", false));
          setStaticBoolean(configuration, "SERVER_BETA", profile.getBooleanProperty("client.serverBeta", false));
          logInfo("Delanor runtime target: " + profile.endpoint()
              + " developerMode=" + profile.property("client.developerMode", "false")
              + " beta=" + profile.property("client.serverBeta", "false"));
          // The cast to Object passes the empty String array as main's single argument instead of
          // spreading it as varargs.
          Class<?> application = Class.forName("Application", true, loader);
          application.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } catch (InvocationTargetException e) {
          // An exception thrown inside main arrives wrapped in InvocationTargetException. Its
          // cause is logged so the log shows the client's own error.
          logFailure("Embedded Delanor client failed", e.getCause() == null ? e : e.getCause());
        } catch (ReflectiveOperationException e) {
          logFailure("Embedded Delanor launcher failed", e);
        } finally {
          // Restores the launcher thread's previous context loader whether main returns normally
          // or throws.
          currentThread.setContextClassLoader(previousLoader);
        }
      }, "raldanor-delanor-embedded");
      launcherThread.setDaemon(true);
      launcherThread.start();

      // Checks every 250 ms, for up to 90 seconds, for a visible matching JFrame. This also
      // catches a window whose open or activate event the AWT listener did not see. The loop exits
      // early when stop clears launched.
      Thread waiter = new Thread(() -> {
        long deadline = System.currentTimeMillis() + 90_000L;
        while (System.currentTimeMillis() < deadline && launched) {
          JFrame matched = null;
          for (java.awt.Frame frame : java.awt.Frame.getFrames()) {
            // isDelanorFrame rejects the frame already attached. After the listener attaches a
            // frame, this loop therefore keeps finding nothing until the deadline passes.
            if (frame instanceof JFrame candidate && isDelanorFrame(candidate)) {
              matched = candidate;
              break;
            }
          }
          if (matched != null) {
            attachFrame(matched);
            return;
          }
          try {
            Thread.sleep(250L);
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
          }
        }
        // Reports a timeout only when no frame was attached by either path, so a frame attached
        // through the listener does not produce a false timeout.
        if (launched && clientFrame == null) {
          logFailure("Timed out waiting for Delanor client window", null);
        }
      }, "raldanor-delanor-content-waiter");
      waiter.setDaemon(true);
      waiter.start();

      // Reaches the client object through RuneLite's static getInjector. While the client is
      // starting, the injector or the instance it returns can be null, so both cases sleep 250 ms
      // and retry until 90 seconds pass or stop clears launched.
      Thread hookWaiter = new Thread(() -> {
        long deadline = System.currentTimeMillis() + 90_000L;
        while (System.currentTimeMillis() < deadline && launched) {
          try {
            // A ReflectiveOperationException here, including ClassNotFoundException from forName,
            // is caught below. It ends the waiter after one warning rather than retrying.
            Class<?> runeLite = Class.forName("net.runelite.client.RuneLite", true, loader);
            Object injector = findMethod(runeLite, "getInjector").invoke(null);
            Object client = null;
            if (injector != null) {
              Class<?> clientType = Class.forName("net.runelite.api.Client", true, loader);
              client = findMethod(injector.getClass(), "getInstance", Class.class).invoke(injector, clientType);
            }
            if (client == null) {
              Thread.sleep(250L);
              continue;
            }
            // Install the debug provider and overlay before the direct action hooks.
            surfacePanel.setDebugProvider(new DelanorDebugProvider(loader, client));
            try {
              // A failed overlay registration is only logged as a warning. The debug provider
              // stays set and DirectHooks is still built.
              surfacePanel.setOverlayBridge(RuneLiteOverlayBridge.install(
                  loader, "ABOVE_WIDGETS", "DYNAMIC", "HIGHEST"));
              logInfo("Delanor RuneLite debug overlay registered.");
            } catch (ReflectiveOperationException | java.io.IOException | RuntimeException e) {
              logSink.warn(profile.id(), "Delanor RuneLite debug overlay registration failed: " + rootMessage(e));
            }
            // The DirectHooks constructor throws if the Skill class or either skill-level method
            // is missing. That exception goes to the catch below and leaves directHooks null, so
            // perform rejects every game action.
            directHooks = new DirectHooks(loader, client);
            logInfo("Delanor debugger attached to RuneLite Client.");
            return;
          } catch (ReflectiveOperationException e) {
            logSink.warn(profile.id(), "Delanor debugger attach failed: " + rootMessage(e));
            return;
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
          }
        }
        if (launched) {
          logSink.warn(profile.id(), "Timed out waiting for Delanor debugger hooks.");
        }
      }, "raldanor-delanor-debug-hooks-waiter");
      hookWaiter.setDaemon(true);
      hookWaiter.start();
    } catch (IOException e) {
      // IOException comes from toURL, for example a MalformedURLException. Both handlers clear
      // launched and restore the Swing state, so launch can be called again.
      launched = false;
      restoreSwingState();
      logFailure("Failed to start embedded Delanor client", e);
    } catch (RuntimeException e) {
      launched = false;
      restoreSwingState();
      logFailure("Failed to prepare embedded Delanor client", e);
    }
  }

  @Override
  public synchronized void stop() {
    removeEventListener();
    JFrame frame = clientFrame;
    if (frame != null) {
      SwingUtilities.invokeLater(() -> {
        frame.setVisible(false);
        frame.dispose();
      });
    }
    runtimeState = ServerRuntimeState.STOPPED;
    launched = false;
    directHooks = null;
    clientFrame = null;
    surfacePanel.detachClient();
    // restoreSwingState clears swingState first, so a later close, which calls stop again,
    // restores nothing a second time.
    restoreSwingState();
    logInfo("Embedded Delanor shutdown requested.");
  }

  @Override
  public GameState buildGameState() {
    // The tick advances on every call, including calls that return only the base state.
    tickCounter++;
    // Before hooks exist, the snapshot carries only the tick and whether the stored state is
    // CONNECTED.
    GameState base = GameState.empty().withTick(tickCounter).withConnected(runtimeState == ServerRuntimeState.CONNECTED);

    DirectHooks hooks = directHooks;
    if (hooks == null) {
      return base;
    }
    try {
      List<GamePlayer> players = hooks.loadPlayers();
      List<NpcTarget> npcTargets = hooks.loadNpcs();
      List<GameNpc> npcs = new ArrayList<>(npcTargets.size());
      for (NpcTarget target : npcTargets) {
        npcs.add(new GameNpc(target.index, target.id, target.name, target.combatLevel,
            target.healthPercent, target.animation, target.graphicId, target.healthRatioZero,
            target.hidden, target.location, target.actions));
      }
      // Each container lookup tries the listed ids in order and reads the first container the
      // client returns non-null.
      List<GameItem> inventory = hooks.loadItems(new int[]{93, 3214});
      List<GameItem> equipment = hooks.loadItems(new int[]{94, 1688});
      // Skill maps are keyed by Skill enum constant name. When HITPOINTS is absent, the vitals
      // keep base's values.
      java.util.Map<String, Integer> boosted = hooks.readSkillLevels(hooks.boostedSkillLevelMethod);
      java.util.Map<String, Integer> real = hooks.readSkillLevels(hooks.realSkillLevelMethod);
      java.util.Map<String, Integer> experience = hooks.readSkillExperience();
      GamePlayer localPlayer = players.stream()
          .filter(GamePlayer::localPlayer)
          .findFirst()
          .orElse(null);
      // Any visible player counts as being in the world, including the local-only entry that
      // loadPlayers falls back to.
      boolean sawWorld = !players.isEmpty();
      GameState updated = base.withConnected(base.connected() || sawWorld)
          .withSkills(boosted, real, experience)
          .withVitals(boosted.getOrDefault("HITPOINTS", base.hitpoints()), real.getOrDefault("HITPOINTS", base.maxHitpoints()))
          .withPlayers(players)
          .withLocalPlayer(localPlayer)
          .withNpcs(npcs)
          .withInventoryItems(inventory)
          .withEquipmentItems(equipment);
      // base.connected() is true whenever the stored state is CONNECTED, so once CONNECTED is
      // reached, updated.connected() stays true on later calls. The state then changes only
      // through stop or logFailure.
      if (updated.connected()) {
        runtimeState = ServerRuntimeState.CONNECTED;
      } else if (runtimeState == ServerRuntimeState.CONNECTED) {
        runtimeState = ServerRuntimeState.RUNNING;
      }
      // Ground items and objects are loaded around the local player's location from updated, which
      // is WorldPoint.ZERO when there is no local player.
      GameState sceneBase = updated.withScene(hooks.loadGroundItems(updated.location()), hooks.loadObjects(updated.location()));
      List<GameTile> tiles = new ArrayList<>();
      WorldPoint playerFrame = updated.location();
      // Walks the scene's [plane][x][y] tile array on the client's current plane and keeps tiles
      // on the same plane within 32 tiles of the player. Every GameTile built here gets 0 as its
      // second value.
      Object sceneTiles = hooks.loadTiles();
      if (sceneTiles != null && sceneTiles.getClass().isArray()) {
        // getPlane may be missing. In that case the local player's plane is used, and an
        // out-of-range plane skips tiles altogether.
        int plane = invokeIntGetter(hooks.client, "getPlane", playerFrame.plane());
        if (plane >= 0 && plane < java.lang.reflect.Array.getLength(sceneTiles)) {
          Object planeTiles = java.lang.reflect.Array.get(sceneTiles, plane);
          if (planeTiles != null && planeTiles.getClass().isArray()) {
            for (int x = 0; x < java.lang.reflect.Array.getLength(planeTiles); x++) {
              Object column = java.lang.reflect.Array.get(planeTiles, x);
              if (column == null || !column.getClass().isArray()) {
                continue;
              }
              for (int y = 0; y < java.lang.reflect.Array.getLength(column); y++) {
                Object tile = java.lang.reflect.Array.get(column, y);
                WorldPoint tilePoint = toWorldPoint(tile);
                if (isNear(tilePoint, playerFrame)) {
                  tiles.add(new GameTile(tilePoint, 0));
                }
              }
            }
          }
        }
      }
      sceneBase = sceneBase.withTiles(tiles);
      List<GameGraphicsObject> graphics = new ArrayList<>();
      WorldPoint graphicsFrame = updated.location();
      // Graphics objects come from the client's linked deque. Each one is kept only if its world
      // location is near the player, and its id defaults to -1.
      for (Object graphicsObject : hooks.readLinkedChain(hooks.graphicsObjectDequeMethod)) {
        if (graphicsObject == null) {
          continue;
        }
        WorldPoint point = toWorldPoint(graphicsObject);
        if (isNear(point, graphicsFrame)) {
          graphics.add(new GameGraphicsObject(invokeIntGetter(graphicsObject, "getId", -1), point));
        }
      }
      sceneBase = sceneBase.withGraphicsObjects(graphics);
      List<GameProjectile> projectiles = new ArrayList<>();
      WorldPoint projectileFrame = updated.location();
      for (Object projectile : hooks.readLinkedChain(hooks.projectilesDequeMethod)) {
        if (projectile == null) {
          continue;
        }
        // Positions are rounded to whole units, so fractional coordinates are accepted. A missing
        // getter gives -1, which leaves the point at ZERO.
        int x = invokeRoundedIntGetter(projectile, "getX", -1);
        int y = invokeRoundedIntGetter(projectile, "getY", -1);
        WorldPoint point = WorldPoint.ZERO;
        // Worked example: x=3200 gives 3200>>7=25 tiles, and with getBaseX returning 3072 the
        // world x is 3097. If getBaseX is missing, the fallback is the player's x minus 25, so the
        // point lands on the player's own column and passes isNear.
        if (x >= 0 && y >= 0 && projectileFrame != null) {
          // Projectile coordinates are scene-local, 128 units per tile.
          int regionX = x >> 7;
          int regionY = y >> 7;
          int baseX = invokeIntGetter(hooks.client, "getBaseX", projectileFrame.x() - regionX);
          int baseY = invokeIntGetter(hooks.client, "getBaseY", projectileFrame.y() - regionY);
          point = new WorldPoint(baseX + regionX, baseY + regionY, projectileFrame.plane());
        }
        if (isNear(point, projectileFrame)) {
          projectiles.add(new GameProjectile(invokeIntGetter(projectile, "getId", -1), x, y,
              invokeRoundedIntGetter(projectile, "getZ", 0),
              invokeIntGetter(projectile, "getRemainingCycles", -1),
              invokeIntGetter(projectile, "getStartCycle", -1),
              invokeIntGetter(projectile, "getEndCycle", -1),
              invokeIntGetter(projectile, "getSlope", -1),
              invokeIntGetter(projectile, "getStartHeight", -1),
              invokeIntGetter(projectile, "getEndHeight", -1), point));
        }
      }
      sceneBase = sceneBase.withProjectiles(projectiles);
      return sceneBase.withWidgets(hooks.loadWidgets());
    } catch (RuntimeException ignored) {
      return base;
    }
  }

  @Override
  public java.util.Optional<java.awt.image.BufferedImage> loadItemSprite(int itemId, int quantity) {
    URLClassLoader loader = clientLoader;
    if (loader == null || itemId <= 0) {
      return java.util.Optional.empty();
    }
    int count = Math.max(1, quantity);
    String key = itemId + ":" + count;
    java.awt.image.BufferedImage cached = imageCache.get(key);
    if (cached != null) {
      return java.util.Optional.of(cached);
    }
    java.util.Optional<java.awt.image.BufferedImage> fetched = ItemSpriteLoader.loadItemImage(loader, itemId, count);
    fetched.ifPresent(img -> imageCache.put(key, img));
    return fetched;
  }

  @Override
  public ActionResult perform(BotAction action) {
    if (action.type() == ActionType.DEBUG_OVERLAY) {
      return surfacePanel.applyDebugOverlayAction(action);
    }
    if (action.type() == ActionType.SCRIPT_PAINT) {
      return surfacePanel.applyScriptPaintAction(action);
    }
    if (action.type() == ActionType.KEYBOARD) {
      return surfacePanel.sendKeyboardAction(action);
    }
    DirectHooks hooks = directHooks;
    if ((action.type() == ActionType.INTERACT_NPC
        || action.type() == ActionType.INTERACT_PLAYER
        || action.type() == ActionType.INTERACT_OBJECT
        || action.type() == ActionType.INTERACT_GROUND_ITEM
        || action.type() == ActionType.INTERACT_ITEM
        || action.type() == ActionType.INTERACT_WIDGET
        || action.type() == ActionType.ITEM_ON_ITEM
        || action.type() == ActionType.ITEM_ON_NPC
        || action.type() == ActionType.ITEM_ON_OBJECT
        || action.type() == ActionType.USE_ITEM
        || action.type() == ActionType.MENU_ACTION)
        && hooks != null) {
      return hooks.perform(action);
    }
    return ActionResult.rejected("Delanor direct hooks are not ready yet.");
  }

  private static SwingState captureSwingState() {
    // A one-element array lets the lambda pass its result out, whether it runs inline or through
    // invokeAndWait.
    final SwingState[] state = new SwingState[1];
    // Captures the EDT's own context loader, because prepareLoader replaces that loader and
    // restoreSwingState puts it back on the EDT.
    Runnable capture = () -> state[0] = new SwingState(
        UIManager.getLookAndFeel(),
        UIManager.get("ClassLoader"),
        UIManager.getDefaults() == null ? null : UIManager.getDefaults().get("ClassLoader"),
        UIManager.getLookAndFeelDefaults() == null ? null : UIManager.getLookAndFeelDefaults().get("ClassLoader"),
        Thread.currentThread().getContextClassLoader()
    );
    if (SwingUtilities.isEventDispatchThread()) {
      capture.run();
      return state[0];
    }
    try {
      SwingUtilities.invokeAndWait(capture);
    } catch (InvocationTargetException e) {
      throw new IllegalStateException("Failed to capture Swing state", e.getCause());
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IllegalStateException("Interrupted capturing Swing state", e);
    }
    return state[0];
  }

  private void restoreSwingState() {
    // swingState is cleared before restoring, so a second call returns immediately.
    SwingState previousState = swingState;
    swingState = null;
    if (previousState == null) {
      return;
    }
    runOnEdt(() -> {
      // Restored on the EDT, which is the thread whose context loader prepareLoader changed.
      Thread.currentThread().setContextClassLoader(previousState.contextClassLoader);
      try {
        if (previousState.lookAndFeel != null) {
          UIManager.setLookAndFeel(previousState.lookAndFeel);
        }
        // A null original means there was no ClassLoader key, so the key is removed instead of
        // being replaced by the client loader. Otherwise the saved value is written back.
        if (previousState.uiClassLoader == null) {
          UIDefaults defaults = UIManager.getDefaults();
          if (defaults != null) {
            defaults.remove("ClassLoader");
          }
          UIManager.put("ClassLoader", null);
        } else {
          UIManager.put("ClassLoader", previousState.uiClassLoader);
        }
        setClassLoaderDefault(UIManager.getDefaults(), previousState.defaultsClassLoader);
        setClassLoaderDefault(UIManager.getLookAndFeelDefaults(), previousState.lookAndFeelDefaultsClassLoader);
      } catch (UnsupportedLookAndFeelException e) {
        // A look and feel that can no longer be applied is only logged as a warning. Class-loader
        // restoration above has already finished by then.
        logSink.warn(profile.id(), "Failed restoring RaldaNor look and feel: " + e.getMessage());
      }
    });
  }

  /**
   * A null value removes the key, so a table that had no ClassLoader entry before launch ends up
   * with none again.
   */
  private static void setClassLoaderDefault(UIDefaults defaults, Object value) {
    if (defaults == null) {
      return;
    }
    if (value == null) {
      defaults.remove("ClassLoader");
    } else {
      defaults.put("ClassLoader", value);
    }
  }

  /**
   * Shared by restoreSwingState: runs inline on the EDT and otherwise waits for the EDT. Failures
   * are rethrown as IllegalStateException.
   */
  private static void runOnEdt(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(runnable);
    } catch (InvocationTargetException e) {
      throw new IllegalStateException("EDT action failed", e.getCause());
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IllegalStateException("Interrupted waiting for EDT", e);
    }
  }

  /**
   * getField finds public fields only, and a missing field is skipped. A final or otherwise
   * inaccessible field throws IllegalAccessException, which the launcher thread logs as a launcher
   * failure.
   */
  private static void setStaticBoolean(Class<?> type, String name, boolean value) throws IllegalAccessException {
    java.lang.reflect.Field field;
    try {
      field = type.getField(name);
    } catch (NoSuchFieldException ignored) {
      return;
    }
    field.setBoolean(null, value);
  }

  private void removeEventListener() {
    java.awt.event.AWTEventListener listener = awtListener;
    if (listener != null) {
      Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
      awtListener = null;
    }
  }

  /**
   * Only WINDOW_OPENED and WINDOW_ACTIVATED events for JFrames are considered. attachFrame ignores
   * every frame after the first.
   */
  private void onAwtEvent(java.awt.AWTEvent event) {
    if (!(event instanceof java.awt.event.WindowEvent windowEvent)) {
      return;
    }
    if (windowEvent.getID() != java.awt.event.WindowEvent.WINDOW_OPENED
        && windowEvent.getID() != java.awt.event.WindowEvent.WINDOW_ACTIVATED) {
      return;
    }
    Window window = windowEvent.getWindow();
    if (!(window instanceof JFrame frame)) {
      return;
    }
    if (isDelanorFrame(frame)) {
      attachFrame(frame);
    }
  }

  /**
   * Excludes the frame already attached and the window hosting the dashboard surface, whose title
   * may also contain the display name, and hidden frames: a frame attached by an earlier launch
   * stays hidden (and disposed) but is still listed by Frame.getFrames(). The match is a
   * case-insensitive substring test on the title.
   */
  private boolean isDelanorFrame(JFrame frame) {
    if (frame == clientFrame || !frame.isVisible() || SwingUtilities.getWindowAncestor(surfacePanel) == frame) {
      return false;
    }
    String title = Optional.ofNullable(frame.getTitle()).orElse("").toLowerCase(Locale.ROOT);
    return title.contains("delanor") || title.contains(profile.displayName().toLowerCase(Locale.ROOT));
  }

  /**
   * Synchronized, so the window waiter and the AWT listener cannot both attach. The first caller
   * sets clientFrame and later calls return without doing anything.
   */
  private synchronized void attachFrame(JFrame frame) {
    if (clientFrame != null) {
      return;
    }
    clientFrame = frame;
    // With a frame attached, the AWT listener is no longer needed, so it is removed right away.
    removeEventListener();

    // Keeps stray client windows hidden while this frame stays attached.
    Thread hiderThread = new Thread(() -> {
      // invokeAndWait blocks this thread until each sweep on the EDT finishes, so sweeps never
      // pile up. The loop ends when stop clears launched or clientFrame no longer refers to this
      // frame.
      while (launched && clientFrame == frame) {
        try {
          SwingUtilities.invokeAndWait(this::hideForeignWindows);
        } catch (InvocationTargetException e) {
          logSink.warn(profile.id(), "Delanor frame suppressor failed: " + rootMessage(e));
          return;
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return;
        }
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return;
        }
      }
    }, "raldanor-delanor-frame-suppressor");
    hiderThread.setDaemon(true);
    hiderThread.start();

    // Runs on the EDT because it moves Swing components between containers.
    SwingUtilities.invokeLater(() -> {
      Container originalContent = frame.getContentPane();
      // Size is taken from the content's preferred size, then from the frame's size, and otherwise
      // defaults to 765 by 503.
      Dimension clientSize = originalContent.getPreferredSize();
      if (clientSize == null || clientSize.width <= 0 || clientSize.height <= 0) {
        Dimension frameSize = frame.getSize();
        clientSize = frameSize.width > 0 && frameSize.height > 0 ? frameSize : new Dimension(765, 503);
      }

      // The frame is kept but hidden. Closing it does nothing, and the component listener hides it
      // again whenever something shows it.
      frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      frame.addComponentListener(new ComponentAdapter() {
        @Override
        public void componentShown(ComponentEvent e) {
          frame.setVisible(false);
        }
      });
      // Replacing the content pane removes the original content from the frame, so it can be added
      // to the surface panel instead. A Swing component has only one parent.
      frame.setContentPane(new JPanel(new BorderLayout()));
      frame.setJMenuBar(null);
      frame.setVisible(false);

      // A content pane that is not a JComponent is wrapped in a JPanel, so attachClient always
      // receives a JComponent.
      JComponent clientComponent = originalContent instanceof JComponent component
          ? component
          : new JPanel(new BorderLayout());
      if (!(originalContent instanceof JComponent)) {
        clientComponent.add(originalContent, BorderLayout.CENTER);
      }
      clientComponent.setPreferredSize(clientSize);
      surfacePanel.attachClient(clientComponent);
      logInfo("Embedded Delanor content attached.");
      // Only LAUNCHING moves to RUNNING here. An ERROR or STOPPED state set meanwhile is left as
      // it is.
      if (runtimeState == ServerRuntimeState.LAUNCHING) {
        runtimeState = ServerRuntimeState.RUNNING;
      }
    });
  }

  /**
   * Runs on the EDT, called by the suppressor thread. It skips the dashboard's window and any
   * window containing the surface panel. It hides other visible windows whose title (for JFrames)
   * or component name (for other windows) contains "delanor" or the display name, and this
   * includes the attached frame.
   */
  void hideForeignWindows() {
    Window owner = SwingUtilities.getWindowAncestor(surfacePanel);
    for (Window window : Window.getWindows()) {
      if (window == owner || containsComponent(window, surfacePanel)) {
        continue;
      }
      if (!window.isDisplayable() || !window.isVisible()) {
        continue;
      }
      String title = (window instanceof JFrame frame
          ? Optional.ofNullable(frame.getTitle()).orElse("")
          : Optional.ofNullable(window.getName()).orElse("")).toLowerCase(Locale.ROOT);
      boolean foreignClient = title.contains("delanor") || title.contains(profile.displayName().toLowerCase(Locale.ROOT));
      if (foreignClient) {
        window.setVisible(false);
      }
    }
  }

  /**
   * Depth-first search of the container tree. Returns false for a null container or target.
   */
  private static boolean containsComponent(Container container, Component target) {
    if (container == null || target == null) {
      return false;
    }
    for (Component child : container.getComponents()) {
      if (child == target) {
        return true;
      }
      if (child instanceof Container childContainer && containsComponent(childContainer, target)) {
        return true;
      }
    }
    return false;
  }

  private void logInfo(String message) {
    logSink.info(profile.id(), message);
  }

  /**
   * Every failure sets ERROR and shows the message on the surface panel. A null error is logged as
   * a warning, otherwise as an error with the exception.
   */
  private void logFailure(String message, Throwable error) {
    runtimeState = ServerRuntimeState.ERROR;
    surfacePanel.setStatusText(message);
    if (error == null) {
      logSink.warn(profile.id(), message);
      return;
    }
    logSink.error(profile.id(), message, error);
  }

  /**
   * Unwraps only nested InvocationTargetException layers. For example, ITE wrapping ITE wrapping
   * IllegalStateException("boom") gives "boom", and an innermost exception with a null or blank
   * message gives its simple class name.
   */
  static String rootMessage(Throwable error) {
    Throwable current = error;
    while (current instanceof InvocationTargetException invocation && invocation.getCause() != null) {
      current = invocation.getCause();
    }
    String message = current.getMessage();
    return message == null || message.isBlank() ? current.getClass().getSimpleName() : message;
  }

  @Override
  public void close() {
    stop();
  }

  /**
   * A null target, a missing method or any exception from the call all give null, so callers can
   * chain getters through missing parts without their own checks. findMethodOrNull also finds
   * non-public methods declared on superclasses.
   */
  static Object invokeGetter(Object target, String methodName) {
    if (target == null) {
      return null;
    }
    try {
      Method method = findMethodOrNull(target.getClass(), methodName);
      return method == null ? null : method.invoke(target);
    } catch (IllegalAccessException | InvocationTargetException | RuntimeException ignored) {
      return null;
    }
  }

  /**
   * Any Number is narrowed with intValue, so 3.9 becomes 3 and a large long wraps. Null or a
   * non-number gives the fallback.
   */
  static int invokeIntGetter(Object target, String methodName, int fallback) {
    Object value = invokeGetter(target, methodName);
    if (value instanceof Number number) {
      return number.intValue();
    }
    return fallback;
  }

  /**
   * Rounds before narrowing, so 3.5 becomes 4 and -2.5 becomes -2. Null or a non-number gives the
   * fallback.
   */
  private static int invokeRoundedIntGetter(Object target, String methodName, int fallback) {
    Object value = invokeGetter(target, methodName);
    if (value instanceof Number number) {
      return (int) Math.round(number.doubleValue());
    }
    return fallback;
  }

  static String invokeStringGetter(Object target, String methodName, String fallback) {
    Object value = invokeGetter(target, methodName);
    return value instanceof String string ? string : fallback;
  }

  static boolean invokeBooleanGetter(Object target, String methodName, boolean fallback) {
    Object value = invokeGetter(target, methodName);
    return value instanceof Boolean bool ? bool : fallback;
  }

  /**
   * Tries five getter names in order and returns the first non-negative result. If none gives one,
   * the result is -1, the last getter's fallback.
   */
  static int graphicId(Object graphicSource) {
    int graphic = invokeIntGetter(graphicSource, "getGraphic", -1);
    if (graphic >= 0) {
      return graphic;
    }
    int graphicId = invokeIntGetter(graphicSource, "getGraphicId", -1);
    if (graphicId >= 0) {
      return graphicId;
    }
    int graphicsId = invokeIntGetter(graphicSource, "getGraphicsId", -1);
    if (graphicsId >= 0) {
      return graphicsId;
    }
    int spotAnimation = invokeIntGetter(graphicSource, "getSpotAnimation", -1);
    if (spotAnimation >= 0) {
      return spotAnimation;
    }
    return invokeIntGetter(graphicSource, "getSpotAnim", -1);
  }

  /**
   * A missing location gives WorldPoint.ZERO, which pointOrFallback treats as unknown. A single
   * missing coordinate defaults to 0.
   */
  static WorldPoint toWorldPoint(Object source) {
    Object point = invokeGetter(source, "getWorldLocation");
    if (point == null) {
      return WorldPoint.ZERO;
    }
    return new WorldPoint(
        invokeIntGetter(point, "getX", 0),
        invokeIntGetter(point, "getY", 0),
        invokeIntGetter(point, "getPlane", 0)
    );
  }

  /**
   * Null or non-String entries become empty strings so each option keeps its position. That
   * position is what actionIndex maps to an opcode.
   */
  static List<String> readActions(Object source) {
    Object actions = invokeGetter(source, "getActions");
    if (actions == null || !actions.getClass().isArray()) {
      return List.of();
    }
    List<String> values = new ArrayList<>();
    for (int i = 0; i < java.lang.reflect.Array.getLength(actions); i++) {
      Object action = java.lang.reflect.Array.get(actions, i);
      values.add(action instanceof String string ? string : "");
    }
    return values;
  }

  /**
   * Without a ground action array, five default options are used with "Take" at index 2, so
   * groundItemActionOpcode maps "Take" to the third ground-item opcode.
   */
  static List<String> readGroundActions(Object source) {
    Object actions = invokeGetter(source, "getGroundActions");
    if (actions == null || !actions.getClass().isArray()) {
      return List.of("", "", "Take", "", "");
    }
    List<String> values = new ArrayList<>();
    for (int i = 0; i < java.lang.reflect.Array.getLength(actions); i++) {
      Object action = java.lang.reflect.Array.get(actions, i);
      values.add(action instanceof String string ? string : "");
    }
    return values;
  }

  /**
   * Same position-keeping rule as readActions, applied to an item definition's inventory options.
   * A missing array gives no options.
   */
  static List<String> readInventoryActions(Object source) {
    Object actions = invokeGetter(source, "getInventoryActions");
    if (actions == null || !actions.getClass().isArray()) {
      return List.of();
    }
    List<String> values = new ArrayList<>();
    for (int i = 0; i < java.lang.reflect.Array.getLength(actions); i++) {
      Object action = java.lang.reflect.Array.get(actions, i);
      values.add(action instanceof String string ? string : "");
    }
    return values;
  }

  /**
   * A blank or missing name is replaced by the id as text, for example "1234".
   */
  static String nameOrId(Object source, int id) {
    String name = invokeStringGetter(source, "getName", "");
    return name.isBlank() ? String.valueOf(id) : name;
  }

  /**
   * Tries the first source's name, then the second's, then the id as text.
   */
  static String firstNonBlankName(Object primarySource, Object fallbackSource, int id) {
    String name = invokeStringGetter(primarySource, "getName", "");
    if (!name.isBlank()) {
      return name;
    }
    name = invokeStringGetter(fallbackSource, "getName", "");
    return name.isBlank() ? String.valueOf(id) : name;
  }

  /**
   * Both points must be non-null and on the same plane, and WorldPoint.distanceTo must be at most
   * 32.
   */
  static boolean isNear(WorldPoint point, WorldPoint localPoint) {
    return point != null
        && localPoint != null
        && point.plane() == localPoint.plane()
        && point.distanceTo(localPoint) <= 32;
  }

  /**
   * ZERO counts as "no location", so objects without their own world location take the tile's
   * point.
   */
  static WorldPoint pointOrFallback(WorldPoint point, WorldPoint fallback) {
    return WorldPoint.ZERO.equals(point) ? fallback : point;
  }

  /**
   * Each numeric attribute present must match, and an attribute that does not parse is treated as
   * absent. Among the remaining objects, a blank target accepts the first one in scan order;
   * otherwise the normalized names must be equal. For example, id=1 with no target returns the
   * first object with id 1.
   */
  static GameObject findObject(java.util.List<GameObject> objects, BotAction action) {
    Integer id = intAttribute(action, "id");
    Integer x = intAttribute(action, "x");
    Integer y = intAttribute(action, "y");
    Integer plane = intAttribute(action, "plane");
    String target = normalizeName(action.target());
    for (GameObject object : objects) {
      if (id != null && object.id() != id) {
        continue;
      }
      if (x != null && object.location().x() != x) {
        continue;
      }
      if (y != null && object.location().y() != y) {
        continue;
      }
      if (plane != null && object.location().plane() != plane) {
        continue;
      }
      if (target.isBlank() || normalizeName(object.name()).equals(target)) {
        return object;
      }
    }
    return null;
  }

  /**
   * Same filtering as findObject, applied to ground items: each id and coordinate attribute
   * present must match, then the name test runs.
   */
  static GroundItem findGroundItem(java.util.List<GroundItem> items, BotAction action) {
    Integer id = intAttribute(action, "id");
    Integer x = intAttribute(action, "x");
    Integer y = intAttribute(action, "y");
    Integer plane = intAttribute(action, "plane");
    String target = normalizeName(action.target());
    for (GroundItem item : items) {
      if (id != null && item.id() != id) {
        continue;
      }
      if (x != null && item.location().x() != x) {
        continue;
      }
      if (y != null && item.location().y() != y) {
        continue;
      }
      if (plane != null && item.location().plane() != plane) {
        continue;
      }
      if (target.isBlank() || normalizeName(item.name()).equals(target)) {
        return item;
      }
    }
    return null;
  }

  /**
   * Reads slot, id and target from the action and delegates to findItem.
   */
  static GameItem findInventoryItem(java.util.List<GameItem> items, BotAction action) {
    return findItem(items, action.attributes().get("slot"), action.attributes().get("id"), action.target());
  }

  /**
   * Lookup order is slot, then id, then name. A slot or id that parses but matches no item falls
   * through to the next lookup, and one that does not parse is skipped.
   */
  static GameItem findItem(java.util.List<GameItem> items, String slotAttr, String idAttr, String name) {
    if (slotAttr != null) {
      try {
        int slot = Integer.parseInt(slotAttr);
        for (GameItem item : items) {
          if (item.slot() == slot) {
            return item;
          }
        }
      } catch (NumberFormatException ignored) {
      }
    }
    if (idAttr != null) {
      try {
        int id = Integer.parseInt(idAttr);
        for (GameItem item : items) {
          if (item.id() == id) {
            return item;
          }
        }
      } catch (NumberFormatException ignored) {
      }
    }
    String target = normalizeName(name);
    for (GameItem item : items) {
      if (normalizeName(item.name()).equals(target)) {
        return item;
      }
    }
    return null;
  }

  /**
   * Lookup order is index, then id, then normalized name, and the first match at each step wins.
   * An attribute that does not parse is skipped.
   */
  static NpcTarget findNpc(java.util.List<NpcTarget> npcs, BotAction action) {
    String indexAttr = action.attributes().get("index");
    if (indexAttr != null) {
      try {
        int index = Integer.parseInt(indexAttr);
        for (NpcTarget npc : npcs) {
          if (npc.index == index) {
            return npc;
          }
        }
      } catch (NumberFormatException ignored) {
      }
    }
    String idAttr = action.attributes().get("id");
    if (idAttr != null) {
      try {
        int id = Integer.parseInt(idAttr);
        for (NpcTarget npc : npcs) {
          if (npc.id == id) {
            return npc;
          }
        }
      } catch (NumberFormatException ignored) {
      }
    }
    String targetName = normalizeName(action.target());
    for (NpcTarget npc : npcs) {
      if (normalizeName(npc.name).equals(targetName)) {
        return npc;
      }
    }
    return null;
  }

  /**
   * Unlike findNpc, index and id act as filters that must all match, and then a blank target
   * accepts the first remaining player.
   */
  static GamePlayer findPlayer(java.util.List<GamePlayer> players, BotAction action) {
    Integer index = intAttribute(action, "index");
    Integer id = intAttribute(action, "id");
    String target = normalizeName(action.target());
    for (GamePlayer player : players) {
      if (index != null && player.index() != index) {
        continue;
      }
      if (id != null && player.id() != id) {
        continue;
      }
      if (target.isBlank() || normalizeName(player.name()).equals(target)) {
        return player;
      }
    }
    return null;
  }

  /**
   * "use" and "drop" always map to their own opcodes, whatever the item's option list says. Other
   * options map by position, so a fourth-position option uses the fourth item opcode. A missing
   * option gives -1.
   */
  static int itemActionOpcode(List<String> actions, String option) {
    String normalized = normalizeName(option);
    if (normalized.equals("use")) {
      return ITEM_USE_OPCODE;
    }
    if (normalized.equals("drop")) {
      return ITEM_DROP_OPCODE;
    }
    int optionIndex = actionIndex(actions, option);
    if (optionIndex >= 0 && optionIndex < ITEM_OPTION_OPCODES.length) {
      return ITEM_OPTION_OPCODES[optionIndex];
    }
    return -1;
  }

  /**
   * Position comes first. "Take" falls back to its own opcode only when no position is found or
   * the position is beyond the opcode array.
   */
  static int groundItemActionOpcode(List<String> actions, String option) {
    int optionIndex = actionIndex(actions, option);
    if (optionIndex >= 0 && optionIndex < GROUND_ITEM_OPTION_OPCODES.length) {
      return GROUND_ITEM_OPTION_OPCODES[optionIndex];
    }
    return normalizeName(option).equals("take") ? GROUND_ITEM_TAKE_OPCODE : -1;
  }

  /**
   * An NPC with no option list still accepts "attack" as position 0. Any other unmatched option
   * gives -1.
   */
  static int npcActionIndex(List<String> actions, String option) {
    int index = actionIndex(actions, option);
    if (index >= 0) {
      return index;
    }
    String normalized = normalizeName(option);
    return actions.isEmpty() && normalized.equals("attack") ? 0 : -1;
  }

  /**
   * A missing or unparsable value gives null, so callers treat a malformed attribute as absent.
   */
  static Integer intAttribute(BotAction action, String key) {
    String value = action.attributes().get(key);
    if (value == null) {
      return null;
    }
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException ignored) {
      return null;
    }
  }

  /**
   * Uses the fallback whenever intAttribute returns null.
   */
  static int intAttributeOr(BotAction action, String key, int fallback) {
    Integer value = intAttribute(action, key);
    return value == null ? fallback : value;
  }

  /**
   * Matches normalized option names first and only then ordinals. With options
   * ["Talk-to","Attack"], "attack" gives 1; with no name match, "2nd" also gives 1. Ordinals are
   * not checked against the list size; callers check against their opcode array.
   */
  static int actionIndex(java.util.List<String> actions, String option) {
    String normalized = normalizeName(option);
    for (int i = 0; i < actions.size(); i++) {
      if (normalizeName(actions.get(i)).equals(normalized)) {
        return i;
      }
    }
    // Fall back to ordinal option names.
    return switch (normalized) {
      case "1", "first", "1st" -> 0;
      case "2", "second", "2nd" -> 1;
      case "3", "third", "3rd" -> 2;
      case "4", "fourth", "4th" -> 3;
      case "5", "fifth", "5th" -> 4;
      default -> -1;
    };
  }

  /**
   * Replaces non-breaking spaces, removes tags, drops a trailing parenthesis starting with level,
   * lvl or combat, collapses whitespace and lowercases. For example, "<b>Goblin</b> (level-2)"
   * becomes "goblin". The parenthesis match runs before lowercasing, so it is case-sensitive.
   */
  private static String normalizeName(String value) {
    if (value == null) {
      return "";
    }
    String normalized = value.replace('\u00A0', ' ').replaceAll("<[^>]+>", "");
    normalized = normalized.replaceAll("\\s*\\((?:level|lvl|combat)[^)]*\\)\\s*$", "");
    return normalized.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
  }

  /**
   * getMethod finds public methods, inherited ones included. If that fails, declared methods of
   * each superclass are searched, non-public ones included, but interfaces are not searched in
   * that second pass. setAccessible lets methods of non-public client classes be invoked.
   */
  static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
    try {
      Method method = type.getMethod(name, parameterTypes);
      method.setAccessible(true);
      return method;
    } catch (NoSuchMethodException ignored) {
      Class<?> current = type;
      while (current != null) {
        try {
          Method method = current.getDeclaredMethod(name, parameterTypes);
          method.setAccessible(true);
          return method;
        } catch (NoSuchMethodException nestedIgnored) {
          current = current.getSuperclass();
        }
      }
      throw new NoSuchMethodException(type.getName() + "." + name);
    }
  }

  /**
   * Turns a missing method into null, which marks an optional hook as unavailable.
   */
  static Method findMethodOrNull(Class<?> type, String name, Class<?>... parameterTypes) {
    try {
      return findMethod(type, name, parameterTypes);
    } catch (NoSuchMethodException ignored) {
      return null;
    }
  }

  /**
   * Looks up client methods once by name. Optional ones are kept as null, so each loader returns
   * empty results instead of failing. Only the Skill class and the boosted and real level methods
   * are required. All reads and actions go through the single client object.
   */
  static final class DirectHooks {
    final Object client;
    private final Class<?> skillClass;
    final Method boostedSkillLevelMethod;
    final Method realSkillLevelMethod;
    private final Method skillExperienceMethod;
    private final Method sceneMethod;
    private final Method playersMethod;
    private final Method npcsMethod;
    final Method graphicsObjectDequeMethod;
    final Method projectilesDequeMethod;
    private final Method widgetRootsMethod;
    private final Method itemContainerMethod;
    private final Method itemCompositionMethod;
    private final Method objectDefinitionMethod;
    private final Method groundItemDequeMethod;
    private final Method doActionMethod;
    private final Method doActionLongMethod;

    DirectHooks(ClassLoader loader, Object client) throws ClassNotFoundException, NoSuchMethodException {
      this.client = client;
      this.skillClass = Class.forName("net.runelite.api.Skill", true, loader);
      this.boostedSkillLevelMethod = findMethod(client.getClass(), "getBoostedSkillLevel", skillClass);
      this.realSkillLevelMethod = findMethod(client.getClass(), "getRealSkillLevel", skillClass);
      this.skillExperienceMethod = findMethodOrNull(client.getClass(), "getSkillExperience", skillClass);
      this.sceneMethod = findMethodOrNull(client.getClass(), "getScene");
      this.playersMethod = findMethodOrNull(client.getClass(), "getPlayers");
      this.npcsMethod = findMethodOrNull(client.getClass(), "getNpcs");
      this.graphicsObjectDequeMethod = findMethodOrNull(client.getClass(), "getGraphicsObjectDeque");
      this.projectilesDequeMethod = findMethodOrNull(client.getClass(), "getProjectilesDeque");
      this.widgetRootsMethod = findMethodOrNull(client.getClass(), "getWidgetRoots");
      this.itemContainerMethod = findMethodOrNull(client.getClass(), "getItemContainer", int.class);
      this.itemCompositionMethod = findMethodOrNull(client.getClass(), "getItemComposition", int.class);
      this.objectDefinitionMethod = findMethodOrNull(client.getClass(), "getObjectDefinition", int.class);
      this.groundItemDequeMethod = findMethodOrNull(client.getClass(), "getGroundItemDeque");
      // Two doAction signatures are looked up, one taking the identifier as int and one as long.
      // invokeAction uses the int form when both exist.
      this.doActionMethod = findMethodOrNull(client.getClass(), "doAction",
          int.class, int.class, int.class, int.class, int.class, int.class, String.class, String.class, int.class, int.class);
      this.doActionLongMethod = findMethodOrNull(client.getClass(), "doAction",
          int.class, int.class, int.class, int.class, long.class, int.class, String.class, String.class, int.class, int.class);
    }

    /**
     * Every reflective or runtime failure, including an exception thrown inside doAction, becomes
     * a rejection carrying the root message, so perform never throws from here.
     */
    ActionResult perform(BotAction action) {
      try {
        return switch (action.type()) {
          case INTERACT_NPC -> performNpc(action);
          case INTERACT_PLAYER -> performPlayer(action);
          case INTERACT_OBJECT -> performObject(action);
          case INTERACT_GROUND_ITEM -> performGroundItem(action);
          case INTERACT_ITEM, USE_ITEM -> performInventoryItem(action);
          case INTERACT_WIDGET -> performWidget(action);
          case ITEM_ON_ITEM -> performItemOnItem(action);
          case ITEM_ON_NPC -> performItemOnNpc(action);
          case ITEM_ON_OBJECT -> performItemOnObject(action);
          case MENU_ACTION -> performMenuAction(action);
          default -> ActionResult.rejected("Delanor direct hook does not handle action: " + action.type());
        };
      } catch (ReflectiveOperationException | RuntimeException e) {
        return ActionResult.rejected("Delanor direct hook failed: " + rootMessage(e));
      }
    }

    /**
     * The default option is "Attack". doAction receives zeros for both params and the NPC's index
     * as identifier. An option beyond the NPC opcode array is rejected.
     */
    private ActionResult performNpc(BotAction action) throws ReflectiveOperationException {
      if (doActionMethod == null && doActionLongMethod == null) {
        return ActionResult.rejected("Delanor direct NPC action hook is not available");
      }
      NpcTarget target = findNpc(loadNpcs(), action);
      if (target == null) {
        return ActionResult.rejected("NPC not found: " + action.target());
      }
      String option = action.attributes().getOrDefault("option", "Attack");
      int optionIndex = npcActionIndex(target.actions, option);
      if (optionIndex >= 0 && optionIndex < NPC_OPTION_OPCODES.length) {
        int opcode = NPC_OPTION_OPCODES[optionIndex];
        invokeAction(0, 0, opcode, target.index, -1, option, target.name);
        return ActionResult.accepted("npc action queued: " + option + " opcode=" + opcode
            + " -> " + target.name + "[" + target.index + "]");
      }
      return ActionResult.rejected("NPC action not found: " + option + " on " + target.name);
    }

    private ActionResult performPlayer(BotAction action) throws ReflectiveOperationException {
      if (doActionMethod == null && doActionLongMethod == null) {
        return ActionResult.rejected("Delanor direct player action hook is not available");
      }
      GamePlayer target = findPlayer(loadPlayers(), action);
      // The local player cannot be the target, and that case gets the same "not found" rejection
      // as a player that does not exist.
      if (target == null || target.localPlayer()) {
        return ActionResult.rejected("Player not found: " + action.target());
      }
      String option = action.attributes().getOrDefault("option", "Follow");
      // loadPlayers gives every player the options ["Follow","Trade with"], so the default
      // "Follow" resolves to position 0.
      int optionIndex = actionIndex(target.actions(), option);
      if (optionIndex >= 0 && optionIndex < PLAYER_OPTION_OPCODES.length) {
        int opcode = PLAYER_OPTION_OPCODES[optionIndex];
        invokeAction(0, 0, opcode, target.index(), -1, option, target.name());
        return ActionResult.accepted("player action queued: " + option + " opcode=" + opcode
            + " -> " + target.name() + "[" + target.index() + "]");
      }
      return ActionResult.rejected("Player action not found: " + option + " on " + target.name());
    }

    private ActionResult performInventoryItem(BotAction action) throws ReflectiveOperationException {
      if (doActionMethod == null && doActionLongMethod == null) {
        return ActionResult.rejected("Delanor direct item action hook is not available");
      }
      // The slot goes in param0, the inventory interface id in param1, and the item id as
      // identifier. USE_ITEM always sends "Use", ignoring any option attribute.
      GameItem item = findInventoryItem(loadItems(new int[]{93, 3214}), action);
      if (item == null) {
        return ActionResult.rejected("Inventory item not found: " + action.target());
      }
      String option = action.type() == ActionType.USE_ITEM
          ? "Use"
          : action.attributes().getOrDefault("option", "Use");
      int opcode = itemActionOpcode(item.actions(), option);
      if (opcode < 0) {
        return ActionResult.rejected("Inventory action not found: " + option + " on " + item.name());
      }
      invokeAction(item.slot(), INVENTORY_INTERFACE_ID, opcode, item.id(), -1, option, item.name());
      return ActionResult.accepted("item action queued: " + option
          + " -> " + item.name() + "[" + item.slot() + "]");
    }

    private ActionResult performObject(BotAction action) throws ReflectiveOperationException {
      if (doActionMethod == null && doActionLongMethod == null) {
        return ActionResult.rejected("Delanor direct object action hook is not available");
      }
      // Objects are searched around the local player's own location, read directly rather than
      // from the last snapshot.
      GameObject target = findObject(loadObjects(toWorldPoint(invokeGetter(client, "getLocalPlayer"))), action);
      if (target == null) {
        return ActionResult.rejected("Object not found: " + action.target());
      }
      String option = action.attributes().getOrDefault("option", "First");
      int optionIndex = actionIndex(target.actions(), option);
      if (optionIndex >= 0 && optionIndex < OBJECT_OPTION_OPCODES.length) {
        int opcode = OBJECT_OPTION_OPCODES[optionIndex];
        // doAction takes scene-local coordinates. An object at world x 3222 with base x 3200 gives
        // sceneX 22. If getBaseX is missing, the base is 0 and world coordinates are passed
        // unchanged.
        int sceneX = target.location().x() - invokeIntGetter(client, "getBaseX", 0);
        int sceneY = target.location().y() - invokeIntGetter(client, "getBaseY", 0);
        invokeAction(sceneX, sceneY, opcode, target.id(), -1, option, target.name());
        return ActionResult.accepted("object action queued: " + option + " opcode=" + opcode
            + " -> " + target.name() + "[" + target.id() + "]");
      }
      return ActionResult.rejected("Object action not found: " + option + " on " + target.name());
    }

    private ActionResult performGroundItem(BotAction action) throws ReflectiveOperationException {
      if (doActionMethod == null && doActionLongMethod == null) {
        return ActionResult.rejected("Delanor direct ground item action hook is not available");
      }
      GroundItem target = findGroundItem(loadGroundItems(toWorldPoint(invokeGetter(client, "getLocalPlayer"))), action);
      if (target == null) {
        return ActionResult.rejected("Ground item not found: " + action.target());
      }
      String option = action.attributes().getOrDefault("option", "Take");
      int opcode = groundItemActionOpcode(target.actions(), option);
      if (opcode < 0) {
        return ActionResult.rejected("Ground item action not found: " + option + " on " + target.name());
      }
      int sceneX = target.location().x() - invokeIntGetter(client, "getBaseX", 0);
      int sceneY = target.location().y() - invokeIntGetter(client, "getBaseY", 0);
      invokeAction(sceneX, sceneY, opcode, target.id(), -1, option, target.name());
      return ActionResult.accepted("ground item action queued: " + option + " opcode=" + opcode
          + " -> " + target.name() + "[" + target.id() + "]");
    }

    private ActionResult performWidget(BotAction action) throws ReflectiveOperationException {
      if (doActionMethod == null && doActionLongMethod == null) {
        return ActionResult.rejected("Delanor direct widget action hook is not available");
      }
      // widgetId and option must both parse as integers. The identifier defaults to the option
      // number, and the option text defaults to "Op" plus that number, so option 3 sends "Op3".
      // index and itemId default to -1.
      Integer widgetId = intAttribute(action, "widgetId");
      Integer optionOpcode = intAttribute(action, "option");
      if (widgetId == null || optionOpcode == null) {
        return ActionResult.rejected("Widget action requires widgetId and option");
      }
      int childIndex = intAttributeOr(action, "index", -1);
      int itemId = intAttributeOr(action, "itemId", -1);
      int opcode = intAttributeOr(action, "opcode", WIDGET_ACTION_OPCODE);
      int identifier = intAttributeOr(action, "identifier", optionOpcode);
      String optionText = action.attributes().getOrDefault("optionText", "Op" + optionOpcode);
      invokeAction(childIndex, widgetId, opcode, identifier, itemId, optionText, action.target());
      return ActionResult.accepted("widget action queued: widget=" + widgetId + " option=" + optionOpcode
          + " index=" + childIndex + " opcode=" + opcode + " identifier=" + identifier + " item=" + itemId);
    }

    /**
     * Passes raw menu parameters straight to doAction. All four numeric attributes are required,
     * while option text and itemId have defaults.
     */
    private ActionResult performMenuAction(BotAction action) throws ReflectiveOperationException {
      if (doActionMethod == null && doActionLongMethod == null) {
        return ActionResult.rejected("Delanor direct menu action hook is not available");
      }
      Integer identifier = intAttribute(action, "identifier");
      Integer opcode = intAttribute(action, "opcode");
      Integer param0 = intAttribute(action, "param0");
      Integer param1 = intAttribute(action, "param1");
      if (identifier == null || opcode == null || param0 == null || param1 == null) {
        return ActionResult.rejected("Menu action requires identifier, opcode, param0 and param1");
      }
      String option = action.attributes().getOrDefault("option", "");
      int itemId = intAttributeOr(action, "itemId", -1);
      invokeAction(param0, param1, opcode, identifier, itemId, option, action.target());
      return ActionResult.accepted("menu action queued: opcode=" + opcode
          + " identifier=" + identifier + " param0=" + param0 + " param1=" + param1
          + " option=" + option + " target=" + action.target());
    }

    /**
     * Sends two calls in order. The first uses the use opcode on the primary item. The second
     * sends the item-on-item opcode for the secondary slot, with the primary id as itemId.
     */
    private ActionResult performItemOnItem(BotAction action) throws ReflectiveOperationException {
      if (doActionMethod == null && doActionLongMethod == null) {
        return ActionResult.rejected("Delanor direct item-on-item hook is not available");
      }
      java.util.List<GameItem> items = loadItems(new int[]{93, 3214});
      GameItem primary = findItem(items, action.attributes().get("primarySlot"),
          action.attributes().get("primaryId"), action.attributes().getOrDefault("primaryName", ""));
      GameItem secondary = findItem(items, action.attributes().get("secondarySlot"),
          action.attributes().get("secondaryId"), action.attributes().getOrDefault("secondaryName", ""));
      if (primary == null || secondary == null) {
        return ActionResult.rejected("Inventory items not found for item-on-item: " + action.target());
      }
      invokeAction(primary.slot(), INVENTORY_INTERFACE_ID, ITEM_USE_OPCODE, primary.id(), -1, "Use", primary.name());
      invokeAction(secondary.slot(), INVENTORY_INTERFACE_ID, ITEM_ON_ITEM_OPCODE, secondary.id(), primary.id(), "Use", action.target());
      return ActionResult.accepted("item-on-item queued: " + primary.name() + " -> " + secondary.name());
    }

    private ActionResult performItemOnNpc(BotAction action) throws ReflectiveOperationException {
      if (doActionMethod == null && doActionLongMethod == null) {
        return ActionResult.rejected("Delanor direct item-on-NPC hook is not available");
      }
      java.util.List<GameItem> items = loadItems(new int[]{93, 3214});
      GameItem item = findItem(items, action.attributes().get("itemSlot"),
          action.attributes().get("itemId"), action.attributes().getOrDefault("itemName", ""));
      if (item == null) {
        return ActionResult.rejected("Inventory item not found for item-on-NPC: " + action.target());
      }
      // A missing npcIndex or npcId becomes "-1". That parses, so findNpc matches it only against
      // NPCs whose index or id is -1 before falling back to the name.
      BotAction npcAction = BotAction.builder(ActionType.ITEM_ON_NPC, action.attributes().getOrDefault("npcName", action.target()))
          .attribute("index", action.attributes().getOrDefault("npcIndex", "-1"))
          .attribute("id", action.attributes().getOrDefault("npcId", "-1"))
          .build();
      NpcTarget npc = findNpc(loadNpcs(), npcAction);
      if (npc == null) {
        return ActionResult.rejected("NPC not found for item-on-NPC: " + action.target());
      }
      // The first call uses the use opcode on the item. The second sends the item-on-NPC opcode
      // with the NPC's index as identifier and the item id as itemId.
      invokeAction(item.slot(), INVENTORY_INTERFACE_ID, ITEM_USE_OPCODE, item.id(), -1, "Use", item.name());
      invokeAction(0, 0, ITEM_ON_NPC_OPCODE, npc.index, item.id(), "Use", action.target());
      return ActionResult.accepted("item-on-NPC queued: " + item.name() + " -> " + npc.name);
    }

    private ActionResult performItemOnObject(BotAction action) throws ReflectiveOperationException {
      if (doActionMethod == null && doActionLongMethod == null) {
        return ActionResult.rejected("Delanor direct item-on-object hook is not available");
      }
      java.util.List<GameItem> items = loadItems(new int[]{93, 3214});
      GameItem item = findItem(items, action.attributes().get("itemSlot"),
          action.attributes().get("itemId"), action.attributes().getOrDefault("itemName", ""));
      if (item == null) {
        return ActionResult.rejected("Inventory item not found for item-on-object: " + action.target());
      }
      // A missing attribute becomes "-1", and findObject filters on every attribute that parses.
      // So a missing objectId, x, y or plane requires -1 in that field.
      BotAction objectAction = BotAction.builder(ActionType.ITEM_ON_OBJECT,
              action.attributes().getOrDefault("objectName", action.target()))
          .attribute("id", action.attributes().getOrDefault("objectId", "-1"))
          .attribute("x", action.attributes().getOrDefault("x", "-1"))
          .attribute("y", action.attributes().getOrDefault("y", "-1"))
          .attribute("plane", action.attributes().getOrDefault("plane", "-1"))
          .build();
      GameObject object = findObject(loadObjects(toWorldPoint(invokeGetter(client, "getLocalPlayer"))), objectAction);
      if (object == null) {
        return ActionResult.rejected("Object not found for item-on-object: " + action.target());
      }
      int sceneX = object.location().x() - invokeIntGetter(client, "getBaseX", 0);
      int sceneY = object.location().y() - invokeIntGetter(client, "getBaseY", 0);
      invokeAction(item.slot(), INVENTORY_INTERFACE_ID, ITEM_USE_OPCODE, item.id(), -1, "Use", item.name());
      invokeAction(sceneX, sceneY, ITEM_ON_OBJECT_OPCODE, object.id(), item.id(), "Use", action.target());
      return ActionResult.accepted("item-on-object queued: " + item.name() + " -> " + object.name());
    }

    /**
     * The first doAction argument is always 0 and the last two are always -1. The long overload
     * receives the identifier widened to long.
     */
    private void invokeAction(int param0, int param1, int opcode, int identifier, int itemId, String option, String target)
        throws IllegalAccessException, InvocationTargetException {
      if (doActionMethod != null) {
        doActionMethod.invoke(client, 0, param0, param1, opcode, identifier, itemId, option, target, -1, -1);
        return;
      }
      doActionLongMethod.invoke(client, 0, param0, param1, opcode, (long) identifier, itemId, option, target, -1, -1);
    }

    /**
     * The slot is the position in the container's items array, so skipping empty entries (id or
     * quantity at most zero) keeps the real slot numbers. An exception while trying candidates
     * returns an empty list without trying the rest.
     */
    final List<GameItem> loadItems(int... candidates) {
      if (itemContainerMethod == null) {
        return List.of();
      }
      Object container = null;
      try {
        for (int candidate : candidates) {
          container = itemContainerMethod.invoke(client, candidate);
          if (container != null) {
            break;
          }
        }
      } catch (ReflectiveOperationException | RuntimeException ignored) {
        return List.of();
      }
      Object items = invokeGetter(container, "getItems");
      if (items == null || !items.getClass().isArray()) {
        return List.of();
      }
      List<GameItem> values = new ArrayList<>();
      for (int i = 0; i < java.lang.reflect.Array.getLength(items); i++) {
        Object item = java.lang.reflect.Array.get(items, i);
        if (item == null) {
          continue;
        }
        int id = invokeIntGetter(item, "getId", -1);
        int quantity = invokeIntGetter(item, "getQuantity", 0);
        if (id <= 0 || quantity <= 0) {
          continue;
        }
        Object composition = compositionOf(id);
        values.add(new GameItem(i, id, nameOrId(composition, id), quantity,
            invokeIntGetter(composition, "getPrice", 0), readInventoryActions(composition)));
      }
      return values;
    }

    /**
     * The definition is the transformed composition if present, else the composition's
     * transform(), else the composition itself. NPCs without a name are skipped. Health is ratio
     * over scale as a clamped percent: ratio 15 of scale 30 gives 50, and a missing scale gives
     * -1.
     */
    final List<NpcTarget> loadNpcs() {
      if (npcsMethod == null) {
        return List.of();
      }
      Object npcs;
      try {
        npcs = npcsMethod.invoke(client);
      } catch (ReflectiveOperationException | RuntimeException ignored) {
        return List.of();
      }
      if (!(npcs instanceof Iterable<?> iterable)) {
        return List.of();
      }
      List<NpcTarget> values = new ArrayList<>();
      for (Object npc : iterable) {
        if (npc == null) {
          continue;
        }
        Object definition = invokeGetter(npc, "getTransformedComposition");
        if (definition == null) {
          Object composition = invokeGetter(npc, "getComposition");
          definition = invokeGetter(composition, "transform");
          if (definition == null) {
            definition = composition;
          }
        }
        String name = invokeStringGetter(definition, "getName", invokeStringGetter(npc, "getName", ""));
        if (name.isBlank()) {
          continue;
        }
        int healthScale = invokeIntGetter(npc, "getHealthScale", -1);
        int healthRatio = invokeIntGetter(npc, "getHealthRatio", -1);
        int healthPercent = healthScale > 0 && healthRatio >= 0
            ? Math.min(100, Math.max(0, (int) Math.round((healthRatio * 100.0) / healthScale)))
            : -1;
        // Uses the constructor without the hidden flag, so every NPC read here is marked not
        // hidden. healthRatioZero uses fallback 1, so a missing getter counts as not zero.
        values.add(new NpcTarget(
            npc,
            invokeIntGetter(npc, "getIndex", -1),
            invokeIntGetter(npc, "getId", invokeIntGetter(definition, "getId", -1)),
            name,
            invokeIntGetter(definition, "getCombatLevel", invokeIntGetter(npc, "getCombatLevel", -1)),
            healthPercent,
            invokeIntGetter(npc, "getAnimation", -1),
            graphicId(npc),
            invokeIntGetter(npc, "getHealthRatio", 1) == 0,
            toWorldPoint(npc),
            readActions(definition)
        ));
      }
      return values;
    }

    /**
     * One call per Skill enum constant. A failure on one skill is skipped without affecting the
     * others, and the LinkedHashMap keeps enum order.
     */
    final java.util.Map<String, Integer> readSkillLevels(Method skillLevelMethod) {
      java.util.Map<String, Integer> values = new java.util.LinkedHashMap<>();
      Object[] constants = skillClass.getEnumConstants();
      if (constants == null) {
        return values;
      }
      for (Object constant : constants) {
        try {
          Object result = skillLevelMethod.invoke(client, constant);
          if (result instanceof Number number && constant instanceof Enum<?> skill) {
            values.put(skill.name(), number.intValue());
          }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
      }
      return values;
    }

    /**
     * Same per-skill loop as readSkillLevels, using the optional experience method. A missing
     * method gives an empty map.
     */
    final java.util.Map<String, Integer> readSkillExperience() {
      java.util.Map<String, Integer> values = new java.util.LinkedHashMap<>();
      if (skillExperienceMethod == null) {
        return values;
      }
      Object[] constants = skillClass.getEnumConstants();
      if (constants == null) {
        return values;
      }
      for (Object constant : constants) {
        try {
          Object result = skillExperienceMethod.invoke(client, constant);
          if (result instanceof Number number && constant instanceof Enum<?> skill) {
            values.put(skill.name(), number.intValue());
          }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
      }
      return values;
    }

    /**
     * The local player is recognized by object identity. The index falls back to getPlayerId, and
     * every player gets the same two options. Without getPlayers, or when no named player is
     * found, a named local player is returned alone.
     */
    final List<GamePlayer> loadPlayers() {
      Object local = invokeGetter(client, "getLocalPlayer");
      if (playersMethod == null) {
        String localName = invokeStringGetter(local, "getName", "");
        if (localName.isBlank()) {
          return List.of();
        }
        return List.of(GamePlayer.local(localName, toWorldPoint(local)));
      }
      Object players;
      try {
        players = playersMethod.invoke(client);
      } catch (ReflectiveOperationException | RuntimeException ignored) {
        return List.of();
      }
      if (!(players instanceof Iterable<?> iterable)) {
        return List.of();
      }
      List<GamePlayer> values = new ArrayList<>();
      for (Object player : iterable) {
        if (player == null) {
          continue;
        }
        String name = invokeStringGetter(player, "getName", "");
        if (name.isBlank()) {
          continue;
        }
        int healthScale = invokeIntGetter(player, "getHealthScale", -1);
        int healthRatio = invokeIntGetter(player, "getHealthRatio", -1);
        int healthPercent = healthScale > 0 && healthRatio >= 0
            ? Math.min(100, Math.max(0, (int) Math.round((healthRatio * 100.0) / healthScale)))
            : -1;
        values.add(new GamePlayer(
            invokeIntGetter(player, "getIndex", invokeIntGetter(player, "getPlayerId", -1)),
            invokeIntGetter(player, "getPlayerId", -1),
            name,
            invokeIntGetter(player, "getCombatLevel", -1),
            healthPercent,
            invokeIntGetter(player, "getAnimation", -1),
            graphicId(player),
            player == local,
            toWorldPoint(player),
            List.of("Follow", "Trade with")
        ));
      }
      if (values.isEmpty()) {
        String localName = invokeStringGetter(local, "getName", "");
        if (!localName.isBlank()) {
          values.add(GamePlayer.local(localName, toWorldPoint(local)));
        }
      }
      return values;
    }

    /**
     * The client's ground item stack for the tile's scene indices is used first. The tile's own
     * getGroundItems is read only when that stack added nothing, so a tile's items are not counted
     * twice.
     */
    final List<GroundItem> loadGroundItems(WorldPoint localPoint) {
      Object sceneTiles = loadTiles();
      if (sceneTiles == null || !sceneTiles.getClass().isArray()) {
        return List.of();
      }
      int plane = invokeIntGetter(client, "getPlane", localPoint.plane());
      if (plane < 0 || plane >= java.lang.reflect.Array.getLength(sceneTiles)) {
        return List.of();
      }
      Object planeTiles = java.lang.reflect.Array.get(sceneTiles, plane);
      if (planeTiles == null || !planeTiles.getClass().isArray()) {
        return List.of();
      }
      List<GroundItem> items = new ArrayList<>();
      for (int x = 0; x < java.lang.reflect.Array.getLength(planeTiles); x++) {
        Object column = java.lang.reflect.Array.get(planeTiles, x);
        if (column == null || !column.getClass().isArray()) {
          continue;
        }
        for (int y = 0; y < java.lang.reflect.Array.getLength(column); y++) {
          Object tile = java.lang.reflect.Array.get(column, y);
          WorldPoint tilePoint = toWorldPoint(tile);
          if (!isNear(tilePoint, localPoint)) {
            continue;
          }
          int before = items.size();
          addGroundItems(items, groundItemStack(plane, x, y), tilePoint);
          if (items.size() == before) {
            addGroundItems(items, invokeGetter(tile, "getGroundItems"), tilePoint);
          }
        }
      }
      return items;
    }

    /**
     * Calls getGroundItemDeque again for each tile. arrayElement turns missing levels or
     * out-of-range indices into null, so a partial array gives null.
     */
    private Object groundItemStack(int plane, int x, int y) {
      if (groundItemDequeMethod == null) {
        return null;
      }
      try {
        Object deque = groundItemDequeMethod.invoke(client);
        return arrayElement(arrayElement(arrayElement(deque, plane), x), y);
      } catch (ReflectiveOperationException | RuntimeException ignored) {
        return null;
      }
    }

    /**
     * Entries with a non-positive id are skipped, and a missing quantity defaults to 1. Each item
     * is placed on the tile's point.
     */
    private void addGroundItems(List<GroundItem> target, Object groundItems, WorldPoint point) {
      if (!(groundItems instanceof Iterable<?> iterable)) {
        return;
      }
      for (Object groundItem : iterable) {
        if (groundItem == null) {
          continue;
        }
        int id = invokeIntGetter(groundItem, "getId", -1);
        if (id <= 0) {
          continue;
        }
        Object composition = compositionOf(id);
        target.add(new GroundItem(id, nameOrId(composition, id),
            invokeIntGetter(groundItem, "getQuantity", 1), point, readGroundActions(composition)));
      }
    }

    private static Object arrayElement(Object array, int index) {
      if (array == null || !array.getClass().isArray() || index < 0 || index >= java.lang.reflect.Array.getLength(array)) {
        return null;
      }
      return java.lang.reflect.Array.get(array, index);
    }

    /**
     * For each nearby tile, adds the ground, wall and decorative objects and every entry of the
     * game-objects array, each tagged with its layer name.
     */
    final List<GameObject> loadObjects(WorldPoint localPoint) {
      Object sceneTiles = loadTiles();
      if (sceneTiles == null || !sceneTiles.getClass().isArray()) {
        return List.of();
      }
      int plane = invokeIntGetter(client, "getPlane", localPoint.plane());
      if (plane < 0 || plane >= java.lang.reflect.Array.getLength(sceneTiles)) {
        return List.of();
      }
      Object planeTiles = java.lang.reflect.Array.get(sceneTiles, plane);
      if (planeTiles == null || !planeTiles.getClass().isArray()) {
        return List.of();
      }
      List<GameObject> objects = new ArrayList<>();
      for (int x = 0; x < java.lang.reflect.Array.getLength(planeTiles); x++) {
        Object column = java.lang.reflect.Array.get(planeTiles, x);
        if (column == null || !column.getClass().isArray()) {
          continue;
        }
        for (int y = 0; y < java.lang.reflect.Array.getLength(column); y++) {
          Object tile = java.lang.reflect.Array.get(column, y);
          WorldPoint tilePoint = toWorldPoint(tile);
          if (!isNear(tilePoint, localPoint)) {
            continue;
          }
          addObject(objects, "GROUND_OBJECT", invokeGetter(tile, "getGroundObject"), tilePoint);
          addObject(objects, "WALL_OBJECT", invokeGetter(tile, "getWallObject"), tilePoint);
          addObject(objects, "DECORATIVE_OBJECT", invokeGetter(tile, "getDecorativeObject"), tilePoint);
          Object gameObjects = invokeGetter(tile, "getGameObjects");
          if (gameObjects != null && gameObjects.getClass().isArray()) {
            for (int i = 0; i < java.lang.reflect.Array.getLength(gameObjects); i++) {
              addObject(objects, "GAME_OBJECT", java.lang.reflect.Array.get(gameObjects, i), tilePoint);
            }
          }
        }
      }
      return objects;
    }

    /**
     * Walks a circular list from the sentinel's next node back to the sentinel. It stops at a null
     * link, and the guard allows at most 2048 nodes, since guard++ passes for values 0 to 2047.
     */
    final List<Object> readLinkedChain(Method dequeMethod) {
      if (dequeMethod == null) {
        return List.of();
      }
      Object deque;
      try {
        deque = dequeMethod.invoke(client);
      } catch (ReflectiveOperationException | RuntimeException ignored) {
        return List.of();
      }
      Object sentinel = invokeGetter(deque, "getSentinel");
      Object current = invokeGetter(sentinel, "getNext");
      if (sentinel == null || current == null) {
        return List.of();
      }
      List<Object> items = new ArrayList<>();
      int guard = 0;
      while (current != sentinel && guard++ < 2048) {
        items.add(current);
        current = invokeGetter(current, "getNext");
        if (current == null) {
          break;
        }
      }
      return items;
    }

    /**
     * A missing scene method, scene or tiles gives null. buildGameState, loadGroundItems and
     * loadObjects each call this, so a snapshot reads the scene three times.
     */
    final Object loadTiles() {
      if (sceneMethod == null) {
        return null;
      }
      try {
        Object scene = sceneMethod.invoke(client);
        return invokeGetter(scene, "getTiles");
      } catch (ReflectiveOperationException | RuntimeException ignored) {
        return null;
      }
    }

    private Object compositionOf(int id) {
      if (itemCompositionMethod == null) {
        return null;
      }
      try {
        return itemCompositionMethod.invoke(client, id);
      } catch (ReflectiveOperationException | RuntimeException ignored) {
        return null;
      }
    }

    private Object objectDefinitionOf(int id) {
      if (objectDefinitionMethod == null) {
        return null;
      }
      try {
        return objectDefinitionMethod.invoke(client, id);
      } catch (ReflectiveOperationException | RuntimeException ignored) {
        return null;
      }
    }

    /**
     * Sources with a negative id are skipped, but id 0 is kept, unlike items. The name comes from
     * the source first, then the definition, and the location falls back to the tile.
     */
    private void addObject(List<GameObject> target, String layer, Object source, WorldPoint point) {
      if (source == null) {
        return;
      }
      int id = invokeIntGetter(source, "getId", -1);
      if (id < 0) {
        return;
      }
      Object definition = objectDefinitionOf(id);
      String name = firstNonBlankName(source, definition, id);
      target.add(new GameObject(id, name, layer, pointOrFallback(toWorldPoint(source), point), readActions(definition)));
    }

    /**
     * Walks depth-first from each root. The identity set stops a widget reached through several
     * child lists from being added twice, and the list is capped at 600 widgets.
     */
    final List<GameWidget> loadWidgets() {
      if (widgetRootsMethod == null) {
        return List.of();
      }
      Object roots;
      try {
        roots = widgetRootsMethod.invoke(client);
      } catch (ReflectiveOperationException | RuntimeException ignored) {
        return List.of();
      }
      if (roots == null || !roots.getClass().isArray()) {
        return List.of();
      }
      List<GameWidget> widgets = new ArrayList<>();
      java.util.Set<Object> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
      for (int i = 0; i < java.lang.reflect.Array.getLength(roots) && widgets.size() < 600; i++) {
        addWidget(widgets, seen, java.lang.reflect.Array.get(roots, i));
      }
      return widgets;
    }

    private void addWidget(List<GameWidget> target, java.util.Set<Object> seen, Object widget) {
      if (widget == null || !seen.add(widget) || target.size() >= 600) {
        return;
      }
      int packed = invokeIntGetter(widget, "getId", -1);
      // The packed id holds the parent in the high 16 bits and the child in the low 16. For
      // example, 65539 gives parent 1 and child 3, and a negative id gives -1 for both.
      int parentId = packed < 0 ? -1 : packed >>> 16;
      int childId = packed < 0 ? -1 : packed & 0xFFFF;
      boolean hidden = invokeBooleanGetter(widget, "isHidden", false);
      // A hidden widget is never visible, and a missing isVisible counts as visible.
      boolean visible = !hidden && invokeBooleanGetter(widget, "isVisible", true);
      target.add(new GameWidget(packed, parentId, childId, invokeIntGetter(widget, "getIndex", -1),
          invokeIntGetter(widget, "getType", -1), invokeStringGetter(widget, "getText", ""),
          invokeStringGetter(widget, "getName", ""), visible, hidden,
          invokeIntGetter(widget, "getItemId", -1), invokeIntGetter(widget, "getItemQuantity", 0),
          readActions(widget)));
      // Children are read through four getters in order, and the shared set and cap apply across
      // all of them.
      addWidgetChildren(target, seen, invokeGetter(widget, "getChildren"));
      addWidgetChildren(target, seen, invokeGetter(widget, "getDynamicChildren"));
      addWidgetChildren(target, seen, invokeGetter(widget, "getStaticChildren"));
      addWidgetChildren(target, seen, invokeGetter(widget, "getNestedChildren"));
    }

    private void addWidgetChildren(List<GameWidget> target, java.util.Set<Object> seen, Object children) {
      if (children == null || !children.getClass().isArray()) {
        return;
      }
      for (int i = 0; i < java.lang.reflect.Array.getLength(children) && target.size() < 600; i++) {
        addWidget(target, seen, java.lang.reflect.Array.get(children, i));
      }
    }

  }

  /**
   * Swing and thread settings captured before launch: the look and feel, the three ClassLoader
   * entries and the EDT's context loader.
   */
  record SwingState(
      javax.swing.LookAndFeel lookAndFeel,
      Object uiClassLoader,
      Object defaultsClassLoader,
      Object lookAndFeelDefaultsClassLoader,
      ClassLoader contextClassLoader
  ) {
  }

  /**
   * The first component receives the NPC object itself from loadNpcs. findNpc looks NPCs up by
   * index, id and name, and buildGameState copies every other component into GameNpc.
   */
  record NpcTarget(
      Object client,
      int index,
      int id,
      String name,
      int combatLevel,
      int healthPercent,
      int animation,
      int graphicId,
      boolean healthRatioZero,
      boolean hidden,
      WorldPoint location,
      List<String> actions
  ) {
    /**
     * Shorthand used by loadNpcs that always sets hidden to false.
     */
    NpcTarget(Object client, int index, int id, String name, int combatLevel, int healthPercent,
        int animation, int graphicId, boolean healthRatioZero, WorldPoint location, List<String> actions) {
      this(client, index, id, name, combatLevel, healthPercent, animation, graphicId,
          healthRatioZero, false, location, actions);
    }
  }
}
