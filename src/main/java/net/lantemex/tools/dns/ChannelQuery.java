package net.lantemex.tools.dns;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

/**
 * A non-blocking channel registered with its own selector, for one exchange that must end by an
 * absolute deadline.
 */
abstract class ChannelQuery {
	protected SelectionKey key;
	/**
	 * The deadline, in milliseconds since the epoch.
	 */
	protected long endTime;

	protected ChannelQuery(SelectableChannel channel, long endTime) throws IOException {
		this.endTime = endTime;
		Selector selector = null;
		try {
			selector = Selector.open();
			channel.configureBlocking(false);
			// Registered with no interest ops; callers set interestOps on key before awaiting.
			key = channel.register(selector, 0);
		} catch (IOException e) {
			if (selector != null)
				selector.close();
			// On failure the channel is closed too, so a caller must not use it after this throws.
			channel.close();
			throw e;
		}
	}

	/**
	 * Waits for the key's interest to become ready; SocketTimeoutException once the deadline has
	 * passed.
	 */
	static void await(SelectionKey key, long endTime) throws IOException {
		long remaining = endTime - System.currentTimeMillis();
		// The remaining-time check comes first because select(0) would wait with no limit.
		if (remaining <= 0 || key.selector().select(remaining) == 0)
			throw new SocketTimeoutException();
	}

	void close() throws IOException {
		key.selector().close();
		key.channel().close();
	}
}
