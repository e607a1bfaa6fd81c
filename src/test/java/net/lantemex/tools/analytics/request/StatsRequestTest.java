/*
 * Robolectric test that reads StatsRequest's stored parameters through an anonymous subclass. It
 * checks that the app id appears only once manifest meta-data supplies it, next to protocol
 * version 2.
 */
package net.lantemex.tools.analytics.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsRequestTest {
	private static JSONObject parameters(Application app) {
		return new StatsRequest(app, null, null, null, null) {
			// The override returns the appContext field the constructor built, so the test sees
			// exactly what StatsRequest stored.
			JSONObject parameters() {
				return appContext;
			}
		}.parameters();
	}

	@Test
	public void parametersHoldTheProtocolVersionAndTheManifestAppId() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With no meta-data set, no appid key is present.
		assertFalse(parameters(app).has("appid"));

		Bundle metaData = new Bundle();
		metaData.putString("appid", "demo-42");
		// Meta-data goes on the shadowed package info, so only a StatsRequest built afterwards can
		// see it; a new one is built on the next line.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		JSONObject parameters = parameters(app);
		assertEquals("2", parameters.getString("pcv"));
		assertEquals("demo-42", parameters.getString("appid"));
	}
}
