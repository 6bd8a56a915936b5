package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/** The backend stand-in's part for the learning class, articles and their collections, the experts forum, my posts and the about pages. */
final class Learning implements Backend.Part {

	private final Backend backend;

	Learning(Backend backend) {
		this.backend = backend;
	}

	@Override
	public JsonObject answer(String act, Map<String, String> p) {
		switch (act) {
		default:
			return null;
		}
	}
}
