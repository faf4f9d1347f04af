/*
 * Common contract for rollback workers: run or preview, write SQL, report a result.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.hammer.core.DeployResult;

public interface Rollback {
    void rollback(boolean isPreview);
    void generateRollbackSQL() throws Exception;
    DeployResult getRollbackResult();
}
