/*
 * Compares the contexts requested for a run against the contexts declared on changesets.
 * contextsNotFoundInChangelog and isContextInChangeSetContexts test requested names against each
 * changeset's Liquibase context expression, while contextsToRun collects declared contexts as
 * plain text. Comma-separated strings are split without trimming, so surrounding spaces stay part
 * of a name.
 */
package com.dradedex.hammer.core;

import com.dradedex.hammer.dbsim.api.Pair;
import com.google.common.collect.Lists;

import java.util.List;

import liquibase.ContextExpression;
import liquibase.Contexts;

import org.apache.commons.lang.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public class ContextUtils { // NO_UCD
    /**
     * return a list of contexts (in input) that are not found in list of contexts from changelog.
     * @param contextsString - comma-separated contexts to look for.
     * @param inputChangeSets - changesets whose contexts are searched.
     */
    public static List<String> contextsNotFoundInChangelog(String contextsString, List<ChangeSetType> inputChangeSets) {
        List<String> lostcontexts = Lists.newArrayList();

        // Nothing requested means nothing missing.
        if (contextsString == null || contextsString.length()==0) {
            return lostcontexts;
        }
        // For dev,prod against changesets with contexts dev and test, dev matches and the result
        // is [prod].
        String[] contexts = contextsString.split(",");
        for(String context: contexts) {
            boolean contextfound = false;
            for (ChangeSetType changeSet: inputChangeSets) {
                if (isContextInChangeSetContexts(context, changeSet)) {
                    contextfound = true;
                    break;
                }
            }
            if (!contextfound) {
                lostcontexts.add(context);
            }
        }
        return lostcontexts;
    }

    /**
     * gather all contexts that are to be run.
     * @param inputChangeSets - actual changesets.
     */
    public static List<String> contextsToRun( List<ChangeSetType>  inputChangeSets ) {
        List<String> contextList = Lists.newArrayList(); 
        // Only changesets that ChangeSetUtils.createPairs returns are examined.
        List<Pair> filteredchanges  = ChangeSetUtils.createPairs( inputChangeSets );
        for (Pair pair: filteredchanges) {
            if (pair.getChangeSet().getContext() != null) {
                // The raw context text is split on commas, so an expression such as dev and test
                // is kept as one entry; duplicates and empty pieces are dropped, keeping
                // first-seen order.
                String[] contexts = pair.getChangeSet().getContext().split(",");
                for(String context: contexts) {
                    if (!context.isEmpty() && !contextList.contains(context)) {
                        contextList.add(context);
                    }
                }
            }
        }
        return contextList;
    }

	public static boolean isContextInChangeSetContexts(String contexts, ChangeSetType changeSet) {
		if (contexts == null || contexts.length() == 0 ) {
		    return false;
		}
		if (changeSet.getContext() == null || changeSet.getContext().length() == 0) {
		    return false;
		}
		// Each requested name is matched on its own against the changeset's expression, so dev
		// matches an expression dev or test.
		ContextExpression expression = new ContextExpression(changeSet.getContext());
		for(String context: contexts.split(",")){
            if (expression.matches(new Contexts(context))) {
                return true;
            }
        }
		return false;
	}
	
	public static boolean changeSetsHaveContextButNoneSpecified(List<String> contextsFromChangeSets, String contextArgs, String actualContexts) {
	    // True only when neither string names a context, null or empty alike, yet changesets
	    // declare some.
	    if(StringUtils.isEmpty(contextArgs) && StringUtils.isEmpty(actualContexts)
	            && !contextsFromChangeSets.isEmpty()) {
	        return true;
	    }
	    return false;
	}
}
