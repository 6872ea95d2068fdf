/*
 * Hosts a header, content area and footer in one vertical LinearLayout and shows the header or
 * footer by changing that layout's top padding during a drag. At rest the padding is minus the
 * header height; a downward drag raises it toward zero, and an upward drag lowers it further to
 * lift the content over the footer. dispatchTouchEvent routes each gesture step to the
 * onMotionEvent methods, which drive a PullStatus state machine. A release past the threshold
 * slides the padding into place and calls the PullListener; its PullCallback slides back to rest
 * and may store a timestamp under id.
 */
package org.talsatra.pullable;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.talsatra.common.Logger;
import org.talsatra.common.utils.ViewUtils;

public class PullableLinearLayout extends FrameLayout {

    /**
     * Preference key prefixes; each stored key appends an underscore and the id, so layouts built
     * with the same id share one pair of timestamps.
     */
    private static final String REFRESHED_AT = "pullable_last_refresed_at";
    private static final String LOADED_AT = "pullable_last_loaded_at";
    /**
     * Pixels the padding moves per step of a slide; the slide tasks pause 10 ms between steps, so
     * a slide covers at most about 20 px every 10 ms.
     */
    public static final int SCROLL_SPEED = 20;

    private PullListener pullListener;

    /**
     * Divisor applied to the finger's travel, so the padding moves half as far as the drag: 200 px
     * of drag shifts it by 100.
     */
    private int scale = 2;

    /**
     * Header-height multiple used in the release checks of onMotionEventMove; larger values
     * require a longer drag before a release starts a refresh or load.
     */
    private int threshold = 1;

    /**
     * Written under the updatePullStatus lock but read without it from touch handling and posted
     * runnables; volatile makes those reads see the latest write.
     */
    private volatile PullStatus currentStatus = PullStatus.STATUS_NORMAL;

    /**
     * The status before the latest change; onPulling passes both fields as they stand when its
     * runnable runs, not when the move arrived.
     */
    private volatile PullStatus lastStatus = currentStatus;

    /**
     * True while the header or footer slides into place after a release; a gesture meanwhile
     * neither moves the padding nor starts another slide.
     */
    private boolean sliding;

    /**
     * The only direct child; its top padding is the single value that positions header, content
     * and footer together.
     */
    private LinearLayout child;

    private HeaderFrameLayout headerFrameLayout;

    private ContentFrameLayout contentFrameLayout;

    private FooterFrameLayout footerFrameLayout;

    private SharedPreferences preferences;

    private String id = "";

    private Logger log;

    /**
     * Y of the ACTION_DOWN in view coordinates; every move is measured against it, so the drag
     * distance is counted from the touch start, not from the previous move.
     */
    private float startY;

    public PullableLinearLayout(final String id, Context context, HeaderFrameLayout headerFrameLayout, ContentFrameLayout contentFrameLayout,
                                FooterFrameLayout footerFrameLayout) {
        super(context);
        this.headerFrameLayout = headerFrameLayout;
        this.contentFrameLayout = contentFrameLayout;
        this.footerFrameLayout = footerFrameLayout;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.id = id;
        this.log = Logger.getLogger(PullableLinearLayout.class.getSimpleName() + ":" + id);
        init();
    }

