/**
 * Marks this package as a plugin sub-group, attaching a description and the MISC category to the
 * package as a whole.
 */
@PluginSubGroup(description = "This sub-group of plugins contains tasks for using Fivetran.\nFivetran is the automated data movement platform moving data out of, into and across your cloud data platforms.", categories = PluginSubGroup.PluginCategory.MISC)
package io.calneno.plugin.fivetran.connectors;

import io.calneno.core.models.annotations.PluginSubGroup;
