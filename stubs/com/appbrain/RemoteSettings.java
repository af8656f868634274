/*
 * Stand-in for AppBrain's RemoteSettings (AppBrain SDK, com.appbrain): the settings an app gets from
 * AppBrain's server; the app reads none of them.
 */
package com.appbrain;

public class RemoteSettings {

	RemoteSettings() {
	}
}
