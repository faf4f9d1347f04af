/*
 * Builds a modal tabbed dialog that copies each setting from the properties object into a control,
 * lets the user edit it, and on OK writes every control back through apply. The constructor fills
 * all tabs once, so the dialog shows the values as they were when it was built. The paragraph tab
 * merges the stored choice with the annotated classes found by scanning the statistic package.
 * Colour profile files only move text into or out of the colour fields, and they reach the
 * properties only when OK runs apply.
 */
package csg;

import com.jidesoft.swing.CheckBoxList;

import csg.presentation.BadgeSorterPanel;
import csg.presentation.filefilter.CcpFileFilter;
import csg.presentation.uilistener.ParagraphSelectionPanelMouseHandler;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.PackageInspector;
import csg.util.PropertyBag;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * The settings: user name, statistic paragraphs (choice and order), badge order, colour profile
 * (saved and loaded as *.ccp) and proxy. OK writes them to ./csg.properties.
 */
public class SettingsDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getRootLogger();
    /** The colour settings a colour profile holds. */
    public static final String[] COLOR_KEYS = {"TabHeaderFGColor", "TabHeaderBGColor", "TableFGColor", "TableBGColor", "PageBGColor", "GrafikFGColor",
        "GrafikBGColor", "GrafikBGColorStart", "GrafikBGColorStop", "BarColor"};
    private static final String[] PROXY_MODES = {PropertyBag.NO_PROXY, PropertyBag.OWN_PROXY, PropertyBag.SYSTEM_PROXY};

    private final Properties properties = PropertyBag.getInstance().getProperties();
    private final JTextField userName = new JTextField(20);
    /**
     * The model holds every known paragraph name in display order, while the check box list's
     * selection marks the chosen ones; order and check state are kept apart, so
     * getSelectedParagraphs has to read both.
     */
    private final DefaultListModel<String> paragraphModel = new DefaultListModel<>();
    private final CheckBoxList paragraphList = new CheckBoxList(paragraphModel);
    private final BadgeSorterPanel badgeSorter;
    /**
     * Keyed by colour name in COLOR_KEYS order, since a LinkedHashMap keeps insertion order;
     * apply, saveColorProfile and loadColorProfile all walk it in that order.
     */
    private final Map<String, JTextField> colorFields = new LinkedHashMap<>();
    private final JComboBox<String> proxyMode = new JComboBox<>(PROXY_MODES);
    private final JTextField proxyName = new JTextField(20);
    private final JTextField proxyPort = new JTextField(6);

    public SettingsDialog(final Frame parent) {
        // The true flag makes the dialog modal, so showing it blocks the caller until OK or cancel
        // disposes it.
        super(parent, "Einstellungen", true);
        final JTabbedPane tabs = new JTabbedPane();

        final JPanel userPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        userPanel.add(new JLabel("Benutzername (geocaching.com):"));
        userName.setText(properties.getProperty(PropertyBag.USERNAME, ""));
        userPanel.add(userName);
        tabs.addTab("Benutzer", userPanel);

        // selected paragraphs first, in their order, then the others
        final List<String> selected = new ArrayList<>(Arrays.asList(properties.getProperty(PropertyBag.SELECTED_PARAGRAPHS, "").split(":")));
        // An unset property gives "", whose split yields one empty name; removing it keeps the
        // empty string out of the list.
        selected.removeIf(String::isEmpty);
        final List<String> all = paragraphNames();
        // Example: stored "B:A" with known names A, B and C gives the model order B, A, C; stored
        // names that no scanned class declares are dropped here.
        for (final String name : selected) {
            if (all.contains(name)) {
                paragraphModel.addElement(name);
            }
        }
        for (final String name : all) {
            if (!paragraphModel.contains(name)) {
                paragraphModel.addElement(name);
            }
        }
        // Checking runs after the model is complete so the indexes are final; in the example
        // above, indexes 0 and 1 get checked and C stays unchecked.
        for (final String name : selected) {
            if (paragraphModel.contains(name)) {
                paragraphList.addCheckBoxListSelectedIndex(paragraphModel.indexOf(name));
            }
        }
        // One handler object receives both button and motion events and is given the list together
        // with its model.
        final ParagraphSelectionPanelMouseHandler dragHandler = new ParagraphSelectionPanelMouseHandler(paragraphList, paragraphModel);
        paragraphList.addMouseListener(dragHandler);
        paragraphList.addMouseMotionListener(dragHandler);
        tabs.addTab("Statistikabschnitte", new JScrollPane(paragraphList));

        // When no badge order is stored, this built-in comma separated default is used, and the
        // split turns it into one entry per badge.
        badgeSorter = new BadgeSorterPanel(properties.getProperty("BadgeOrder",
                "Trad,Mult,Myst,Virt,Eart,Lett,Wher,Even,Mega,CITO,Teny,Webc,Micr,Smal,Regu,Larg,Five,Difi,Terr,FTF,Coun,Hidd,Favo,Writ,Phot,Elev,Lowe,Twen,DisCa,Cons,Cale,Vete,Nigh,Unde,Lost,Host,DOwn,GGeoc,Dist,TotDis,Matr,Trav,Coin,countries")
                .split(","));
        tabs.addTab("Badges", new JScrollPane(badgeSorter));

        final JPanel colorPanel = new JPanel(new BorderLayout());
        final JPanel colorGrid = new JPanel(new GridLayout(0, 2, 4, 4));
        for (final String key : COLOR_KEYS) {
            // A missing colour shows as an empty field, and apply then writes that empty text back
            // under the key.
            final JTextField field = new JTextField(properties.getProperty(key, ""), 8);
            colorFields.put(key, field);
            colorGrid.add(new JLabel(key));
            colorGrid.add(field);
        }
        colorPanel.add(colorGrid, BorderLayout.CENTER);
        final JPanel profileButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        final JButton loadProfile = new JButton("Farbprofil laden...");
        // Both buttons share chooseProfile; the flag picks the save or the open dialog.
        loadProfile.addActionListener(e -> chooseProfile(false));
        final JButton saveProfile = new JButton("Farbprofil speichern...");
        saveProfile.addActionListener(e -> chooseProfile(true));
        profileButtons.add(loadProfile);
        profileButtons.add(saveProfile);
        colorPanel.add(profileButtons, BorderLayout.SOUTH);
        tabs.addTab("Farben", colorPanel);

        final JPanel proxyPanel = new JPanel(new GridLayout(0, 2, 4, 4));
        // A stored mode that is not one of PROXY_MODES leaves the non-editable combo box on its
        // current entry, the first one.
        proxyMode.setSelectedItem(properties.getProperty(PropertyBag.PROXY, PropertyBag.NO_PROXY));
        proxyName.setText(properties.getProperty(PropertyBag.PROXY_NAME, ""));
        // The port stays text here and in apply; no number check happens in this class.
        proxyPort.setText(properties.getProperty(PropertyBag.PROXY_PORT, "0"));
        proxyPanel.add(new JLabel("Proxy"));
        proxyPanel.add(proxyMode);
        proxyPanel.add(new JLabel("Proxyname"));
        proxyPanel.add(proxyName);
        proxyPanel.add(new JLabel("Proxyport"));
        proxyPanel.add(proxyPort);
        final JPanel proxyOuter = new JPanel(new BorderLayout());
        proxyOuter.add(proxyPanel, BorderLayout.NORTH);
        tabs.addTab("Proxy", proxyOuter);

        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        final JButton ok = new JButton("OK");
        // OK writes the settings and then closes, while cancel only closes and leaves the
        // properties as they were.
        ok.addActionListener(e -> {
            apply();
            dispose();
        });
        final JButton cancel = new JButton("Abbrechen");
        cancel.addActionListener(e -> dispose());
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(620, 480);
    }

    /**
     * Scans the classes of the csg.statistic package and collects the name of each
     * StatisticParagraph annotation, sorted by String order, so capitals come before lowercase
     * letters. If the scan throws, the error is logged and the names gathered so far, possibly
     * none, are returned, which can leave the paragraph tab empty.
     */
    private static List<String> paragraphNames() {
        final List<String> names = new ArrayList<>();
        try {
            for (final Class<?> clazz : new PackageInspector("csg.statistic").getClasses()) {
                if (clazz.isAnnotationPresent(StatisticParagraph.class)) {
                    names.add(clazz.getAnnotation(StatisticParagraph.class).name());
                }
            }
        } catch (ClassNotFoundException | IOException ex) {
            LOGGER.error("Statisticclasses not found", ex);
        }
        names.sort(String::compareTo);
        return names;
    }

    /** The checked paragraphs in list order. */
    public List<String> getSelectedParagraphs() {
        // Walking the model by index keeps the displayed order, including any reordering, and asks
        // the selection model whether each index is checked.
        final List<String> selected = new ArrayList<>();
        for (int i = 0; i < paragraphModel.size(); i++) {
            if (paragraphList.getCheckBoxListSelectionModel().isSelectedIndex(i)) {
                selected.add(paragraphModel.get(i));
            }
        }
        return selected;
    }

    /** Checks or unchecks a paragraph. */
    public void setParagraphSelected(final String name, final boolean select) {
        // The index is looked up in the current model order, so this still finds the right row
        // after reordering.
        final int index = paragraphModel.indexOf(name);
        if (select) {
            paragraphList.addCheckBoxListSelectedIndex(index);
        } else {
            paragraphList.removeCheckBoxListSelectedIndex(index);
        }
    }

    /**
     * Returns the dialog's own map rather than a copy, so text set in these fields is what apply
     * and saveColorProfile write.
     */
    public Map<String, JTextField> getColorFields() {
        return colorFields;
    }

    /** Writes the settings to the properties and to ./csg.properties. */
    public void apply() {
        // User name, colours and proxy values are trimmed; paragraphs are joined with ":" to match
        // the split in the constructor, so checked B followed by A gives "B:A".
        properties.setProperty(PropertyBag.USERNAME, userName.getText().trim());
        properties.setProperty(PropertyBag.SELECTED_PARAGRAPHS, String.join(":", getSelectedParagraphs()));
        properties.setProperty("BadgeOrder", badgeSorter.getBadgeList());
        for (final Map.Entry<String, JTextField> entry : colorFields.entrySet()) {
            properties.setProperty(entry.getKey(), entry.getValue().getText().trim());
        }
        properties.setProperty(PropertyBag.PROXY, (String) proxyMode.getSelectedItem());
        properties.setProperty(PropertyBag.PROXY_NAME, proxyName.getText().trim());
        properties.setProperty(PropertyBag.PROXY_PORT, proxyPort.getText().trim());
        // A failed save is only logged; the values stay set in the properties, and OK still closes
        // the dialog.
        try {
            PropertyBag.getInstance().saveProperties();
        } catch (IOException ex) {
            LOGGER.error("Saving properties failed", ex);
        }
    }

    private void chooseProfile(final boolean save) {
        // The chooser starts in the working directory and shows files passing CcpFileFilter.
        final JFileChooser chooser = new JFileChooser(new File("."));
        chooser.setFileFilter(new CcpFileFilter());
        if ((save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this)) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            try {
                if (save) {
                    // The extension check ignores case: "blue" becomes "blue.ccp", while
                    // "Blue.CCP" is kept as typed. Loading uses the chosen file unchanged.
                    if (!file.getName().toLowerCase().endsWith(".ccp")) {
                        file = new File(file.getPath() + ".ccp");
                    }
                    saveColorProfile(file);
                } else {
                    loadColorProfile(file);
                }
            } catch (IOException ex) {
                // Read and write errors are only logged, and no message reaches the user.
                LOGGER.error("Colour profile " + file + " failed", ex);
            }
        }
    }

    /** Saves the colours shown as a colour profile. */
    public void saveColorProfile(final File file) throws IOException {
        // Every colour field is written, empty ones included, as key=value lines under the given
        // comment header; Properties.store also adds a timestamp line.
        final Properties profile = new Properties();
        for (final Map.Entry<String, JTextField> entry : colorFields.entrySet()) {
            profile.setProperty(entry.getKey(), entry.getValue().getText().trim());
        }
        try (OutputStream out = new FileOutputStream(file)) {
            profile.store(out, "CSG-Colorprofile");
        }
    }

    /** Shows the colours of a colour profile; OK takes them over. */
    public void loadColorProfile(final File file) throws IOException {
        final Properties profile = new Properties();
        // The whole file is read before any field changes, so a read error leaves all fields
        // untouched.
        try (InputStream in = new FileInputStream(file)) {
            profile.load(in);
        }
        for (final Map.Entry<String, JTextField> entry : colorFields.entrySet()) {
            // Only keys the profile contains overwrite a field; the other fields keep their
            // current text, and profile keys outside COLOR_KEYS are ignored.
            if (profile.containsKey(entry.getKey())) {
                entry.getValue().setText(profile.getProperty(entry.getKey()));
            }
        }
    }
}
