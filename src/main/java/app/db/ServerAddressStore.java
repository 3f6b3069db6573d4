/*
 * Reads "serverAddress" from the app-private preferences file "polus"; nothing here writes it.
 */
package app.db;

import android.content.Context;

/** The stored server address (preference "serverAddress"), "" when none is stored. */
public class ServerAddressStore {

	public static String getServerAddress(Context context) {
		return context.getSharedPreferences("polus", Context.MODE_PRIVATE).getString("serverAddress", "");
	}
}
