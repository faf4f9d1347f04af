/*
 * Builds a sample Forecast for trying out report generation: a deploy against a MySQL database,
 * four change impacts and seven INFO log messages. Small helpers nest inside each other.
 * columnDetail rows go through detail, tableContext and contextColumns to become an Impact whose
 * before and after table contexts match. changeSetResult wraps each ChangeImpact in a
 * ChangeImpactEntry so it can join the forecast's change impacts.
 */
package com.dradedex.hammer.core.deployreport;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.OpDatabase;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ForecastFactory {
	
    public static Forecast buildTestDeployResult() {
    	
    	Forecast deployResultImpl = ForecastModelFactory.eINSTANCE.createForecast();
    	
    	ChangesetKey startChangesetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
    	ChangesetKey stopChangesetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
    	startChangesetKey.setChangeId("change1a");
    	startChangesetKey.setAuthor("alex");
    	stopChangesetKey.setChangeId("change43b");
    	stopChangesetKey.setAuthor("alex");
    	
    	deployResultImpl.setActionType(ActionType.DEPLOY);
    	deployResultImpl.setDbRef("AustinDevDB");
    	deployResultImpl.setOpname("WikiMedia2000");
    	deployResultImpl.setPredictedSuccess(true);
    	deployResultImpl.getClientDetails().setOpuser("Sam Carter");
    	// Adds four entries in the order change1a, change2b, change3c, change4a.
    	deployResultImpl.getChangeImpacts().addAll(buildChanges());
    	deployResultImpl.getLog().addAll(genLog());
    	OpDatabase db = ForecastModelFactory.eINSTANCE.createOpDatabase();
    	db.setEngine("MySQL");
    	db.setDriver("MySQL Connector 5.31.34");
    	db.setUsername("dbuser");
    	deployResultImpl.setDb(db);
    	return deployResultImpl;
	}
   
    private static Collection<ChangeImpactEntry> buildChanges() {

        Collection<ChangeImpactEntry> changes = Lists.newArrayList();

        // myTable gets two impacts: one with six columns, and one with just id marked
        // AUTO_INCREMENT, which contextColumns turns into autoincrement true.
        changes.add(changeSetResult(
                "change1a", "sam", "create myTable", new Date(), details(
                        detail("myTable", 
                                columnDetail("id", "integer", "NON_NULL"),
                                columnDetail("name", "varchar(40)"), 
                                columnDetail("address", "varchar(100)"),
                                columnDetail("city", "varchar(50)"),
                                columnDetail("state", "varchar(3)"), 
                                columnDetail("zip", "varchar(12)")),
                        detail("myTable", 
                                columnDetail("id", "integer", "AUTO_INCREMENT"))                       
                )));

        changes.add(changeSetResult(
                "change2b", "sam", "create States table", new Date(),
                details(detail(
                        "states", 
                        columnDetail("id", "varchar(3)"),
                        columnDetail("name", "varchar(20)")))));

        // The text "FOREIGN KEY to states" contains neither AUTO nor PRIMARY KEY, so both column
        // flags stay false.
        changes.add(changeSetResult(
                "change3c", "sam", "create FK constraint", new Date(), details(
                        detail("myTable", 
                                columnDetail("state", "varchar(3)","FOREIGN KEY to states")))));

        // Uses the overload taking a String, so this change carries no impacts.
        changes.add(changeSetResult(
                "change4a", "sam", "drops column from non-existing table",
                new Date(), "Table BOGUS does not exist."));

        
        return changes;
    }

    private static List<Impact> details(Impact... details) {
        return Lists.newArrayList(details);
    }

    /**
     * The same columns array feeds both contexts, but each tableContext call creates fresh
     * ContextColumn objects, so the before and after contexts do not share children.
     */
    private static Impact detail(String name, ColumnDetail... columns) {
    	Impact impact = ForecastModelFactory.eINSTANCE.createImpact();
    	impact.setContextBefore(tableContext(name, columns));
    	impact.setContextAfter(tableContext(name, columns));
        return impact;
    }

    private static ChangeContext tableContext(String name, ColumnDetail[] columns) {
    	TableChangeContext context = ForecastModelFactory.eINSTANCE.createTableChangeContext();
    	context.setName(name);
    	context.getColumns().addAll(contextColumns(columns));
    	return context;
	}

	private static Collection<ContextColumn> contextColumns(ColumnDetail[] columns) {
		List<ContextColumn> cols = Lists.newArrayList();
		for(ColumnDetail c : columns) {
			ContextColumn contextCol = ForecastModelFactory.eINSTANCE.createContextColumn();
			contextCol.setName(c.name);
			contextCol.setType(c.type);
			// Flags come from substring tests on special: "AUTO_INCREMENT" gives true, while
			// "NON_NULL" and null give false.
			contextCol.setAutoincrement(c.special != null && c.special.contains("AUTO"));
			// Only text containing "PRIMARY KEY" sets pk; no sample column uses it, so pk is false
			// for every column.
			contextCol.setPk(c.special != null && c.special.contains("PRIMARY KEY"));
			cols.add(contextCol);
		}
		return cols;
	}

	private static ColumnDetail columnDetail(String name, String type) {
        return new ColumnDetail(name, type, null);
    }
    
    private static ColumnDetail columnDetail(String name, String type, String special) {
        return new ColumnDetail(name, type, special);
    }
    
    private static Collection<Message> genLog() {
    	// Each row holds a time, a level and a text, in that order; the loop below reads them by
    	// index.
    	Object[][] someThingsToSay = {
                {new Date(), Level.INFO,"Q: How do I specify the default type of native renderer that is used by the Browser?"},
{new Date(), Level.INFO,"A: The default native renderers that are used for SWT.NONE-style Browsers are listed "},
{new Date(), Level.INFO,"in Which platforms support the SWT Browser, and which native renderers do they use?. "},
{new Date(), Level.INFO,"In general these defaults should not be overridden because they are chosen with the goal"},
{new Date(), Level.INFO,"of using a renderer that should not require additional software installation. However"},
{new Date(), Level.INFO,"there are situations, such as the potential mixing of Mozilla and WebKit Browsers, "},
{new Date(), Level.INFO,"where specifying the default type of native renderer to use can avoid crashes caused by conflicting dependent libraries."},
    	};
    	List<Message> messages = Lists.newArrayList();
    	for(Object[] rec : someThingsToSay) {
    		Message m = ForecastModelFactory.eINSTANCE.createMessage();
    		// The casts depend on that column order; a row laid out differently fails with
    		// ClassCastException.
    		m.setTime(((Date)rec[0]));
    		m.setLevel((Level) rec[1]);
    		m.setText((String) rec[2]);
    		messages.add(m);
    	}
    	return messages;
    }
    
    @SuppressWarnings("unused")
    private static ChangeImpactEntry changeSetResult(String id, String author, String description, Date rundate,
            final List<Impact> changes) {
    	ChangeImpact changeImpact = ForecastModelFactory.eINSTANCE.createChangeImpact();
        // Only the change id is set on the key; the author goes on the impact itself.
        changeImpact.getChangesetKey().setChangeId(id);
        changeImpact.setAuthor(author);
        changeImpact.setChange(description);
        changeImpact.getImpacts().addAll(changes);
        changeImpact.setChangeObject("not yet implemented");
    	return new ChangeImpactEntry(changeImpact);
    }

    @SuppressWarnings("unused")
    private static ChangeImpactEntry changeSetResult(String id, String author, String description, Date rundate,
            String errorMessage) {
    	// Builds an impact with a key, author and description but an empty impacts list.
    	ChangeImpact changeImpact = ForecastModelFactory.eINSTANCE.createChangeImpact();
        changeImpact.getChangesetKey().setChangeId(id);
        changeImpact.setAuthor(author);
        changeImpact.setChange(description);
        return new ChangeImpactEntry(changeImpact);
    }
    
}
