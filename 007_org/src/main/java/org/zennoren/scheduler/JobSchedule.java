/*
 * Empty marker type for the schedule half of a scheduler config.
 */
package org.zennoren.scheduler;

public interface JobSchedule {
}
