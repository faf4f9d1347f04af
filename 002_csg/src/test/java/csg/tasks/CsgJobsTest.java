/*
 * Drives the running program end to end through its windows, tasks and files. startProgram
 * launches it once on a fresh database and fresh settings, and the thirteen tests then run in the
 * order of their Order values. Later tests build on the state earlier ones leave, such as the 12
 * imported caches and the changed settings. Swing work is done with invokeAndWait or invokeLater,
 * and results are polled with waitFor before they are read from Persistence, table models, saved
 * files or open windows. Tests that go online first call startLiveApi and stop its server in
 * finally.
 */
package csg.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import csg.CacheEditor;
import csg.DataUpdateReport;
import csg.SettingsDialog;
import csg.CsgApp;
import csg.CsgView;
import csg.datamodel.Geocache;
import csg.datamodel.HomePosition;
import csg.datamodel.WayPoint;
import csg.persistence.Persistence;
import csg.statistic.Statistic;
import csg.util.DESCoder;
import csg.util.PropertyBag;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.application.Application;
import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.liveapi.LiveApiStandIn;

/**
 * The program started from main (main window with the cache list), and its jobs on the
 * program's own database (./csgdb in the test working directory): GPX import, home coordinates,
 * statistics with save and load, CSV export, online update, trackables, settings, registration,
 * API authorization, county maps and the map of the most successful day, release notes.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CsgJobsTest {

    /**
     * Upper bound for each waitFor, long enough for slow background jobs such as the statistic.
     */
    private static final long WAIT_MS = 60_000;

    private static Application app;
    private static CsgView view;
    private static Persistence persistence;

    /**
     * Polls the condition every 200 ms and fails with an AssertionError naming what was awaited
     * once 60 s have passed. The condition is checked before the first sleep, so one that already
     * holds returns at once, and the deadline can be overrun by up to one sleep.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(200);
        }
    }

    @BeforeAll
    static void startProgram() throws Exception {
        // Without a display the whole class is skipped instead of failing, since the program opens
        // real windows.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // Deleting database, statistic file and settings file gives every run the same start, so
        // fixed counts such as 12 caches hold.
        new File("csgdb.mv.db").delete();
        new File("statistik.csg").delete();
        new File("csg.properties").delete();
        // the settings may have been read already from an earlier run's file: start from the defaults
        Properties props = PropertyBag.getInstance().getProperties();
        props.clear();
        try (java.io.InputStream defaults = CsgApp.class.getResourceAsStream("resources/csg.properties")) {
            props.load(defaults);
        }
        // Later tests count finds for "tester", so the user name is set before the program starts.
        props.setProperty("Username", "tester");
        CsgApp.main(new String[0]);
        // Application.getInstance throws IllegalStateException until the application is launched,
        // which is read here as not ready yet.
        waitFor("the main window", () -> {
            try {
                CsgView v = ((CsgApp) Application.getInstance(CsgApp.class)).getView();
                return v != null && v.getFrame().isVisible();
            } catch (IllegalStateException notLaunched) {
                return false;
            }
        });
        app = Application.getInstance(CsgApp.class);
        view = ((CsgApp) app).getView();
        persistence = Persistence.getInstance();
    }

    @Test
    @Order(1)
    void gpxImportStoresCachesAndFinds() throws Exception {
        // The import is a background task; its end and the filled cache table are awaited one
        // after the other.
        GpxImport task = view.importGpx(new File(CsgJobsTest.class.getResource("/myfinds.gpx").toURI()));
        waitFor("the import", task::isDone);
        // The table row count is checked by a separate wait instead of being assumed ready when
        // the task reports done.
        waitFor("the cache list", () -> view.getCacheTableModel().getRowCount() == 12);
        List<Geocache> caches = persistence.getGeocachesOrdered();
        assertEquals(12, caches.size());
        Geocache first = caches.get(0);
        assertEquals("GC1AA01", first.getCode());
        assertEquals("Am Mainufer", first.getName());
        assertEquals(50.0516, first.getWaypoint().getLat(), 1e-6);
        // The cache type id is resolved to its display name through Persistence.
        assertEquals("Traditional Cache", persistence.getCacheType(first.getCacheType().getGeocacheTypeId()));
        assertEquals(12, persistence.getFindsByUsernameOrdered("tester").size());
    }

    @Test
    @Order(2)
    void cacheEditorSavesChanges() throws Exception {
        // A one-element array lets the lambda run on the event thread hand the editor back to this
        // thread.
        CacheEditor[] editor = new CacheEditor[1];
        EventQueue.invokeAndWait(() -> editor[0] = view.editCache(0));
        assertTrue(editor[0].isVisible());
        // cacheName is a private field of CacheEditor, so it is reached by reflection.
        Field nameField = CacheEditor.class.getDeclaredField("cacheName");
        nameField.setAccessible(true);
        // Typing and pressing OK run on the event thread as Swing requires; invokeAndWait returns
        // only after okButtonPressed has returned.
        EventQueue.invokeAndWait(() -> {
            ((JTextField) get(nameField, editor[0])).setText("Am Mainufer (neu)");
            editor[0].okButtonPressed();
        });
        assertEquals("Am Mainufer (neu)", persistence.getGeocachesOrdered().get(0).getName());
        // Column 3 of the cache table shows the name, so the change must reach the table model as
        // well as the database.
        assertEquals("Am Mainufer (neu)", view.getCacheTableModel().getValueAt(0, 3));
    }

    /**
     * Wraps the checked IllegalAccessException so the field can be read inside a Runnable.
     */
    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Test
    @Order(3)
    void homeCoordinatesAreEditedAndStored() throws Exception {
        // invokeLater instead of invokeAndWait keeps this thread free while the editor is open, so
        // it can find and fill it.
        EventQueue.invokeLater(view::editHome);
        waitFor("the home editor", () -> homeEditor() != null);
        EventQueue.invokeAndWait(() -> {
            JDialog editor = homeEditor();
            findComponent(editor.getContentPane(), JTextField.class).setText("Zuhause"); // the description field
            findButton(editor.getContentPane(), "Ok").doClick();
        });
        // The home may be stored after the click returns, so the list is polled; a SQLException
        // counts as not stored yet.
        waitFor("the stored home", () -> {
            try {
                List<HomePosition> homes = persistence.getHomesList();
                return homes.size() == 1 && "Zuhause".equals(homes.get(0).getDescription());
            } catch (java.sql.SQLException ex) {
                return false;
            }
        });
        HomePosition home = persistence.getHomesList().get(0);
        // Only the description was typed, so 50.0 and 8.0 are the coordinates the editor already
        // held.
        assertEquals(50.0, home.getWayPoint().getLat(), 1e-6);
        assertEquals(8.0, home.getWayPoint().getLon(), 1e-6);
    }

    /**
     * Returns the visible dialog titled "Homeeditor", or null while it is not open yet.
     */
    private static JDialog homeEditor() {
        for (Window w : Window.getWindows()) {
            if (w.isVisible() && w instanceof JDialog && "Homeeditor".equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first component whose class is exactly type; subclasses do not
     * match, unlike in findComponents.
     */
    private static <T extends Component> T findComponent(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (c.getClass() == type) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = findComponent((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first button of any AbstractButton kind whose text equals text
     * exactly.
     */
    private static javax.swing.AbstractButton findButton(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) c).getText())) {
                return (javax.swing.AbstractButton) c;
            }
            if (c instanceof Container) {
                javax.swing.AbstractButton found = findButton((Container) c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Order(4)
    void statisticIsComputedSavedAndLoaded() throws Exception {
        Properties props = PropertyBag.getInstance().getProperties();
        // The statistic runs in the background and writes statistik.csg; both the task end and the
        // file are awaited.
        Statistic statistic = view.createStatistic();
        waitFor("the statistic", () -> statistic.isDone() && new File("statistik.csg").isFile());
        // the file is written by finished() on the event thread: let it end before reading the file
        EventQueue.invokeAndWait(() -> { });
        String html = statistic.getHTML();
        assertNotNull(html);
        assertTrue(html.contains("Meilensteine"), html);
        assertTrue(html.contains("Am Mainufer"), "finds listed");

        // A second Statistic reads the saved file back. Equal HTML shows that saving and loading
        // keep the page unchanged, and the panel passed to load must receive exactly one
        // component.
        Statistic loaded = new Statistic(app, props, false, new JPanel(), new JPanel());
        JPanel reloaded = new JPanel();
        loaded.load(reloaded);
        assertEquals(html, loaded.getHTML());
        assertEquals(1, reloaded.getComponentCount());
    }

    @Test
    @Order(5)
    void csvExportWritesEveryCache() throws Exception {
        File csv = new File("export.csv");
        // doInBackground is called directly on the test thread, so the file is complete when it
        // returns.
        new CSVExport(app, csv.getPath(), new JPanel()).doInBackground();
        List<String> lines = Files.readAllLines(Paths.get(csv.getPath()), StandardCharsets.UTF_8);
        // 13 lines: one header line plus one line per imported cache.
        assertEquals(13, lines.size());
        assertTrue(lines.get(0).startsWith("GC Code"));
        assertTrue(lines.get(1).startsWith("\"GC1AA01\""), lines.get(1));
    }

    private static LiveApiStandIn startLiveApi(boolean premium) throws Exception {
        File folder = new File("liveapi-standin");
        File keyStore = new File(folder, "liveapi.p12");
        keyStore.delete();
        // premium selects membershipType 30, otherwise 10; the test with false expects the premium
        // notice.
        JSONObject data = LiveApiStandIn.defaultData().put("membershipType", premium ? 30 : 10);
        LiveApiStandIn liveApi = new LiveApiStandIn(0, folder, data);
        liveApi.start();
        // These trust store settings apply to the whole JVM. The key store is deleted before start
        // so no file from an earlier run is left, and after start the same path is trusted.
        System.setProperty("javax.net.ssl.trustStore", keyStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", LiveApiStandIn.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        Properties props = PropertyBag.getInstance().getProperties();
        props.setProperty("Proxy", "own");
        props.setProperty("Proxyname", "127.0.0.1");
        props.setProperty("Proxyport", String.valueOf(liveApi.getPort()));
        // An access key is stored in the encrypted form the program reads, so the update can start
        // without authorization.
        props.setProperty("accKey", DESCoder.encryptPassword("access-key".toCharArray()));
        return liveApi;
    }

    @Test
    @Order(6)
    void onlineUpdateTellsNonPremiumMember() throws Exception {
        LiveApiStandIn liveApi = startLiveApi(false);
        try {
            DataUpdateViaApi task = view.updateViaApi();
            // A non-premium account gets a message containing "Premiumkonto"; setting the option
            // pane's value closes it as if OK were pressed.
            waitFor("the premium message", () -> optionPane("Premiumkonto") != null);
            EventQueue.invokeAndWait(() -> optionPane("Premiumkonto").setValue(JOptionPane.OK_OPTION));
            waitFor("the update to end", task::isDone);
            // The cache count stays at 12: the non-premium update imported nothing.
            assertEquals(12, persistence.getGeocachesOrdered().size());
        } finally {
            liveApi.stop();
        }
    }

    @Test
    @Order(7)
    void onlineUpdateImportsFromTheLiveApi() throws Exception {
        LiveApiStandIn liveApi = startLiveApi(true);
        try {
            DataUpdateViaApi task = view.updateViaApi();
            // The update ends with a DataUpdateReport window, which must be closed before the task
            // is awaited.
            waitFor("the update report", () -> report() != null);
            EventQueue.invokeAndWait(() -> report().dispose());
            waitFor("the update to end", task::isDone);

            List<Geocache> caches = persistence.getGeocachesOrdered();
            // From the server's data the cache count rises from 12 to 15 and the finds of tester
            // from 12 to 14.
            assertEquals(15, caches.size());
            assertTrue(persistence.cacheExistsInDatabase("GC2BB01"), "found cache imported");
            assertTrue(persistence.cacheExistsInDatabase("GC2BB03"), "own cache imported");
            assertEquals(14, persistence.getFindsByUsernameOrdered("tester").size());
            assertEquals(Integer.valueOf(2), persistence.getParameterValue("logfotos"));
            assertEquals(Integer.valueOf(3), persistence.getParameterValue("TravelBugsLogged"));
            assertEquals(Integer.valueOf(2), persistence.getParameterValue("CoinsLogged"));
            assertEquals(1, persistence.getFindsFavoritedByUsernameOrdered("tester").size());
            // 144 is the elevation the update must have stored for the waypoint of GC2BB01.
            assertEquals(Integer.valueOf(144), caches.stream().filter(c -> "GC2BB01".equals(c.getCode())).findFirst().get().getWaypoint().getElevation());
        } finally {
            liveApi.stop();
        }
    }

    @Test
    @Order(8)
    void trackablesAreLookedUpAndShown() throws Exception {
        LiveApiStandIn liveApi = startLiveApi(true);
        try {
            // The trackable lookup runs as a task; its rows land in the trackable table model,
            // awaited separately.
            org.jdesktop.application.Task<Object, Object> task = view.lookUpTrackables(List.of("TB1AB2C"));
            waitFor("the lookup", task::isDone);
            waitFor("the trackable table", () -> view.getTrackableTableModel().getRowCount() == 1);
            assertEquals("TB1AB2C", view.getTrackableTableModel().getValueAt(0, 0));
            // Columns 0 and 1 hold the code and "tb"; columns 6 and 7 must carry the retrieved and
            // dropped dates.
            assertEquals("tb", view.getTrackableTableModel().getValueAt(0, 1));
            assertNotNull(view.getTrackableTableModel().getValueAt(0, 6), "retrieved date");
            assertNotNull(view.getTrackableTableModel().getValueAt(0, 7), "dropped date");
        } finally {
            liveApi.stop();
        }
    }

    @Test
    @Order(9)
    void settingsAndColourProfilesAreSaved() throws Exception {
        SettingsDialog[] dialog = new SettingsDialog[1];
        EventQueue.invokeAndWait(() -> dialog[0] = new SettingsDialog(view.getFrame()));
        File profile = new File("gruen.ccp");
        EventQueue.invokeAndWait(() -> {
            try {
                // Colour profile round trip: 00ff00 is saved, overwritten with ffffff, and loading
                // the profile must bring 00ff00 back, which apply then writes to csg.properties.
                dialog[0].getColorFields().get("PageBGColor").setText("00ff00");
                dialog[0].saveColorProfile(profile);
                dialog[0].getColorFields().get("PageBGColor").setText("ffffff");
                dialog[0].loadColorProfile(profile);
                dialog[0].setParagraphSelected("Badges", true);
                dialog[0].setParagraphSelected("Meilensteine", false);
                dialog[0].apply();
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        });
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream("csg.properties")) {
            saved.load(in);
        }
        assertEquals("00ff00", saved.getProperty("PageBGColor"));
        // The selected statistic sections are stored as one colon-separated list.
        List<String> paragraphs = List.of(saved.getProperty("gewaehlteStatistikAbschnitte").split(":"));
        assertTrue(paragraphs.contains("Badges"));
        assertTrue(!paragraphs.contains("Meilensteine"));
    }

    @Test
    @Order(10)
    void registrationPingReachesTheService() throws Exception {
        LiveApiStandIn liveApi = startLiveApi(true);
        try {
            ((CsgApp) app).registerUser();
            // The server must have recorded exactly one registration text, "tester dev".
            assertEquals(List.of("tester dev"), liveApi.getRegistrations());
        } finally {
            liveApi.stop();
        }
    }

    @Test
    @Order(11)
    void authorizationStoresTheAccessKeyEncrypted() throws Exception {
        LiveApiStandIn liveApi = startLiveApi(true);
        try {
            Properties props = PropertyBag.getInstance().getProperties();
            // The authorization address is pointed at the server's start path, and accKey is
            // removed so only a newly stored key can pass.
            props.setProperty("authentification.url", "http://127.0.0.1:" + liveApi.getPort() + LiveApiStandIn.OAUTH_START_PATH);
            props.remove("accKey");
            // Clicking the menu item starts the authorization; the HTTP calls below act as the
            // browser.
            EventQueue.invokeAndWait(() -> menuItem("Autorisieren").doClick());
            // as the browser: the start page, then its redirect to the program's callback once that listens
            HttpURLConnection start = (HttpURLConnection) new URL(props.getProperty("authentification.url")).openConnection();
            // Redirects are not followed so the callback address can be read from the Location
            // header.
            start.setInstanceFollowRedirects(false);
            assertEquals(302, start.getResponseCode());
            URL callback = new URL(start.getHeaderField("Location"));
            int[] status = new int[1];
            // The callback is retried until its port accepts connections; an IOException means
            // nothing listens there yet.
            waitFor("the callback", () -> {
                try {
                    status[0] = ((HttpURLConnection) callback.openConnection()).getResponseCode();
                    return true;
                } catch (IOException notYetListening) {
                    return false;
                }
            });
            assertEquals(200, status[0]);
            // The first key the server issued must be what accKey decrypts to, and the saved file
            // must hold the same encrypted text.
            String key = liveApi.getIssuedKeys().get(0);
            assertEquals(key, new String(DESCoder.decryptPassword(props.getProperty("accKey"))));
            Properties saved = new Properties();
            try (FileInputStream in = new FileInputStream("csg.properties")) {
                saved.load(in);
            }
            assertEquals(props.getProperty("accKey"), saved.getProperty("accKey"));
        } finally {
            liveApi.stop();
        }
    }

    @Test
    @Order(12)
    void mapsAndMostSuccessfulDayAreDrawn() throws Exception {
        LiveApiStandIn liveApi = startLiveApi(true);
        try {
            Properties props = PropertyBag.getInstance().getProperties();
            // Only these three sections are selected, so the statistic computes the county maps
            // and the most successful day.
            props.setProperty("gewaehlteStatistikAbschnitte", "Kreiskarten der Bundesl\u00e4nder:Deutschlandkarte nach Kreisen:Details des erfolgreichsten Cachetages");
            // The old file is deleted so that the wait below sees only the file of this run.
            new File("statistik.csg").delete();
            Statistic statistic = view.createStatistic();
            waitFor("the statistic", () -> statistic.isDone() && new File("statistik.csg").isFile());
            EventQueue.invokeAndWait(() -> { });
            String html = statistic.getHTML();
            // the county of the first find, from its coordinates at the import, listed and coloured on the state map
            assertTrue(html.contains("Kreis Offenbach&nbsp;&nbsp;1"), "county of the find listed");
            // Cuts out the Hessen map: from its heading to the first "base64," (whose 7 characters
            // are skipped), up to the closing single quote, leaving the base64 image data.
            String hessen = html.substring(html.indexOf("<h5>Hessen</h5>"));
            hessen = hessen.substring(hessen.indexOf("base64,") + 7);
            hessen = hessen.substring(0, hessen.indexOf('\''));
            // The MIME decoder tolerates line breaks inside the embedded data.
            BufferedImage map = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(hessen)));
            // Marker colour from the settings, ceebd4 when unset, read as a hex RGB value.
            int marker = Integer.parseInt(props.getProperty("MapMarkerColor", "ceebd4"), 16);
            int coloured = 0;
            for (int x = 0; x < map.getWidth(); x++) {
                for (int y = 0; y < map.getHeight(); y++) {
                    // Masking with 0xffffff drops alpha so only the RGB part is compared with the
                    // marker.
                    coloured += (map.getRGB(x, y) & 0xffffff) == marker ? 1 : 0;
                }
            }
            // More than 100 marker-coloured pixels show that counties with finds were filled.
            // After that, a label with a 600 by 400 icon anywhere in the main window marks the map
            // of the most successful day.
            assertTrue(coloured > 100, "counties with finds coloured: " + coloured);
            // the map of the most successful day, from the static map service
            assertTrue(findComponents(view.getFrame().getContentPane(), JLabel.class).stream()
                    .anyMatch(l -> l.getIcon() != null && l.getIcon().getIconWidth() == 600 && l.getIcon().getIconHeight() == 400), "static map shown");
        } finally {
            liveApi.stop();
        }
    }

    @Test
    @Order(13)
    void releaseNotesAreShown() throws Exception {
        // invokeLater keeps this thread free while the dialog opens, so it can poll for it.
        EventQueue.invokeLater(() -> menuItem("Release Notes").doClick());
        waitFor("the release notes", () -> releaseNotes() != null);
        EventQueue.invokeAndWait(() -> {
            javax.swing.JTextPane text = findComponent(releaseNotes().getContentPane(), javax.swing.JTextPane.class);
            assertTrue(text.getText().contains("Release Notes"), text.getText());
            releaseNotes().dispose();
        });
    }

    /**
     * Returns the visible ReleaseNotesDialog, or null while none is open.
     */
    private static csg.ReleaseNotesDialog releaseNotes() {
        for (Window w : Window.getWindows()) {
            if (w.isVisible() && w instanceof csg.ReleaseNotesDialog) {
                return (csg.ReleaseNotesDialog) w;
            }
        }
        return null;
    }

    /**
     * Collects every descendant that is an instance of type, subclasses included, in depth-first
     * order.
     */
    private static <T extends Component> List<T> findComponents(Container root, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(findComponents((Container) c, type));
            }
        }
        return found;
    }

    /**
     * Looks only at the direct items of each menu in the bar, so items in submenus are not found;
     * a missing item fails with AssertionError.
     */
    private static JMenuItem menuItem(String text) {
        JMenuBar bar = view.getFrame().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            for (Component c : bar.getMenu(i).getMenuComponents()) {
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                    return (JMenuItem) c;
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static DataUpdateReport report() {
        for (Window w : Window.getWindows()) {
            if (w.isVisible() && w instanceof DataUpdateReport) {
                return (DataUpdateReport) w;
            }
        }
        return null;
    }

    /**
     * Finds a visible dialog whose option pane message contains messagePart; a null message
     * becomes "null" through String.valueOf.
     */
    private static JOptionPane optionPane(String messagePart) {
        for (Window w : Window.getWindows()) {
            if (w.isVisible() && w instanceof JDialog) {
                JOptionPane pane = findOptionPane(((JDialog) w).getContentPane());
                if (pane != null && String.valueOf(pane.getMessage()).contains(messagePart)) {
                    return pane;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first JOptionPane below root.
     */
    private static JOptionPane findOptionPane(Container root) {
        for (Component c : root.getComponents()) {
            if (c instanceof JOptionPane) {
                return (JOptionPane) c;
            }
            if (c instanceof Container) {
                JOptionPane found = findOptionPane((Container) c);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
