package com.eldevan.picc.module.Physical.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the tree. Ids are strings ("T12" for a check type); a node whose parent is not in
 * the data is a root, at level 0.
 */
public class Node
{
    private String id;
    private String pId;
    private String name;
    /**
     * A drawable id, or -1 for none (leaves).
     */
    private int icon = -1;
    private boolean isExpand = false;
    private Node parent;
    private List<Node> children = new ArrayList<Node>();

    public Node(String id, String pId, String name)
    {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public String getId()
    {
        return id;
    }

    public String getpId()
    {
        return pId;
    }

    public String getName()
    {
        return name;
    }

    public int getIcon()
    {
        return icon;
    }

    public void setIcon(int icon)
    {
        this.icon = icon;
    }

    public void setParent(Node parent)
    {
        this.parent = parent;
    }

    public List<Node> getChildren()
    {
        return children;
    }

    public boolean isRoot()
    {
        return parent == null;
    }

    public boolean isLeaf()
    {
        return children.size() == 0;
    }

    /**
     * Whether the parent chain up to the root is expanded, i.e. whether this row is shown.
     */
    public boolean isParentExpand()
    {
        return parent == null || (parent.isExpand() && parent.isParentExpand());
    }

    public int getLevel()
    {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand()
    {
        return isExpand;
    }

    /**
     * Collapsing a node collapses its whole subtree, so it reopens one level at a time.
     */
    public void setExpand(boolean isExpand)
    {
        this.isExpand = isExpand;
        if (!isExpand)
        {
            for (Node node : children)
            {
                node.setExpand(false);
            }
        }
    }
}
