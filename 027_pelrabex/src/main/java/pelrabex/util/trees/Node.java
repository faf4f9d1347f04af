package pelrabex.util.trees;

/**
 * One node of a modified-preorder-tree (nested set): an id with its left and right value.
 */
public class Node {
    private final Integer id;
    private final int lft;
    private final int rgt;

    public Node(int id, int lft, int rgt) {
        this.id = id;
        this.lft = lft;
        this.rgt = rgt;
    }

    public Integer getId() {
        return id;
    }

    /** The id as the key under which the node's row is stored. */
    public Integer getKey() {
        return id;
    }

    public int getLft() {
        return lft;
    }

    public int getRgt() {
        return rgt;
    }

    /** True when this node lies inside the given node's interval. */
    public boolean isInside(Node other) {
        return other.lft < lft && rgt < other.rgt;
    }
}
