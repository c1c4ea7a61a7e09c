package com.evrivex.manga.view.usertools.danmu.manager;

/**
 * Registered by DanmuLoadTask.run on the player; when a() is called, it calls player.e() and
 * clears the manual pause, but only while that task's page is current and danmu are not
 * suppressed.
 */
final class DanmuPlaybackListener implements master.flame.danmaku.a.d.a {
    final DanmuManager.DanmuLoadTask task;

    DanmuPlaybackListener(DanmuManager.DanmuLoadTask task)
    {
        this.task=task;
    }

    @Override
    public void a()
    {
        // A listener left over from a page the reader has left does nothing.
        if (task.manager.isCurrentKey(this.task.key)
                && !task.manager.suppressed)
            try
            {
                task.manager.player.e();
                task.manager.paused = false;
            }
            catch (Exception e)
            {
                // ignore
            }
    }
}
