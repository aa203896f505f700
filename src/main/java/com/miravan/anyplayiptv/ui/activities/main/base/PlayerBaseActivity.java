/*
 * Declares an empty activity type that adds nothing to BaseActivity's behavior.
 */
package com.miravan.anyplayiptv.ui.activities.main.base;

import com.miravan.anyplayiptv.ui.activities.base.BaseActivity;

public class PlayerBaseActivity extends BaseActivity {
}
