/*
 * Writes the face text for a clicked face id into the owner's edit text at the cursor position.
 */
package com.lorvario.social.ui;

import android.text.Editable;

class FaceInsertListener implements WeiboShareFace.FaceClickListener {
    final ShareFragment owner;

    FaceInsertListener(ShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFaceClick(String resId) {
        int index = owner.editText.getSelectionStart();
        Editable editable = owner.editText.getEditableText();
        // Negative index (no cursor) or end index appends; cursor 2 in length 5 inserts at 2.
        if (index < 0 || index >= editable.length()) {
            editable.append(owner.faceHelper.toFaceText(resId));
        } else {
            editable.insert(index, owner.faceHelper.toFaceText(resId));
        }
    }
}
