/*
 * Handles the editor screen's ads in two independent blocks, each gated by its own saved
 * preference flag and by ad state held in DebugFlags. The first shows a loaded interstitial and,
 * only after that show succeeds, may build a promo panel into the editor's ad layout; the second
 * moves a loaded banner view into the same layout. Both blocks use adLayoutEdit on
 * DebugFlags.otherActivity, so when both run the banner replaces the panel, and every failure goes
 * to CrashHandler instead of propagating.
 */
package com.dv.get;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.adm2.R;
import com.dv.get.all.CrashHandler;

/**
 * Shows a queued editor interstitial and, if that succeeds, a promo panel. Separately, it attaches
 * a loaded banner to the editor's ad layout.
 */
final class EditorAdRunnable implements Runnable {
    @Override
    public void run() {
        // interstitial
        if (AppUtils.getPrefs().getBoolean("INTER_EDITOR", false)
                && DebugFlags.admobInterstitial != null && DebugFlags.admobInterstitial.isLoaded() && !DebugFlags.interQueueBusy) {
            // An interstitial loaded more than adLoadLimit ms ago is discarded instead of shown. A
            // load time of 0 never expires.
            if (DebugFlags.admobInterLoadedAt != 0L && (System.currentTimeMillis() - DebugFlags.admobInterLoadedAt > DebugFlags.adLoadLimit))
                DebugFlags.clearAdmobInterstitial();
            else {
                // edit becomes true only when showing the ad and its bookkeeping all succeeded,
                // and the promo panel is built only then.
                boolean edit = false;
                try {
                    // show() is called first, so if it throws, the bookkeeping and log calls are
                    // skipped and edit stays false.
                    DebugFlags.admobInterstitial.show();
                    DebugFlags.onInterstitialShown();
                    DebugFlags.logInterEvent("15 Admob - edit show");
                    edit = true;
                } catch (Throwable e) {
                    CrashHandler.report(e, false, "i");
                }
                if (edit) {
                    try {
                        // The level is read once and used both for the gate and for the close
                        // button below, before it is raised.
                        int adLevel = DebugFlags.getRateAdsLevel();
                        RelativeLayout adLayout = DebugFlags.otherActivity.findViewById(R.id.adLayoutEdit);
                        // The panel requires a level below 6, the layout being present, a network
                        // connection and an edit_maxline other than 2.
                        if (adLevel < 6 && adLayout != null && !DebugFlags.userCountry.startsWith("IR") && AppUtils.isOnline()
                                && AppUtils.appContext.getResources().getInteger(R.integer.edit_maxline) != 2) {
                            // Each time the panel is shown the level rises by one. From level 6
                            // onward the panel is no longer offered.
                            DebugFlags.setRateAdsLevel(adLevel + 1);
                            // Inflated against adLayout but not attached, so its layout params fit
                            // that parent and it is added only after the old content is removed.
                            RelativeLayout adLayout2 = (RelativeLayout) LayoutInflater.from(DebugFlags.otherActivity).inflate(R.layout.back_ads, adLayout, false);
                            // Clicks on the panel body go to DisableEditShowClickListener; the
                            // close button has its own listener.
                            adLayout2.setOnClickListener(new DisableEditShowClickListener());
                            adLayout2.findViewById(R.id.ads_divider).setVisibility(View.GONE);
                            TextView title = adLayout2.findViewById(R.id.ads_title);
                            // The title colour follows the theme: colorTheme 0 picks light_accent
                            // and any other value picks black_accent.
                            title.setTextColor(AppUtils.appContext.getResources().getColor(Pref.colorTheme == 0 ? R.color.light_accent : R.color.black_accent));
                            title.setText(AppUtils.getLabel(R.string.s369).toUpperCase());
                            title.setTypeface(null, Typeface.BOLD);
                            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) title.getLayoutParams();
                            // Passing 0 switches the left alignment rule off, so the centering
                            // rule alone places the title.
                            lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                            lparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            // The changed params are set back on the title so the new rules apply.
                            title.setLayoutParams(lparams);
                            ImageButton close = adLayout2.findViewById(R.id.ads_close);
                            // For levels 0 to 2 the close button stays hidden, so the panel can
                            // only be dismissed through its own click listener.
                            close.setVisibility(adLevel < 3 ? View.GONE : View.VISIBLE);
                            // The listener receives the outer adLayout rather than the panel, so
                            // closing acts on the whole container.
                            close.setOnClickListener(new ClearLayoutClickListener(adLayout));
                            AppUtils.expandTouchArea(close);
                            // Replaces whatever the layout held before with the new panel.
                            adLayout.removeAllViews();
                            adLayout.addView(adLayout2);
                            adLayout.setVisibility(View.VISIBLE);
                            DebugFlags.logBannerEvent("110 Disable - request");
                        }
                    } catch (Throwable e) {
                        // A failure after setRateAdsLevel leaves the level raised even though no
                        // panel was shown.
                        CrashHandler.report(e, false, "i");
                    }
                }
            }
        }
        // admax
        if (AppUtils.getPrefs().getBoolean("BANNER_EDITOR", false)
                && DebugFlags.admaxBanner != null && DebugFlags.admaxBannerReady && !DebugFlags.admaxBannerShown && !DebugFlags.interReady) {
            // The banner gets the same age limit: a stale banner is destroyed rather than
            // attached.
            if (DebugFlags.admaxBannerLoadedAt != 0L && (System.currentTimeMillis() - DebugFlags.admaxBannerLoadedAt > DebugFlags.adLoadLimit))
                DebugFlags.destroyAdmaxBanner();
            else {
                // Reached when the banner preference is on and a banner is ready, not yet shown
                // and no interstitial is ready; a stale banner went to destroyAdmaxBanner instead.
                try {
                    RelativeLayout adLayout = DebugFlags.otherActivity.findViewById(R.id.adLayoutEdit);
                    // Skips the attach when the banner is already in this layout, which prevents
                    // re-adding it on every run.
                    if (adLayout != null && adLayout.indexOfChild(DebugFlags.admaxBanner) == -1) {
                        // A view can have only one parent, and addView throws if it still has one,
                        // so the banner is detached first.
                        if (DebugFlags.admaxBanner.getParent() != null)
                            ((ViewGroup) DebugFlags.admaxBanner.getParent()).removeView(DebugFlags.admaxBanner);
                        // Clears the promo panel or any earlier content, so the banner replaces it
                        // rather than joining it.
                        adLayout.removeAllViews();
                        adLayout.addView(DebugFlags.admaxBanner);
                        adLayout.setVisibility(View.VISIBLE);
                        DebugFlags.logBannerEvent("_115 Admax - edit show");
                        // Once this flag is set, later runs skip this block.
                        DebugFlags.admaxBannerShown = true;
                    }
                } catch (Throwable e) {
                    // A failure here leaves admaxBannerShown false, so a later run tries to attach
                    // the banner again.
                    CrashHandler.report(e, false, "i");
                }
            }
        }
    }
}
