package com.cydevan.fusion;

import org.junit.Test;

/**
 * Starts the game as the host does (run on demand: mvn -q test -Dtest=Launch): App is created
 * and resumed, the GL thread is played (surface created, changed to 800x480, a few frames) and
 * the engine stand-in's log is printed.
 */
public class Launch extends EngineTestBase {
	/**
	 * Prints only and asserts nothing; it fails only if App or a frame throws.
	 */
	@Test
	public void start() {
		for (int i = 0; i < 3; i++) {
			frame();
		}
		for (String call : engine()) {
			System.out.println("engine: " + call);
		}
	}
}
