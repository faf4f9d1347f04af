/*
 * Groups the persistence, data model, utility and web service test classes into one JUnit 4 suite,
 * so running AllTests runs each of the nine classes in the SuiteClasses array, in the order they
 * are listed there.
 */
package test;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import test.database.PersistenceReadingTest;
import test.database.PersistenceWritingTest;
import test.datamodel.CacheAttributesTest;
import test.datamodel.GeocacheTest;
import test.datamodel.StatisticDataTest;
import test.datamodel.WayPointTest;
import test.util.DESCoderTest;
import test.webservices.GeocachingLiveApiTest;
import test.webservices.GoogleApiTest;

@RunWith(value = Suite.class)
@Suite.SuiteClasses(value = {PersistenceReadingTest.class, PersistenceWritingTest.class, CacheAttributesTest.class, GeocacheTest.class, StatisticDataTest.class, WayPointTest.class, GeocachingLiveApiTest.class, GoogleApiTest.class, DESCoderTest.class})
public class AllTests
{
    // Suite als Test

}
