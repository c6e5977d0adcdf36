/*
 * Single-method callback that takes a list position; what opening it means is left to the
 * implementer.
 */
package com.rentalin.uut190418;

public interface IndexItemListener {

    void openContent(int listPosition);
}
