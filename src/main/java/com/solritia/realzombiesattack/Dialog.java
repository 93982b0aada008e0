package com.solritia.realzombiesattack;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Dialog extends DialogFragment implements View.OnClickListener{
    private static final String TAG = Dialog.class.getSimpleName();
    View dialogView;
    boolean isShowing;
    private MainActivity activity;
    int layoutID;
    public void initDialog(MainActivity activity, int layoutID){
        this.activity = activity;
        this.layoutID = layoutID;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain btn_first, btn_second and a ViewGroup with id dialog, or the
        // lookups below return null.
        dialogView = inflater.inflate(layoutID, null);
        dialogView.findViewById(R.id.btn_first).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_second).setOnClickListener(this);
        Typeface customTypeface = Typeface.createFromAsset(activity.getAssets(), getString(R.string.font_1));
        MainActivity.applyCustomFont(dialogView.findViewById(R.id.dialog), customTypeface);
        return dialogView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_first:
                MainActivity.actionCounter++;
                MainActivity.sp.play(MainActivity.soundIdClick,1f,1f,0,0,1f);
                isShowing = false;
                dismiss();
                break;
            case R.id.btn_second:
                MainActivity.actionCounter++;
                MainActivity.sp.play(MainActivity.soundIdClick,1f,1f,0,0,1f);
                // The ad starts before the dismiss; a finished view is handled by MainActivity's
                // Unity listener, which unlocks the second type.
                activity.showUnityAd();
                isShowing = false;
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

}
