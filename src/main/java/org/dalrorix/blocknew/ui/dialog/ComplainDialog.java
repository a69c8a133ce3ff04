/*
 * Shows the complain_category strings as a tappable list in a window sized to its content. The
 * same string array supplies both the row count and the labels, so the array's order fixes the
 * number each reason is reported as. A tap outside the dialog cancels it without calling the
 * callback.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.utils.common.CommonUtils;

/**
 * Lists the reasons of a complaint; the tapped one's position goes to the callback as the
 * complaint's category. Choosing does not close the dialog: the callback gets it to dismiss.
 */
public class ComplainDialog extends Dialog {

    public interface DialogCallBack {
        void executeEvent(DialogInterface dialog, int which);
    }

    public ComplainDialog(@NonNull Context context, DialogCallBack callBack) {
        super(context, R.style.InvitationDialog);
        // Read once at construction; adding, removing or reordering entries in the array changes
        // the numbers the callback receives.
        String[] categories = CommonUtils.getStringArray(R.array.complain_category);
        // Inflated without a parent; the window size is set explicitly just below.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_area_type, null);
        setContentView(view);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        RecyclerView recyclerView = view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RecyclerView.Adapter<ItemViewHolder>() {
            @NonNull
            @Override
            public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_proof_type, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
                holder.vUnit.setText(categories[position]);
                // The position is read when the tap happens rather than captured at bind time, so
                // a rebound row still reports its current index; it can be NO_POSITION, -1, during
                // a layout change.
                holder.itemView.setOnClickListener(v -> callBack.executeEvent(ComplainDialog.this, holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return categories.length;
            }
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView vUnit;

        public ItemViewHolder(View view) {
            super(view);
            // The item_proof_type row layout must contain tv_unit, or the cast yields null and
            // binding fails.
            vUnit = (TextView) view.findViewById(R.id.tv_unit);
        }
    }
}
