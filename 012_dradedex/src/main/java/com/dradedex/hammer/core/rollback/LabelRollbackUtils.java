/*
 * Decides whether the most recent deployment can be rolled back by label and gathers what that
 * rollback needs; it can also delete a tag row from the change log table. getLabelRollbackData is
 * the entry point. It checks that a labelled change set ran last and picks a start index with
 * calculatePosition. It then walks the ran change sets backwards, collecting those that share the
 * label, until it reaches a tagged one, and requires that no earlier change set carries the label.
 * Finally it resolves the rollback script from the tag in the changelog file and stores the tag
 * change set and script in the LabelRollbackData; each failure path instead marks the DeployResult
 * unsuccessful with a message.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import liquibase.Labels;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.RanChangeSet;
import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.structure.core.Catalog;
import liquibase.structure.core.Relation;
import liquibase.structure.core.Schema;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.TagDatabaseType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A set of utility methods related to doing a label rollback.
 *
 */
public class LabelRollbackUtils
{
    private static final Logger logger = LoggerFactory.getLogger( LabelRollbackUtils.class );

    /**
     * Returns true only when a label rollback is possible; on false, rollbackResult holds the
     * reason. The list is treated as execution order with the newest change set at the end, and
     * the collected label change sets never include the tagged change set that marks the starting
     * point.
     */
    public static boolean getLabelRollbackData( Project project,
                                                List<RanChangeSet> ranChangeSets,
                                                LabelRollbackData rollbackData,
                                                DeployResult rollbackResult )
    {
        // Rejected before any index is computed, since validateLabels and calculatePosition both
        // read the last element.
        if ( ranChangeSets.size() == 0 )
        {
            rollbackResult.setCanRollback( false );
            rollbackResult.setRunSuccessful( false,
                    "There are no change sets to rollback" );
            return false;
        }

        // check to see if last ranChangeSets are associated with Labels.
        // if none found, then LabelRollback is not possible


        if ( !validateLabels( ranChangeSets, rollbackResult ) )
        {
            return false;
        }

        // check for tag not in list of ranChangeSets and
        // seriate ranChangeSets associated with the last label

        // go thru list backwards looking for a label associated with the last ranChangeSet...
        int pos = calculatePosition( ranChangeSets );

        // pos can sit below the end of the list when a RERAN change set lies in the untagged tail;
        // the labels of the change set at pos become the reference label string for every
        // comparison below.
        RanChangeSet ranChangeSet = ranChangeSets.get( pos );
        Labels labels = ranChangeSet.getLabels();
        String labelExpressionString = getLabelsString( labels );
        String latestTag = ranChangeSet.getTag();

        // search backwards until we find the last tag or a change set that does not
        // have the same label

        boolean finished = false;

        // Collects untagged change sets that carry the reference label, moving towards the start.
        // The loop stops on the first tagged change set or the first one without the label,
        // leaving ranChangeSet and latestTag on it; running past index 0 sets finished so
        // validateTag reports the missing tag.
        while ( StringUtils.isEmpty( latestTag ) && isSameLabel( ranChangeSet,
                                                                 labelExpressionString ) )
        {
            // save the change set
            rollbackData.getRollbackChangeSets().add( ranChangeSet );
            rollbackData.getLabelChangeSets().add( ranChangeSet );
            // decrement the pos
            pos--;

            if ( pos < 0 )
            {
                finished = true;
                break;
            }

            ranChangeSet = ranChangeSets.get( pos );
            latestTag = ranChangeSet.getTag();
        }

        // validate the tag that ends the labelled change sets

        if ( !validateTag( rollbackData, rollbackResult, labelExpressionString,
                           latestTag, finished ) )
        {
            return false;
        }


        // search backwards searching for previous tag or start of list

        // ensure that all change ranChangeSets with same label are contiguous

        if ( !isSameLabel( ranChangeSet, labelExpressionString ) )
        {
            // in this case, the DeployLog indicates that ChangeSets in the
            // target database are not in contiguous order. Attempting to
            // rollback these could lead to errors which could degrade schema
            // integrity.

            rollbackResult.setCanRollback( false );
            // Reached when the first loop stopped on a change set without the label: either an
            // untagged one, meaning other change sets are interleaved with the labelled run, or a
            // tagged one that does not carry the label.
            String messageFormat =
                    "The Change Sets associated with Label '%s' were not run contiguously.  %n"
                            +
                            "Attempting to roll back these changes may lead to errors or may degrade %n"
                            +
                            "schema integrity. Use the 'History' command to learn more about the order %n"
                            +
                            "in which Change Sets were executed.";
            String labelString = labelExpressionString;
            String formattedString = String.format( messageFormat, labelString );

            rollbackResult.setRunSuccessful( false, formattedString );

            // Only the rollback list is cleared here; the label change sets collected above are
            // left in place.
            rollbackData.getRollbackChangeSets().clear();
            return false;
        }

        // The first loop can only exit on a labelled change set when its tag is non-empty, and
        // validateTag has matched that tag, so this is the point to roll back to.
        RanChangeSet tagChangeSet = ranChangeSet;
        // At index 0 there is nothing earlier to scan: ranChangeSet stays on the labelled tag
        // change set, so the next loop exits at once and finished remains true.
        if ( pos==0 )
        {
            // we reached the end of the ranChangeSets list

            finished = true;
        }else {
            // move to the previous ranChangeSet
            pos--;
            ranChangeSet = ranChangeSets.get( pos );
        }
        // Skips earlier change sets without the label. Example: for [A:L, B:none, C:L tagged 'L',
        // D:L], D is collected, C becomes the tag change set, B is skipped, and A stops the loop
        // with finished false, so the rollback is refused; if A had no label, pos would drop below
        // zero and the rollback would go ahead.
        while ( !isSameLabel( ranChangeSet, labelExpressionString ) )
        {
            pos--;
            if ( pos < 0 )
            {
                finished = true;
                break;
            }

            ranChangeSet = ranChangeSets.get( pos );
        }

        if ( !finished )
        {
            // we have a problem here...  cannot rollback...
            // we found a change ranChangeSet associated with a prior tag.  For this condition
            // there should not be a label associated with all the previous change
            // ranChangeSets back to the tag.

            rollbackResult.setCanRollback( false );
            String messageFormat =
                    "Dradedex DB has found that Change Sets associated with the label '%s' were " +
                            "deployed prior to the latest tag.  Rollback by Label cannot be executed. " +
                            "Consult product Documentation for the configuration steps necessary to " +
                            "enable Rollback by Label.";
            rollbackResult.setRunSuccessful( false, String.format( messageFormat,
                                                                   labelExpressionString ) );

            rollbackData.getRollbackChangeSets().clear();
            return false;

        }

        File rollbackScript = null;
        try
        {

            // The path comes from the tagDatabase change with the same id and tag as the tag
            // change set; null means no such change was found or it names no script.
            String rollbackScriptPath = getRollbackScriptPath(
                    tagChangeSet.getTag(), tagChangeSet.getId(), project );

            if ( rollbackScriptPath == null )
            {
                // no script was specified.
                String summaryMessage = "No rollback script specified";
                rollbackResult.setRunSuccessful( false, summaryMessage );
                rollbackData.getRollbackChangeSets().clear();
                return false;
            }

            rollbackScript = new File( rollbackScriptPath );
            // A path that does not exist as given is retried under the changelog resources folder,
            // so 'rollback/r1.sql' is looked for inside that folder.
            if ( !rollbackScript.exists() )
            {
                // since the script wasn't found, assume the value in the changelog
                // was relative to the resources directory
                File resourceDir = ProjectStructure.getChangelogResourcesFolder( project );
                rollbackScript = new File( resourceDir.getAbsolutePath(), rollbackScriptPath );
            }

            if ( !rollbackScript.exists() )
            {
                String summaryMessage =
                        "Rollback script " + rollbackScript.getAbsolutePath() + " does not exist";
                rollbackResult.setRunSuccessful( false, summaryMessage );
                rollbackData.getRollbackChangeSets().clear();
                return false;
            }
            // if rollback script if exists, but empty
            logIfRollbackFileIfExistButEmpty(rollbackScript);
        }
        catch ( IOException ioe )
        {
            // Loading the changelog failed; the IOException is kept on the result next to the
            // message.
            String summaryMessage = "Unable to load changelog to locate rollback script";
            rollbackResult.setException( ioe );
            rollbackResult.setRunSuccessful( false, summaryMessage );
            rollbackData.getRollbackChangeSets().clear();
            return false;
        }

        // Reached only after every check passed; these two values are what the rollback reads
        // later.
        rollbackData.setTagChangeSet( tagChangeSet );
        rollbackData.setRollbackScript( rollbackScript );

        return true;
    }

