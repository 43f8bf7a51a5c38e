package com.zhwq.jyjh;

import com.unity3d.player.UnityPlayer;

// Sends the app's answers to the game's SDK object.
public class U3DInterface {
    public static final String GAME_OBJECT = "SDK";

    public static void Call(String method, String arg) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, arg);
    }

    public static void SendMessage(MessageType type, String data) {
        Call(type.name(), data);
    }
}
