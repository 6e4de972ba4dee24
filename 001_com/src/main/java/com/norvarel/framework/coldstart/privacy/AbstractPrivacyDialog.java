/*
 * Base dialog that asks subclasses for a content view and for the agree and deny TextViews inside
 * it, then wires both buttons. Each click dismisses the dialog, runs an overridable hook, then
 * notifies the optional listener. By default the agree hook starts post-consent initialization
 * through PrivacyInitializer and the deny hook calls its denial handler.
 */
package com.norvarel.framework.coldstart.privacy;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class AbstractPrivacyDialog extends Dialog {

  private View contentView;
  private TextView agreeButton;
  private TextView denyButton;

  public AbstractPrivacyDialog(@NonNull final Context context, final PrivacyListener listener) {
    super(context);
    // These abstract methods run from the superclass constructor, before the subclass constructor
    // body, so subclass overrides must not depend on the subclass's own instance fields.
    contentView = createContentView(context);
    agreeButton = findAgreeButton(contentView);
    denyButton = findDenyButton(contentView);
    // Both find methods must return non-null views, or these calls throw NullPointerException.
    agreeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The dialog closes before initialization starts, and the hook runs before the listener,
        // so the listener sees initialization already kicked off.
        dismiss();
        onAgreed(context);
        if (listener != null) {
          listener.onAgree(AbstractPrivacyDialog.this);
        }
      }
    });
    denyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        onDenied(context);
        if (listener != null) {
          listener.onDeny(AbstractPrivacyDialog.this);
        }
      }
    });
    setContentView(contentView);
  }

  protected void onAgreed(Context context) {
    PrivacyInitializer.initAfterAgree(context);
  }

  protected void onDenied(Context context) {
    PrivacyInitializer.onPrivacyDenied(context);
  }

  public abstract View createContentView(Context context);

  public abstract TextView findAgreeButton(View view);
  protected abstract TextView findDenyButton(View view);

  public interface PrivacyListener {

    void onAgree(AbstractPrivacyDialog dialog);

    void onDeny(AbstractPrivacyDialog dialog);
  }
}
