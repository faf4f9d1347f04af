/*
 * Empty marker type for the job definition half of a scheduler config.
 */
package org.zennoren.scheduler;

public interface JobDefinitionConfig {
}
