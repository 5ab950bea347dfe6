// Stand-in for the yjPlay video library's OnGestureBrightnessListener (video renderer): not the
// real library. ManualPlayer calls it while a vertical swipe on the left half changes brightness.
package chuangyuan.ycj.videolibrary.listener;

public interface OnGestureBrightnessListener {

    void setBrightnessPosition(int max, int currIndex);
}
