package com.evrivex.manga.view.usertools.danmu.manager;

/**
 * Posted to the UI thread by DanmuLoadTask.run: it tries showView, then shows the task's count
 * capped at 9999; exceptions are dropped.
 */
final class DanmuShowTask implements Runnable {
	final DanmuManager.DanmuLoadTask task;

    DanmuShowTask(DanmuManager.DanmuLoadTask task)
    {
        this.task=task;
    }

    @Override
    public void run()
    {
        try
        {
            // showView applies its own conditions, and the count is set even when the view stays
            // hidden.
            task.manager.showView();
            if (task.manager.danmuView != null)
                task.manager.danmuView.setCount(task.count > 9999 ? 9999 : task.count);
        }
        catch (Exception e)
        {

        }
    }
}
