/*
 * Deploys the test project, profiles its public schema and checks that the profile lists a
 * customer table, then empties that schema with dbNuke. The check that follows asks
 * information_schema directly through pg.count and expects no tables left in public. The profile
 * and nuke calls share one Liquibase Database built from pg.dbDef. That Database is closed in a
 * finally block before the final count runs.
 */
package com.dradedex.hammer.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.profile.service.DbProfileService;
import com.dradedex.hammer.core.services.ServiceFactory;

import liquibase.changelog.ChangeLogParameters;
import liquibase.database.Database;

class ProfileJobTest {

    @TempDir
    Path dir;

    @Test
    void profileThenNukeTheSchema() throws Exception {
        try (PgProject pg = new PgProject(dir)) {
            DeployResult deploy = new DeployResultImpl(ActionType.DEPLOY, "test");
            pg.deploy(dir.resolve("logs").toFile(), deploy);
            // The test stops here if the deploy failed, with the deploy's summary as the failure
            // message, so later steps never run against a half-built schema.
            assertTrue(deploy.isRunSuccessful(), deploy.getSummaryMessage());
            Database database = DatabaseBuilder.buildDatabase(pg.dbDef);
            try {
                DbProfileService profiles = ServiceFactory.INSTANCE.getProfileService();
                // Profiles only the public schema and asks for exact row counts; the other
                // arguments are passed empty, false or null.
                DbProfile profile = profiles.takeProfile(database, pg.dbDef, Collections.singletonList("public"),
                        Collections.emptyList(), new ChangeLogParameters(database), false, EnableRowCount.EXACT, null);
                SchemaProfile schema = profile.getSchema("public");
                assertNotNull(schema);
                // Names are compared ignoring case, so the check holds whether the database
                // reports customer in lower or upper case.
                assertTrue(schema.getTables().stream().anyMatch(t -> t.getName().equalsIgnoreCase("customer")));

                profiles.dbNuke(pg.dbDef, database, Collections.singletonList("public"));
            } finally {
                DatabaseBuilder.closeDatabase(database);
            }
            // The count runs only after the Database above is closed.
            assertEquals(0, pg.count("select count(*) from information_schema.tables where table_schema = 'public'"));
        }
    }
}
