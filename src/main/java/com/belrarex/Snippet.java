/*
 * Empty entry point: main takes the command-line arguments and does nothing with them.
 */
package com.belrarex;

public class Snippet {
	public static void main(String[] args) {
	}
}
