package com.solritia.appacheads;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the maker's inner ads (not rebuilt): LoadAd marks its ad loaded, and the dialog,
 * shown with DialogFragment's own show, holds a plain placeholder for it.
 */
public class AdsDialogOld extends DialogFragment {
    private boolean loaded;

    public void LoadAd(String adsId, Activity activity) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView adView = new TextView(getActivity());
        adView.setText("Ad");
        adView.setPadding(48, 48, 48, 48);
        return adView;
    }
}
