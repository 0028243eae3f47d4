/*
 * Holds a tree node's id, parent id and label, marked by the TreeNodeId, TreeNodePid and
 * TreeNodeLabel annotations.
 */
package com.eldevan.picc.module.Physical.bean;

public class FileBean
{
    @TreeNodeId
    private String _id;
    @TreeNodePid
    private String parentId;
    @TreeNodeLabel
    private String name;
    private long length;
    private String desc;


    public FileBean(String _id, String parentId, String name)
    {
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
    }


}
