/*
 * Receives audio connection state, app quit and screen state changes.
 */
package com.example.sdklibrary.Info;

public interface AndroidInfoCallback {
    void OnListenInfoBack(int statue);
    void OnApplicationQuite();
    void OnScreenOperate(int operate);
}
