/*
 * Declares one callback, restData, that takes no arguments and returns nothing.
 */
package com.viewpagerindicator;

public interface LearningFourable {
public void restData();
}
