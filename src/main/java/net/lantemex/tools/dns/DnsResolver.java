package net.lantemex.tools.dns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A simple DNS stub resolver. Queries are sent over UDP to a single DNS
 * server and the response is returned. If the exchange fails, the query
 * itself is returned.
 *
 * @see DnsMessage
 * @see ResolverConfig
 */

public class DnsResolver {

	private InetSocketAddress serverAddress;
	private InetSocketAddress bindAddress;

	private long timeout = 10 * 1000; // 10 seconds

	private static String defaultHost = "localhost";

	/**
	 * Creates a resolver that queries the specified host
	 * @param host The DNS server to use
	 */
	public DnsResolver(String host) {
		// A null host falls back to the configured server, and then to "localhost" if none is
		// configured.
		if (host == null) {
			host = ResolverConfig.getDefault().getServer();
			if (host == null)
				host = defaultHost;
		}
		try {
			InetAddress addr;
			// The host "0" means this machine's own address, with no name lookup.
			if (host.equals("0"))
				addr = InetAddress.getLocalHost();
			else
				addr = InetAddress.getByName(host);
			// The port is always 53, so a port cannot be given in the host string.
			serverAddress = new InetSocketAddress(addr, 53);
		} catch (Exception e) {
			// If the given host cannot be resolved, the configured server is tried. If that also
			// fails, serverAddress stays null and query gives the query back.
			try {
				String serverName = ResolverConfig.getDefault().getServer();
				InetAddress addr;
				if (serverName.equals("0"))
					addr = InetAddress.getLocalHost();
				else
					addr = InetAddress.getByName(serverName);
				serverAddress = new InetSocketAddress(addr, 53);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Creates a resolver that queries the default host
	 */
	public DnsResolver() {
		this(null);
	}

	private DnsMessage parseMessage(byte[] response) throws IOException {
		return new DnsMessage(response);
	}

	private int getPayloadSize(DnsMessage query) {
		// Always 512 bytes, whatever the query. A longer datagram is cut to this size when read.
		return 512;
	}

	/**
	 * Sends a query to a DNS server and returns a response, or the query
	 * itself if the exchange fails.
	 */
	public DnsMessage query(DnsMessage query) {
		if (serverAddress == null)
			return query;
		System.err.println("Sending to " + serverAddress.getAddress().getHostAddress() + ":" + serverAddress.getPort());
		byte[] out = query.toWire();
		int max = getPayloadSize(query);
		// This is an absolute deadline: the current time plus 10 000 ms.
		long endTime = System.currentTimeMillis() + timeout;
		try {
			byte[] in = UdpQuery.exchange(bindAddress, serverAddress, out, max, endTime);

			// A DNS header is 12 bytes. A shorter reply cannot be parsed, so it counts as a failed
			// exchange.
			if (in.length < 12)
				throw new IOException("invalid DNS header - too short");

			DnsMessage response = parseMessage(in);
			return response;

		} catch (IOException e) {
			e.printStackTrace();
		}
		// On any I/O failure the caller gets its own query object back, so a failure shows as
		// response == query.
		return query;

	}

}
