package csg.tasks;

import csg.presentation.tablemodels.CacheTableModel;

import org.jdesktop.application.Application;

/**
 * The {@code CacheTableUpdate} class invokes the CacheTableModels
 * {@code update} method to update the geocache list table.
 */
public class CacheTableUpdate extends AbstractCsgTask
{
    
    private final CacheTableModel cacheTableModel;

    public CacheTableUpdate(Application application, CacheTableModel cacheTableModel)
    {
        super(application);
        this.cacheTableModel = cacheTableModel;
    }

    @Override
    protected Object doInBackground()
    {
        setMessage("Aktualisiere Cachetabelle");
        // Runs on the background thread; the table model update is not moved onto the event
        // dispatch thread here.
        cacheTableModel.update();
        return null;
    }
    
}
