package net.lantemex.tools.dns;

/**
 * Warms up the shared random generator off the calling thread.
 */
final class EntropySeeder implements Runnable {

	@Override
	public void run() {
		// Clears the flag only after SecureRandom has produced its first value.
		UdpQuery.random.nextInt();
		UdpQuery.seeding = false;
	}

}
