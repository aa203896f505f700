/*
 * Binds the language change dialog's header TextView into the fragment through ButterKnife and
 * nulls it again on unbind.
 */
package com.miravan.anyplayiptv.ui.activities.main.settings.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miravan.anyplayiptv.R;

public class LanguageChangeDlgFragment_ViewBinding implements Unbinder {
  private LanguageChangeDlgFragment target;

  @UiThread
  public LanguageChangeDlgFragment_ViewBinding(LanguageChangeDlgFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view under it is not a TextView.
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv_LanguageChangeDlgFrag, "field 'headerTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageChangeDlgFragment target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
  }
}
