// Stand-in for the yjPlay video library's DataSourceListener (video renderer): not the real
// library. Marks the app's data source handed to ManualPlayer; nothing is loaded through it here.
package chuangyuan.ycj.videolibrary.listener;

public interface DataSourceListener {
}