    /**
     * Fails when the backward walk ran past the start of the list, or stopped on a non-null tag
     * that the reference label string does not contain. An empty tag always passes, since every
     * string contains the empty string.
     */
    private static boolean validateTag( LabelRollbackData rollbackData,
                                        DeployResult rollbackResult,
                                        String labelExpressionString, String latestTag,
                                        boolean finished )
    {
        if ( finished
                || ( latestTag != null && !tagMatchesLabel( labelExpressionString, latestTag ) ) )
        {
            // we have a problem here...  cannot rollback...
            // we reached the end of the ranChangeSets list or
            // we found a change ranChangeSet associated with a prior tag.  For this condition
            // there should not be a label associated with all the previous change
            // ranChangeSets back to the tag.

            rollbackResult.setCanRollback( false );
            String message = null;
            if ( finished )
            {
                message = "Dradedex DB could not locate the tag that marks the starting point " +
                        "for the last deployed label.  Rollback by Label cannot be " +
                        "executed. Consult product Documentation for the configuration " +
                        "steps necessary to enable Rollback by Label.";

            }
            else
            {
                String messageFormat =
                        "Dradedex DB could not locate the tag that marks the starting point for the " +
                                "last deployed label.  The last deployed label is '%s' and " +
                                "the latest tag is '%s'.  Rollback by Label cannot be executed. " +
                                "Consult product Documentation for the configuration steps " +
                                "necessary to enable Rollback by Label.";

                message = String.format( messageFormat, labelExpressionString,
                                          latestTag );
            }

            rollbackData.getRollbackChangeSets().clear();

            rollbackResult.setRunSuccessful( false, message );
            return false;
        }

        return true;
    }

