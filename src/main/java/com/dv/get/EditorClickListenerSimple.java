/*
 * Click handler that only closes the editor's dialog and has no other side effect.
 */
package com.dv.get;

import android.view.View;

class EditorClickListenerSimple implements View.OnClickListener
{
    final AEditor editor;

    EditorClickListenerSimple(AEditor ed)
    {
        editor = ed;
    }

    @Override
    public void onClick(View v) {
        editor.closeDialog();
        return;
    }
}
