package com.evrivex.manga.view.usertools.danmu.manager;

/**
 * Listener passed along when a danmu is sent.
 */
public interface DanmuCallback
{
}
