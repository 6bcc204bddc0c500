/*
 * Shows how many PIN digits are entered as a row of circles and keeps the entered text.
 * setPassCode and reset only store and redraw; the listener hears of the code only when
 * notifyListener is called. No length check is made here: getDigitLength reports the limit for the
 * caller to keep.
 */
package th.co.zenmelio.MPass.view.pincode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The row of PIN digits that a KeyPadView types into, drawn as one circle a digit, filled once
 * entered.
 */
public class PassCodeView extends View {

    private static final int DIGIT_LENGTH = 6;

    /**
     * Empty at start, so all six circles draw as outlines.
     */
    private String passCode = "";
    private TextChangeListener textChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PassCodeView(Context context) {
        super(context);
    }

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getPassCodeText() {
        return passCode;
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
        invalidate();
    }

    public int getDigitLength() {
        return DIGIT_LENGTH;
    }

    public void notifyListener() {
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(passCode);
        }
    }

    public void reset() {
        setPassCode("");
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    public void removeOnTextChangeListener() {
        textChangeListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48 dp of height; width is whatever the parent offers.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 6f;
        // Seven steps across, with centres at steps 1 to 6: at 700 px wide the step is 100 and the
        // centres run from 100 to 600.
        float step = getWidth() / (float) (DIGIT_LENGTH + 1);
        paint.setColor(Color.rgb(27, 79, 156));
        for (int i = 0; i < DIGIT_LENGTH; i++) {
            // A code longer than six still fills just the six circles.
            paint.setStyle(i < passCode.length() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(step * (i + 1), getHeight() / 2f, radius, paint);
        }
    }

    public interface TextChangeListener {
        void onTextChanged(String text);
    }
}
