/*
 * Builds the main window and wires every menu action to a job. The constructor creates the
 * database, then the cache table (sorted, with renderers and a double-click editor), the statistic
 * and trackable tabs, the menu bar, and a status bar fed by the application's task monitor. Most
 * longer jobs are Task subclasses handed to the application's task service by execute, and several
 * override finished to refresh the table they changed. Later tab switches select tabs by index, so
 * they depend on the tab order Caches, Statistik, Trackables.
 */
package csg;

import csg.datamodel.HomePosition;
import csg.datamodel.Trackable;
import csg.datamodel.TrackableLog;
import csg.exceptions.CoordinatesParseException;
import csg.persistence.Persistence;
import csg.presentation.CacheTableRenderer;
import csg.presentation.TrackableTableRenderer;
import csg.presentation.comparators.DateTimeComparator;
import csg.presentation.comparators.LatitudeComparator;
import csg.presentation.comparators.LongitudeComparator;
import csg.presentation.filefilter.GpxFileFilter;
import csg.presentation.tablemodels.CacheTableModel;
import csg.presentation.tablemodels.TrackableTableModel;
import csg.presentation.uilistener.CacheListMouseHandler;
import csg.statistic.Statistic;
import csg.tasks.AbstractCsgTask;
import csg.tasks.CSVExport;
import csg.tasks.CacheTableUpdate;
import csg.tasks.DataUpdateViaApi;
import csg.tasks.GpxImport;
import csg.util.DESCoder;
import csg.util.ErrorMsg;
import csg.util.PropertyBag;
import csg.webservices.geocachingliveapi.ApiAuthorization;
import csg.webservices.geocachingliveapi.GeocachingLiveApi;
import csg.webservices.geocachingliveapi.LiveApiProductionConfiguration;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.Task;
import org.jdesktop.application.TaskMonitor;

/**
 * The application's main frame: the cache list, the statistic preview and the menus for every job.
 */
public class CsgView extends FrameView {

    private static final Logger LOGGER = Logger.getRootLogger();

    /**
     * The shared application properties; editHome changes them and then calls saveProperties.
     */
    private final Properties properties = PropertyBag.getInstance().getProperties();
    private final JPanel mainPanel = new JPanel(new BorderLayout());
    private final JTabbedPane tabs = new JTabbedPane();
    /**
     * The panel into which Statistic draws its preview, both when computing and when loading.
     */
    private final JPanel statPanel = new JPanel();
    private final JLabel statusMessage = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private CacheTableModel cacheTableModel;
    private TrackableTableModel trackableTableModel;
    private JTable cacheTable;
    /**
     * The statistic last created or loaded; saveHtml reads it, and it is null until one of those
     * has run.
     */
    private Statistic statistic;

