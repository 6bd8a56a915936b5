package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/** The backend stand-in's part for the cart, orders, offline transfer and returns. */
final class Orders implements Backend.Part {

	private final Backend backend;

	Orders(Backend backend) {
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
