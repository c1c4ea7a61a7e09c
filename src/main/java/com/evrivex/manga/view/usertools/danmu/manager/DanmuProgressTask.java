package com.evrivex.manga.view.usertools.danmu.manager;

/**
 * Posted to the UI thread by DanmuManager.updateCount to put a danmu count on the view.
 */
final class DanmuProgressTask implements Runnable
{
    final DanmuManager  owner;
    private final int count;

    DanmuProgressTask(DanmuManager owner, int count)
    {
        this.owner=owner;
        this.count = count;
    }

    @Override
    public void run()
    {
        try
        {
            // Counts above 9999 are shown as 9999, e.g. 12000 shows as 9999; a view dropped by
            // release is skipped.
            if (owner.danmuView != null)
                owner.danmuView.setCount(count > 9999 ? 9999 : count);
        }
        catch (Exception e)
        {
        }
    }
}
