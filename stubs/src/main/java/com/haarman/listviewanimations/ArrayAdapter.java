// Stand-in for com.haarman.listviewanimations.ArrayAdapter: hands on to the served com.nhaarman one.
package com.haarman.listviewanimations;

import java.util.List;

public abstract class ArrayAdapter<T> extends com.nhaarman.listviewanimations.ArrayAdapter<T> {

	public ArrayAdapter() {
		super();
	}

	public ArrayAdapter(List<T> items) {
		super(items);
	}
}
