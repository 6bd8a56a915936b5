// Stand-in for com.haarman.listviewanimations.itemmanipulation.OnDismissCallback: the served com.nhaarman one.
package com.haarman.listviewanimations.itemmanipulation;

public interface OnDismissCallback extends com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback {
}
