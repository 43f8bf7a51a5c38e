package com.zhwq.jyjh;

// What the game's scripts call on the SDK activity.
public interface ISDK {
    void Init();

    void Login();

    void Exit();

    void Pay(String x);

    void PopupDialog(String jsons);

    void ShieldPush(String t);
}
