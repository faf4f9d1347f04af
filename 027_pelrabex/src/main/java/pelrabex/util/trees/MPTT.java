package pelrabex.util.trees;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Modified preorder tree traversal (nested sets): the user-group tree as stored in the
 * lft/rgt columns. A node's ancestors are the nodes whose interval encloses its own.
 */
public class MPTT {
    private final Map<Integer, Node> nodes = new LinkedHashMap<Integer, Node>();

    public void addNode(Node node) {
        nodes.put(node.getId(), node);
    }

    public Node[] getNodes() {
        return nodes.values().toArray(new Node[0]);
    }

    /**
     * The ancestors of a node, the root first, or null when the id is not in the tree.
     */
    public Node[] getAncestors(int id) {
        Node node = nodes.get(id);
        if (node == null) {
            return null;
        }
        List<Node> ancestors = new ArrayList<Node>();
        for (Node other : nodes.values()) {
            if (node.isInside(other)) {
                ancestors.add(other);
            }
        }
        ancestors.sort(Comparator.comparingInt(Node::getLft));
        return ancestors.toArray(new Node[0]);
    }

    /**
     * The id of the direct parent (the enclosing node with the largest left value), or null for
     * a root or an unknown id.
     */
    public Integer getParentId(Integer id) {
        if (id == null) {
            return null;
        }
        Node[] ancestors = getAncestors(id);
        if (ancestors == null || ancestors.length == 0) {
            return null;
        }
        return ancestors[ancestors.length - 1].getId();
    }
}
