/*
 * Checks each changelog property's substitution mode against its target, and for non-empty targets
 * walks every pipe-separated target path through the EMF metamodel of the changelog's changesets.
 * validate is the entry point. validateTargetPath resolves the first node with
 * getReferenceRootNode, then descends element by element with findEndNode; an attribute step, once
 * reached, ends the check. Any mismatch raises InvalidSubstitutionTargetException, and the first
 * failure stops the whole validation.
 */
package com.dradedex.hammer.core.utils.substitution;

import com.dradedex.hammer.core.utils.substitution.exception.InvalidSubstitutionTargetException;
import com.dradedex.xml.ns.appdba.SubstitutionModeEnum;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EReferenceImpl;
import org.eclipse.emf.ecore.util.FeatureMapUtil;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.PropertyType;

public final class SubstitutionTargetValidator {

    /**
     * Resolves one path. A changelog with no changesets offers no model to check against, so every
     * path is accepted.
     */
    private static void validateTargetPath(DatabaseChangeLogType changeLogType, String targetPath) throws InvalidSubstitutionTargetException {
        EList<ChangeSetType> changeSetTypes = changeLogType.getChangeSet();
        if(changeSetTypes == null || changeSetTypes.isEmpty()) {
            return;
        }

        LinkedList<String> targetNodes = Substitutor.getTargetNodes(targetPath);
        String rootFeatureName = targetNodes.getFirst();

        EReference eReference = getReferenceRootNode(changeSetTypes, rootFeatureName);

        // The root node is dropped here so the loop below starts at the second node.
        targetNodes.removeFirst();

        // Steps starting with text() or filecontent() match neither branch and pass unchecked.
        // Example: for nodes createTable, column, @name, the loop moves from createTable to column
        // and then looks for name among column's attributes.
        for(String targetNode : targetNodes) {
            // For an element step, a prefix such as "ns:column" is cut to "column". The name is
            // then looked up among the current reference type's references, and the reference
            // found becomes the new position.
            if(!targetNode.startsWith("@") && !targetNode.startsWith("text()") && !targetNode.startsWith("filecontent()")) {
                if (targetNode.contains(":")) {
                    targetNode = targetNode.substring(targetNode.indexOf(":") + 1, targetNode.length());
                }
                eReference = findEndNode(eReference, targetNode);
                continue;
            }

            if(targetNode.startsWith("@")) {
                targetNode = targetNode.replace("@", "");

                if (eReference == null || eReference.getEReferenceType() == null) {
                    throw new InvalidSubstitutionTargetException(String.format("Target: %s invalid", targetPath));
                }
                EList<EAttribute> eAttributes = eReference.getEReferenceType().getEAttributes();

                if (targetNode.contains(":")) {
                    targetNode = targetNode.substring(targetNode.indexOf(":") + 1, targetNode.length());
                }

                // A matching attribute returns from the whole path check at once, so any nodes
                // after the attribute step are never examined.
                for (EAttribute eAttribute : eAttributes) {
                    if (targetNode.equals(eAttribute.getName())) {
                        return;
                    }
                }

                // As a second chance, the name is compared against the attributes of the reference
                // object's own EMF metaclass, not those of the type it points to.
                eAttributes = eReference.eClass().getEAttributes();

                for (EAttribute eAttribute : eAttributes) {
                    if (targetNode.equals(eAttribute.getName())) {
                        return;
                    }
                }

                throw new InvalidSubstitutionTargetException(String.format("Target: %s invalid", targetPath));
            }
        }
    }

    /**
     * Goes through the changesets in order and stops at the first one whose class declares the
     * named feature and holds a non-null value for it. Changesets without the feature are skipped,
     * and if none qualify, the path fails.
     */
    private static EReference getReferenceRootNode(EList<ChangeSetType> changeSetTypes, String featureName) throws InvalidSubstitutionTargetException{
        EReferenceImpl rootReference = null;
        for(ChangeSetType changeSetType : changeSetTypes) {
            EStructuralFeature eStructuralFeature = changeSetType.eClass().getEStructuralFeature(featureName);
            if(eStructuralFeature == null) {
                continue;
            }
            FeatureMapUtil.FeatureEList foundStructure = (FeatureMapUtil.FeatureEList) changeSetType.eGet(eStructuralFeature);
            if(foundStructure != null) {
                rootReference = (EReferenceImpl) eStructuralFeature;
                break;
            }
        }

        if(rootReference == null) {
            throw new InvalidSubstitutionTargetException(String.format("In target feature name: %s doesn't exist", featureName));
        }
        return (EReference) rootReference;
    }

    /**
     * When the target is empty, an ALWAYS or unrecognised mode is rejected, and otherwise the
     * property passes with no path check. When the target is set, the NEVER mode is rejected.
     */
    public static void validate(DatabaseChangeLogType changeLogType, PropertyType property) throws InvalidSubstitutionTargetException {

        String target = property.getTarget();
        // If substitutionMode=NEVER, target must be empty or not specified
        if(target == null || target.isEmpty()){
            // If substitutionMode=ALWAYS, target is required and must not be empty
            if (SubstitutionModeEnum.ALWAYS.equals(property.getSubstitutionMode())) {
                throw new InvalidSubstitutionTargetException
                        (String.format("If substitutionMode=%s, target is required and must not be empty --not allowed",
                                SubstitutionModeEnum.ALWAYS.getLiteral()));
            }
            // Test for invalid substitutionMode
            if (SubstitutionModeEnum.get(property.getSubstitutionMode().getLiteral()) == null) {
                throw new InvalidSubstitutionTargetException
                        (String.format("SubstitutionMode is invalid. Allowed values: %s", Arrays.toString(SubstitutionModeEnum.values())));
            }
            return;
        }else if (SubstitutionModeEnum.NEVER.equals(property.getSubstitutionMode())) {
            throw new InvalidSubstitutionTargetException
                    (String.format("If substitutionMode=%s, target must be empty or not specified --not allowed",
                            SubstitutionModeEnum.NEVER.getLiteral()));
        }


        // Several targets are separated by a pipe, so "p1|p2" is checked as the two paths p1 and
        // p2, and the first invalid one throws.
        List<String> listOfTargets = Arrays.asList(target.split("\\|"));

        for(String targetPath : listOfTargets) {
            validateTargetPath(changeLogType, targetPath);
        }
    }

    /**
     * Compares the node name, case-sensitively, with all references of the current type, inherited
     * ones included, and returns the first exact match; with no match, the step fails.
     */
    private static EReference findEndNode(EReference eReference, String node) throws InvalidSubstitutionTargetException {
        EList<EReference> eAllReferences = eReference.getEReferenceType().getEAllReferences();
        for(EReference reference:eAllReferences) {
            if(node.equals(reference.getName())) {
                return reference;
            }
        }
        throw new InvalidSubstitutionTargetException(String.format("Target with node: %s doesn't exist", node));
    }
}
