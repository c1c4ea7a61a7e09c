/*
 * Wraps a list named items in a serializable bean whose one getter and one setter return and
 * replace that same list reference.
 */
package com.evrivex.manga.view.usertools.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * YouTube's videos reply; items holds the looked-up video.
 */
public class CommunityVideoJsonTo implements Serializable
{

    private static final long serialVersionUID = 2535000052768853179L;

    private List<items> items;

    public List<items> getItems()
    {
        return items;
    }

    public void setItems(List<items> items)
    {
        this.items = items;
    }
}
