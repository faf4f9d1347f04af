/*
 * Writes the geocaches from Persistence's ordered list to a CSV file: a fixed header line, then
 * one toCsv line per cache, each ended with the platform line separator. It runs as a background
 * task; the wait cursor set here is reset to the default by the inherited finished method.
 * Progress goes through setTaskProgress, which also drives the Windows 7 taskbar bar. Write and
 * database errors are logged and shown with error code 702.
 */
package csg.tasks;

import csg.datamodel.Geocache;
import csg.persistence.Persistence;
import csg.util.ErrorMsg;

import java.awt.Cursor;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.jdesktop.application.Application;

/**
 * The {@code CSVExport} class implements the
 * functionality to export all geocaches
 * to a Comma-separated-values (csv) file.
 * @see csg.datamodel.Geocache
 */
public class CSVExport extends AbstractCsgTask
{
    private static final Logger LOGGER = Logger.getRootLogger();
    private final String filename;
    private final JComponent parent;

    public CSVExport(Application app, String filename, JComponent parent)
    {
        super(app, parent);
        this.filename = filename;
        this.parent = parent;
    }
    
    @Override
    protected Object doInBackground()
    {
        // Parent must not be null here, unlike in the superclass, which checks it.
        parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try
        {
            final List<Geocache> geoCacheList = Persistence.getInstance().getGeocachesOrdered();
            final File file = new File(filename);
            // Passing false truncates an existing file instead of appending.
            FileWriter writer = new FileWriter(file, false);
            
            writer.write("GC Code, Cachename, Lat, Lon, Elevation, Hide Date, Cachetype, "
                    + "placed by, Owner, Container, Difficulty, Terrain, Country, State, County");
            writer.write(System.getProperty("line.separator"));
            
            Integer cacheCount = 0;
            final Integer maxCaches = geoCacheList.size();
            for (Geocache geocache : geoCacheList)
            {
                setMessage(new StringBuilder("Exportiere ").append(geocache.toString()).toString());
                
                writer.write(geocache.toCsv());
                writer.write(System.getProperty("line.separator"));
                
                // Pre-increment makes the count reach the maximum on the last cache, for example
                // 1, 2, 3 of 3.
                setTaskProgress(++cacheCount, 0, maxCaches);
            }
            
            writer.flush();
            writer.close();
        }
        catch (IOException e)
        {
            LOGGER.error("Schreiben der Exportdatei fehlgeschlagen", e);
            ErrorMsg.show(Integer.valueOf(702), e);
        }
        catch (SQLException e)
        {
            LOGGER.error("Fehler beim Lesen der Datenbank", e);
            ErrorMsg.show(Integer.valueOf(702), e);
        }
        return null;
    }
}
