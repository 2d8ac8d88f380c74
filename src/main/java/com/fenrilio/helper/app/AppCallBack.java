/*
 * Empty interface with no methods, so implementers need to provide nothing.
 */
package com.fenrilio.helper.app;

public interface AppCallBack {
}
