/*
 * Reads the chosen file into one byte array per GPX document, either the file itself or every .gpx
 * entry of a ZIP, and feeds each array to a fresh GpxImportSaxHandler. The task registers itself
 * as the handler's StatusListener, so parsing progress and messages reach the task's progress and
 * message. Any failure stops the remaining documents: I/O and parser setup errors are logged and
 * shown as error 700, while a SAXException is only logged as a warning.
 */
package csg.tasks;

import csg.util.ErrorMsg;
import csg.util.GpxImportSaxHandler;
import csg.util.StatusListener;

import java.awt.Cursor;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JComponent;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.jdesktop.application.Application;
import org.xml.sax.SAXException;

/**
 * Imports a pocket query (GPX file, or ZIP file holding GPX files) into the database.
 */
public class GpxImport extends AbstractCsgTask implements StatusListener
{
    private final File file;

    public GpxImport(Application app, File file, JComponent parent)
    {
        super(app, parent);
        this.file = file;
    }

    @Override
    protected Object doInBackground()
    {
        if (parent != null)
        {
            // Shows a wait cursor on the parent during the import; a null parent is allowed.
            parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }
        try
        {
            for (byte[] gpx : readGpxFiles(file))
            {
                // one wpt per cache, so the handler can report progress
                final int maxCaches = Math.max(1, new String(gpx, StandardCharsets.UTF_8).split("<wpt[ >]", -1).length - 1);
                final GpxImportSaxHandler handler = new GpxImportSaxHandler(maxCaches);
                handler.setStatusListener(this);
                SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(gpx), handler);
            }
        }
        catch (IOException | ParserConfigurationException e)
        {
            LOGGER.error("Import of " + file + " failed", e);
            ErrorMsg.show(700, e);
        }
        catch (SAXException e)
        {
            LOGGER.warn("Import of " + file + " stopped: " + e.getMessage());
        }
        return null;
    }

    private static List<byte[]> readGpxFiles(final File file) throws IOException
    {
        final List<byte[]> files = new ArrayList<>();
        // Chosen by file extension only, ignoring case; anything not ending in .zip is read as one
        // GPX document.
        if (file.getName().toLowerCase().endsWith(".zip"))
        {
            try (InputStream in = Files.newInputStream(file.toPath()); ZipInputStream zip = new ZipInputStream(in))
            {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null)
                {
                    // Entries in subfolders count too, since only the name ending is checked;
                    // readAllBytes reads just the current entry.
                    if (entry.getName().toLowerCase().endsWith(".gpx"))
                    {
                        files.add(zip.readAllBytes());
                    }
                }
            }
        }
        else
        {
            files.add(Files.readAllBytes(file.toPath()));
        }
        return files;
    }

    @Override
    public void setStatus(final int value, final int maxValue)
    {
        // Forwards the handler's progress with 0 as the lower bound.
        setTaskProgress(value, 0, maxValue);
    }

    @Override
    public void setStatusMessage(final String message)
    {
        setMessage(message);
    }
}
