/*
 * run builds the UI once per task and returns; the callback is completed later by the confirm or
 * cancel listener, which reaches plugin.callbackContext through this task's plugin field. The item
 * list is loaded before anything else, so a bad asset stops the task before any dialog is built.
 */
package com.lorvidor.phonegap;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.adapter.ChoiceListAdapter;
import com.lorvidor.lifotang.R;
import com.lorvidor.util.PlistParser;

import java.util.ArrayList;

/**
 * Shows a titled single-choice dialog built from a plist asset; the answer goes to
 * plugin.callbackContext.
 */
class ShowChoiceDialogTask implements Runnable {
    final MelonPlugin plugin;
    /**
     * Holds the parsed strings once run has loaded them; until then it is empty.
     */
    ArrayList items;
    Context context;
    String title;
    String assetName;
    String selected;

    public ShowChoiceDialogTask(MelonPlugin plugin, String file, String title, String selected) {
        this.plugin = plugin;
        this.items = new ArrayList();
        // The activity is both the dialog context and the source of the asset.
        this.context = plugin.cordova.getActivity();
        this.assetName = file;
        this.title = title;
        this.selected = selected;
    }

    @Override
    public void run() {
        String fileName = this.assetName;
        try {
            items = PlistParser.parseStringArray(this.context.getAssets().open(fileName));
        } catch (Exception e) {
            e.printStackTrace();
            // If opening or parsing the asset throws, no dialog is shown and this path leaves the
            // callback unanswered.
            return;
        }

        final Dialog dialog = new Dialog(this.context, R.style.dialog);

        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.choice_layout, null);
        TextView textview = (TextView) view.findViewById(R.id.title);
        textview.setText(title);
        ListView listview = (ListView) view.findViewById(R.id.listview);

        ChoiceListAdapter listAdapter = new ChoiceListAdapter(this.context,
                items);
        listview.setAdapter(listAdapter);
        // selected is only the initial choice; ChoiceConfirmListener later reads the adapter's
        // current selection.
        listAdapter.setSelected(selected);

        Button confirm = (Button) view.findViewById(R.id.confirm);
        Button cancel = (Button) view.findViewById(R.id.cancel);

        confirm.setOnClickListener(new ChoiceConfirmListener(this, dialog, listAdapter));
        cancel.setOnClickListener(new ChoiceCancelListener(this, dialog));

        dialog.setContentView(view);
        // Touching outside dismisses the dialog without running either listener, so that path
        // completes no callback either.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
