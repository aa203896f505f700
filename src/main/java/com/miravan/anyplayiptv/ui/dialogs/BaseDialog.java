/*
 * Empty common base for the app's dialogs, built on the framework DialogFragment.
 */
package com.miravan.anyplayiptv.ui.dialogs;

import android.app.DialogFragment;

public class BaseDialog extends DialogFragment {
}
