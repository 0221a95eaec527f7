/*
 * Callback contract through which work reports its progress to a listener.
 */
package com.id.shared.gui.misc;

public interface ProgressListener {

    public void start(int max, String[] strings);
    public void reset(int max, int value,  String string);
    /**
     * Takes value before max, the reverse of reset's argument order.
     */
    public void update(int value, int max, String string);
    public void done();
}
