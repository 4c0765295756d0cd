package com.jx.sleep_shus.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a single tap from a double tap. A second tap within the double-tap timeout calls
 * doubleClick only; a tap with no second one in that time calls oneClick once the timeout ends.
 */
public class DoubleClickListener implements View.OnClickListener {

    public interface DoubleClickCallBack {
        void oneClick();

        void doubleClick();
    }

    private final DoubleClickCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean waitingSecondTap = false;

    private final Runnable singleTap = new Runnable() {
        @Override
        public void run() {
            waitingSecondTap = false;
            callBack.oneClick();
        }
    };

    public DoubleClickListener(DoubleClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        if (waitingSecondTap) {
            handler.removeCallbacks(singleTap);
            waitingSecondTap = false;
            callBack.doubleClick();
        } else {
            waitingSecondTap = true;
            handler.postDelayed(singleTap, ViewConfiguration.getDoubleTapTimeout());
        }
    }
}
