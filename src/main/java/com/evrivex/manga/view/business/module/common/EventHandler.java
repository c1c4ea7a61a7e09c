package com.evrivex.manga.view.business.module.common;

/**
 * Receives events identified by a code; the default implementation ignores them.
 */
public abstract class EventHandler {
	
	/**
	 * The event code and arguments carry no fixed schema here; subclasses decide which codes they
	 * react to and how many args to expect.
	 */
	public void handleEvent(int eventCode, Object...args) {
		
	}
}
