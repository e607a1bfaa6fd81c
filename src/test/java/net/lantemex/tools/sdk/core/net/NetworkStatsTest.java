package net.lantemex.tools.sdk.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatsTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds a CONNECTED NetworkInfo with the given type, subtype and availability and makes it
	 * the active network. It returns the info so a test can adjust it further, for example with
	 * setExtraInfo.
	 */
	private NetworkInfo network(int type, int subtype, boolean available) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, available,
				NetworkInfo.State.CONNECTED);
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(info);
		return info;
	}

	@Test
	public void onlineNeedsInternetAndAnAvailableNetworkWhenItMayLook() {
		assertFalse(NetworkUtils.isOnline(app));
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		network(ConnectivityManager.TYPE_WIFI, 0, false);
		assertTrue(NetworkUtils.isOnline(app));
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		assertFalse(NetworkUtils.isOnline(app));
		network(ConnectivityManager.TYPE_WIFI, 0, true);
		assertTrue(NetworkUtils.isOnline(app));
	}

	@Test
	public void networkTypeFollowsWifiAndTheMobileSubtype() {
		network(ConnectivityManager.TYPE_WIFI, 0, true);
		// Wi-Fi maps to 100. Mobile subtypes 2, 3 and 13 (TelephonyManager's EDGE, UMTS and LTE)
		// map to 101, 102 and 103. Subtype 0 or an unavailable network gives −1.
		assertEquals(100, NetworkUtils.getNetworkType(app));
		network(ConnectivityManager.TYPE_MOBILE, 2, true);
		assertEquals(101, NetworkUtils.getNetworkType(app));
		network(ConnectivityManager.TYPE_MOBILE, 3, true);
		assertEquals(102, NetworkUtils.getNetworkType(app));
		network(ConnectivityManager.TYPE_MOBILE, 13, true);
		assertEquals(103, NetworkUtils.getNetworkType(app));
		network(ConnectivityManager.TYPE_MOBILE, 0, true);
		assertEquals(-1, NetworkUtils.getNetworkType(app));
		network(ConnectivityManager.TYPE_MOBILE, 13, false);
		assertEquals(-1, NetworkUtils.getNetworkType(app));
	}

	@Test
	public void accessPointNameIsWifiOrTheCutLowerCasedName() {
		network(ConnectivityManager.TYPE_WIFI, 0, true);
		// Without ACCESS_NETWORK_STATE the name is empty. Wi-Fi gives "wifi". For mobile, the
		// extra info is trimmed, lower-cased and cut to its first 25 characters.
		assertEquals("", NetworkUtils.getAccessPointName(app));
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		assertEquals("wifi", NetworkUtils.getAccessPointName(app));
		NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, 13, true);
		shadowOf(mobile).setExtraInfo("  CMNET-Access-Point-With-A-Long-Name ");
		assertEquals("cmnet-access-point-with-a", NetworkUtils.getAccessPointName(app));
	}

	@Test
	public void statsGoByTcpToTheStatsHostInAboutThreeOfAHundredReports() throws Exception {
		network(ConnectivityManager.TYPE_WIFI, 0, true);
		JSONObject json = new JSONObject().put("event", "open");
		final List<String> received = new CopyOnWriteArrayList<String>();
		// A backlog of 100 keeps a burst of report connections from being refused while the
		// acceptor drains them one by one.
		try (final ServerSocket listener = new ServerSocket(5002, 100, InetAddress.getByName("127.0.0.1"))) {
			// Stores each connection's full content as one report. The loop ends when accept
			// throws, which happens once the try block closes the listener.
			Thread acceptor = new Thread(() -> {
				while (true) {
					try (Socket socket = listener.accept()) {
						received.add(new String(socket.getInputStream().readAllBytes(), "UTF-8"));
					} catch (Exception e) {
						return;
					}
				}
			});
			acceptor.start();
			// Reporting is sampled: 1000 calls should send about 30 reports, and the bounds of 5
			// to 80 leave room for randomness.
			for (int i = 0; i < 1000; i++)
				StatsReporter.report(app, json);
			// Waits up to 50 × 100 ms, stopping early once a 100 ms pause brings no new report.
			for (int i = 0, last = -1; i < 50 && received.size() != last; i++) {
				last = received.size();
				Thread.sleep(100);
			}
		}
		assertTrue("reports sent: " + received.size(), received.size() >= 5 && received.size() <= 80);
		// Each report is sent as the JSON object's toString text.
		assertEquals(json.toString(), received.get(0));
	}

	@Test
	public void statsAreNeverSentOnAnUnknownNetwork() throws Exception {
		// A Bluetooth network is treated as unknown. Even 300 reports must produce no connection
		// within the 300 ms accept timeout.
		network(ConnectivityManager.TYPE_BLUETOOTH, 0, true);
		try (ServerSocket listener = new ServerSocket(5002, 100, InetAddress.getByName("127.0.0.1"))) {
			listener.setSoTimeout(300);
			for (int i = 0; i < 300; i++)
				StatsReporter.report(app, new JSONObject());
			try {
				listener.accept().close();
				assertTrue("a report was sent", false);
			} catch (java.net.SocketTimeoutException expected) {
			}
		}
	}

	@Test
	public void udpReporterDeliversToAListener() throws Exception {
		try (DatagramSocket listener = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			listener.setSoTimeout(5000);
			// Sending to the listener's ephemeral port delivers the compact JSON text as one
			// datagram.
			UdpReporter.sendUdp(app, new JSONObject().put("k", 1), "127.0.0.1", listener.getLocalPort());
			DatagramPacket packet = new DatagramPacket(new byte[512], 512);
			listener.receive(packet);
			assertEquals("{\"k\":1}", new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
		}
	}
}
