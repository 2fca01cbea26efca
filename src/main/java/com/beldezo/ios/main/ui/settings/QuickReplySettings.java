/*
 * Edits the quick reply text through TextSettingActivity. The field starts with the stored text,
 * or the quick_reply_default string if none is stored. An empty text is refused with
 * quick_reply_empty, and any other text is stored in LockPreferences. The base class trims first,
 * so text of only spaces counts as empty.
 */
package com.beldezo.ios.main.ui.settings;

import com.hexati.lockscreentemplate.util.LockPreferences;
import com.lumoss.studio.ios.lock.screen.R;

/**
 * The text that a quick reply from the lock screen sends.
 */
public class QuickReplySettings extends TextSettingActivity {

    @Override
    protected int getLabel() {
        return R.string.quick_reply_label;
    }

    @Override
    protected String load() {
        return LockPreferences.getQuickReplyText(this, getString(R.string.quick_reply_default));
    }

    @Override
    protected int check(String text) {
        return text.isEmpty() ? R.string.quick_reply_empty : 0;
    }

    @Override
    protected void store(String text) {
        LockPreferences.setQuickReplyText(this, text);
    }
}
