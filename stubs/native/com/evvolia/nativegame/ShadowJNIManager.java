/*
 * Stand-in for the game's native half (C++) on the receiving side: a Robolectric shadow of
 * JNIManager's native methods. Each message that reaches the native side is printed by name with
 * its values, and kept in order.
 */
package com.evvolia.nativegame;

import com.evvolia.utils.JNIManager;

import org.cocos2dx.cpp.AppActivity.MESSAGE;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(JNIManager.class)
public class ShadowJNIManager {
	/** What the native side heard, a line each, as printed. */
	public static final List<String> heard = new ArrayList<String>();

	static void hear(int messageType, String values) {
		MESSAGE[] messages = MESSAGE.values();
		String name = messageType >= 0 && messageType < messages.length ? messages[messageType].name() : "#" + messageType;
		String line = (name + " " + values).trim();
		heard.add(line);
		System.out.println("native <- " + line);
	}

	@Implementation
	protected static void receive(int messageType) {
		hear(messageType, "");
	}

	@Implementation
	protected static void receiveChar(int messageType, String str) {
		hear(messageType, "\"" + str + "\"");
	}

	@Implementation
	protected static void java2cppInt(int messageType, int value) {
		hear(messageType, String.valueOf(value));
	}

	@Implementation
	protected static void java2cppInt2(int messageType, int value1, int value2) {
		hear(messageType, value1 + " " + value2);
	}

	@Implementation
	protected static void java2cppReceivePosition(int messageType, int pos0, int pos1, int pos2) {
		hear(messageType, pos0 + " " + pos1 + " " + pos2);
	}
}
