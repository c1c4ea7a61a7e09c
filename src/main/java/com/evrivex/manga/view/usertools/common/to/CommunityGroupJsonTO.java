/*
 * Serializable node of a group tree: each node carries groupId, groupTitle, groupDes and groupIco
 * strings, and holds its sub-groups in child as a list of the same type, so a hierarchy can nest
 * to any depth.
 */
package com.evrivex.manga.view.usertools.common.to;

import java.io.Serializable;
import java.util.List;

public class CommunityGroupJsonTO implements Serializable
{

    private static final long serialVersionUID = 8439584867992339056L;

    private String groupId;
    
    private String groupDes;
    
    /**
     * getChild returns this list itself, so adding to it changes the node; it stays null until
     * setChild is called.
     */
    private List<CommunityGroupJsonTO> child;

    private String groupIco;
    
    private String groupTitle;
    
    public String getGroupId ()
    {
        return groupId;
    }

    public void setGroupId (String groupId)
    {
        this.groupId = groupId;
    }

    public String getGroupDes ()
    {
        return groupDes;
    }

    public void setGroupDes (String groupDes)
    {
        this.groupDes = groupDes;
    }

    public List<CommunityGroupJsonTO> getChild ()
    {
        return child;
    }

    public void setChild (List<CommunityGroupJsonTO> child)
    {
        this.child = child;
    }

    public String getGroupIco ()
    {
        return groupIco;
    }

    public void setGroupIco (String groupIco)
    {
        this.groupIco = groupIco;
    }

    public String getGroupTitle ()
    {
        return groupTitle;
    }

    public void setGroupTitle (String groupTitle)
    {
        this.groupTitle = groupTitle;
    }
    
}
