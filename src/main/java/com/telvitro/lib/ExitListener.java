/*
 * The two answers to SDKAgent's exit dialog: Exit and No.
 */
package com.telvitro.lib;

public interface ExitListener {
    void onExit();

    void onNo();
}
