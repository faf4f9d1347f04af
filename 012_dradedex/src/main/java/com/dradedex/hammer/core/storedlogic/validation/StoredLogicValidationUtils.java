/*
 * Turns lists of StoredLogicValidation problems into StoredLogicValidityStateChange records for
 * the forecast model. getValidityStateChanges diffs the problems found before a change against
 * those found after, matching entries by name and type through ValidationMatcher, while
 * getInvalidObjects reports every given problem as newly invalid. Both ask checkIfProfileContains
 * whether the DbProfile holds the object, to set the earlier state to VALID or UNKNOWN. An
 * original list made of a single COMPILATION_FAILURE entry is treated as a failed query and yields
 * no changes.
 */
package com.dradedex.hammer.core.storedlogic.validation;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.db.dbprofile.View;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.StoredLogicValidityStateChange;
import com.dradedex.db.forecastmodel.Validity;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StoredLogicValidationUtils {

	private static final Logger logger = LoggerFactory.getLogger(StoredLogicValidationUtils.class);
	
	/**
	 * Originals missing from current are reported INVALID to VALID with their old errors, and
	 * currents missing from originals are reported as becoming INVALID; entries present in both
	 * are left out. E.g. originals {A,B} and currents {B,C} give A fixed and C broken, nothing for
	 * B.
	 */
	public static List<StoredLogicValidityStateChange> getValidityStateChanges(List<StoredLogicValidation> originalValidations, List<StoredLogicValidation> currentValidations, DbProfile dbProfile) {
		// Checked before the empty test; when the failure marker is present the current list is
		// ignored entirely.
		boolean isCompilationFailure = isCompilationFailure(originalValidations);
		if(isCompilationFailure) {
			return Lists.newArrayList();
		}
		
		List<StoredLogicValidityStateChange> changedObjects = Lists.newArrayList();
		if(originalValidations.isEmpty() && currentValidations.isEmpty()) {
			// no changed objects, so nothing to return
			return changedObjects;
		}
		
		for(StoredLogicValidation validation : originalValidations) {
			boolean originalNotInCurrent = !CollectionUtils.exists(currentValidations, new ValidationMatcher(validation));
			if(originalNotInCurrent) {
				StoredLogicValidityStateChange changedObject = ForecastModelFactory.eINSTANCE.createStoredLogicValidityStateChange();
				changedObject.setObjectName(String.format("%s.%s", validation.getOwner(), validation.getName()));
				changedObject.setObjectType(validation.getType());
				changedObject.setStateBefore(Validity.INVALID);
				changedObject.setStateAfter(Validity.VALID);
				changedObject.getCompilationMessages().addAll(validation.getValidationErrors());
				changedObjects.add(changedObject);
			}
		}
		
		for(StoredLogicValidation validation : currentValidations) {
			StoredLogicValidityStateChange changedObject = ForecastModelFactory.eINSTANCE.createStoredLogicValidityStateChange();
			changedObject.setObjectName(String.format("%s.%s", validation.getOwner(), validation.getName()));
			changedObject.setObjectType(validation.getType());
			// The after state and messages are filled up front, but the object is only added when
			// it has no match in the originals.
			changedObject.setStateAfter(Validity.INVALID);
			changedObject.getCompilationMessages().addAll(validation.getValidationErrors());
			// Matching uses name and type only, not owner, so same-named objects of one type in
			// two schemas count as the same entry.
			boolean found = CollectionUtils.exists(originalValidations, new ValidationMatcher(validation));
			if(!found) {
				// if object is not found in DBProfile, then state is unknown.
				boolean profileContainsObject = checkIfProfileContains(dbProfile, validation);
				if(profileContainsObject) {
					changedObject.setStateBefore(Validity.VALID);
				} else {
					changedObject.setStateBefore(Validity.UNKNOWN);
				}
				changedObjects.add(changedObject);
			}
		}
		return changedObjects;
	}
	
	/**
	 * True only when the list has exactly one entry whose status is COMPILATION_FAILURE; an empty
	 * list or several entries, even all failures, return false.
	 */
	public static boolean isCompilationFailure(List<StoredLogicValidation> originalProblems) {
		boolean compilationFailure = false;
		if(originalProblems.size() == 1) {
			// check for query failure
			Validity problemValidity = originalProblems.get(0).getStatus();
			if( problemValidity == Validity.COMPILATION_FAILURE) {
				compilationFailure = true;
			}
		}
		return compilationFailure;
	}

	/**
	 * No diff is done here: every validation becomes one change to INVALID, with the before state
	 * VALID if the profile has the object and UNKNOWN otherwise.
	 */
	public static Collection<? extends StoredLogicValidityStateChange> getInvalidObjects(List<StoredLogicValidation> validations, DbProfile dbProfile) {
		List<StoredLogicValidityStateChange> changedObjects = Lists.newArrayList();
		for(StoredLogicValidation validation : validations) {
			StoredLogicValidityStateChange changedObject = ForecastModelFactory.eINSTANCE.createStoredLogicValidityStateChange();
			changedObject.setObjectName(String.format("%s.%s", validation.getOwner(), validation.getName()));
			changedObject.setObjectType(validation.getType());
			
			// if object is not found in DBProfile, then state is unknown.
			boolean profileContainsObject = checkIfProfileContains(dbProfile, validation);
			if(profileContainsObject) {
				changedObject.setStateBefore(Validity.VALID);
			} else {
				changedObject.setStateBefore(Validity.UNKNOWN);
			}
			changedObject.setStateAfter(Validity.INVALID);
			
			changedObject.getCompilationMessages().addAll(validation.getValidationErrors());
			changedObjects.add(changedObject);
		}
		
		return changedObjects;
	}

	/**
	 * The schema is looked up by getSchemaName rather than the owner used in display names; the
	 * constructor leaves it null until setSchemaName is called, and a missing schema gives false.
	 */
	private static boolean checkIfProfileContains(DbProfile dbProfile,
			StoredLogicValidation validation) {
		
		String validationType = validation.getType();
		String validationOwner = validation.getSchemaName();
		String validationName = validation.getName();

		SchemaProfile schemaProfile = dbProfile.getSchema(validationOwner);

		if(schemaProfile == null) {
			return false;
		}
		
		// Types are compared as exact upper-case strings, e.g. "PACKAGE BODY" with its space; any
		// other type is logged and counts as absent.
		if("PROCEDURE".equals(validationType)) {
			return schemaProfile.getProcedures().contains(validationName);
		} else if("PACKAGE".equals(validationType)) {
			return schemaProfile.getPackages().contains(validationName);
		} else if("PACKAGE BODY".equals(validationType)) {
			return schemaProfile.getPackageBodies().contains(validationName);
		} else if("TRIGGER".equals(validationType)) {
			EList<Trigger> triggers = schemaProfile.getTriggers();
			for(Trigger trigger : triggers) {
				if(trigger.getName().equals(validationName)) {
					return true;
				}
			}
		} else if("FUNCTION".equals(validationType)) {
			return schemaProfile.getFunctions().contains(validationName);
		} else if("INDEX".equals(validationType)) {
			EList<Index> indexes = schemaProfile.getIndexes();
			for(Index index : indexes) {
				if(index.getName().equals(validationName)) {
					return true;
				}
			}
		} else if("SYNONYM".equals(validationType)) {
			// private synonyms
			EList<Synonym> synonyms = schemaProfile.getSynonyms();
			for(Synonym synonym : synonyms) {
				if(synonym.getSynonymName().equals(validationName)) {
					return true;
				}
			}
			// public synonyms
			EList<Synonym> publicSynonyms = dbProfile.getSynonyms();
			for(Synonym synonym : publicSynonyms) {
				if(synonym.getSynonymName().equals(validationName)) {
					return true;
				}
			}
		} else if("VIEW".equals(validationType)) {
			EList<View> views = schemaProfile.getViews();
			for(View view : views) {
				if(view.getName().equals(validationName)) {
					return true;
				}
			}
		} else {
			logger.info(String.format("Cannot determine if the object type '%s' is in the profile.", validationType));
			return false;
		}
		
		// Reached when a trigger, index, synonym or view search finds no name match.
		return false;
	}

	/**
	 * Returns the first entry with the same name and type as solV, or null when none matches.
	 */
	public static StoredLogicValidation find(List<StoredLogicValidation> solVList, StoredLogicValidation solV) {
		return (StoredLogicValidation) CollectionUtils.find(solVList, new ValidationMatcher(solV));
	}

	
	/**
	 * Predicate for commons-collections lookups; equality is on name and type via null-tolerant
	 * StringUtils.equals, so two null names match.
	 */
	private static class ValidationMatcher implements Predicate {
		private StoredLogicValidation validation;
		
		public ValidationMatcher(StoredLogicValidation validation) {
			this.validation = validation;
		}
		
		@Override
		public boolean evaluate(Object object) {
			// The cast assumes every element is a StoredLogicValidation; any other element throws
			// ClassCastException.
			StoredLogicValidation otherValidation = (StoredLogicValidation) object;
			if(	StringUtils.equals(this.validation.getName(), otherValidation.getName()) && 
				StringUtils.equals(this.validation.getType(), otherValidation.getType())
				) {
				return true;
			}
			return false;
		}
	}
}
