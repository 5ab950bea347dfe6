/*
 * Shows an undimmed count-in dialog that counts down from 3 once a second and tells the caller's
 * handler, through message 888, when the count ends. The constructor that takes a Handler keeps it
 * as the receiver of 888. It also makes a second Handler on the constructing thread, which is used
 * to post the text updates. onResume starts a worker thread that ticks count, posts runnableUi to
 * redraw tv_red and schedules 888. onDestroy zeroes count, which ends that loop.
 */
package com.pellaren.zhengyin.modes.homework.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellaren.zhengyin.R;

public class DetailDialogFragment extends DialogFragment {


    TextView tv_red;

    /**
     * Single-element array shared by the worker thread, runnableUi and onDestroy; writing 0 into
     * it ends the countdown loop.
     */
    final int[] count = {3};
    Runnable runnableUi = new Runnable() {

        @Override
        public void run() {
            // Runs on handler's thread, so tv_red is only touched there; it shows whatever count
            // holds when the post is run.
            tv_red.setText("" + count[0]);
        }
    };
    View mView;
    Handler mHandler;

    Handler handler;

    /**
     * Used by the system to re-create the dialog after a rotation or a restore. It has no handler
     * then, as its round went with the old screen, so it closes in onResume.
     */
    public DetailDialogFragment() {
    }

    public DetailDialogFragment(Handler mHandler) {
         this.mHandler = mHandler;
        handler=new Handler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       mView = inflater.inflate(R.layout.dialog_start_record, container);
        return mView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(mView);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A dimAmount of 0 leaves the screen behind the dialog undarkened.
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHandler == null) {
            dismiss();
            return;
        }
        initData();

    }

    protected void initController() {

    }

    private void initData() {
        new Thread() {

            @Override
            public void run() {
               

                // Trace from 3: after 1 s it shows 2; after 2 s it shows 1 and schedules 888 for
                // one second later; after 3 s it shows 0 and the loop ends, so 888 arrives
                // together with the 0.
                while (count[0] >= 1) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    count[0]--;
                    handler.post(runnableUi);

                    if (count[0] == 1) {
                        mHandler.sendEmptyMessageDelayed(888, 1000);
                    }

                }
            }
        }.start();
    }

    private void initUI(View mView) {
        tv_red = (TextView) mView.findViewById(R.id.tred);

    }

    @Override
    public void onDestroy() {
        // A dialog gone before its count-in ends (the screen was turned or closed) starts no
        // recording: the count stops and a pending 888 is dropped.
        count[0] = 0;
        if (mHandler != null) {
            mHandler.removeMessages(888);
        }
        super.onDestroy();
    }



}
