/*
 * Bundles many unrelated one-shot UI actions into a single Runnable type, so that each can be
 * handed around and run later as one object. The integer given at construction picks the branch in
 * run, and that branch casts the stored Object to the type it works on. Instances hold no mutable
 * state of their own, because both fields are final. Only the auto-scroll branch reposts itself,
 * running once per animation frame until it decides to stop. A target that does not match its
 * branch's type fails with ClassCastException when run.
 */
package app.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.g0_2;
import androidx.biometric.p0_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.n0_2;
import androidx.lifecycle.y_2;

import app.chart.ui.QuoteListAdapter;
import app.format.UiUtils;
import app.order.amend.AmendOrderFragment;
import app.order.amend.CancelOrderFragment;
import app.portfolio.PortfolioFragment;
import app.tortavo.RunnableDispatcher;
import app.refresh.RefreshableView;
import app.ui.tasks.OrderField;
import app.ui.tasks.ThemeType;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;

import compat.ViewCompatHelper;

import event.OrderUpdateEvent;

import ui.resources.ColorRes;
import ui.resources.DrawableIds;
import ui.resources.StringRes;

import java.util.Timer;
import java.util.WeakHashMap;

import widget.DrawableStateView;

/**
 * Runs one of several small UI tasks, chosen by {@code kind}, against {@code target}.
 */
public final class ViewTaskRunnable implements Runnable {
    /**
     * Selects the branch of run. Values 0 through 28 have their own cases, and every other value,
     * negative ones included, takes the default branch.
     */
    public final int kind;
    /**
     * Never inspected as a whole. Each branch casts it to the type it needs, so whoever constructs
     * the task fixes the pairing of kind and target type.
     */
    public final Object target;
    
