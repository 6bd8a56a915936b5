package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/** The backend stand-in's part for the wallet, bank cards, withdrawals and messages. */
final class Wallet implements Backend.Part {

	private final Backend backend;

	Wallet(Backend backend) {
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
