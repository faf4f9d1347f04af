/*
 * Handles a player joining. It registers the user with the service, then uses the user the service
 * returns to schedule two later jobs on the service timer: offline-drop delivery with the longer
 * delay of 10, and a live-streamer check after 5000.
 */
package com.obretix.streamingmodule.general.function;

import com.obretix.streamingmodule.general.async.StreamerLiveList_Async;
import com.obretix.streamingmodule.general.base.ModuleUser;

public class EventHandler {

	private ServiceHandler service;

	public EventHandler(ServiceHandler service) {
		this.service = service;
	}

	public void OnJoinEvent(ModuleUser moduleUser) {
		// ModuleUser to internal database
		final ModuleUser user = service.addModuleUser(moduleUser);
		// Drops
		service.getFunctions().sendOfflineDrops(user, false, true);
		// Streamer online status
		service.getTimer().schedule(new StreamerLiveList_Async(service, user), 5000);
	}

}
