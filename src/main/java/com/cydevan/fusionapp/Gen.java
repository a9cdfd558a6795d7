/*
 * Holds a library name in a public static field that is not final, so any code may reassign it.
 */
package com.cydevan.fusionapp;

public class Gen {
	public static String library_name = "AngryBirdsClassic";
}
