/*
 * A bottom-bar tab view that inflates a name label, an icon and a red dot, and can show a tips
 * badge inside its nearest BottomTabButton ancestor. Icon drawables and text colours live in two
 * selectors. applyResources fills them from local resources at once. When the icon resource is not
 * local, it also loads bitmaps from URLs through IconResourceTask and posts RefreshIconTask to
 * redraw the icon. setSelected passes the selection to the label and the icon, so their state
 * lists pick the selected or the default entry. setTips creates or re-adds the badge, sizes it to
 * its text, and positions it now and again through TipsPositionTask.
 */
package com.fenlano.bumblebee.bottomtab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.innotechpush.utils.ThreadUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.platform.log.Logger;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.bottomtab.TabColorSelector;
import com.fenlano.bumblebee.common.bottomtab.TabIconResource;
import com.fenlano.bumblebee.common.bottomtab.TabIconSelector;
import com.fenlano.bumblebee.common.bottomtab.TabTextResource;

public class TabButton extends FrameLayout {

  private TextView         tvTabName;
  private NetworkImageView imvTabIcon;
  private TextView         tvTips;
  private ImageView        ivRedDot;
  private String           tabKey;

  /**
   * Each selector has a normal slot and a selected slot. applyIconResource and applyTextResource
   * fill the normal slot with the non-immersive pair and the selected slot with the immersive
   * pair. refreshIconBackground and refreshTextColor read the selectors' current value.
   */
  private TabIconSelector  stateIcon = new TabIconSelector();
  private TabColorSelector stateText = new TabColorSelector();

  public TabButton(Context context) {
    super(context);
    initViews();
  }

  public TabButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public TabButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  public void setStateText(TabColorSelector stateText) {
    this.stateText = stateText;
  }

  public TabIconSelector getStateIcon() {
    return this.stateIcon;
  }

  public TabColorSelector getStateText() {
    return this.stateText;
  }

