/*
 * Declares an empty main method, so running it does nothing.
 */
package com.welvera.abdalbasitMjwad;

public class Snippet {

	public static void main(String[] args) {
	}

}