    /**
     * Case-insensitive containment test on both strings after they are normalised into trimmed,
     * comma-joined parts. Example: label 'Rel1, Hotfix' becomes 'rel1,hotfix' and tag 'HOTFIX'
     * becomes 'hotfix', which matches. The test is on substrings, so tag 'rel' matches too.
     * isSameLabel passes the reference label string as the part to find.
     */
    private static boolean tagMatchesLabel( String labelExpressionString,
                                            String latestTag )
    {
        String tagToLower = latestTag.toLowerCase();

        String convertedTag = StringUtils.join( trimParts( tagToLower ), "," );

        String labelToLower = labelExpressionString.toLowerCase();

        String convertedLabel = StringUtils.join( trimParts( labelToLower ),
                                                  "," );

        return ( convertedLabel.contains( convertedTag ) );
    }

    /**
     * Splits on commas and trims each part in the list. String.split drops trailing empty parts,
     * so ' a , b,,' yields only 'a' and 'b'.
     */
    private static Collection<String> trimParts( String string )
    {
        final String separator = ",";
        String[] parts = string.split( separator );
        Collection<String> items = Lists.newArrayList( parts );
        Transformer transformer = new Transformer()
        {
            public Object transform( Object input )
            {
                String item = (String) input;
                return item.trim();
            }
        };
        CollectionUtils.transform( items, transformer );
        return items;
    }

    /**
     * Finds the newest change set with a non-empty label set and requires it to equal the last
     * entry. Example: in [A:L1, B:L2, C:unlabelled], the newest labelled change set is B, not C,
     * so label rollback is refused until C is rolled back.
     */
    private static boolean validateLabels( List<RanChangeSet> ranChangeSets,
                                           DeployResult rollbackResult )
    {
        // Check for proper label order:
        // Changesets with a label must be last.

        RanChangeSet changeSetWithLabel = getLastChangeSetWithLabelOrNull( ranChangeSets );
        if ( changeSetWithLabel == null )
        {
            // this is a problem, there is no RanChangeSet in the target database with
            // a Label.
            rollbackResult.setCanRollback( false );
            String message =
                    "There are no executed Change Sets associated with a label on the " +
                            "target database.  \nUse the 'statusDetails' command to see the Change Sets " +
                            "that have been executed.";

            rollbackResult.setRunSuccessful( false, message );
            return false;
        }

        // if the last changeSetWithLabel is not the last ranChangeSet, then there is a problem....
        // we must return and indicate that the ranChangeSets must be rolled back first...

        int pos = ranChangeSets.size() - 1;

        RanChangeSet lastRunChangeSet = ranChangeSets.get( pos );

        if ( !changeSetWithLabel.equals( lastRunChangeSet ) )
        {
            logger.debug( "validateLabels returning FALSE " +
                    "because changeSetWithLabel '{}' does not equal ranChangeSets[{}] '{}'",
                          changeSetWithLabel, pos, lastRunChangeSet );

            rollbackResult.setCanRollback( false );
            String messageFormat =
                    "The Change Sets associated with the last label '%s' were not %n" +
                            "the last Change Sets executed on the target database.  %n" +
                            "Change Sets must be rolled back in the appropriate order %n" +
                            "to maintain schema integrity. Use the 'statusDetails' command to %n" +
                            "see the Change Sets executed after those associated with '%s'.";
            String labelString = getLabelsString( changeSetWithLabel.getLabels() );

            rollbackResult.setRunSuccessful( false,
                    String.format( messageFormat,
                            labelString,
                            labelString ) );

            return false;
        }

        return true;
    }

