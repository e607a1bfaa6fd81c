package net.lantemex.tools.sdk.core.net;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONObject;

public class UdpReporter {

	public static void sendUdp(Context paramContext, JSONObject paramJSONObject,String paramString, int paramInt) {
		DatagramSocket localDatagramSocket = null;
		try {
			// Binds the local socket to any free port.
			localDatagramSocket = new DatagramSocket();
			InetAddress localInetAddress = InetAddress.getByName(paramString);
			byte[] arrayOfByte = paramJSONObject.toString().getBytes();
			DatagramPacket localDatagramPacket = new DatagramPacket(arrayOfByte,
					arrayOfByte.length, localInetAddress, paramInt);
			localDatagramSocket.send(localDatagramPacket);
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		} finally {
			// Closed whether or not send throws.
			if (localDatagramSocket != null)
				localDatagramSocket.close();
		}
	}
}
