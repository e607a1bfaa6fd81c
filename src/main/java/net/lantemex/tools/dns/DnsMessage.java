package net.lantemex.tools.dns;

import java.io.IOException;

import org.xbill.DNS.Message;

/**
 * A DNS message as dnsjava builds and parses it.
 */
public class DnsMessage extends Message {
	public DnsMessage() {
		super();
	}

	/**
	 * Throws when the bytes are not a well-formed DNS message.
	 */
	public DnsMessage(byte[] wire) throws IOException {
		super(wire);
	}
}