    /**
     * Deletes the DATABASECHANGELOG rows whose tag and id match the given change set, qualifying
     * the table name with the escaped Liquibase catalog and schema as far as the database supports
     * them. dbDef is not read. Auto-commit is switched on before the delete so the delete takes
     * effect without a separate commit. SQL errors are printed and rethrown as DatabaseException,
     * and only the statement is closed here.
     */
    public static void removeTagFromChangeLogTable( DatabaseDef dbDef,
                                                    Database database,
                                                    RanChangeSet tagChangeSet )
            throws DatabaseException
    {
        Connection connection = null;
        PreparedStatement statement = null;
        try
        {
            String trackingSchemaName = "";
            // With schema support, the prefix is the schema, preceded by the catalog and a dot
            // when a Liquibase catalog is set and relation names may include a catalog. Example:
            // catalog C and schema S give 'C.S', ignoring any quoting from escapeObjectName.
            if ( database.supportsSchemas() )
            {
                if ( database.getLiquibaseCatalogName() != null
                        && database.supportsCatalogInObjectName( Relation.class ) )
                {
                    String catalogName =
                            database.escapeObjectName( database.getLiquibaseCatalogName(),
                                                       Catalog.class );
                    trackingSchemaName = catalogName + ".";
                }

                trackingSchemaName += database.escapeObjectName(
                        database.getLiquibaseSchemaName(), Schema.class );
            }
            else
            {
                trackingSchemaName = database.escapeObjectName(
                        database.getLiquibaseCatalogName(), Catalog.class );
            }

            // A non-null prefix gets the dot that separates it from the table name; otherwise the
            // escaped default schema name is used, or an empty prefix.
            if ( trackingSchemaName != null )
            {
                trackingSchemaName += ".";
            }
            else
            {
                String schemaName = database.escapeObjectName(
                        database.getDefaultSchemaName(), Schema.class );
                trackingSchemaName = schemaName != null ? schemaName : "";
            }

            // Tag and id are bound as parameters; only the prefix is formatted into the SQL text.
            String sqlFormat = "delete from %sDATABASECHANGELOG where tag=? and id=?";
            String sql = String.format( sqlFormat, trackingSchemaName );

            JdbcConnection jdbcConnection = (JdbcConnection) database.getConnection();
            jdbcConnection.setAutoCommit( true );

            connection = jdbcConnection.getWrappedConnection();

            statement = connection.prepareStatement( sql );
            statement.setString( 1, tagChangeSet.getTag() );
            statement.setString( 2, tagChangeSet.getId() );
            statement.execute();
        }
        catch ( SQLException sqle )
        {
            sqle.printStackTrace();
            throw new DatabaseException( sqle );
        }
        finally
        {
            try
            {
                if ( statement != null )
                {
                    statement.close();
                }
            }
            catch ( SQLException sqle )
            {
                sqle.printStackTrace();
            }
        }
    }

    /**
     * Turns the label collection's toString, such as '[a, b]', into 'a, b' by removing every
     * square bracket; labels is dereferenced without a null check.
     */
    private static String getLabelsString( Labels labels )
    {
        // Labels this would generate LabelsString,
        // something like this [master, foo_label, 1006_label,,,,,,,,,,,,]

        String string = labels.getLabels().toString();
        return string.replaceAll( "\\[", "" ).replaceAll( "\\]", "" );
    }

