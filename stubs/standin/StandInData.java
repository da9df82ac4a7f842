/*
 * Stand-in data: the one small JSON file that seeds the Sina SDK stand-in and the local HTTP
 * stand-in server (stubs/standin-data.json; the system property "standin.data" may name another
 * file). Not part of the game: it stands for the state that Sina's and the game's servers hold.
 */
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

public final class StandInData {

	private static JSONObject data;

	private StandInData() {
	}

	/** The parsed data file, read at first use. */
	public static synchronized JSONObject get() {
		if (data == null) {
			String path = System.getProperty("standin.data", "stubs/standin-data.json");
			try {
				data = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
			} catch (Exception e) {
				throw new IllegalStateException("stand-in data unreadable: " + path, e);
			}
		}
		return data;
	}

	/** Forgets the parsed file, so the next get() reads it again (after the property changes). */
	public static synchronized void reload() {
		data = null;
	}
}