    public ViewTaskRunnable(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Takes the pending value under the lock, resets it, then delivers it.
    private void flushPending() {
        Object pending;
        // The read of f and its reset to y_2.k happen together under the lock on a. For writers
        // that also lock a, a value stored concurrently is either taken by this flush or left for
        // the next one. The delivery call f(pending) runs after the lock is released, so the lock
        // is not held while the value is delivered.
        synchronized(((y_2)target).a) {
            pending = ((y_2)target).f;
            ((y_2)target).f = y_2.k;
        }

        ((y_2)target).f(pending);
    }

    @Override
    public final void run() {
        // Every branch ends with break except case 4, which returns early. Since nothing follows
        // the switch, both simply end the run.
        switch(this.kind) {
            // Animation is switched on before invalidateSelf, so the redraw it requests already
            // sees the animating state.
            case 0: {
                ((AnimatedDrawable)this.target).animate(true);
                ((AnimatedDrawable)this.target).invalidateSelf();
                break;
            }
            // pendingState is cleared first, so the state recomputation that follows runs with
            // nothing pending.
            case 1: {
                ((DrawableStateView)this.target).pendingState = null;
                ((DrawableStateView)this.target).drawableStateChanged();
                break;
            }
            case 2: {
                // The keyboard is requested only while the k flag is set, and the flag is cleared
                // afterwards. A repeated run therefore does nothing until k is set again.
                // "input_method" is the standard input-method service name.
                if(((SearchView.SearchAutoComplete)this.target).k) {
                    ((InputMethodManager)((SearchView.SearchAutoComplete)this.target).getContext().getSystemService("input_method")).showSoftInput(((SearchView.SearchAutoComplete)this.target), 0);
                    ((SearchView.SearchAutoComplete)this.target).k = false;
                }

                break;
            }
            case 3: {
                // Both links of f_3.y are null-checked, and if either is missing the task does
                // nothing.
                if(((Toolbar)this.target).f_3 != null) {
                    if(((Toolbar)this.target).f_3.y != null) {
                        ((Toolbar)this.target).f_3.y.showOverflowMenu();
                    }
                }

                break;
            }
            case 4: {
                Context context = ((g0_2)this.target).Z0();
                // Without a context the string resource cannot be loaded. The branch then logs a
                // warning and skips both calls on s0 rather than applying only one of them.
                if(context == null) {
                    Log.w("FingerprintFragment", "Not resetting the dialog. Context is null.");
                    return;
                }

                ((g0_2)this.target).s0.h(1);
                ((g0_2)this.target).s0.g(context.getString(p0_2.fingerprint_dialog_touch_sensor));
                break;
            }
            case 5: {
                autoscroll.AutoScroller autoScroller = (autoscroll.AutoScroller)this.target;
                // Nothing happens unless animating is set. A run that clears animating also stops
                // reposting, which ends the frame loop.
                if(autoScroller.animating) {
                    // A pending reset restarts the animator at the current time. stopTime -1 marks
                    // it as not stopping, deltaTime is seeded with startTime so the first delta is
                    // measured from the restart, and stopValue is set to 0.5.
                    if(autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        autoscroll.ScrollAnimator resetScroller = autoScroller.scroller;
                        resetScroller.startTime = AnimationUtils.currentAnimationTimeMillis();
                        resetScroller.stopTime = -1;
                        resetScroller.deltaTime = resetScroller.startTime;
                        resetScroller.stopValue = 0.5f;
                    }

                    autoscroll.ScrollAnimator activeScroller = autoScroller.scroller;
                    // Stops once a stop time exists and its ramp-down has also elapsed, or when
                    // shouldAnimate turns false. For example, stopTime 1000 and rampDownDuration
                    // 500 keep frames coming until the clock passes 1500.
                    if((activeScroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > activeScroller.stopTime + activeScroller.rampDownDuration) || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                    }
                    else {
                        // A single ACTION_CANCEL (action 3) goes to the touch target the first
                        // time through, ending the gesture it was tracking before the list moves
                        // under it. The event is recycled once delivered.
                        if(autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long eventTime = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(eventTime, eventTime, 3, 0f, 0f, 0);
                            autoScroller.touchTarget.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }

                        autoscroll.ScrollAnimator deltaScroller = activeScroller;
                        // A deltaTime of zero means the animator was never started. The reset path
                        // above is what seeds it with a start time.
                        if(deltaScroller.deltaTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }

                        long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        float elapsedFrac = deltaScroller.getValueAt(currentTime);
                        long elapsedSince = currentTime - deltaScroller.deltaTime;
                        // deltaTime is advanced to now, so the next frame measures only its own
                        // interval.
                        deltaScroller.deltaTime = currentTime;
                        // Eased velocity applied over the time since the previous frame.
                        float scroll = elapsedSince * ((elapsedFrac * 4f + -4f * elapsedFrac * elapsedFrac)) * deltaScroller.targetVelocity;
                        // The easing term 4x − 4x² is zero at fractions 0 and 1 and peaks at 1
                        // when x is 0.5. With 16 ms elapsed, x at 0.5 and targetVelocity 0.5, the
                        // list moves 16·1·0.5 = 8 pixels. The int cast truncates any fraction
                        // toward zero.
                        autoScroller.listView.scrollListBy(((int)scroll));
                        View touchTarget = autoScroller.touchTarget;
                        WeakHashMap animatorMap = ViewCompatHelper.animatorMap;
                        // Reposting this same task on the next animation frame keeps the loop
                        // going. It ends only through the branch above that clears animating.
                        touchTarget.postOnAnimation(this);
                    }
                }

                break;
            }
            case 6: {
                ((presenter.ListPresenter)this.target).scrollTo(0);
                break;
            }
            case 7: {
                // The drag helper's edge size sets how much of the drawer is revealed. Edge 3 is
                // taken as the left side and any other value as the right, and d is asked for 3 or
                // 5 to match.
                int edge_size = ((navdrawer.DrawerEdgeTask)this.target).dragHelper.edgeSize;
                boolean leftEdge = true;
                if(((navdrawer.DrawerEdgeTask)this.target).edge != 3) {
                    leftEdge = false;
                }

                android.view.View drawerView = leftEdge ? ((navdrawer.DrawerEdgeTask)this.target).drawer.d(3) : ((navdrawer.DrawerEdgeTask)this.target).drawer.d(5);
                // This is the target left coordinate. On the left, the drawer is pulled from fully
                // hidden to show edge_size pixels, e.g. edge 20 and width 300 give -280, and with
                // no drawer view the result is just edge_size. On the right, it is the layout
                // width minus edge_size, e.g. 1080 − 20 = 1060.
                int view_left = leftEdge ? edge_size + (drawerView != null ? -drawerView.getWidth() : 0) : ((navdrawer.DrawerEdgeTask)this.target).drawer.getWidth() - edge_size;
                // The peek happens only if the drawer sits further out of view than that target
                // and g reports 0 for it. A drawer already at or past the peek position is left
                // alone.
                if(drawerView != null && (leftEdge && drawerView.getLeft() < view_left || !leftEdge && drawerView.getLeft() > view_left) && ((navdrawer.DrawerEdgeTask)this.target).drawer.g(drawerView) == 0) {
                    navdrawer.DrawerLayoutParams layoutParams = (navdrawer.DrawerLayoutParams)drawerView.getLayoutParams();
                    ((navdrawer.DrawerEdgeTask)this.target).dragHelper.smoothSlideViewTo(drawerView, view_left, drawerView.getTop());
                    // peeking is marked after the slide is started, then invalidate requests a
                    // redraw of the layout.
                    layoutParams.peeking = true;
                    ((navdrawer.DrawerEdgeTask)this.target).drawer.invalidate();
                    DrawerLayout drawerLayout = ((navdrawer.DrawerEdgeTask)this.target).drawer;
                    // The drawer on the opposite edge (3 and 5 swap) is passed to b when one
                    // exists.
                    int other_side = ((navdrawer.DrawerEdgeTask)this.target).edge == 3 ? 5 : 3;
                    android.view.View otherDrawer = drawerLayout.d(other_side);
                    if(otherDrawer != null) {
                        drawerLayout.b(otherDrawer);
                    }

                    // w guards a one-time cancel. The first peek sends ACTION_CANCEL to every
                    // child so they drop any touch in progress, then sets w, and while w stays
                    // true later peeks skip this step.
                    if(!((navdrawer.DrawerEdgeTask)this.target).drawer.w) {
                        long eventTime = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(eventTime, eventTime, 3, 0f, 0f, 0);
                        int childCount = ((navdrawer.DrawerEdgeTask)this.target).drawer.getChildCount();
                        int childIndex;
                        for(childIndex = 0; childIndex < childCount; ++childIndex) {
                            ((navdrawer.DrawerEdgeTask)this.target).drawer.getChildAt(childIndex).dispatchTouchEvent(cancelEvent);
                        }

                        cancelEvent.recycle();
                        ((navdrawer.DrawerEdgeTask)this.target).drawer.w = true;
                    }
                }

                break;
            }
            case 8: {
                ((androidx.fragment.app.e_2)this.target).b.endViewTransition(((androidx.fragment.app.e_2)this.target).c);
                ((androidx.fragment.app.e_2)this.target).d.b();
                break;
            }
            case 9: {
                ((androidx.fragment.app.n_2)this.target).d0.onDismiss(((androidx.fragment.app.n_2)this.target).l0);
                break;
            }
            case 10: {
                ((n0_2)this.target).y(true);
                break;
            }
            case 11: {
                this.flushPending();
                break;
            }
            // The state is reset to 0 before dispatchIdle runs, so anything dispatchIdle reads
            // already reflects it.
            case 12: {
                ((scroll.ScrollStateView)this.target).setScrollState(0);
                ((scroll.ScrollStateView)this.target).dispatchIdle();
                break;
            }
            // k is cleared before o is called, so o runs with the flag already false.
            case 13: {
                ((androidx.viewpager2.adapter.c_2)this.target).k = false;
                ((androidx.viewpager2.adapter.c_2)this.target).o();
                break;
            }
            case 14: {
                // The control may be missing. When present it is activated on every run, whereas
                // the icon list and timer are set up only once.
                CompositeCtrl ctrl = (CompositeCtrl)((component.ComponentFragment)this.target).holder.ctrl;
                if(ctrl != null) {
                    ctrl.setActive(true);
                }

                // The null check on timer makes the setup one-time: a later run with a timer in
                // place only reactivates the control. Scheduling uses delay 0 and period 5000 ms,
                // so the first heartbeat runs at once and then every five seconds, with iconIndex
                // restarted at 0.
                if(((component.ComponentFragment)this.target).timer == null) {
                    // The list is rebuilt under its own lock, so code that also locks iconIds
                    // never sees it half filled. Afterwards it holds exactly five entries: four
                    // resolved from the same resource key and one fixed drawable id.
                    synchronized(((component.ComponentFragment)this.target).iconIds) {
                        if((((component.ComponentFragment)this.target).iconIds.size()) > 0) {
                            ((component.ComponentFragment)this.target).iconIds.clear();
                        }

                        ((component.ComponentFragment)this.target).iconIds.add((UiUtils.resolveDrawable(ColorRes.IMG_APP_TOP_LOGO)));
                        ((component.ComponentFragment)this.target).iconIds.add((UiUtils.resolveDrawable(ColorRes.IMG_APP_TOP_LOGO)));
                        ((component.ComponentFragment)this.target).iconIds.add((UiUtils.resolveDrawable(ColorRes.IMG_APP_TOP_LOGO)));
                        ((component.ComponentFragment)this.target).iconIds.add((UiUtils.resolveDrawable(ColorRes.IMG_APP_TOP_LOGO)));
                        ((component.ComponentFragment)this.target).iconIds.add(DrawableIds.app_top_logo_afe);
                    }

                    ((component.ComponentFragment)this.target).iconIndex = 0;
                    ((component.ComponentFragment)this.target).timer = new Timer("MainCompCtrl_Second");
                    ((component.ComponentFragment)this.target).timer.schedule(new stream.HeartbeatTask(14, ((component.ComponentFragment)this.target)), 0L, 5000L);
                }

                break;
            }
            case 15: {
                // Each button is disabled exactly when it is the selected one, and missing buttons
                // are skipped. For example, selectedIndex 1 leaves the first and third enabled and
                // the second disabled.
                android.view.View firstButton = (Button)((buttonbar.ButtonBarHolder)this.target).buttons.btnFirst;
                if(firstButton != null) {
                    firstButton.setEnabled(((buttonbar.ButtonBarHolder)this.target).selectedIndex != 0);
                }

                android.view.View secondButton = (Button)((buttonbar.ButtonBarHolder)this.target).buttons.btnSecond;
                if(secondButton != null) {
                    secondButton.setEnabled(((buttonbar.ButtonBarHolder)this.target).selectedIndex != 1);
                }

                CustImageButton thirdButton = (CustImageButton)((buttonbar.ButtonBarHolder)this.target).buttons.btnThird;
                if(thirdButton != null) {
                    thirdButton.setEnabled(((buttonbar.ButtonBarHolder)this.target).selectedIndex != 2 ? true : false);
                }

                break;
            }
            case 16: {
                CompositeCtrl compositeCtrl = ((composite.ComponentHolder)this.target).views.compositeCtrl;
                if(compositeCtrl != null) {
                    compositeCtrl.setActive(true);
                }

                break;
            }
            case 17: {
                int defaultFlag = OrderUpdateEvent.DEFAULT_FLAG;
                ((OrderUpdateEvent)this.target).initialized = true;
                break;
            }
            case 18: {
                View container = ((ThemeType)this.target).views.container;
                ((ThemeType)this.target).refreshViews();
                break;
            }
            case 19: {
                TextView proButton = (Button)((OrderField)this.target).fieldViews.proButton;
                if(proButton != null) {
                    String code = ((OrderField)this.target).instrument.code;
                    // The code is compared after upper-casing, so "z" or "Z" gives LBL_TOKENPRO.
                    // Anything else, including a null code turned into an empty string, gives
                    // LBL_ALERTPRO.
                    String upperCode = code != null ? code.toUpperCase() : "";
                    proButton.setText(UiUtils.getString(upperCode.equals("Z") ? StringRes.LBL_TOKENPRO : StringRes.LBL_ALERTPRO));
                }

                break;
            }
            case 20: {
                int defaultMode = AmendOrderFragment.DEFAULT_MODE;
                ((AmendOrderFragment)this.target).refreshViews();
                break;
            }
            case 21: {
                View detailView = ((CancelOrderFragment)this.target).views.detailView;
                ((CancelOrderFragment)this.target).refreshViews();
                break;
            }
            case 22: {
                // On page 0, next is enabled and prev disabled; on page 1 the reverse. For any
                // other page both stay enabled. The indicator then highlights currentPage itself.
                android.view.View nextButton = ((PortfolioFragment)this.target).views.nextButton;
                if(nextButton != null) {
                    nextButton.setEnabled(((PortfolioFragment)this.target).currentPage != 1);
                }

                android.view.View prevButton = ((PortfolioFragment)this.target).views.prevButton;
                if(prevButton != null) {
                    prevButton.setEnabled(((PortfolioFragment)this.target).currentPage != 0 ? true : false);
                }

                CustPageIndicator pageIndicator = ((PortfolioFragment)this.target).views.pageIndicator;
                if(pageIndicator != null) {
                    pageIndicator.setItemSelected(((PortfolioFragment)this.target).currentPage);
                }

                break;
            }
            case 23: {
                // Removes every child of the header container, leaving it empty, and does nothing
                // when the container is null.
                ViewGroup container = ((RelativeLayout)((headerbar.HeaderHolder)this.target).header.container);
                if(container != null) {
                    container.removeAllViews();
                }

                break;
            }
            case 24: {
                // One background drawable is resolved once and applied to every key.
                int drawBtnId = UiUtils.resolveDrawable(ColorRes.DRAW_BTN_PADKEY);
                int[] numArray = NumPadView.keyIds;
                // Only the first nine ids of keyIds are used, so the array must hold at least nine
                // entries or the loop throws ArrayIndexOutOfBoundsException. Keys not found in the
                // view are skipped. The five special keys come from the binding and get the same
                // background, each only if non-null.
                int numKeyLength = 9;
                for(int keyIndex = 0; keyIndex < numKeyLength; ++keyIndex) {
                    android.view.View keyView = ((NumPadView)this.target).findViewById(numArray[keyIndex]);
                    if(keyView != null) {
                        keyView.setBackgroundResource(drawBtnId);
                    }
                }

                if(((NumPadView)this.target).binding.btnZero != null) {
                    (((NumPadView)this.target).binding.btnZero).setBackgroundResource(drawBtnId);
                }

                if(((NumPadView)this.target).binding.btnDoubleZero != null) {
                    (((NumPadView)this.target).binding.btnDoubleZero).setBackgroundResource(drawBtnId);
                }

                if(((NumPadView)this.target).binding.btnDot != null) {
                    (((NumPadView)this.target).binding.btnDot).setBackgroundResource(drawBtnId);
                }

                if(((NumPadView)this.target).binding.btnClear != null) {
                    (((NumPadView)this.target).binding.btnClear).setBackgroundResource(drawBtnId);
                }

                if(((NumPadView)this.target).binding.btnDelete != null) {
                    (((NumPadView)this.target).binding.btnDelete).setBackgroundResource(drawBtnId);
                }

                break;
            }
            case 25: {
                ((RefreshableView)this.target).refresh();
                break;
            }
            case 26: {
                UCChartTLogView chartView = (UCChartTLogView)this.target;
                // Redraws from the data already stored in logData. It then queues a kind-16
                // RunnableDispatcher for the same view through UiUtils.post, so that step runs
                // later rather than inline.
                chartView.showData(chartView.logData);
                UiUtils.post(new RunnableDispatcher(16, ((UCChartTLogView)this.target)));
                break;
            }
            case 27: {
                UCOrderQueueView queueView = (UCOrderQueueView)this.target;
                // Uses the measured size, which is 0 by 0 until the view has been measured, so
                // this only takes effect after a layout pass.
                queueView.resizeQueue(queueView.getMeasuredWidth(), queueView.getMeasuredHeight());
                break;
            }
            case 28: {
                // Five captions get fixed string labels, and LBL_MAX_QUOTE is applied to two of
                // them.
                UCGalraTixView.applyLabel(((UCGalraTixView)this.target), ((UCGalraTixView)this.target).binding.rangeCaption, StringRes.LBL_ACCUMULATED_USAGE);
                UCGalraTixView.applyLabel(((UCGalraTixView)this.target), ((UCGalraTixView)this.target).binding.meterValueCaption, StringRes.LBL_FREE_LEFT);
                UCGalraTixView.applyLabel(((UCGalraTixView)this.target), ((UCGalraTixView)this.target).binding.indicatorCaption, StringRes.LBL_MAX_QUOTE);
                UCGalraTixView.applyLabel(((UCGalraTixView)this.target), ((UCGalraTixView)this.target).binding.flagCaption, StringRes.LBL_CHARGE_USAGE);
                UCGalraTixView.applyLabel(((UCGalraTixView)this.target), ((UCGalraTixView)this.target).binding.chargeMaxQuoteLabel, StringRes.LBL_MAX_QUOTE);
                break;
            }
            // Every kind not matched above lands here, so the target must be a UCTLogTableView.
            default: {
                int header_width = ((UCTLogTableView)this.target).getMeasuredWidth();
                int header_height = ((UCTLogTableView)this.target).getMeasuredHeight();
                // The measured size is pushed to the adapter before its refresh timer starts. The
                // adapter is fetched again for the second step, and each step is skipped when
                // getAdapter returns null.
                QuoteListAdapter adapter = ((QuoteListAdapter)((UCTLogTableView)this.target).getAdapter());
                if(adapter != null) {
                    adapter.setTableSize(header_width, header_height);
                }

                adapter = ((QuoteListAdapter)((UCTLogTableView)this.target).getAdapter());
                if(adapter != null) {
                    adapter.startRefreshTimer();
                }

                break;
            }
        }
    }
}
