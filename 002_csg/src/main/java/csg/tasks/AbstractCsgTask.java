package csg.tasks;

import csg.util.PropertyBag;

import java.awt.Cursor;
import java.util.Properties;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.bridj.Pointer;
import org.bridj.cpp.com.COMRuntime;
import org.bridj.cpp.com.shell.ITaskbarList3;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * The {@code AbstractCsgTask} implements basic features and methods
 * used by tasks. It implements methods to set progress with
 * the windows task bar progress bar. Subclasses should be implemented
 * to a specific behaviour.
 */
public abstract class AbstractCsgTask extends Task<Object, Object>
{
    /**
     * The {@code LOGGER} logs error and debug system output.
     */
    protected static final Logger LOGGER = Logger.getRootLogger();
    
    protected Properties applicationProperties = PropertyBag.getInstance().getProperties();
    protected JComponent parent;
    
    private ITaskbarList3 taskBarProgress;
    private Pointer<?> hwnd;
    /**
     * Exact, case-insensitive match on "Windows 7", so every other system reports false and never
     * touches the COM task bar object.
     */
    private final boolean isWin7 = System.getProperty("os.name").equalsIgnoreCase("Windows 7");
    
    public AbstractCsgTask(Application application)
    {
        super(application);
        if (isWin7)
        {
            try
            {
                // On failure the field stays null, and the progress methods below then skip the
                // task bar and only update the task's own progress.
                taskBarProgress = COMRuntime.newInstance(ITaskbarList3.class);
            }
            catch (ClassNotFoundException ex)
            {
                LOGGER.warn("Couldnt get taskbarinstance");
            }
        }
    }
    
    public AbstractCsgTask(Application application, JComponent parent)
    {
        super(application);
        if (isWin7)
        {
            try
            {
                taskBarProgress = COMRuntime.newInstance(ITaskbarList3.class);
            }
            catch (ClassNotFoundException ex)
            {
                LOGGER.warn("Couldnt get taskbarinstance");
            }
        }
        this.parent = parent;
    }
    
    /**
     * Sets the internal progress bar and the windows task bar
     * progress bar.
     * @param progress The new progress state
     * @param min value that indicates the beginning of a workprocess
     * @param max value that indicates the end of a workprocess
     */
    protected void setTaskProgress(int progress, int min, int max)
    {
        // The task's own progress is always set, whether or not the task bar object exists.
        this.setProgress(progress, min, max);
        if (isWin7 && taskBarProgress != null)
        {
            // The hwnd field is never assigned here, so a null pointer is passed as the window
            // handle. Progress is given as value out of max; min is not passed on, so it only
            // matches for a min of zero.
            taskBarProgress.SetProgressValue((Pointer) hwnd, progress, max);
        }
    }

    @Override
    protected void finished()
    {
        // Runs for every finished task, so the message and cursor reset happen whether the work
        // succeeded or failed.
        this.setMessage("Fertig.");
        if (parent != null)
        {
            parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        // Clears the task bar progress indicator so no partial bar stays visible after the task
        // ends.
        if (isWin7 && taskBarProgress != null) taskBarProgress.SetProgressState(
                (Pointer) hwnd, ITaskbarList3.TbpFlag.TBPF_NOPROGRESS);
    }
    
}
