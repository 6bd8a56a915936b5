package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/** The backend stand-in's part for accounts, passwords, my information, my center and the daily sign-in. */
final class Accounts implements Backend.Part {

	private final Backend backend;

	Accounts(Backend backend) {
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
