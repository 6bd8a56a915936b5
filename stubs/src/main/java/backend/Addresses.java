package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/** The backend stand-in's part for addresses, invoices and coupons. */
final class Addresses implements Backend.Part {

	private final Backend backend;

	Addresses(Backend backend) {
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
