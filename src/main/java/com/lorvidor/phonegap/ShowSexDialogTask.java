/*
 * Shows a list dialog filled from the fixed asset sex.plist with the given entry preselected. run
 * returns once the dialog is shown, and SexConfirmListener completes the plugin callback later;
 * cancelling or touching outside completes nothing.
 */
package com.lorvidor.phonegap;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorvidor.adapter.ChoiceListAdapter;
import com.lorvidor.lifotang.R;
import com.lorvidor.util.PlistParser;

import java.util.ArrayList;

class ShowSexDialogTask implements Runnable {
    final MelonAppPlugin plugin;
    ArrayList sexList;
    Context context;
    String selected;

    public ShowSexDialogTask(MelonAppPlugin plugin, String selected) {
        this.plugin = plugin;
        this.sexList = new ArrayList();
        this.context = plugin.cordova.getActivity();
        this.selected = selected;
    }

    @Override
    public void run() {
        try {
            // Any exception while opening or parsing the asset stops the task before a dialog
            // exists, and the callback is left unanswered here.
            sexList = PlistParser.parseStringArray(context.getAssets().open("sex.plist"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.dialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        // list_layout must contain the listview, confirm and cancel ids, or findViewById returns
        // null and the calls below throw; this layout has no title view.
        View view = inflater.inflate(R.layout.list_layout, null);
        ListView listview = (ListView) view.findViewById(R.id.listview);

        ChoiceListAdapter listAdapter = new ChoiceListAdapter(context,
                sexList);
        listview.setAdapter(listAdapter);
        listAdapter.setSelected(selected);

        Button confirm = (Button) view.findViewById(R.id.confirm);
        Button cancel = (Button) view.findViewById(R.id.cancel);

        confirm.setOnClickListener(new SexConfirmListener(this, dialog, listAdapter));
        cancel.setOnClickListener(new SexCancelListener(this, dialog));

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
