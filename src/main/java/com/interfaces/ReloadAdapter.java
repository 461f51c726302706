/*
 * Callback that lets a list adapter ask its host to rebuild the list; FragmentDocument implements
 * it by rescanning.
 */
package com.interfaces;

public interface ReloadAdapter {

    void reload(boolean reload);

}
