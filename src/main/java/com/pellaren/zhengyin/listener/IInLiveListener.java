package com.pellaren.zhengyin.listener;

public interface IInLiveListener {
    void onInlive(int gonggongshu, int Canck);
}
