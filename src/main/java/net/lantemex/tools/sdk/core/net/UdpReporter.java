/*
 * Sends a JSON object's text as one UDP datagram to the given host and port and reads no reply.
 * Errors are printed and dropped.
 */
package net.lantemex.tools.sdk.core.net;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONObject;

public class UdpReporter {

	public static void sendUdp(Context context, JSONObject object,String host, int port) {
		DatagramSocket socket = null;
		try {
			// Binds the local socket to any free port.
			socket = new DatagramSocket();
			InetAddress address = InetAddress.getByName(host);
			// getBytes uses the platform default charset. The whole text goes into one packet, so
			// it has to fit in a single datagram.
			byte[] data = object.toString().getBytes();
			DatagramPacket packet = new DatagramPacket(data,
					data.length, address, port);
			socket.send(packet);
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// Closed whether or not send throws.
			if (socket != null)
				socket.close();
		}
	}
}
