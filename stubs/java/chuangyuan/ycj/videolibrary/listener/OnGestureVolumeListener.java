// Stand-in for the yjPlay video library's OnGestureVolumeListener (video renderer): not the real
// library. ManualPlayer calls it while a vertical swipe on the right half changes the volume.
package chuangyuan.ycj.videolibrary.listener;

public interface OnGestureVolumeListener {

    void setVolumePosition(int max, int currIndex);
}
