/* Stand-in for the game SDK: only what the app calls. */
package com.eltator.gamesdk.net.service;

public class BaseService {
	/** The game server's base address: this machine. */
	public static String www = "http://localhost";
	public static String INGAME;
}
