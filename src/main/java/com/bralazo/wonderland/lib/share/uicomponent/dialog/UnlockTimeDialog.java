/*
 * Shows a full-screen dialog that asks a random multiplication question and unlocks only when the
 * user keys in the right product on an on-screen keypad. onCreate sizes the window, binds views,
 * picks the question and only then attaches listeners. Keypad clicks rewrite the result view, and
 * a text watcher submits the text once it reaches two characters. submitAnswer reports each
 * outcome to the optional UnlockCallback and uses a main-looper handler to reset or dismiss the
 * dialog after half a second, closing it after three misses. The mascot animation and panel
 * background follow the hour of day in GMT+8.
 */
package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.image.ImageConfig;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;
import com.bralazo.wonderland.lib.share.widget.GalaCursorTextView;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalButtonView;
import com.bralazo.wonderland.lib.share.uicomponent.widget.ToastUtils;
import com.bralazo.wonderland.lib.share.xiaoqi.XiaoqiManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class UnlockTimeDialog extends GalaCompatAlertDialog implements View.OnClickListener {
    /**
     * Shared by every instance: square corners, with the default background drawable as both the
     * fallback and the placeholder while the panel image loads.
     */
    private static final ImageConfig imageOptions = new ImageConfig();
    static {
        imageOptions.cornerRadius = 0F;
        imageOptions.resId = R.drawable.child_bg_default;
        imageOptions.placeholderResId = R.drawable.child_bg_default;
        imageOptions.setCornerPairs(false, false);
    }
    /**
     * Set only by the one-argument constructor; initViews reads it for the title string.
     */
    private Context context;
    private UnlockCallback callback;
    /**
     * The operator code, which picks both the symbol shown and the arithmetic checked.
     * generateQuestion always sets it to 2.
     */
    private int operator; //运算符：0-加 1-减 2-乘 3-除
    private int firstNumber;
    private int secondNumber;
    /**
     * Keypad slots: indices 0 to 9 hold the digit buttons in order, 10 is delete and 11 is clear.
     */
    private GlobalButtonView[] buttons = new GlobalButtonView[12];
    private TextView questionView;
    private GalaCursorTextView resultView;
    private TextView tipsView;
    private GalaImageView panelView;
    private TextView titleView;
    private LottieAnimationView xiaoQiView;

    /**
     * Bound to the main looper, so the delayed reset and dismiss runnables touch views on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts misses since the last reset. The delayed runnable in submitAnswer zeroes it and
     * closes the dialog once it reaches 3.
     */
    private int wrongCount = 0;

    public UnlockTimeDialog(Context context) {
        this(context, R.style.lock_choose_dialog);
        this.context = context;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //校验答案
            if(count >= 2) {
                String answer = s.toString();
                submitAnswer(answer);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public UnlockTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
        new Handler(Looper.getMainLooper());
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(context.getString(R.string.epg_detail_unlock_dialog_title));
        questionView = findViewById(R.id.tv_question);
        resultView = findViewById(R.id.tv_result);
        tipsView = findViewById(R.id.tv_tips);
        panelView = findViewById(R.id.panel_bg);
        // Night defaults: the "Sleep" animation and, further down, the night background URL.
        String xqImageName = "Sleep";
        Date currentTime = new Date(DeviceUtils.getCurrentTimeMillis());
        // Takes the hour in GMT+8 regardless of the device zone. For example, 18:30 there formats
        // as "18" and selects the night branch.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String sHourOfDay = sdf.format(currentTime);
        long hourOfDay = Integer.parseInt(sHourOfDay, 10);
        LogUtils.i("UnlockTimeDialog", "initView date: ", currentTime, sHourOfDay);
        String panelImageUrl = DynamicDataManager.getInstance().getUnlockTimeDialogBg();
        // Hours 6 to 17 count as day and keep the day background. Every other hour swaps in the
        // night URL.
        if (hourOfDay >= 6 && hourOfDay < 18) {
            xqImageName = "Smile";
        } else {
            panelImageUrl = DynamicDataManager.getInstance().getUnlockTimeDialogNightBg();
        }
        // With a null or empty URL, nothing is loaded into the panel.
        if (panelImageUrl != null && !panelImageUrl.isEmpty()) {
            ImageLoader.getInstance().loadImage(panelView, panelImageUrl, imageOptions);
        }
        buttons[0] = findViewById(R.id.btn_zero);
        buttons[1] = findViewById(R.id.btn_one);
        buttons[2] = findViewById(R.id.btn_two);
        buttons[3] = findViewById(R.id.btn_three);
        buttons[4] = findViewById(R.id.btn_four);
        buttons[5] = findViewById(R.id.btn_five);
        // Focus starts on the 5 key.
        buttons[5].requestFocus();
        buttons[6] = findViewById(R.id.btn_six);
        buttons[7] = findViewById(R.id.btn_seven);
        buttons[8] = findViewById(R.id.btn_eight);
        buttons[9] = findViewById(R.id.btn_night);
        buttons[10] = findViewById(R.id.btn_delete);
        buttons[11] = findViewById(R.id.btn_clear);
        resultView.startCursor(650);
        for(int i = 0; i < buttons.length; i ++) {
            buttons[i].setNormalBgColor(Color.parseColor("#55282828"));
        }
        // When disabled, the mascot view is hidden, so it takes no space. When enabled, it loops
        // the hour-chosen Lottie file from lottie_xiaoqi.
        if (XiaoqiManager.isEnabled()) {
            xiaoQiView = findViewById(R.id.xiao_qi_view);
            xiaoQiView.useHardwareAcceleration();
            xiaoQiView.setImageAssetsFolder("lottie_xiaoqi/images");
            xiaoQiView.setAnimation("lottie_xiaoqi/" + xqImageName + ".json");
            xiaoQiView.playAnimation();
            xiaoQiView.loop(true);
        } else {
            findViewById(R.id.xiao_qi_view).setVisibility(View.GONE);
        }

    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            LogUtils.w("UnlockTimeDialog", "initWindow, current window is null");
            return;
        }
        // Stretches the dialog window to fill the screen. With no window, the dialog keeps its
        // theme's size.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setAttributes(getWindow().getAttributes());
    }

    private void generateQuestion() {
        operator = 2;
        // randomInt excludes its upper bound, so first is 2 to 8. The lower bound of second makes
        // the product exceed 10. For first = 3, second starts at 10/3+1 = 4, giving 12 to 24. For
        // first = 8, second starts at 2. Products span 12 to 64.
        int first = randomInt(2, 9);
        int second = randomInt(10 / first + 1, 9);
        // For subtraction, the larger number goes first so the expected difference is never
        // negative.
        if (operator == 1) {
            firstNumber = Math.max(first, second);
            secondNumber = Math.min(first, second);
        } else {
            firstNumber = first;
            secondNumber = second;
        }
        String question = firstNumber + operatorSymbol(operator) + secondNumber + " = ";
        questionView.setText(question);
    }

    private int randomInt(int start, int end) {
        // Math.random() is below 1, so the result lies in [start, end). For example, randomInt(2,
        // 9) yields 2 to 8.
        return  (int) (Math.random() * (end - start) + start);
    }

    /**
     * Compares the plain decimal string of the expected result with the trimmed input, so "012"
     * fails for 12. Division uses integer quotients, and an unknown operator code always fails.
     */
    private boolean isAnswerCorrect(String answer) {
        switch (operator) {
            case 0:
                return String.valueOf(firstNumber + secondNumber).equals(answer.trim());
            case 1:
                return String.valueOf(firstNumber - secondNumber).equals(answer.trim());
            case 2:
                return String.valueOf(firstNumber * secondNumber).equals(answer.trim());
            case 3:
                return String.valueOf(firstNumber / secondNumber).equals(answer.trim());
        }
        return false;
    }

    private String operatorSymbol(int operator) {
        switch (operator) {
            case 0:
                return " + ";
            case 1:
                return " - ";
            case 2:
                return " x ";
            case 3:
                return " / ";
        }
        return "";
    }

    private void bindListeners() {
        for(int i = 0; i < buttons.length; i ++) {
            buttons[i].setOnClickListener(this);
        }
        // Attached after generateQuestion, so the answer is checked only against a question that
        // is already set.
        resultView.addTextChangedListener(textWatcher);
    }

    private void appendDigit(View btnView, String digitChar) {
        StringBuilder sb = new StringBuilder(resultView.getText().toString());
        sb.append(digitChar);
        resultView.setText(sb.toString());
    }

    /**
     * A miss turns the result red, shakes the tip text and calls onWrongAnswer at once. The
     * delayed runnable then clears and recolours the input, closing the dialog on the third miss.
     * A correct answer calls onSuccess at once and dismisses after the same 500 ms delay.
     */
    private void submitAnswer(String answer) {
        if (!isAnswerCorrect(answer)) {
            //答错提示：
            wrongCount += 1;
            tipsView.setVisibility(View.VISIBLE);
            resultView.setTextColor(resultView.getContext().getResources().getColor(R.color.red));
            ViewAnimations.shake(tipsView, 500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (wrongCount >= 3) {
                        wrongCount = 0;
                        ToastUtils.show(AppContextHolder.getInstance().getContext(), "答错3次啦", 2000);
                        UnlockTimeDialog.this.dismiss();
                    }
                    tipsView.setVisibility(View.INVISIBLE);
                    // Resetting to empty fires the watcher with count 0, so it submits nothing.
                    resultView.setText("");
                    resultView.setTextColor(resultView.getContext().getResources().getColor(R.color.white));
                }
            }, 500);
            if (callback != null) {
                callback.onWrongAnswer();
            }
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnlockTimeDialog.this.dismiss();
                }
            }, 500);
        }
    }

    /**
     * 设置回调
     */
    public UnlockTimeDialog setCallback(UnlockCallback callback) {
        // Optional: with no callback, outcomes still drive the dialog's own reset and dismiss.
        // Returns this so setCallback can be chained.
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_zero || viewId == R.id.btn_one || viewId == R.id.btn_two
                || viewId == R.id.btn_three || viewId == R.id.btn_four
                || viewId == R.id.btn_five || viewId == R.id.btn_six
                || viewId == R.id.btn_seven || viewId == R.id.btn_eight
                || viewId == R.id.btn_night) {
            // The digit entered is the button's label text, not a value derived from its id.
            appendDigit(v, ((GlobalButtonView)v).getText().toString());
        } else if (viewId == R.id.btn_delete) {
            String originText = resultView.getText().toString();
            //文本为空时不删除
            if (originText.length() > 0) {
                // Removes only the last character. On empty text this branch does nothing.
                resultView.setText(originText.substring(0, originText.length() - 1));
            }
        } else if (viewId == R.id.btn_clear) {
            resultView.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initViews, because the view lookups need this layout.
        setContentView(R.layout.share_unlock_time_dialog);
        initWindow();
        initViews();
        generateQuestion();
        bindListeners();
    }

    public interface UnlockCallback {
        /**
         * 答案错误
         */
        void onWrongAnswer();

        /**
         * 解锁成功
         */
        void onSuccess();
    }
}
