/*
 * Draws a 3 by 4 number pad and turns taps on it into edits of a linked PassCodeView. The
 * constructors read sizes and flags from the PassCodeView styleable. onMeasure then lays out
 * twelve KeyRect cells below a band as tall as the digit drawable plus the vertical padding, and
 * onDraw paints the optional divider and every key. A pointer's down position is recorded and
 * checked on lift; when the press began and ended in one key, that key plays its ripple. The
 * ripple start edits the pass code and the ripple end notifies the PassCodeView, both reading
 * passCodeView without a null check.
 */
package th.co.zenmelio.MPass.view.pincode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import th.co.zenmelio.MPass.R;

public class KeyPadView extends View {


    /**
     * When true, drawKeyPad also outlines each key rect and its centre lines with the text paint.
     */
    private boolean DEBUG = false;

    private Context context;

    private Typeface typeFace;
    /**
     * When true, the blank tenth key shows the fingerprint drawable and tapping it calls
     * keyPadListener.onClickTouchId.
     */
    private Boolean showTouchId;

    //attrs
    private float keyTextSize;
    private int digitHorizontalPadding;
    /**
     * Added to drawableHeight to give the top offset of both the key grid and the divider.
     */
    private int digitVerticalPadding;
    private boolean dividerVisible;
    /**
     * Horizontal divider along the top edge of the grid, filled by computeDividerPos.
     */
    private float dividerStartX, dividerStartY, dividerEndX, dividerEndY;
    private TextPaint textPaint;
    private int drawableWidth, drawableHeight;
    private int drawableStartX, drawableStartY;
    private Paint paint;
    private Paint circlePaint;
    /**
     * Top-left corner of the key grid, recomputed on every measure.
     */
    private int kpStartX, kpStartY;
    /**
     * Integer division: a 1080 px wide view gives keyWidth 360.
     */
    private int keyWidth, keyHeight;
    private final int KEYS_COUNT = 12;
    /**
     * Label of the twelfth key; findKeyPressed compares key values with it to decide on deletion.
     */
    private final String eraseChar = "\u232b";
    /**
     * Rebuilt in row-major order on every measure, so it is empty until the first layout.
     */
    private ArrayList<KeyRect> keyRects = new ArrayList<>();
    private final int KEY_PAD_COLS = 3;
    private final int KEY_PAD_ROWS = 4;
    private PassCodeView passCodeView;
    private int DEFAULT_DRAWABLE_DIM;
    private int DEFAULT_VIEW_HEIGHT = 200;
    /**
     * Down positions keyed by pointer id, read again when that pointer lifts.
     */
    private Map<Integer, Integer> touchXMap = new HashMap<>();
    private Map<Integer, Integer> touchYMap = new HashMap<>();
    private long animDuration = 200;
    private KeyPadListener keyPadListener;

