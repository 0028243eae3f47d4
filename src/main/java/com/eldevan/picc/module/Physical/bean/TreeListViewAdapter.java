package com.eldevan.picc.module.Physical.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.eldevan.picc.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A ListView adapter that shows a tree built from beans whose fields carry @TreeNodeId,
 * @TreeNodePid and @TreeNodeLabel. A row click expands or collapses that node, then tells the
 * OnTreeNodeClickListener. Subclasses draw a row in getConvertView.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter
{
    /**
     * Every node in tree order: each root followed by its subtree.
     */
    protected List<Node> mAllNodes;
    /**
     * The nodes whose parents are all expanded; these are the rows.
     */
    protected List<Node> mNodes;
    protected LayoutInflater mInflater;

    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener
    {
        void onClick(Node node, int position);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener)
    {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * Nodes above defaultExpandLevel start expanded: 1 opens the roots, so the first level
     * below them shows.
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas,
                               int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException
    {
        mInflater = LayoutInflater.from(context);
        mAllNodes = sortNodes(toNodes(datas), defaultExpandLevel);
        mNodes = filterVisible(mAllNodes);

        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                expandOrCollapse(position);
                if (onTreeNodeClickListener != null)
                {
                    onTreeNodeClickListener.onClick(mNodes.get(position), position);
                }
            }
        });
    }

    /**
     * Toggles a node that has children and rebuilds the rows; a leaf is left as it is.
     */
    public void expandOrCollapse(int position)
    {
        Node n = mNodes.get(position);
        if (n != null && !n.isLeaf())
        {
            n.setExpand(!n.isExpand());
            // Collapsing closes the whole subtree, so every arrow is redrawn.
            for (Node node : mAllNodes)
            {
                setIcon(node);
            }
            mNodes = filterVisible(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Node node = mNodes.get(position);
        return getConvertView(node, position, convertView, parent);
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    /**
     * Reads the three annotated fields of each bean; their values are used as text.
     */
    private List<Node> toNodes(List<T> datas) throws IllegalArgumentException, IllegalAccessException
    {
        List<Node> nodes = new ArrayList<Node>();
        for (T t : datas)
        {
            String id = null;
            String pId = null;
            String label = null;
            for (Field f : t.getClass().getDeclaredFields())
            {
                if (f.getAnnotation(TreeNodeId.class) != null)
                {
                    f.setAccessible(true);
                    id = String.valueOf(f.get(t));
                }
                if (f.getAnnotation(TreeNodePid.class) != null)
                {
                    f.setAccessible(true);
                    pId = String.valueOf(f.get(t));
                }
                if (f.getAnnotation(TreeNodeLabel.class) != null)
                {
                    f.setAccessible(true);
                    label = String.valueOf(f.get(t));
                }
            }
            nodes.add(new Node(id, pId, label));
        }

        Map<String, Node> byId = new HashMap<String, Node>();
        for (Node n : nodes)
        {
            if (!byId.containsKey(n.getId()))
            {
                byId.put(n.getId(), n);
            }
        }
        for (Node n : nodes)
        {
            Node p = byId.get(n.getpId());
            if (p != null && p != n)
            {
                n.setParent(p);
                p.getChildren().add(n);
            }
        }
        return nodes;
    }

    private List<Node> sortNodes(List<Node> nodes, int defaultExpandLevel)
    {
        List<Node> result = new ArrayList<Node>();
        for (Node n : nodes)
        {
            if (n.isRoot())
            {
                addNode(result, n, defaultExpandLevel);
            }
        }
        return result;
    }

    private void addNode(List<Node> result, Node node, int defaultExpandLevel)
    {
        result.add(node);
        if (node.getLevel() < defaultExpandLevel)
        {
            node.setExpand(true);
        }
        setIcon(node);
        for (Node child : node.getChildren())
        {
            addNode(result, child, defaultExpandLevel);
        }
    }

    private List<Node> filterVisible(List<Node> nodes)
    {
        List<Node> result = new ArrayList<Node>();
        for (Node n : nodes)
        {
            if (n.isParentExpand())
            {
                result.add(n);
            }
        }
        return result;
    }

    /**
     * The same arrows as the reading page's sections: img240 open, img244 closed; none on a leaf.
     */
    private void setIcon(Node node)
    {
        if (node.isLeaf())
        {
            node.setIcon(-1);
        } else
        {
            node.setIcon(node.isExpand() ? R.drawable.img240 : R.drawable.img244);
        }
    }
}
