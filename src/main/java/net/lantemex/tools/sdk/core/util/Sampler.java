/*
 * Uniform random ints from one shared, unseeded java.util.Random.
 */
package net.lantemex.tools.sdk.core.util;

import java.util.Random;

public class Sampler {
	private static final Random random = new Random();

	/**
	 * A value in [0, bound).
	 */
	public static int randomInt(int bound) {
		// nextInt throws when bound is zero or negative.
		return random.nextInt(bound);
	}
}
