/*
 * Sends a JSON object's text over a new TCP connection and then closes it. Failures are printed,
 * never thrown.
 */
package net.lantemex.tools.sdk.core.net;

import android.content.Context;

import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONObject;

public class TcpReporter {

	public static void sendTcp(Context context, JSONObject object, String host, int port) {
		try (Socket socket = new Socket(host, port)) {
			OutputStream out = socket.getOutputStream();
			// No length prefix or terminator is written, so closing the socket marks the end of
			// the message.
			out.write(object.toString().getBytes());
			out.flush();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
