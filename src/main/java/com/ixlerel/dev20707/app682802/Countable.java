/*
 * Declares a single method that reports how many items there are.
 */
package com.ixlerel.dev20707.app682802;

public interface Countable {

    public int count();
}
