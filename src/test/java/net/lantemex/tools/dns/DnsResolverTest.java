package net.lantemex.tools.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.function.Function;

import org.junit.Test;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

public class DnsResolverTest {
	/**
	 * Written by the responder thread and read only after join, which makes the write visible to
	 * the test thread.
	 */
	private int clientPort;

	private static DnsMessage query() throws Exception {
		DnsMessage query = new DnsMessage();
		// One A question for host.test. in class IN. The header id is whatever the no-argument
		// constructor picked.
		query.addRecord(Record.newRecord(Name.fromString("host.test."), Type.A, DClass.IN), Section.QUESTION);
		return query;
	}

	/** Serves one query on 127.0.0.1:53 with the reply that answer builds, and resolves it. */
	private DnsMessage resolve(DnsMessage query, Function<byte[], byte[]> answer) throws Exception {
		// On many systems, binding a port below 1024 needs elevated rights. The socket closes when
		// the method returns.
		try (final DatagramSocket server = new DatagramSocket(53, InetAddress.getByName("127.0.0.1"))) {
			Thread responder = new Thread(() -> {
				try {
					// 512 bytes is the classic UDP DNS message limit, ample for this one-question
					// query.
					DatagramPacket packet = new DatagramPacket(new byte[512], 512);
					server.receive(packet);
					clientPort = packet.getPort();
					// Trimmed to the received length, so answer gets only the query's bytes.
					byte[] reply = answer.apply(Arrays.copyOf(packet.getData(), packet.getLength()));
					// A null reply sends nothing, which lets a test wait out the resolver's
					// timeout.
					if (reply != null)
						server.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
				} catch (Exception e) {
				}
			});
			responder.start();
			DnsMessage response = new DnsResolver("127.0.0.1").query(query);
			// Joined before returning, so clientPort is set and the socket is not closed while the
			// responder is still using it.
			responder.join();
			return response;
		}
	}

	private static byte[] addressAnswer(byte[] wire) {
		try {
			Message request = new Message(wire);
			// The reply reuses the request's id, and the QR flag marks it as a response.
			Message reply = new Message(request.getHeader().getID());
			reply.getHeader().setFlag(Flags.QR);
			reply.addRecord(request.getQuestion(), Section.QUESTION);
			// A fixed address with a TTL of 60, which the first test reads back.
			reply.addRecord(new ARecord(request.getQuestion().getName(), DClass.IN, 60, InetAddress.getByName("192.0.2.7")),
					Section.ANSWER);
			return reply.toWire();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void queryReturnsTheServersAnswer() throws Exception {
		DnsMessage query = query();
		DnsMessage response = resolve(query, DnsResolverTest::addressAnswer);
		assertNotSame(query, response);
		assertEquals(query.getHeader().getID(), response.getHeader().getID());
		assertEquals("192.0.2.7", ((ARecord) response.getSection(Section.ANSWER).get(0)).getAddress().getHostAddress());
		// The resolver sent the query from a port other than 53.
		assertNotEquals(53, clientPort);
	}

	@Test
	public void aReplyShorterThanAHeaderGivesTheQueryBack() throws Exception {
		DnsMessage query = query();
		// Five bytes are shorter than the 12-byte DNS header, so the reply cannot be parsed.
		assertSame(query, resolve(query, wire -> new byte[5]));
	}

	@Test
	public void noReplyGivesTheQueryBackAfterTheTimeout() throws Exception {
		DnsMessage query = query();
		long start = System.currentTimeMillis();
		assertSame(query, resolve(query, wire -> null));
		// Adding 500 before dividing by 1000 rounds to whole seconds, so anything from 9500 ms up
		// to 10499 ms passes; for example, 10200 ms gives 10700 / 1000 = 10.
		assertEquals(10, (System.currentTimeMillis() - start + 500) / 1000);
	}

	@Test
	public void noServerThatResolvesGivesTheQueryBack() throws Exception {
		// Points dnsjava's configuration at a server name that cannot resolve, then rebuilds the
		// configuration.
		System.setProperty("dns.server", "dns.unknown.test");
		org.xbill.DNS.ResolverConfig.refresh();
		try {
			DnsMessage query = query();
			// Neither the resolver's host nor the configured server name resolves here.
			assertSame(query, new DnsResolver("host.unknown.test").query(query));
		} finally {
			// Cleared and refreshed in finally, so later tests see the normal configuration even
			// when the assertion fails.
			System.clearProperty("dns.server");
			org.xbill.DNS.ResolverConfig.refresh();
		}
	}
}