    protected void init() {

        this.child = new LinearLayout(getContext());
        this.child.setOrientation(LinearLayout.VERTICAL);
        this.addView(this.child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.child.addView(headerFrameLayout, layoutParams);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Content takes MATCH_PARENT height; onLayout then pins it to this frame's size so the
        // footer starts just below the bottom edge.
        this.child.addView(contentFrameLayout, layoutParams);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.child.addView(footerFrameLayout, layoutParams);

        // Rest position: a header measured at 100 px gives padding -100, placing it entirely above
        // the visible area.
        this.child.setPadding(0, ViewUtils.measureViewHeight(headerFrameLayout) * -1, 0, 0);
    }

    public View getHeaderView() {
        return headerFrameLayout.getHeaderView();
    }

    public View getFooterView() {
        return footerFrameLayout.getFooterView();
    }

    public View getContentView() {
        return contentFrameLayout.getContentView();
    }

    public View getScrollableView() {
        return contentFrameLayout.getScrollableView();
    }

    public void setPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    /**
     * Milliseconds since the epoch of the last successful refresh for this id, or -1 if none was
     * stored.
     */
    public long getLastRefreshTime() {
        return preferences.getLong(REFRESHED_AT + "_" + id, -1);
    }

    /**
     * commit writes synchronously; this runs after a successful reload's onSuccess.
     */
    public void updateRefreshTime() {
        preferences.edit().putLong(REFRESHED_AT + "_" + id, System.currentTimeMillis()).commit();
    }

    /**
     * Same scheme as getLastRefreshTime, keyed by the load prefix and set after a successful load.
     */
    public long getLastLoadTime() {
        return preferences.getLong(LOADED_AT + "_" + id, -1);
    }

    public void updateLoadTime() {
        preferences.edit().putLong(LOADED_AT + "_" + id, System.currentTimeMillis()).commit();
    }



    /**
     * Forces the content frame to the full width and height of this layout before laying out
     * children, so the content fills the visible area and the footer lies below it, reachable only
     * through negative padding.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        log.d("LAYOUT: left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + ", change=" + changed);
        ViewGroup.LayoutParams contentParams = contentFrameLayout.getLayoutParams();
        contentParams.width = right - left;
        contentParams.height = bottom - top;
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Defers the change through post, so it applies on the UI thread after queued work;
     * getTopPadding still returns the old value until then. Values posted by a slide task arrive
     * in order, so the last one wins.
     */
    private void updateTopPadding(final int topPadding) {
        log.d("PADDING TOP: " + topPadding);
        post(new Runnable() {
            @Override
            public void run() {
                child.setPadding(0, topPadding, 0, 0);
            }
        });
    }

    private int getTopPadding() {
        return child.getPaddingTop();
    }

    /**
     * Update PullStatus.
     *
     * @param newStatus
     */
    protected synchronized void updatePullStatus(final PullStatus newStatus) {
        log.d("STATUS: " + currentStatus + " -> " + newStatus);
        // Both fields change immediately; listeners hear of it only after the posted runnable
        // runs, with the previous status captured here.
        final PullStatus previousStatus = currentStatus;
        lastStatus = previousStatus;
        currentStatus = newStatus;
        post(new Runnable() {
            @Override
            public void run() {
                onStatusChanged(previousStatus, newStatus);
            }
        });
    }

    /**
     * Forwards the raw screen position of each move to the content, header and footer frames, in
     * that order, with the statuses read when the runnable runs.
     */
    protected void onPulling(final int rawX, final int rawY) {
        post(new Runnable() {
            @Override
            public void run() {
                contentFrameLayout.onPulling(PullableLinearLayout.this, lastStatus, currentStatus, rawX, rawY);
                headerFrameLayout.onPulling(PullableLinearLayout.this, lastStatus, currentStatus, rawX, rawY);
                footerFrameLayout.onPulling(PullableLinearLayout.this, lastStatus, currentStatus, rawX, rawY);
            }
        });
    }

    /**
     * Posts a second time, so frames hear of a change two queue passes after updatePullStatus;
     * each receives the pair captured for that change, in the order content, header, footer.
     */
    protected void onStatusChanged(final PullStatus lastStatus, final PullStatus currentStatus) {
        post(new Runnable() {
            @Override
            public void run() {
                contentFrameLayout.onStatusChanged(PullableLinearLayout.this, lastStatus, currentStatus);
                headerFrameLayout.onStatusChanged(PullableLinearLayout.this, lastStatus, currentStatus);
                footerFrameLayout.onStatusChanged(PullableLinearLayout.this, lastStatus, currentStatus);
            }
        });
    }

    /**
     * Runs the pull logic on every event before children see it, then decides whether children get
     * the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        log.d("EVENT: Y=" + event.getY() + ", startY=" + startY + ", status=" + currentStatus + ", event=" + event.toString());
        boolean dispatch;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onMotionEventDown(event);
                dispatch = super.dispatchTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onMotionEventMove(event);
                // Moves reach children only in NORMAL, REFRESHING and LOADING; in READY and
                // PULLING states the move is consumed, so the content does not scroll while the
                // padding follows the finger.
                dispatch = currentStatus == PullStatus.STATUS_NORMAL || currentStatus == PullStatus.STATUS_PULL_DOWN_REFRESHING || currentStatus == PullStatus.STATUS_PULL_UP_LOADING;
                if (dispatch) {
                    dispatch = super.dispatchTouchEvent(event);
                } else {
                    dispatch = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onMotionEventUp(event);
                // After a pull the release is turned into a cancel, so children drop the pending
                // press instead of treating the gesture as a click. A release-to status is still
                // set here because the slide task changes it later.
                if (currentStatus == PullStatus.STATUS_FINISHED || currentStatus == PullStatus.STATUS_PULLING_DOWN_RELEASE_TO_REFRESH || currentStatus == PullStatus.STATUS_PULLING_UP_RELEASE_TO_LOAD) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                dispatch = super.dispatchTouchEvent(event);
                break;
            default:
                dispatch = super.dispatchTouchEvent(event);
        }
        return dispatch;
    }

    /**
     * Resets a finished cycle, then arms a pull only from the exact rest padding; during a slide
     * or an active refresh the padding differs or the status is not NORMAL, so no new pull begins.
     */
    protected void onMotionEventDown(MotionEvent downEvent) {
        startY = downEvent.getY();
        if (currentStatus == PullStatus.STATUS_FINISHED) {
            updatePullStatus(PullStatus.STATUS_NORMAL);
        }
        if (currentStatus == PullStatus.STATUS_NORMAL) {
            if (getTopPadding() == (-headerFrameLayout.getHeight())) {
                // The content frame decides from the down event which directions are possible; if
                // neither, the status stays NORMAL and the gesture scrolls the content.
                boolean pullDownable = contentFrameLayout.isPullDownable(downEvent);
                boolean pullUpable = contentFrameLayout.isPullUpable(downEvent);
                if (pullDownable && pullUpable) {
                    updatePullStatus(PullStatus.STATUS_READY_TO_PULL_DOWN_AND_UP);
                } else if (pullDownable) {
                    updatePullStatus(PullStatus.STATUS_READY_TO_PULL_DOWN);
                } else if (pullUpable) {
                    updatePullStatus(PullStatus.STATUS_READY_TO_PULL_UP);
                }
            }
        }
    }


    /**
     * Compares each move against startY. READY states pick a direction from the first move that
     * leaves startY; PULLING states set the padding to the travel divided by scale minus the
     * header height.
     */
    protected void onMotionEventMove(MotionEvent moveEvent) {

        float tempY = moveEvent.getY();

        switch (currentStatus) {
            case STATUS_READY_TO_PULL_DOWN:
                if (tempY > startY) {
                    updatePullStatus(PullStatus.STATUS_PULLING_DOWN);
                } else if (tempY < startY) {
                    // Moving the other way drops to NORMAL, which hands the rest of the gesture to
                    // the content.
                    updatePullStatus(PullStatus.STATUS_NORMAL);
                }
                break;
            case STATUS_READY_TO_PULL_UP:
                if (tempY < startY) {
                    updatePullStatus(PullStatus.STATUS_PULLING_UP);
                } else if (tempY > startY) {
                    updatePullStatus(PullStatus.STATUS_NORMAL);
                }
                break;
            case STATUS_READY_TO_PULL_DOWN_AND_UP:
                if ((tempY - startY) > 0) {
                    updatePullStatus(PullStatus.STATUS_PULLING_DOWN);
                } else if ((tempY - startY) < 0) {
                    updatePullStatus(PullStatus.STATUS_PULLING_UP);
                }
                break;
            case STATUS_PULLING_DOWN:
                if (tempY > startY) {
                    // Example: header 100, drag 120 px gives 60 - 100 = -40, so 60 px of the
                    // header shows.
                    int topMargin = (int) (((tempY - startY) / scale) - headerFrameLayout.getHeight());
                    updateTopPadding(topMargin);
                    // With threshold 1 the limit is 0, so the header must be fully shown (a drag of
                    // more than 200 px at header 100).
                    if (topMargin > (headerFrameLayout.getHeight() * (threshold - 1))) {
                        updatePullStatus(PullStatus.STATUS_PULLING_DOWN_RELEASE_TO_REFRESH);
                    }
                } else if (tempY <= startY) {
                    // Returning to or above the start ends the pull at once and snaps the padding
                    // back without a slide.
                    updatePullStatus(PullStatus.STATUS_FINISHED);
                    updateTopPadding(-headerFrameLayout.getHeight());
                }
                break;
            case STATUS_PULLING_DOWN_RELEASE_TO_REFRESH:
                //可向上滚动屏幕，即抽掉pull
                if (sliding) break;
                // No direction check here: dragging back up lowers the padding, and once it is no
                // longer past the limit the status returns to PULLING_DOWN.
                int topMargin = (int) (((tempY - startY) / scale) - headerFrameLayout.getHeight());
                updateTopPadding(topMargin);
                if (topMargin <= (headerFrameLayout.getHeight() * (threshold - 1))) {
                    updatePullStatus(PullStatus.STATUS_PULLING_DOWN);
                }
                break;
            case STATUS_PULLING_UP:
                if (tempY < startY) {
                    // Same formula as pulling down; a 120 px upward drag at header 100 gives -60 -
                    // 100 = -160, lifting the content by 60 px.
                    topMargin = (int) (((tempY - startY) / scale) - headerFrameLayout.getHeight());
                    updateTopPadding(topMargin);
                    // With threshold 1 the limit is -200 at header 100, so a 200 px upward drag is
                    // needed. With threshold 0 it is -100, so any upward pull qualifies.
                    if (topMargin < ((0 != threshold ? headerFrameLayout.getHeight() * threshold : 0) + headerFrameLayout.getHeight()) * -1) {
                        updatePullStatus(PullStatus.STATUS_PULLING_UP_RELEASE_TO_LOAD);
                    }
                } else if (tempY >= startY) {
                    updatePullStatus(PullStatus.STATUS_FINISHED);
                    updateTopPadding(headerFrameLayout.getHeight() * -1);
                }
                break;
            case STATUS_PULLING_UP_RELEASE_TO_LOAD:
                //向下滚动屏幕，即抽出pull
                if (sliding) break;
                topMargin = (int) (((tempY - startY) / scale) - headerFrameLayout.getHeight());
                updateTopPadding(topMargin);
                // Dropping back to the limit or above returns to PULLING_UP; a release then hides
                // the footer instead of loading.
                if (topMargin >= ((0 != threshold ? headerFrameLayout.getHeight() * threshold : 0) + headerFrameLayout.getHeight()) * -1) {
                    updatePullStatus(PullStatus.STATUS_PULLING_UP);
                }
                break;
            default:
                break;
        }

        // Called for every move in every status, including NORMAL.
        onPulling((int) moveEvent.getRawX(), (int) moveEvent.getRawY());
    }


    /**
     * Ignored while a slide runs, so a release then leaves the status untouched. A pull short of
     * the threshold finishes and slides back; a pull past it slides into place and then starts the
     * listener.
     */
    protected void onMotionEventUp(MotionEvent upEvent) {
        if (sliding) return;
        switch (currentStatus) {
            case STATUS_PULLING_DOWN:
                updatePullStatus(PullStatus.STATUS_FINISHED);
                new HideHeaderTask().execute();
                break;
            case STATUS_PULLING_DOWN_RELEASE_TO_REFRESH:
                // Moves the padding down 20 px every 10 ms until it reaches 0, where the header is
                // fully shown: from 45 it steps 25, 5, then clamps to 0. Progress values are
                // applied through updateTopPadding.
                AsyncTask<Void, Integer, Void> asyncTaskDownward = new AsyncTask<Void, Integer, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        int topMargin = getTopPadding();
                        while (true) {
                            topMargin = topMargin - SCROLL_SPEED;
                            if (topMargin <= 0) {
                                topMargin = 0;
                                publishProgress(topMargin);
                                break;
                            }
                            publishProgress(topMargin);
                            sleep(10);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // Cleared once the header is in place; the REFRESHING status set next is
                        // what keeps further releases from starting another pull.
                        sliding = false;
                        updatePullStatus(PullStatus.STATUS_PULL_DOWN_REFRESHING);
                        super.onPostExecute(aVoid);
                        if (pullListener != null) {
                            // Both callbacks end the cycle and slide the header back; only
                            // onSuccess records the refresh time.
                            pullListener.onReload(PullableLinearLayout.this, new PullCallback() {
                                @Override
                                public void onSuccess() {
                                    updatePullStatus(PullStatus.STATUS_FINISHED);
                                    updateRefreshTime();
                                    new HideHeaderTask().execute();
                                }

                                @Override
                                public void onFailure() {
                                    updatePullStatus(PullStatus.STATUS_FINISHED);
                                    new HideHeaderTask().execute();
                                }
                            });
                        }
                    }

                    @Override
                    protected void onProgressUpdate(Integer... topMargin) {
                        updateTopPadding(topMargin[0]);
                    }
                };
                // Set before execute so a later release or move within this gesture neither
                // restarts the slide nor moves the padding.
                sliding = true;
                asyncTaskDownward.execute();
                break;
            case STATUS_PULLING_UP:
                updatePullStatus(PullStatus.STATUS_FINISHED);
                new HideFooterTask().execute();
                break;
            case STATUS_PULLING_UP_RELEASE_TO_LOAD:
                // Moves the padding up 20 px every 10 ms until it reaches minus twice the header
                // height, which shows as much footer as the header is tall: at header 100, -250
                // steps -230, -210, -190, then clamps to -200.
                AsyncTask<Void, Integer, Void> asyncTaskUpward = new AsyncTask<Void, Integer, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        int topMargin = getTopPadding();
                        while (true) {
                            topMargin = topMargin + SCROLL_SPEED;
                            if (topMargin >= -2 * (headerFrameLayout.getHeight())) {
                                topMargin = -2 * (headerFrameLayout.getHeight());
                                publishProgress(topMargin);
                                break;
                            }
                            publishProgress(topMargin);
                            sleep(10);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        sliding = false;
                        updatePullStatus(PullStatus.STATUS_PULL_UP_LOADING);
                        super.onPostExecute(aVoid);
                        if (pullListener != null) {
                            // Mirrors the reload path: both callbacks finish and hide the footer,
                            // and only onSuccess stores the load time.
                            pullListener.onMore(PullableLinearLayout.this, new PullCallback() {
                                @Override
                                public void onSuccess() {
                                    updatePullStatus(PullStatus.STATUS_FINISHED);
                                    updateLoadTime();
                                    new HideFooterTask().execute();
                                }

                                @Override
                                public void onFailure() {
                                    updatePullStatus(PullStatus.STATUS_FINISHED);
                                    new HideFooterTask().execute();
                                }
                            });
                        }
                    }

                    @Override
                    protected void onProgressUpdate(Integer... topMargin) {
                        updateTopPadding(topMargin[0]);
                    }
                };
                sliding = true;
                asyncTaskUpward.execute();
                break;
            case STATUS_PULL_DOWN_REFRESHING:
            case STATUS_PULL_UP_LOADING:
                // A refresh or load under way keeps its status until its callback ends it.
                break;
            default:
                // Any other status becomes NORMAL on release. That includes READY states released
                // without moving.
                updatePullStatus(PullStatus.STATUS_NORMAL);
        }
    }

    /**
     * An interrupt cuts the pause short and is only printed; the calling slide loop keeps
     * stepping.
     */
    private void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides the padding down 20 px per step back to minus the header height: from -30 at header
     * 100 it steps -50, -70, -90, then clamps to -100. Used after a short pull and after a refresh
     * ends.
     */
    class HideHeaderTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            int topMargin = getTopPadding();
            while (true) {
                topMargin = topMargin - SCROLL_SPEED;
                if (topMargin <= -headerFrameLayout.getHeight()) {
                    topMargin = -headerFrameLayout.getHeight();
                    publishProgress(topMargin);
                    break;
                }
                publishProgress(topMargin);
                sleep(10);
            }
            return topMargin;
        }

        @Override
        protected void onProgressUpdate(Integer... topMargin) {
            updateTopPadding(topMargin[0]);
        }
    }

    /**
     * Mirror of HideHeaderTask for the footer: raises the padding 20 px per step back to minus the
     * header height, so -200 at header 100 steps -180, -160, -140, -120, then ends at -100.
     */
    class HideFooterTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            int topMargin = getTopPadding();
            while (true) {
                topMargin = topMargin + SCROLL_SPEED;
                if (topMargin >= -headerFrameLayout.getHeight()) {
                    topMargin = -headerFrameLayout.getHeight();
                    publishProgress(topMargin);
                    break;
                }
                publishProgress(topMargin);
                sleep(10);
            }
            return topMargin;
        }

        @Override
        protected void onProgressUpdate(Integer... topMargin) {
            updateTopPadding(topMargin[0]);
        }
    }

}
