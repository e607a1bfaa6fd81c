/*
 * Performs one DNS exchange over UDP. exchange opens a datagram channel, binds it, connects it to
 * the server, writes the query and reads one reply, and closes the channel whatever happens.
 * Binding prefers a random local port from 1024 up, drawn from a SecureRandom that a background
 * thread warms when the class loads. Until that thread clears the seeding flag, no random port is
 * chosen. Reading waits on the selection key kept by ChannelQuery until it is readable.
 */
package net.lantemex.tools.dns;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.security.SecureRandom;

/**
 * A simple channel-based UDP client for a single DNS exchange.
 */

final class UdpQuery extends ChannelQuery {

	static SecureRandom random = new SecureRandom();
	/**
	 * Volatile so that the clear made by the seeder thread is seen by the threads running queries.
	 */
	static volatile boolean seeding = true;
	private boolean bound = false;

	static {
		new Thread(new EntropySeeder()).start();
	}

	public UdpQuery(long endTime) throws IOException {
		super(DatagramChannel.open(), endTime);
	}

	private void bindEphemeral(InetSocketAddress local) {
		// Waits once, briefly; if seeding is still running, it returns unbound and bind falls back
		// to the plain bind.
		if (seeding) {
			try {
				Thread.sleep(2); // give the seeder thread a chance to run
			} catch (InterruptedException e) {
			}
			if (seeding)
				return;
		}
		DatagramChannel channel = (DatagramChannel) key.channel();
		for (int i = 0; i < 1024; ++i) {
			try {
				// nextInt(64511) gives 0 to 64510, so ports run from 1024 to 65534; up to 1024
				// ports are tried before giving up.
				int port = 1024 + random.nextInt(65535 - 1024);
				InetSocketAddress temp;
				if (local != null)
					temp = new InetSocketAddress(local.getAddress(), port);
				else
					temp = new InetSocketAddress(port);
				channel.socket().bind(temp);
				bound = true;
				return;
			} catch (SocketException e) {
				// port taken, try another one
			}
		}
	}

	void bind(SocketAddress local) throws SocketException {

		// Only a null address or one with port 0 asks for a random port; a fixed port goes
		// straight to the plain bind below.
		if (local == null || local instanceof InetSocketAddress && ((InetSocketAddress) local).getPort() == 0) {
			bindEphemeral((InetSocketAddress) local);
			if (bound)
				return;
		}

		if (local != null) {
			((DatagramChannel) key.channel()).socket().bind(local);
			bound = true;
		}
	}

	void connect(SocketAddress remote) throws IOException {
		if (!bound)
			bind(null);
		((DatagramChannel) key.channel()).connect(remote);
	}

	void send(byte[] data) throws IOException {
		DatagramChannel channel = (DatagramChannel) key.channel();
		channel.write(ByteBuffer.wrap(data));
	}

	byte[] receive(int max) throws IOException {

		DatagramChannel channel = (DatagramChannel) key.channel();
		byte[] buffer;
		int received;

		buffer = new byte[max];

		key.interestOps(SelectionKey.OP_READ);

		try {
			while (!key.isReadable())
				await(key, endTime);
		} finally {
			// Clears interest only on a valid key, because interestOps on a cancelled key throws.
			if (key.isValid())
				key.interestOps(0);
		}

		long n;
		n = channel.read(ByteBuffer.wrap(buffer));
		if (n <= 0)
			throw new EOFException();

		received = (int) n;
		byte[] temp = new byte[received];
		// Trims the buffer to the bytes actually read; a datagram longer than max is cut short by
		// the read.
		System.arraycopy(buffer, 0, temp, 0, received);
		return temp;

	}

	static byte[] exchange(SocketAddress bindAddress, SocketAddress remoteAddress, byte[] data, int maxLength, long endTime) throws IOException {
		UdpQuery query = new UdpQuery(endTime);
		try {
			query.bind(bindAddress);
			query.connect(remoteAddress);
			query.send(data);
			return query.receive(maxLength);
		} finally {
			query.close();
		}
	}

}
