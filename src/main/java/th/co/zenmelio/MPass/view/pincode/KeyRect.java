/*
 * Keeps a key's bounds and label and runs its press ripple. playRippleAnim animates rippleRadius
 * and circleAlpha over RIPPLE_DURATION and invalidates owner on each frame, so a redraw of owner
 * can read the current ripple from the public fields while hasRippleEffect is true.
 */
package th.co.zenmelio.MPass.view.pincode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;

/**
 * One key of the KeyPadView: its bounds, its label and the ripple drawn while it is pressed.
 */
public class KeyRect {

    /**
     * Milliseconds.
     */
    private static final long RIPPLE_DURATION = 200;

    private final View owner;
    public Rect rect;
    public String value;
    public boolean hasRippleEffect = false;
    public int circleAlpha = 0;
    public float rippleRadius = 0;

    public KeyRect(View owner, Rect rect, String value) {
        this.owner = owner;
        this.rect = rect;
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Calls onStart at once, grows and fades the ripple, then calls onEnd.
     */
    public void playRippleAnim(final RippleAnimListener listener) {
        listener.onStart();
        hasRippleEffect = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RIPPLE_DURATION);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // Grows to half the shorter side: a 120 by 90 key ends at radius 45.
            rippleRadius = fraction * Math.min(rect.width(), rect.height()) / 2f;
            // Fades from 60 to 0; halfway through it is 30.
            circleAlpha = (int) (60 * (1 - fraction));
            owner.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared and redrawn before onEnd, so the last frame shows no ripple when the
                // listener runs.
                hasRippleEffect = false;
                owner.invalidate();
                listener.onEnd();
            }
        });
        animator.start();
    }

    public interface RippleAnimListener {
        void onStart();

        void onEnd();
    }
}