    public KeyPadView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public KeyPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);

    }

    public KeyPadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);

    }

    public KeyPadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Every attribute falls back to a dimension resource or a boolean default. An exception is
     * only printed, leaving those defaults or zero. preparePaint must run afterwards because it
     * reads keyTextSize.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;

        // Load attributes
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.PassCodeView, defStyleAttr, defStyleRes);


        try {

            float drawableDim = typedArray.getDimension(R.styleable.PassCodeView_digitDrawableSize, getResources().getDimension(R.dimen.drawableDimen));
            keyTextSize = typedArray.getDimension(R.styleable.PassCodeView_keyTextSize, getResources().getDimension(R.dimen.key_text_size));
            dividerVisible = typedArray.getBoolean(R.styleable.PassCodeView_dividerVisible, true);

            digitHorizontalPadding = (int) typedArray.getDimension(R.styleable.PassCodeView_digitHorizontalPadding, getResources().getDimension(R.dimen.digit_horizontal_padding));
            digitVerticalPadding = (int) typedArray.getDimension(R.styleable.PassCodeView_digitVerticalPadding, getResources().getDimension(R.dimen.digit_vertical_padding));
            showTouchId = typedArray.getBoolean(R.styleable.PassCodeView_showTouchId, false);

            // Only drawableHeight shapes the layout, by reserving space above the keys.
            drawableHeight = drawableWidth = (int) drawableDim;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached whether or not the reads throw, since the exception is caught above.
        typedArray.recycle();
        preparePaint();
    }

    private void preparePaint() {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        paint.setStyle(Paint.Style.FILL);

        textPaint.setStyle(Paint.Style.FILL);
        // Default black key text; setKeyTextColor replaces it.
        textPaint.setColor(Color.argb(255, 0, 0, 0));
        float density = getResources().getDisplayMetrics().density;
        textPaint.density = density;
        textPaint.setTextSize(keyTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The comparison is by reference, so passing the same Typeface object again skips the relayout
     * and redraw.
     */
    public void setTypeFace(Typeface typeface) {
        if (typeFace != typeface) {
            typeFace = typeface;
            textPaint.setTypeface(typeFace);
            requestLayout();
            invalidate();
        }
    }

    public void setKeyTextColor(int keyTextColor) {
        // A single-colour ColorStateList resolves to that colour for any drawable state.
        final ColorStateList keyTextColors = ColorStateList.valueOf(keyTextColor);
        textPaint.setColor(keyTextColors.getColorForState(getDrawableState(), 0));
        invalidate();
    }

    public void setKeyTextSize(float textSize) {
        // Changes only the paint; the keyTextSize field keeps its value from init.
        textPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }


    public void setPassCodeView(PassCodeView passCodeView) {
        this.passCodeView = passCodeView;
    }


    /**
     * Example: with a measured size of 1080 x 800, drawableHeight 40 and padding 20, kpStartY is
     * 60, keyWidth 360 and keyHeight (800 - 60) / 4 = 185.
     */
    private void computeKeyboardStartXY() {
        kpStartX = 0;
        kpStartY = drawableHeight + digitVerticalPadding;

        keyWidth = getMeasuredWidth() / KEY_PAD_COLS;
        keyHeight = (getMeasuredHeight() - (drawableHeight + digitVerticalPadding)) / KEY_PAD_ROWS;

        initialiseKeyRects();

        if (dividerVisible) computeDividerPos();
    }



    /**
     * The line runs from 10 px left of the first column's centre to 10 px right of the last: with
     * width 1080 and keyWidth 360 it spans x = 170 to x = 910.
     */
    private void computeDividerPos() {
        dividerStartX = (keyWidth / 2) - 10;
        dividerStartY = drawableHeight + digitVerticalPadding;
        dividerEndX = getMeasuredWidth() - (keyWidth / 2) + 10;
        dividerEndY = dividerStartY;
    }

    private void initialiseKeyRects() {
        keyRects.clear();
        int startX = kpStartX;
        int startY = kpStartY;
        // Cells are labelled "1" to "12" first. After every third key (i = 3, 6, 9, 12) the row
        // advances and x returns to the left edge.
        for (int i = 1; i <= KEYS_COUNT; i++) {
            keyRects.add(new KeyRect(this, new Rect(startX, startY, startX + keyWidth, startY + keyHeight), String.valueOf(i)));
            startX += keyWidth;
            if (i % KEY_PAD_COLS == 0) {
                startY += keyHeight;
                startX = kpStartX;
            }
        }
        // 10 key
        keyRects.get(9).setValue("");
        // 11 key
        keyRects.get(10).setValue("0");
        // 12 key
        keyRects.get(11).setValue(eraseChar);

    }




    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The divider is drawn before the keys so key text and ripples paint over it.
        if (dividerVisible) {
            drawDivider(canvas);
        }
        drawKeyPad(canvas);

    }


    private void drawDivider(Canvas canvas) {
        paint.setAlpha(40);
        canvas.drawLine(dividerStartX, dividerStartY, dividerEndX, dividerEndY, paint);

    }

    private void drawKeyPad(Canvas canvas) {
        // Ascent is negative and descent positive, so subtracting their mean centres glyphs
        // vertically. With ascent -30 and descent 8 the offset is -11, putting the baseline 11 px
        // below the centre.
        float fontOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        for (KeyRect keyRect : keyRects) {
            canvas.drawText(keyRect.value, keyRect.rect.exactCenterX(), keyRect.rect.exactCenterY() - fontOffset, textPaint);
            if (keyRect.value.equals("") && showTouchId) {
                // Created on each draw and bounded to a fixed 120 px square around the key centre.
                Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_finger_popup_normal, null);
                if (drawable != null) {
                    drawable.setBounds(keyRect.rect.centerX() - 60, keyRect.rect.centerY() - 60, keyRect.rect.centerX() + 60, keyRect.rect.centerY() + 60);
                    drawable.draw(canvas);
                }
            }
            // The circle uses the alpha and radius the KeyRect currently holds.
            if (keyRect.hasRippleEffect) {
                circlePaint.setAlpha(keyRect.circleAlpha);
                canvas.drawCircle(keyRect.rect.exactCenterX(), keyRect.rect.exactCenterY(), keyRect.rippleRadius, circlePaint);
            }
            if (DEBUG) {
                // For Debugging
                canvas.drawLine(keyRect.rect.left, keyRect.rect.centerY(), keyRect.rect.right, keyRect.rect.centerY(), textPaint);
                canvas.drawLine(keyRect.rect.centerX(), keyRect.rect.top, keyRect.rect.centerX(), keyRect.rect.bottom, textPaint);
                canvas.drawRect(keyRect.rect, textPaint);
            }
        }

    }


    public interface KeyPadListener {
        void onClickTouchId();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = 0;
        int heightSize = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // UNSPECIFIED width leaves widthSize at 0, which makes every key 0 px wide.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = (int) MeasureSpec.getSize(heightMeasureSpec);
        }
        // Height is never below key_pad_min_height, even when an exact smaller height is given.
        heightSize = (int) Math.max(heightSize, getResources().getDimension(R.dimen.key_pad_min_height));

        setMeasuredDimension(widthSize, heightSize);

        // Key rects depend on the measured size, so they are rebuilt here on every measure pass.
        computeKeyboardStartXY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return processTouch(event);
    }

    private boolean processTouch(MotionEvent event) {

        // The masked action separates pointer down and up from the pointer index packed into the
        // action.
        int action = event.getActionMasked();
        int pointerId, pointerIndex;
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                pointerId = event.getPointerId(event.getActionIndex());
                // The first pointer's coordinates are taken from index 0, which is the pointer
                // that just went down.
                touchXMap.put(pointerId, (int) event.getX());
                touchYMap.put(pointerId, (int) event.getY());
                break;


            case MotionEvent.ACTION_POINTER_DOWN:
                // Remember where the additional pointer went down
                Log.i("Pointer", "down");
                pointerId = event.getPointerId(event.getActionIndex());
                touchXMap.put(pointerId, (int) event.getX(event.getActionIndex()));
                touchYMap.put(pointerId, (int) event.getY(event.getActionIndex()));

                break;

            case MotionEvent.ACTION_POINTER_UP:
                // findPointerIndex maps the lifting pointer's id back to its index, so its lift
                // position is read rather than another finger's.
                pointerId = event.getPointerId(event.getActionIndex());
                pointerIndex = event.findPointerIndex(pointerId);
                findKeyPressed(
                        touchXMap.get(pointerId),
                        touchYMap.get(pointerId),
                        (int) event.getX(pointerIndex),
                        (int) event.getY(pointerIndex));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE: {
                // Move and cancel return false without changing the recorded positions; every
                // other action returns true.
                return false;
            }

            case MotionEvent.ACTION_UP:
                pointerId = event.getPointerId(event.getActionIndex());
                findKeyPressed(
                        touchXMap.get(pointerId),
                        touchYMap.get(pointerId),
                        (int) event.getX(),
                        (int) event.getY());
                break;

        }
        return true;
    }

    /**
     * A key fires only if both the down and the lift point fall in its rect, so sliding off a key
     * cancels it. Rect.contains excludes right and bottom edges, so at most one grid key matches a
     * point.
     */
    private void findKeyPressed(int startX, int startY, int endX, int endY) {
        for (final KeyRect keyRect : keyRects) {
            if (keyRect.rect.contains(startX, startY) && keyRect.rect.contains(endX, endY)) {
                keyRect.playRippleAnim(new KeyRect.RippleAnimListener() {
                    @Override
                    public void onStart() {
                        int currentCodeLength = passCodeView.getPassCodeText().length();
                        String currentText = passCodeView.getPassCodeText();
                        // Erase removes the last character and does nothing on empty text.
                        if (keyRect.value.equals(eraseChar)) {
                            if (currentCodeLength > 0) {
                                passCodeView.setPassCode(currentText.substring(0, currentText.length() - 1));
                            }
                        } else if (!keyRect.value.isEmpty() && currentCodeLength < passCodeView.getDigitLength()) {
                            passCodeView.setPassCode(currentText + keyRect.value);
                        } else if(keyRect.value.equals("")  && showTouchId && keyPadListener!=null) {
                            keyPadListener.onClickTouchId();
                        }
                    }

                    @Override
                    public void onEnd() {
                        // Runs for every non-blank key, including erase and ignored digits, even
                        // when the text did not change.
                        if (!keyRect.value.isEmpty()) {
                            passCodeView.notifyListener();
                        }
                    }
                });
            }
        }
    }

    /**
     * No invalidate here, so the fingerprint icon appears or disappears only on the next draw.
     */
    public void setTouchId(Boolean touchId) {
        showTouchId = touchId;
    }

    public void setKeyPadListener(KeyPadListener keyPadListener) {
        this.keyPadListener = keyPadListener;
    }

    public void removeKeyPadListener() {
        this.keyPadListener = null;
    }
}
