// Stand-in for FragmentTransactionExtended (com.veldatia.libraryfragmenttransactionextended), written from the app's callers.
package com.veldatia.libraryfragmenttransactionextended;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;

/**
 * Puts a second fragment over the first one in a container, on the back stack, so that popping
 * the stack shows the first again. The library animated this with a numbered transition made of
 * its own animator resources (R.animator.* in com.veldatia.libraryfragmenttransitionextended);
 * those resources are not in this app, so the transition is kept and the change is not animated.
 */
public class FragmentTransactionExtended {

	private final FragmentTransaction transaction;
	private final Fragment firstFragment;
	private final Fragment secondFragment;
	private final int containerId;
	private int transition;

	public FragmentTransactionExtended(Context context, FragmentTransaction transaction, Fragment firstFragment,
			Fragment secondFragment, int containerId) {
		this.transaction = transaction;
		this.firstFragment = firstFragment;
		this.secondFragment = secondFragment;
		this.containerId = containerId;
	}

	public void addTransition(int transition) {
		this.transition = transition;
	}

	public int commit() {
		if (firstFragment != null && firstFragment.isAdded()) {
			transaction.hide(firstFragment);
		}
		transaction.add(containerId, secondFragment);
		transaction.addToBackStack(null);
		return transaction.commit();
	}
}
