package net.lantemex.tools.sdk.core.net;

import android.content.Context;

import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONObject;

public class TcpReporter {

	public static void sendTcp(Context paramContext, JSONObject paramJSONObject, String paramString, int paramInt) {
		try (Socket socket = new Socket(paramString, paramInt)) {
			OutputStream out = socket.getOutputStream();
			out.write(paramJSONObject.toString().getBytes());
			out.flush();
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
	}
}
