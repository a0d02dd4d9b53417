/*
 * Standalone entry point that prints a fixed greeting to standard output.
 */
package com.selnovel.test;

public class Main {

	public static void main(String[] args) {
		System.out.println("Chao ban.");
	}
}
