/*
 * Shows a wrap-content dialog with a scrollable list built from AreaCode.codeCity and
 * AreaCode.code, and reports the tapped entry to a caller-supplied listener. The constructor
 * copies the two arrays into parallel lists. An anonymous RecyclerView adapter then reads both
 * lists at the same position to build each row. Tapping a row passes the dialog, that row's city
 * text and its code to ClickListener.click. The dialog does not dismiss itself, so the listener
 * decides whether to close it.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.dalrorix.blocknew.AreaCode;
import org.dalrorix.blocknew.R;

public class AreaCodeDialog extends Dialog {
    /**
     * Parallel to mCodeCity: index i in each list describes the same entry, so both lists must
     * hold the same number of items.
     */
    ArrayList<String> mCode = new ArrayList<>();
    ArrayList<String> mCodeCity = new ArrayList<>();
    RecyclerView recyclerView;

    ClickListener clickListener;

    private final RecyclerView.Adapter<ItemViewHolder> adapter;

    Context context;

    public AreaCodeDialog(@NonNull Context context, ClickListener clickListener) {
        super(context, R.style.InvitationDialog);
        this.clickListener = clickListener;
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_area_type, null);
        setContentView(view);

        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        // The arrays are copied into ArrayLists, and the adapter reads these lists, not the
        // arrays, when it binds rows.
        mCode.addAll(Arrays.asList(AreaCode.code));
        mCodeCity.addAll(Arrays.asList(AreaCode.codeCity));

        recyclerView = view.findViewById(R.id.recycle);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new RecyclerView.Adapter<ItemViewHolder>() {
            @NonNull
            @Override
            public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_proof_type, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {
                String codeCity = mCodeCity.get(position);
                String code = mCode.get(position);
                // The row label is the city text followed by the code in parentheses with a plus
                // sign, so city "A" with code "1" shows as "A(+1)".
                itemViewHolder.vUnit.setText(String.format("%s(+%s)", codeCity, code));
                itemViewHolder.itemView.setOnClickListener(v -> {
                    clickListener.click(AreaCodeDialog.this, codeCity, code);
                });
            }

            @Override
            public int getItemCount() {
                // The row count follows mCode alone; if mCodeCity were shorter, binding a later
                // row would throw IndexOutOfBoundsException.
                return mCode.size();
            }
        };

        recyclerView.setAdapter(adapter);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView vUnit;

        public ItemViewHolder(View view) {
            super(view);
            this.vUnit = (TextView) view.findViewById(R.id.tv_unit);
        }

    }

    public interface ClickListener {
        void click(AreaCodeDialog dialog, String cityCode, String code);
    }
}