    public CsgView(final SingleFrameApplication app) {
        super(app);
        getFrame().setTitle("CSG - Cache Statistik Generator");
        try {
            // A failure is logged and shown but does not stop the window from being built.
            Persistence.getInstance().generate();
        } catch (Exception ex) {
            LOGGER.error("Creating database failed", ex);
            ErrorMsg.show(101, ex);
        }
        // The model reports its own progress as an updateProgress event carrying a Double
        // percentage, which is truncated for the progress bar.
        cacheTableModel = new CacheTableModel(evt -> {
            if ("updateProgress".equals(evt.getPropertyName())) {
                // Handed to the event thread so that the bar is changed there, whatever thread
                // fires the event.
                SwingUtilities.invokeLater(() -> progressBar.setValue(((Double) evt.getNewValue()).intValue()));
            }
        });
        cacheTable = new JTable(cacheTableModel);
        cacheTable.setName("cacheTable");
        final CacheTableRenderer renderer = new CacheTableRenderer();
        // One shared renderer for every column present when the table is made.
        for (int i = 0; i < cacheTable.getColumnCount(); i++) {
            cacheTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
        }
        final TableRowSorter<CacheTableModel> sorter = new TableRowSorter<>(cacheTableModel);
        // Columns 4, 5 and 7 get their own comparators in place of the sorter's default ordering.
        sorter.setComparator(4, new LatitudeComparator());
        sorter.setComparator(5, new LongitudeComparator());
        sorter.setComparator(7, new DateTimeComparator());
        cacheTable.setRowSorter(sorter);
        cacheTable.addMouseListener(new CacheListMouseHandler(cacheTable));
        cacheTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent evt) {
                if (evt.getClickCount() == 2 && cacheTable.getSelectedRow() >= 0) {
                    // The sorter reorders view rows, so the selected view row is converted first;
                    // after a sort, view row 0 may be model row 12.
                    editCache(cacheTable.convertRowIndexToModel(cacheTable.getSelectedRow()));
                }
            }
        });

        // Tab indexes follow this order: 0 Caches, 1 Statistik, 2 Trackables; createStatistic,
        // loadStatistic and the trackable lookup select tabs by these numbers.
        tabs.addTab("Caches", new JScrollPane(cacheTable));
        tabs.addTab("Statistik", new JScrollPane(statPanel));
        trackableTableModel = new TrackableTableModel();
        final JTable trackableTable = new JTable(trackableTableModel);
        final TrackableTableRenderer trackableRenderer = new TrackableTableRenderer();
        for (int i = 0; i < trackableTable.getColumnCount(); i++) {
            trackableTable.getColumnModel().getColumn(i).setCellRenderer(trackableRenderer);
        }
        tabs.addTab("Trackables", new JScrollPane(trackableTable));
        mainPanel.add(tabs, BorderLayout.CENTER);
        mainPanel.setPreferredSize(new Dimension(1000, 650));
        setComponent(mainPanel);
        setMenuBar(createMenuBar());

        final JPanel statusPanel = new JPanel(new BorderLayout());
        statusPanel.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        statusPanel.add(statusMessage, BorderLayout.CENTER);
        statusPanel.add(progressBar, BorderLayout.EAST);
        setStatusBar(statusPanel);

        // Follows the tasks of the application context; their message and progress changes drive
        // the status bar.
        final TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
        taskMonitor.addPropertyChangeListener(evt -> {
            if ("message".equals(evt.getPropertyName())) {
                statusMessage.setText(String.valueOf(evt.getNewValue()));
            } else if ("progress".equals(evt.getPropertyName())) {
                // Task progress is an Integer percentage, which matches the bar's range of 0 to
                // 100.
                progressBar.setValue((Integer) evt.getNewValue());
            }
        });
    }

    private JMenuItem item(final String text, final int mnemonicKey, final Runnable action) {
        final JMenuItem item = new JMenuItem(text);
        // 0 means no shortcut; any other key code becomes Ctrl plus that key, so VK_I gives
        // Ctrl+I.
        if (mnemonicKey != 0) {
            item.setAccelerator(KeyStroke.getKeyStroke(mnemonicKey, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        }
        item.addActionListener(e -> action.run());
        return item;
    }

    private JMenuBar createMenuBar() {
        final JMenuBar menuBar = new JMenuBar();
        final JMenu fileMenu = new JMenu("Datei");
        fileMenu.add(item("GPX/ZIP importieren...", KeyEvent.VK_I, this::importGpx));
        fileMenu.add(item("CSV-Export...", 0, this::exportCsv));
        fileMenu.addSeparator();
        fileMenu.add(item("Beenden", KeyEvent.VK_Q, () -> getApplication().exit()));
        menuBar.add(fileMenu);

        final JMenu statMenu = new JMenu("Statistik");
        statMenu.add(item("Statistik erstellen", KeyEvent.VK_S, this::createStatistic));
        statMenu.add(item("Letzte Statistik laden", 0, this::loadStatistic));
        statMenu.add(item("HTML speichern...", 0, this::saveHtml));
        menuBar.add(statMenu);

        final JMenu onlineMenu = new JMenu("Online");
        onlineMenu.add(item("Daten aktualisieren", KeyEvent.VK_U, this::updateViaApi));
        onlineMenu.add(item("Trackables abfragen...", 0, () -> {
            final TbCodeInput input = new TbCodeInput();
            input.setLocationRelativeTo(getFrame());
            final List<String> codes = input.showDialog();
            // A null or empty list starts no lookup.
            if (codes != null && !codes.isEmpty()) {
                lookUpTrackables(codes);
            }
        }));
        // Authorization runs on its own thread, outside the task service and so without the status
        // bar.
        onlineMenu.add(item("Autorisieren", 0, () -> new Thread(() -> new ApiAuthorization().authorize()).start()));
        menuBar.add(onlineMenu);

        final JMenu extrasMenu = new JMenu("Extras");
        extrasMenu.add(item("Einstellungen...", 0, () -> {
            final SettingsDialog settings = new SettingsDialog(getFrame());
            settings.setLocationRelativeTo(getFrame());
            settings.setVisible(true);
        }));
        extrasMenu.add(item("Heimatkoordinaten...", 0, this::editHome));
        extrasMenu.add(item("Cacheliste aktualisieren", 0,
                () -> execute(new CacheTableUpdate(getApplication(), cacheTableModel))));
        extrasMenu.add(item("Release Notes", 0, () -> {
            final ReleaseNotesDialog dialog = new ReleaseNotesDialog(getFrame(), true);
            dialog.setLocationRelativeTo(getFrame());
            dialog.setVisible(true);
        }));
        menuBar.add(extrasMenu);
        return menuBar;
    }

    private void execute(final Task<?, ?> task) {
        // Runs the task on the default task service of the application context, which is where the
        // TaskMonitor sees it.
        getApplication().getContext().getTaskService().execute(task);
    }

    private File chooseFile(final boolean save, final javax.swing.filechooser.FileFilter filter) {
        // Starts in the working directory.
        final JFileChooser chooser = new JFileChooser(new File("."));
        if (filter != null) {
            chooser.setFileFilter(filter);
        }
        final int result = save ? chooser.showSaveDialog(getFrame()) : chooser.showOpenDialog(getFrame());
        // Returns null on cancel or error, which every caller treats as nothing to do.
        return result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    /** Imports the given pocket query (GPX or ZIP) and refreshes the cache list. */
    public GpxImport importGpx(final File file) {
        // finished first runs the task's own handling and then reloads the cache list so the
        // imported caches show.
        final GpxImport task = new GpxImport(getApplication(), file, mainPanel) {
            @Override
            protected void finished() {
                super.finished();
                refreshCacheTable();
            }
        };
        execute(task);
        // Returned so that callers can wait for or watch the task.
        return task;
    }

    private void importGpx() {
        final File file = chooseFile(false, new GpxFileFilter());
        if (file != null) {
            importGpx(file);
        }
    }

    private void exportCsv() {
        // No filter is set, so any file name can be chosen.
        final File file = chooseFile(true, null);
        if (file != null) {
            execute(new CSVExport(getApplication(), file.getPath(), mainPanel));
        }
    }

    /** Computes the statistic, shows its preview and saves it to ./statistik.csg. */
    public Statistic createStatistic() {
        // Assigned before it runs, so saveHtml may meet a statistic whose HTML is still null and
        // then refuses to save.
        statistic = new Statistic(getApplication(), properties, true, statPanel, mainPanel);
        execute(statistic);
        // Index 1 is the Statistik tab.
        tabs.setSelectedIndex(1);
        return statistic;
    }

    private void loadStatistic() {
        statistic = new Statistic(getApplication());
        // Loads into the preview panel on the calling thread, not through the task service.
        statistic.load(statPanel);
        tabs.setSelectedIndex(1);
    }

    private void saveHtml() {
        // There is nothing to save until a statistic exists and has produced HTML.
        if (statistic == null || statistic.getHTML() == null) {
            statusMessage.setText("Keine Statistik vorhanden.");
            return;
        }
        final File file = chooseFile(true, null);
        if (file != null) {
            // Written as UTF-8 whatever the platform charset is; try-with-resources closes the
            // file even when writing fails.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                writer.write(statistic.getHTML());
            } catch (IOException ex) {
                ErrorMsg.show(700, ex);
            }
        }
    }

    /** Runs the online update against the Live API. */
    public DataUpdateViaApi updateViaApi() {
        // Refreshes the cache list after the task's own finished handling, as the import does.
        final DataUpdateViaApi task = new DataUpdateViaApi(getApplication(), mainPanel, cacheTableModel) {
            @Override
            protected void finished() {
                super.finished();
                refreshCacheTable();
            }
        };
        execute(task);
        return task;
    }

    /** Looks the trackables up at the Live API, stores them with their logs and shows them. */
    public Task<Object, Object> lookUpTrackables(final List<String> codes) {
        final AbstractCsgTask task = new AbstractCsgTask(getApplication(), mainPanel) {
            @Override
            protected Object doInBackground() throws Exception {
                // Built anew for each lookup from the stored access key, passed through
                // DESCoder.decryptPassword, and from the same proxy properties CsgApp reads for
                // registration.
                final GeocachingLiveApi api = new GeocachingLiveApi(
                        new LiveApiProductionConfiguration(new String(DESCoder.decryptPassword(properties.getProperty(PropertyBag.ACCESS_KEY)))),
                        properties.getProperty(PropertyBag.PROXY_NAME), Integer.decode(properties.getProperty(PropertyBag.PROXY_PORT, "0")),
                        properties.getProperty(PropertyBag.PROXY, PropertyBag.NO_PROXY).equalsIgnoreCase(PropertyBag.OWN_PROXY));
                final Persistence persistence = Persistence.getInstance();
                int done = 0;
                for (final String code : codes) {
                    setMessage("Frage Trackable " + code + " ab");
                    for (final Trackable trackable : api.getTrackableByTbCode(code)) {
                        // Each trackable returned for the code is stored as a whole object through
                        // update.
                        persistence.update(trackable);
                    }
                    final TrackableLog last = persistence.getLastTrackableLog();
                    // The log query gets the id of the last stored trackable log, or 0 when none
                    // is stored yet; each returned log gets its code set before it is stored.
                    for (final TrackableLog log : api.getTrackableLogsByTbCode(code, last == null ? 0L : last.getId())) {
                        log.setTbCode(code);
                        persistence.update(log);
                    }
                    // Progress is codes done out of codes.size(); with 4 codes, the first finished
                    // code reports 1 of 4.
                    setTaskProgress(++done, 0, codes.size());
                }
                return null;
            }

            @Override
            protected void finished() {
                super.finished();
                // After the base handling, the trackable table reloads and the Trackables tab,
                // index 2, is shown.
                trackableTableModel.update();
                tabs.setSelectedIndex(2);
            }
        };
        execute(task);
        return task;
    }

    public TrackableTableModel getTrackableTableModel() {
        return trackableTableModel;
    }

    /** Opens the home-coordinates editor; OK replaces the stored home position. */
    public void editHome() {
        try {
            final List<HomePosition> homes = Persistence.getInstance().getHomesList();
            // Only the first stored home is edited; with none stored, an empty HomePosition starts
            // the editor.
            final HomePosition home = homes.isEmpty() ? new HomePosition() : homes.get(0);
            final HomePosition edited = new HomeCoordinatesEditor(getFrame(), home).showDialog();
            // When the editor returns null, nothing is changed.
            if (edited != null) {
                // All stored homes are deleted before the edited one is saved, which leaves just
                // that one.
                Persistence.getInstance().deleteHomes();
                Persistence.getInstance().persist(edited);
                // Records that home coordinates are set and saves the properties.
                properties.setProperty(PropertyBag.HOMECOORDINATES_SET, PropertyBag.TRUE);
                PropertyBag.getInstance().saveProperties();
            }
        } catch (SQLException | CoordinatesParseException | IOException ex) {
            ErrorMsg.show(100, ex);
        }
    }

    /** Opens the cache editor for the given row of the cache table model. */
    public CacheEditor editCache(final int row) {
        try {
            // row is a model index, which is why the double-click handler converts the view row
            // before calling.
            final CacheEditor editor = new CacheEditor(getFrame(), row, cacheTableModel);
            editor.setEditable(true);
            editor.setLocationRelativeTo(getFrame());
            editor.setVisible(true);
            return editor;
        } catch (SQLException ex) {
            ErrorMsg.show(100, ex);
            // Returns null when the editor could not be made.
            return null;
        }
    }

    public CacheTableModel getCacheTableModel() {
        return cacheTableModel;
    }

    public JTable getCacheTable() {
        return cacheTable;
    }

    private void refreshCacheTable() {
        cacheTableModel.update();
    }
}
