/*
 * A keypad view: every constructor inflates the same layout into this vertical LinearLayout and
 * registers the view as click listener on the twelve key buttons. Any key press is forwarded, as
 * the pressed View, to a single KeyClickListener, so the receiver tells keys apart by the view
 * itself. The widget stores no typed digits.
 */
package com.fenlano.bumblebee.ring.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;

public class KeyBoardView extends LinearLayout implements View.OnClickListener {

    private TextView numberText;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;
    private Button button7;
    private Button button8;
    private Button button9;
    private Button buttonJ;
    private Button buttonX;
    private Button button0;

    private KeyClickListener onItemClickListener;

    public KeyBoardView(Context context) {
        super(context);
        MethodBeat.i(1287);
        initViews();
        MethodBeat.o(1287);
    }

    public KeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(1288);
        initViews();
        MethodBeat.o(1288);
    }

    public KeyBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(1289);
        initViews();
        MethodBeat.o(1289);
    }

    private void initViews() {
        MethodBeat.i(1290);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as root attaches the layout's children directly to it, which is
        // why the findViewById calls below find the buttons. The vertical orientation set just
        // before decides how those children stack.
        LayoutInflater.from(getContext()).inflate(R.layout.key_board_view, this);

        numberText = findViewById(R.id.tv_number);
        button1 = findViewById(R.id.btn_1);
        button2 = findViewById(R.id.btn_2);
        button3 = findViewById(R.id.btn_3);
        button4 = findViewById(R.id.btn_4);
        button5 = findViewById(R.id.btn_5);
        button6 = findViewById(R.id.btn_6);
        button7 = findViewById(R.id.btn_7);
        button8 = findViewById(R.id.btn_8);
        button9 = findViewById(R.id.btn_9);
        button0 = findViewById(R.id.btn_0);
        buttonJ = findViewById(R.id.btn_j);
        buttonX = findViewById(R.id.btn_x);

        // All twelve buttons share this view's onClick. The layout must contain every id looked up
        // above, or findViewById returns null and these calls throw NullPointerException.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        buttonJ.setOnClickListener(this);
        buttonX.setOnClickListener(this);
        button0.setOnClickListener(this);

        MethodBeat.o(1290);
    }

    /**
     * Only one listener is kept. A later call replaces the earlier one, and passing null turns key
     * presses into no-ops.
     */
    public void setOnItemClickListener(KeyClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(1291);
        // With no listener set, clicks are dropped, not queued for a later listener.
        if (onItemClickListener != null) {
            onItemClickListener.onKeyClick(v);
        }
        MethodBeat.o(1291);
    }

    /**
     * Callback for key presses; the view passed in is the Button that was clicked.
     */
    public interface KeyClickListener {

        void onKeyClick(View view);
    }
}
