package com.zhwq.jyjh;

// Each name is the Unity method that receives the message.
public enum MessageType {
    ON_GET_INFO,
    ON_CHANGE_NET_STATE,
    ON_CLICK_RETRY
}
