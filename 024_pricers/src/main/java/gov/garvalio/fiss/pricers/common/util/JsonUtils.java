package gov.garvalio.fiss.pricers.common.util;

import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import lombok.experimental.UtilityClass;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class to help handling finding information within a parsed data structure. These search methods are mostly
 * used as a diagnostic tool to help identify exactly which data elements did not match any fields within the various
 * data structures.
 */
@UtilityClass
public class JsonUtils {

    /**
     * Get the paths to all the leaf elements in the serialized data structure for the given node.
     *
     * @param node A node in a serialized data structure
     * @return The list of paths to the leaf elements
     */
    public static List<List<String>> getJsonPaths(final JsonNode node) {
        return findPaths(new ArrayList<>(), node);
    }

    /**
     * Only object fields are walked. Arrays are containers but expose no field names, so neither
     * an array nor an empty object adds a path, and array elements are never visited. Each path is
     * a fresh copy of the parent path plus the field name.
     */
    private static List<List<String>> findPaths(final List<String> parentPath, final TreeNode node) {
        List<List<String>> paths = new ArrayList<>();
        Iterator<String> it = node.fieldNames();

        while (it.hasNext()) {
            String fieldName = it.next();
            TreeNode fieldNode = node.get(fieldName);
            List<String> fieldPath = new ArrayList<>(parentPath);
            fieldPath.add(fieldName);
            if (fieldNode.isContainerNode()) {
                paths.addAll(findPaths(fieldPath, fieldNode));
            } else {
                paths.add(fieldPath);
            }
        }

        return paths;
    }

    public static JsonNode findNode(final JsonNode node, final String nodePath) {
        // Segments are split on dots, and StringUtils.split drops empty tokens, so "a..b" reads as
        // a and b.
        return findNode(node, StringUtils.split(nodePath, "."));
    }

    public static JsonNode findNode(final JsonNode node, final String[] nodePath) {
        return findNode(node, Arrays.asList(nodePath));
    }

    public static JsonNode findNode(final JsonNode node, final List<String> nodePath) {
        if (null == node) {
            return null;
        }
        // The path is copied so that remove never modifies the caller's list, which may be a
        // fixed-size Arrays.asList view.
        List<String> remainingPath = new ArrayList<>(nodePath);
        String nextPath = remainingPath.remove(0);

        // findPath searches the whole subtree depth-first, not just direct children, so each
        // segment matches the first field with that name at any depth. A miss yields MissingNode,
        // which is mapped to null.
        final JsonNode child = node.findPath(nextPath);
        if (child instanceof MissingNode) {
            return null;
        }

        if (remainingPath.isEmpty()) {
            return child;
        }
        return findNode(child, remainingPath);
    }
}