    /**
     * True when this change set's label string contains the reference label string after
     * normalising. Example: a change set labelled 'a, b' matches reference 'b', but one labelled
     * 'b' does not match reference 'a, b'.
     */
    private static boolean isSameLabel( RanChangeSet ranChangeSet,
                                        String labelExpressionString )
    {
        Labels labels = ranChangeSet.getLabels();
        String currentLabelExpressionString = getLabelsString( labels );
        return tagMatchesLabel( currentLabelExpressionString,
                                labelExpressionString );
    }

    /**
     * Returns the last RanChangeSet that has a label or null
     *
     * @param ranChangeSets The List of RanChangeSets
     * @return RanChangeSet
     */
    private static RanChangeSet getLastChangeSetWithLabelOrNull( List<RanChangeSet> ranChangeSets )
    {
        // go through the list of RanChangeSets in reverse, to find the first
        // RanChangeSet with a Label.If not found, return null
        List<RanChangeSet> ranChangeSetsInReverse = Lists.reverse( ranChangeSets );
        for ( RanChangeSet ranChangeSet : ranChangeSetsInReverse )
        {
            // Null and empty label sets both count as unlabelled.
            if ( ranChangeSet.getLabels() != null && !ranChangeSet.getLabels().isEmpty() )
            {
                return ranChangeSet;
            }
        }

        return null;
    }

    /**
     * Loads the project's changelog and scans its change sets from last to first for one whose id
     * equals id exactly. It then searches every nested element of that change set for a
     * tagDatabase change whose tag matches ignoring case, and returns that change's rollback
     * script attribute. A change set with the right id but no matching tag is passed over, and
     * null means nothing matched.
     */
    public static String getRollbackScriptPath( String tag, String id, Project project )
            throws IOException
    {
        // read the changelog file
        // look for the tag in the change log
        // return the rollback script

        File changelogFile = ProjectStructure.getChangelogFile( project );

        DatabaseChangeLogType dbChangeLog = DbChangelogUtil.loadChangelog( changelogFile );
        List<ChangeSetType> changeSets = dbChangeLog.getChangeSet();
        for ( ChangeSetType changeSet : Lists.reverse( changeSets ) )
        {
            if ( !changeSet.getId().equals( id ) )
            {
                continue;
            }

            TreeIterator<EObject> iterator = changeSet.eAllContents();
            while ( iterator.hasNext() )
            {
                EObject change = iterator.next();
                if ( change instanceof TagDatabaseType )
                {
                    TagDatabaseType tagObject = (TagDatabaseType) change;
                    if ( tagObject.getTag().equalsIgnoreCase( tag ) )
                    {
                        return tagObject.getRollbackScript();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Picks the index the label walk starts from. It scans from the last index down to index 1,
     * stopping at the first tagged change set, and keeps the lowest index of a RERAN change set it
     * passes; index 0 is never examined. Example: with size 5, nothing tagged and index 3 RERAN,
     * the result is 2; a tag at index 4 stops the scan at once and gives 4.
     */
    private static int calculatePosition( List<RanChangeSet> ranChangeSets )
    {
        int position = ranChangeSets.size() - 1;
        int reRanPosition = 0;
        boolean isReran = false;

        for ( ; position > 0; position-- )
        {
            RanChangeSet ranChangeSet = ranChangeSets.get( position );
            if ( !StringUtils.isEmpty( ranChangeSet.getTag() ) )
            {
                break;
            }

            ChangeSet.ExecType execType = ranChangeSet.getExecType();

            if ( ChangeSet.ExecType.RERAN.equals( execType ) )
            {
                isReran = true;
                reRanPosition = position;
            }
        }

        if ( !isReran )
        {
            return ranChangeSets.size() - 1;
        }

        return reRanPosition - 1;
    }
    
    /**
     * Only logs. It reads the whole file with the platform default charset and reports the file as
     * empty when it holds nothing but whitespace. A read error is logged with its cause and
     * otherwise ignored, and a null file does nothing.
     */
    public static void logIfRollbackFileIfExistButEmpty( File rollbackFile) {
		if (rollbackFile == null) {
			return;
		}
		String path = rollbackFile.getPath();
		byte[] encoded;
		try {
			encoded = Files.readAllBytes(Paths.get(path));
		} catch (IOException e) {
			logger.error(String.format("File:%s couldn't be read due to error: %s", path, e.getCause()));
			return;
		}
		String content = new String(encoded, Charset.defaultCharset());
		boolean empty = StringUtils.isEmpty( content.trim());
		if(empty){
			 logger.info(String.format("Rollback file: %s is empty. \nrollback was intentionally skipped", path));
		}

	}
}
