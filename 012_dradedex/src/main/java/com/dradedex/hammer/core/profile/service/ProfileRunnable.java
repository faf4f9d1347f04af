/*
 * Runs a DbProfileHelper's profileObjects on a worker thread, logging the schema name at start and
 * end. Any Throwable is logged and stored for getThrowable instead of being rethrown, so callers
 * should check it after waiting on the latch.
 */
package com.dradedex.hammer.core.profile.service;

import com.dradedex.db.dbprofile.SchemaProfile;

import java.util.Date;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileRunnable implements Runnable {
	private DbProfileHelper helper;
	private Throwable throwable;
    private final Logger logger = LoggerFactory.getLogger(getClass());
    private CountDownLatch doneSignal;

	public ProfileRunnable(DbProfileHelper helper, CountDownLatch doneSignal) {
		this.helper = helper;
		this.doneSignal = doneSignal;
	}

    public Throwable getThrowable() {
        return throwable;
    }
    
    public SchemaProfile getSchemaProfile() {
        return helper.getSchemaProfile();
    }
    
    public DbProfileHelper getHelper() {
        return helper;
    }

	@Override
	public void run() {
	    
	    try {
	        logger.info(new StringBuilder("Profiling [").append(this.getSchemaProfile().getSchemaName()).append("]: ").append(new Date()).toString());
	        helper.profileObjects();
	        logger.info(new StringBuilder("Completed profiling [").append(this.getSchemaProfile().getSchemaName()).append("]: ").append(new Date()).toString());
	    } catch (Throwable e) {
	        logger.error(new StringBuilder("Error profiling schema ").append(helper.getSchemaName()).toString(), e);
	        throwable = e;
	    } finally {
	        // Counted down in finally so a thread waiting on the latch is released whether
	        // profiling succeeds or fails.
	        doneSignal.countDown();
	    }
	}

}
