package com.evrivex.manga.view.usertools.danmu.manager;

/**
 * Runs on a thread started by DanmuManager.init(): it zeroes the shown count, then, if a player is
 * set, calls its f(), k() and c() in that order; any exception is dropped.
 */
final class DanmuResetTask implements Runnable
{
	final DanmuManager owner;

        DanmuResetTask(DanmuManager owner)
        {
			this.owner = owner;
        }

        @Override
        public void run()
        {
            try
            {
                owner.updateCount(0);

                if (owner.player != null)
                {
                    owner.player.f();
                    owner.player.k();
                    owner.player.c();
                }
            }
            catch (Exception ignore)
            {

            }
        }
}
