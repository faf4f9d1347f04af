package csg.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import csg.CsgApp;
import csg.CsgView;
import csg.datamodel.Geocache;
import csg.datamodel.HomePosition;
import csg.datamodel.WayPoint;
import csg.persistence.Persistence;
import csg.statistic.Statistic;
import csg.util.PropertyBag;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.swing.JPanel;

import org.jdesktop.application.Application;
import org.joda.time.DateTime;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The program started from main (main window with the cache list), and its jobs on the
 * program's own database (./csgdb in the test working directory): GPX import, home coordinates,
 * statistics with save and load, CSV export.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CsgJobsTest {

    private static final long WAIT_MS = 60_000;

    private static Application app;
    private static CsgView view;
    private static Persistence persistence;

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
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        new File("csgdb.mv.db").delete();
        new File("statistik.csg").delete();
        PropertyBag.getInstance().getProperties().setProperty("Username", "tester");
        CsgApp.main(new String[0]);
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
        GpxImport task = view.importGpx(new File(CsgJobsTest.class.getResource("/myfinds.gpx").toURI()));
        waitFor("the import", task::isDone);
        waitFor("the cache list", () -> view.getCacheTableModel().getRowCount() == 12);
        List<Geocache> caches = persistence.getGeocachesOrdered();
        assertEquals(12, caches.size());
        Geocache first = caches.get(0);
        assertEquals("GC1AA01", first.getCode());
        assertEquals("Am Mainufer", first.getName());
        assertEquals(50.0516, first.getWaypoint().getLat(), 1e-6);
        assertEquals("Traditional Cache", persistence.getCacheType(first.getCacheType().getGeocacheTypeId()));
        assertEquals(12, persistence.getFindsByUsernameOrdered("tester").size());
    }

    @Test
    @Order(2)
    void homeCoordinatesAreStoredAndRead() throws Exception {
        HomePosition home = new HomePosition();
        home.setWayPoint(new WayPoint(50.1, 8.7));
        home.setDescription("Zuhause");
        home.setDateFrom(new DateTime(2000, 1, 1, 0, 0));
        home.setDateUntil(new DateTime(2999, 12, 31, 0, 0));
        persistence.deleteHomes();
        persistence.persist(home);
        List<HomePosition> homes = persistence.getHomesList();
        assertEquals(1, homes.size());
        assertEquals("Zuhause", homes.get(0).getDescription());
        assertEquals(8.7, homes.get(0).getWayPoint().getLon(), 1e-9);
        assertTrue(homes.get(0).includes(new DateTime(2012, 3, 1, 0, 0)));
    }

    @Test
    @Order(3)
    void statisticIsComputedSavedAndLoaded() throws Exception {
        Properties props = PropertyBag.getInstance().getProperties();
        Statistic statistic = view.createStatistic();
        waitFor("the statistic", () -> statistic.isDone() && new File("statistik.csg").isFile());
        String html = statistic.getHTML();
        assertNotNull(html);
        assertTrue(html.contains("Meilensteine"), html);
        assertTrue(html.contains("Am Mainufer"), "finds listed");

        Statistic loaded = new Statistic(app, props, false, new JPanel(), new JPanel());
        JPanel reloaded = new JPanel();
        loaded.load(reloaded);
        assertEquals(html, loaded.getHTML());
        assertEquals(1, reloaded.getComponentCount());
    }

    @Test
    @Order(4)
    void csvExportWritesEveryCache() throws Exception {
        File csv = new File("export.csv");
        new CSVExport(app, csv.getPath(), new JPanel()).doInBackground();
        List<String> lines = Files.readAllLines(Paths.get(csv.getPath()), StandardCharsets.UTF_8);
        assertEquals(13, lines.size());
        assertTrue(lines.get(0).startsWith("GC Code"));
        assertTrue(lines.get(1).startsWith("\"GC1AA01\""), lines.get(1));
    }
}
