/*
 * Lets whoever owns a list choose its title filter at the moment the list loads.
 */
package com.quanevan.tyty.common.manager;

/**
 * Gives a list its current title filter (null = all) at load time.
 */
public interface ListTitleProvider {
    String getListTitle();
}
