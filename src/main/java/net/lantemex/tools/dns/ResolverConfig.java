package net.lantemex.tools.dns;

import java.net.InetSocketAddress;
import java.util.List;

/**
 * The system's DNS settings, as dnsjava reads them.
 */
class ResolverConfig {
	private static final ResolverConfig instance = new ResolverConfig();

	static ResolverConfig getDefault() {
		return instance;
	}

	/**
	 * The first name server's address, or null when none is configured.
	 */
	String getServer() {
		// Read afresh on each call, so a dnsjava ResolverConfig.refresh() takes effect on the next
		// call.
		List<InetSocketAddress> servers = org.xbill.DNS.ResolverConfig.getCurrentConfig().servers();
		return servers.isEmpty() ? null : servers.get(0).getAddress().getHostAddress();
	}
}
