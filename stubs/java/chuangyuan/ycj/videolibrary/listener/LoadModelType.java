// Stand-in for the yjPlay video library's LoadModelType (video renderer): not the real library.
// How VideoPlayerView shows loading: as a percentage or as a download speed.
package chuangyuan.ycj.videolibrary.listener;

public enum LoadModelType {
    SPEED, PERCENR
}
