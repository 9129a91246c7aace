/* Stand-in for the game SDK: only what the app calls. */
package com.eltator.gamesdk.net.status;

public class TwBaseInfo {
	public static String gChannelId;
	public static String gAppId;
}
