// Stand-in for the yjPlay video library's OnGestureProgressListener (video renderer): not the
// real library. ManualPlayer calls it while a horizontal swipe seeks (positions in ms, texts m:ss).
package chuangyuan.ycj.videolibrary.listener;

public interface OnGestureProgressListener {

    void showProgressDialog(long newPosition, long duration, String newPositionText, String durationText);
}
