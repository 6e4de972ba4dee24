/*
 * Builds a vertical list of selectable text rows from a GenderAge object stored in SharedPrefs
 * under key_gender_age, one row per non-null item, each tagged with its item id. A click clears
 * selection on every child, selects the tapped row and, when a listener is set, reports that row's
 * id string. The rows are read once during construction, so later changes to the stored value do
 * not reach an existing view.
 */
package com.fenlano.bumblebee.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.age.model.GenderAge;
import com.fenlano.bumblebee.common.util.SharedPrefs;

public class GenderContainerView extends LinearLayout {

  private OnItemClickListener itemClickListener;

  public GenderContainerView(Context context) {
    super(context);
    MethodBeat.i(3465);
    initView(context);
    MethodBeat.o(3465);
  }

  public GenderContainerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    MethodBeat.i(3466);
    initView(context);
    MethodBeat.o(3466);
  }

  public GenderContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodBeat.i(3467);
    initView(context);
    MethodBeat.o(3467);
  }

  private void initView(Context context) {
    MethodBeat.i(3468);
    setOrientation(LinearLayout.VERTICAL);
    // 从本地取值
    GenderAge genderAge = SharedPrefs.getInstance().getObject("key_gender_age", GenderAge.class);
    // A missing object, options or item list leaves the container empty without error.
    if (genderAge == null) {
      MethodBeat.o(3468);
      return;
    }
    if (genderAge == null || genderAge.getOptions() == null || genderAge.getOptions().getItems() == null) {
      MethodBeat.o(3468);
      return;
    }
    for (int i = 0; i < genderAge.getOptions().getItems().size(); i++) {
      GenderAge.AgeOption item = genderAge.getOptions().getItems().get(i);
      // A null item adds no row, so a child's index may not match its item's index.
      if (item == null) {
        continue;
      }
      TextView textView = createItemView(item.getLabel());
      // onChildClick only reports tags that are Strings, so an id of any other type selects the
      // row without notifying.
      textView.setTag(item.getId());
      textView.setOnClickListener(new GenderClickListener(this));
      addView(textView);
    }
    MethodBeat.o(3468);
  }

  /**
   * Clearing every child first leaves exactly one row selected; the selected state drives the
   * row's color state list and background.
   */
  final void onChildClick(View v) {
    MethodBeat.i(3471);
    clearSelection();
    v.setSelected(true);
    if (itemClickListener != null && v.getTag() != null && v.getTag() instanceof String) {
      itemClickListener.onItemSelected((String) v.getTag());
    }
    MethodBeat.o(3471);
  }

  private void clearSelection() {
    MethodBeat.i(3469);
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (child != null) {
        child.setSelected(false);
      }
    }
    MethodBeat.o(3469);
  }

  private TextView createItemView(String label) {
    MethodBeat.i(3470);
    TextView textView = new TextView(getContext());
    textView.setText(label);
    textView.setTextColor(getResources().getColorStateList(R.color.color_gender_check));
    textView.setBackgroundResource(R.drawable.bg_gender_text);
    textView.setTextSize(14);
    textView.setGravity(Gravity.CENTER);
    final LayoutParams childLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // Padding and margin are converted from dp, while setTextSize(14) is already in sp.
    textView.setPadding(ScreenUtil.dp2px(55f), ScreenUtil.dp2px(10f), ScreenUtil.dp2px(55f), ScreenUtil.dp2px(10f));
    childLayoutParams.topMargin = ScreenUtil.dp2px(4f);
    textView.setLayoutParams(childLayoutParams);
    MethodBeat.o(3470);
    return textView;
  }

  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public interface OnItemClickListener {
    void onItemSelected(String value);
  }

}
