/*
 * Stand-in for FloatWindow's PermissionListener (com.yhao.floatwindow, not served): told whether the
 * overlay window could be shown.
 */
package com.yhao.floatwindow;

public interface PermissionListener {

    void onSuccess();

    void onFail();
}
