package com.dv.get;

import android.view.View;

class PrefStringClickListener implements View.OnClickListener {
    final Pref.TextPreference holder;

    PrefStringClickListener(Pref.TextPreference holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Both holder.text and the persisted string take the one value read from input.
        holder.text = holder.input.getText().toString();
        holder.persistString(holder.text);
        holder.outer.closeDialog();
    }
}
