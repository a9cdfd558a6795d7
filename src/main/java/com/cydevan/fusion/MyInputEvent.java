package com.cydevan.fusion;

/**
 * An input event queued for the engine: class 0 is a key, class 1 a touch.
 */
class MyInputEvent {
	public final int m_eventClass;
	/**
	 * An Android action code, e.g. ACTION_DOWN = 0, ACTION_UP = 1, ACTION_MOVE = 2. The index is
	 * the pointer id for touches and 0 for keys.
	 */
	public final int m_event;
	public final float m_x;
	public final float m_y;
	public final int m_index;
	public final int m_keyCode;
	public final int m_unicodeChar;

	MyInputEvent(int eventClass, int event, float x, float y, int index, int keyCode, int unicodeChar) {
		m_eventClass = eventClass;
		m_event = event;
		m_x = x;
		m_y = y;
		m_index = index;
		m_keyCode = keyCode;
		m_unicodeChar = unicodeChar;
	}
}
