/*
 * Holds one exam category record whose pid, id and typeName carry the TreeNodePid, TreeNodeId and
 * TreeNodeLabel annotations, plus status and audit fields.
 */
package com.eldevan.picc.VO;

import com.eldevan.picc.module.Physical.bean.TreeNodeId;
import com.eldevan.picc.module.Physical.bean.TreeNodeLabel;
import com.eldevan.picc.module.Physical.bean.TreeNodePid;

public class S_Physical extends BaseValueObject {
    @TreeNodePid
    public String pid;
    @TreeNodeId
    public String id;
    @TreeNodeLabel
    public String typeName;
    public int status;
    public int createUid;//(int):创建人
    public String createTime;//;//(date):创建时间
    public int modifyUid;//;//(int):修改人
    public String modifyTime;//;//(date):修改时间
}