  /**
   * If inflation fails, the exception is only printed and the child views stay null. The setters
   * check for null, but setSelected does not. tvTips is not in the layout; setTips creates it when
   * first needed.
   */
  private void initViews() {
    try {
      LayoutInflater.from(getContext()).inflate(R.layout.view_tab_button, this);
      tvTabName = findViewById(R.id.tv_tab_name);
      imvTabIcon = findViewById(R.id.imv_tab_icon);
      ivRedDot = findViewById(R.id.iv_red_dot);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setTabText(String text) {
    if (tvTabName != null) {
      tvTabName.setText(text);
    }
  }

  public TextView getTvTips() {
    return tvTips;
  }

  /**
   * Walks up the parents recursively and returns the first BottomTabButton. It returns null as
   * soon as a parent is missing or is not a ViewGroup.
   */
  private BottomTabButton findParentTabButton(View child) {
    if (child == null || child.getParent() == null || !(child.getParent() instanceof ViewGroup)) {
      return null;
    }
    if (child.getParent() instanceof BottomTabButton) {
      return (BottomTabButton) child.getParent();
    }
    return findParentTabButton((View) child.getParent());
  }

  /**
   * Does nothing unless this tab sits under a BottomTabButton, which hosts the badge. The first
   * call creates the badge invisible. Later calls remove it and add it again, so it becomes the
   * ancestor's last child.
   */
  public void setTips(String text) {
    BottomTabButton tabButton = findParentTabButton(this);
    if (tabButton != null) {
      if (tvTips == null) {
        tvTips = new TextView(getContext());
        tvTips.setBackground(getContext().getResources().getDrawable(R.drawable.common_bg_tips_red));
        int padding = ScreenUtil.dp2px(4);
        int paddingV = ScreenUtil.dp2px(1);
        tvTips.setPadding(padding, paddingV, padding, paddingV);
        tvTips.setGravity(Gravity.CENTER);
        tvTips.setVisibility(View.INVISIBLE);
        tvTips.setTextSize(10);
        tvTips.setTextColor(Color.WHITE);
        tvTips.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        tabButton.addView(tvTips);
      } else {
        tabButton.removeView(tvTips);
        tvTips.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        tabButton.addView(tvTips);
      }

      if (tvTips != null) {
        if (!TextUtils.isEmpty(text)) {
          tvTips.setText(text);
          // Measured to its text, as this tab may not be laid out yet (0 wide).
          tvTips.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec
                  .UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
          // The layout params are set to the measured size, so the badge is exactly as wide and
          // tall as its text and padding.
          ViewGroup.LayoutParams params = tvTips.getLayoutParams();
          if (params == null) {
            params = new ViewGroup.LayoutParams(tvTips.getMeasuredWidth(), tvTips.getMeasuredHeight());
          } else {
            params.width = tvTips.getMeasuredWidth();
            params.height = tvTips.getMeasuredHeight();
          }
          tvTips.setLayoutParams(params);
          tvTips.setVisibility(View.VISIBLE);

          layoutTips(tabButton);
        } else {
          tvTips.setText("");
          tvTips.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Places the badge two dp right of this tab's horizontal centre, four dp from the ancestor's
   * top, then places it again after the pending layout pass, when a tab just built has its place.
   */
  private void layoutTips(BottomTabButton tabButton) {
    setTipsPosition();
    tabButton.post(new TipsPositionTask(this));
  }

  /**
   * Worked example: a tab at x 120 in the ancestor, measured 81 px wide, at density 3 (2 dp = 6
   * px). The badge's left edge is 120 + 81/2 (integer, 40) + 6 = 166 px, and its y is 4 dp = 12
   * px.
   */
  final void setTipsPosition() {
    this.tvTips.setX(getViewOffsetX(this) + this.getMeasuredWidth() / 2 + ScreenUtil.dp2px(2));
    this.tvTips.setY(ScreenUtil.dp2px(4));
  }

  /**
   * Adds the getX of this view and of each parent, stopping below the BottomTabButton or at a null
   * parent. The result is the view's left edge in that ancestor's coordinates. Each parent is cast
   * to ViewGroup.
   */
  private float getViewOffsetX(View view) {
    float x = 0;
    if (view != null) {
      x += view.getX();
      ViewGroup parent = (ViewGroup) view.getParent();
      if (parent != null && !(parent instanceof BottomTabButton)) {
        x += getViewOffsetX(parent);
      }
    }
    return x;
  }

  /**
   * The dot shows only when showRP is true and the badge is absent or has empty text, so visible
   * tips hide the dot. The non-short-circuit & evaluates both operands.
   */
  public void updateRedDotVisibility(boolean showRP) {
    if (this.ivRedDot != null) {
      this.ivRedDot.setVisibility(
              showRP & TextUtils.isEmpty(this.tvTips == null ? "" : this.tvTips.getText().toString())
                      ? View.VISIBLE
                      : View.GONE);
    }
  }

  public void setIconSrcResource(int resId) {
    Logger.error("resId = " + resId);
    if (imvTabIcon != null) {
      imvTabIcon.setImageResource(resId);
    }
  }

  /**
   * When getCurrentDrawable returns null, the existing background is kept.
   */
  public void refreshIconBackground() {
    if (imvTabIcon != null && (stateIcon.getCurrentDrawable() != null)) {
      imvTabIcon.setBackground(stateIcon.getCurrentDrawable());
    }
  }

  public void setTextColorResource(int resId) {
    Logger.error("resId = " + resId);
    if (tvTabName != null) {
      tvTabName.setTextColor(getContext().getResources().getColor(resId));
    }
  }

  public void refreshTextColor() {
    if (tvTabName != null && (stateText.getCurrentColor() != null)) {
      tvTabName.setTextColor(stateText.getCurrentColor());
    }
  }

  public void setTabKey(String tabKey) {
    this.tabKey = tabKey;
  }

  public String getTabKey() {
    return this.tabKey;
  }

  /**
   * Passing the state on lets the label's ColorStateList and the icon's StateListDrawable pick
   * their selected entries. It throws if setStateText was given null.
   */
  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    if (stateIcon == null || stateText == null) {
      throw new IllegalArgumentException("the icon and text resources must not be null");
    }
    tvTabName.setSelected(selected);
    imvTabIcon.setSelected(selected);
  }

  public void applyResources(TabIconResource iconResource, TabTextResource textResource) {
    applyIconResource(iconResource);
    applyTextResource(textResource);
  }

  /**
   * With isUseLocal, colours come from resource ids; otherwise from hex strings. The immersive
   * flag is set even when no lists are built. Both lists must be built, or the selector keeps its
   * old colours. The label itself changes colour only when refreshTextColor runs.
   */
  private void applyTextResource(TabTextResource resource) {
    if (resource == null) {
      return;
    }
    stateText.setImmersive(resource.isUseLocal());
    ColorStateList normalColorList;
    ColorStateList selectedColorList;
    if (resource.isUseLocal()) {
      // immersive
      normalColorList = createTextColorList(resource.getLocalNormalColor(), resource.getLocalSelectedColor());
      selectedColorList = createTextColorList(resource.getLocalImmersionNormalColor(), resource.getLocalImmersionSelectedColor());
    } else {
      // no immersive
      normalColorList = createTextColorListFromHex(resource.getNormalColor(), resource.getSelectedColor());
      selectedColorList = createTextColorListFromHex(resource.getImmersionNormalColor(), resource.getImmersionSelectedColor());
    }
    if (normalColorList != null && selectedColorList != null) {
      stateText.setNormalColor(normalColorList);
      stateText.setSelectedColor(selectedColorList);
    }
  }

  /**
   * The selected state comes first because ColorStateList uses the first state set that matches.
   * The empty set matches everything, so it must be last. An unknown colour id makes getColor
   * throw.
   */
  private ColorStateList createTextColorList(int normalColor, int selectedColor) {
    int[][] states = new int[][]{{android.R.attr.state_selected}, // selected
            {}};
    int[] colors = new int[]{getContext().getResources().getColor(selectedColor),
            getContext().getResources().getColor(normalColor)};
    return new ColorStateList(states, colors);
  }

  /**
   * Returns null if either string is empty. Color.parseColor throws IllegalArgumentException on a
   * malformed value: "#FF3300" parses, but "FF3300" throws.
   */
  private ColorStateList createTextColorListFromHex(String normalColor, String selectedColor) {
    if (TextUtils.isEmpty(normalColor) || TextUtils.isEmpty(selectedColor)) {
      return null;
    }
    int[][] states = new int[][]{{android.R.attr.state_selected}, // selected
            {}};
    int[] colors = new int[]{Color.parseColor(selectedColor), Color.parseColor(normalColor)};
    return new ColorStateList(states, colors);
  }

  /**
   * Local drawables are applied at once only when all four ids are positive. When the resource is
   * not local, IconResourceTask later loads the four URLs and may replace both slots.
   */
  private void applyIconResource(TabIconResource resource) {
    if (resource == null) {
      return;
    }
    StateListDrawable normalDrawable = createStateDrawableFromRes(resource.getLocalNormal(), resource.getLocalSelected());
    StateListDrawable selectedDrawable = createStateDrawableFromRes(resource.getLocalImmersionNormal(), resource.getLocalImmersionSelected());

    stateIcon.setImmersive(resource.isUseLocal());
    if (normalDrawable != null && selectedDrawable != null) {
      stateIcon.setNormalDrawable(normalDrawable);
      stateIcon.setSelectedDrawable(selectedDrawable);
      refreshIconBackground();
    }

    // load network images
    if (resource != null && (!resource.isUseLocal())) {
      ThreadUtils.execute(new IconResourceTask(this, resource));
    }
  }

  /**
   * Called from IconResourceTask. Both slots are replaced only if all four URLs yield bitmaps. The
   * background update is posted to this view, so it runs on the UI thread.
   */
  final void applyLoadedIconResource(TabIconResource resource) {
    StateListDrawable normalDrawable = createStateDrawableFromUrl(resource.getNormalUrl(), resource.getSelectedUrl());
    StateListDrawable selectedDrawable = createStateDrawableFromUrl(resource.getImmersionNormalUrl(), resource.getImmersionSelectedUrl());
    if (normalDrawable != null && selectedDrawable != null) {
      stateIcon.setNormalDrawable(normalDrawable);
      stateIcon.setSelectedDrawable(selectedDrawable);
      post(new RefreshIconTask(this));
    }
  }

  final void refreshIcon() {
    refreshIconBackground();
  }

  /**
   * A non-positive id gives null, so the caller skips the update. getDrawable throws for an
   * unknown positive id.
   */
  private StateListDrawable createStateDrawableFromRes(int normalDrawableRes, int selectedDrawableRes) {
    if (normalDrawableRes <= 0 || selectedDrawableRes <= 0) {
      return null;
    }
    Drawable normalDrawable = getContext().getResources().getDrawable(normalDrawableRes);
    Drawable selectedDrawable = getContext().getResources().getDrawable(selectedDrawableRes);
    if (normalDrawable == null || selectedDrawable == null) {
      return null;
    }
    StateListDrawable tabIconDrawable = new StateListDrawable();
    // The selected drawable is added before the empty catch-all set, because StateListDrawable
    // uses the first match.
    tabIconDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
    tabIconDrawable.addState(new int[]{}, normalDrawable);
    return tabIconDrawable;
  }

  private StateListDrawable createStateDrawableFromUrl(String normalDrawableUrl, String selectedDrawableUrl) {
    Drawable normalDrawable = loadBitmapDrawable(normalDrawableUrl);
    Drawable selectedDrawable = loadBitmapDrawable(selectedDrawableUrl);
    if (normalDrawable == null || selectedDrawable == null) {
      return null;
    }
    StateListDrawable tabIconDrawable = new StateListDrawable();
    tabIconDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
    tabIconDrawable.addState(new int[]{}, normalDrawable);
    return tabIconDrawable;
  }

  /**
   * An empty URL, or a null bitmap from the icon view's image builder, gives null, which makes the
   * whole state list null.
   */
  private Drawable loadBitmapDrawable(String bitmapUrl) {
    if (TextUtils.isEmpty(bitmapUrl)) {
      return null;
    }
    Bitmap bitmap = imvTabIcon.getImageBuilder().load(bitmapUrl).getBitmap();
    if (bitmap == null) {
      return null;
    }
    return new BitmapDrawable(getContext().getResources(), bitmap);
  }
}
