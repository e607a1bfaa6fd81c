package net.lantemex.tools.sdk.core.net;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONObject;

public class UdpReporter {

	public static void sendUdp(Context paramContext, JSONObject paramJSONObject,String paramString, int paramInt) {
		try {
			// Binds the local socket to the same port as the destination, so a second send while
			// that port is busy fails and is only printed.
			DatagramSocket localDatagramSocket = new DatagramSocket(paramInt);
			InetAddress localInetAddress = InetAddress.getByName(paramString);
			byte[] arrayOfByte = paramJSONObject.toString().getBytes();
			DatagramPacket localDatagramPacket = new DatagramPacket(arrayOfByte,
					arrayOfByte.length, localInetAddress, paramInt);
			localDatagramSocket.send(localDatagramPacket);
			// The socket is not closed when send throws.
			localDatagramSocket.close();
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
	}
}
