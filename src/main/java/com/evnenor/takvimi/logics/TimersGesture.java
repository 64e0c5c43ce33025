/*
 * Turns horizontal flings on the Times fragment into a one-day step forward or back on the
 * fragment's calendar, sets a matching layout animation on the prayers list, and broadcasts
 * ACTION_TIMES_UPDATE_FIELDS with the date as "dd-MM-yyyy".
 */
package com.evnenor.takvimi.logics;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.evnenor.takvimi.R;
import com.evnenor.takvimi.fragments.Times;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimersGesture extends GestureDetector.SimpleOnGestureListener {
    /**
     * Distances are in pixels and velocity in pixels per second: a swipe must travel over 120 px
     * sideways, drift at most 250 px vertically and move faster than 200 px/s.
     */
    private final static int SWIPE_MIN_DISTANCE = 120;
    private final static int SWIPE_MAX_OFF_PATH = 250;
    private final static int SWIPE_THRESHOLD_VELOCITY = 200;
    private SimpleDateFormat dateFormat;
    private Times timesFragment;

    public TimersGesture(Times timesFragment) {
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        this.timesFragment = timesFragment;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        try {
            // Returning false leaves flings that drift too far vertically unconsumed.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                return false;
            }

            Calendar calendar = timesFragment.getCalendar();

            // Right-to-left moves forward: from x=500 to x=300 at velocityX -800 gives 200 > 120
            // and 800 > 200, so one day is added.
            if ((e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE)
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                setLeftLayoutAnimation();
            } else if ((e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE)
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                setRightLayoutAnimation();
            }

            // The broadcast goes out even when neither branch matched, then repeating the current
            // date.
            Intent intent = new Intent("ACTION_TIMES_UPDATE_FIELDS");
            intent.putExtra("CUSTOM_DATE", true);
            intent.putExtra("DATE", dateFormat.format(calendar.getTime()));
            timesFragment.getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            // nothing
        }

        // Reports the fling as handled after the vertical check passes or after any swallowed
        // exception, such as one from a null e1.
        return true;
    }

    public void setLeftLayoutAnimation() {
        try {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(timesFragment.getActivity(), R.anim.anim_controller_left_right);
            ViewGroup group = timesFragment.getActivity().findViewById(R.id.prayersView);
            group.setLayoutAnimation(controller);
        } catch (Exception e) {
            // nothing
        }
    }

    public void setRightLayoutAnimation() {
        try {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(timesFragment.getActivity(), R.anim.anim_controller_right_left);
            ViewGroup group = timesFragment.getActivity().findViewById(R.id.prayersView);
            group.setLayoutAnimation(controller);
        } catch (Exception e) {
            // nothing
        }
    }
}
