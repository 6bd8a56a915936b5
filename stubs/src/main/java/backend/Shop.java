package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/** The backend stand-in's part for the catalogue, product details, search, product collections and adding to the cart. */
final class Shop implements Backend.Part {

	private final Backend backend;

	Shop(Backend backend) {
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
