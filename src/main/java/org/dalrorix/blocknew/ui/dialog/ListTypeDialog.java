/*
 * Shows a titled list of ListViewModel items in a RecyclerView, one row per item, and closes when
 * the user taps outside it. Each of the two constructors inflates the same dialog layout and
 * builds its own anonymous adapter over the caller's list. Row taps go to whichever listener type
 * that constructor took: ClickListener gets the dialog and the item, and ClickListener2 also gets
 * the row position. Only the listener field matching the constructor is set, and the other stays
 * null. A row hides its image, either title or its text whenever the matching item field is null.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.models.ListViewModel;
import org.dalrorix.blocknew.utils.common.ImageLoadUtil;

public class ListTypeDialog<T extends ListViewModel> extends Dialog{

    RecyclerView recyclerView;
    ClickListener2 clickListener2;
    ClickListener clickListener;
    /**
     * Both constructors replace this with the caller's list, so the initial empty list is never
     * shown; the adapter reads the same list object at bind time.
     */
    ArrayList<T> model = new ArrayList<>();
    /**
     * Final and assigned once in each constructor; nothing outside the constructors can swap it.
     */
    private final RecyclerView.Adapter<ItemViewHolder> adapter;
    /**
     * The dialog is passed back so the handler can dismiss it; the dialog never dismisses itself
     * on a tap.
     */
    public interface ClickListener{
        void click(ListTypeDialog dialog, ListViewModel item);
    }


    /**
     * Tap-with-position variant: only clickListener2 is set here.
     */
    public ListTypeDialog(@NonNull Context context, String title, ArrayList<T> model, ClickListener2 clickListener2) {
        super(context, R.style.InvitationDialog);
        this.clickListener2 = clickListener2;
        this.model = model;
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_list_type, null);
        this.setContentView(v);
        // The window wraps the inflated content instead of filling the screen.
        this.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);
        // Looked up through the dialog after setContentView; before the content is set, these
        // lookups would return null.
        recyclerView = (RecyclerView)findViewById(R.id.recycle);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(title);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<ItemViewHolder>() {
            @Override
            public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView attaches rows itself; parent only
                // supplies layout params.
                return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_list_type, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
                // Both item and position are captured by the click lambda below, so a row reports
                // the index it had when it was last bound.
                ListViewModel item = model.get(position);
                // Each field sets visibility in both branches because holders are recycled;
                // without the GONE branch, a reused row would keep a view shown for an earlier
                // item.
                if(item.img!=null){
                    holder.img.setVisibility(View.VISIBLE);
                    ImageLoadUtil.GlideImage(context,holder.img,item.img,R.drawable.ic_default_head);
                }else{
                    holder.img.setVisibility(View.GONE);
                }

                if(item.title1!=null){
                    holder.title1.setVisibility(View.VISIBLE);
                    holder.title1.setText(item.title1);
                }else{
                    holder.title1.setVisibility(View.GONE);
                }

                if(item.title2!=null){
                    holder.title2.setVisibility(View.VISIBLE);
                    holder.title2.setText(item.title2);
                }else{
                    holder.title2.setVisibility(View.GONE);
                }

                if(item.text!=null){
                    holder.tv_text.setVisibility(View.VISIBLE);
                    holder.tv_text.setText(item.text);
                }else{
                    holder.tv_text.setVisibility(View.GONE);
                }

                // Rebinding replaces the previous listener on the recycled row view.
                holder.itemView.setOnClickListener(v -> clickListener2.click(ListTypeDialog.this,item,position));
            }

            @Override
            public int getItemCount() {
                return model.size();
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Like ClickListener, but also receives the adapter position of the tapped row.
     */
    public interface ClickListener2{
        void click(ListTypeDialog dialog, ListViewModel item, int position);
    }

    /**
     * Same setup as the other constructor, but only clickListener is set, and taps report no
     * position.
     */
    public ListTypeDialog(@NonNull Context context, String title, ArrayList<T> model, ClickListener clickListener) {
        super(context, R.style.InvitationDialog);
        this.clickListener = clickListener;
        this.model = model;
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_list_type, null);
        this.setContentView(v);
        this.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);
        recyclerView = (RecyclerView)findViewById(R.id.recycle);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(title);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<ItemViewHolder>() {
            @Override
            public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_list_type, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
                ListViewModel item = model.get(position);
                if(item.img!=null){
                    holder.img.setVisibility(View.VISIBLE);
                    ImageLoadUtil.GlideImage(context,holder.img,item.img,R.drawable.ic_default_head);
                }else{
                    holder.img.setVisibility(View.GONE);
                }

                if(item.title1!=null){
                    holder.title1.setVisibility(View.VISIBLE);
                    holder.title1.setText(item.title1);
                }else{
                    holder.title1.setVisibility(View.GONE);
                }

                if(item.title2!=null){
                    holder.title2.setVisibility(View.VISIBLE);
                    holder.title2.setText(item.title2);
                }else{
                    holder.title2.setVisibility(View.GONE);
                }

                if(item.text!=null){
                    holder.tv_text.setVisibility(View.VISIBLE);
                    holder.tv_text.setText(item.text);
                }else{
                    holder.tv_text.setVisibility(View.GONE);
                }

                // Any item with a null img, title or text only hides that view; the tap still
                // fires.
                holder.itemView.setOnClickListener(v -> clickListener.click(ListTypeDialog.this,item));
            }

            @Override
            public int getItemCount() {
                return model.size();
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Caches the four row views from item_list_type once per holder, so binding does not search
     * the view tree again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        public ImageView img;
        public TextView title1;
        public TextView title2;
        public TextView tv_text;

        public ItemViewHolder(View itemView) {
            super(itemView);
            img = (ImageView)itemView.findViewById(R.id.img);
            title1 = (TextView)itemView.findViewById(R.id.tv_title1);
            title2 = (TextView)itemView.findViewById(R.id.tv_title2);
            tv_text = (TextView)itemView.findViewById(R.id.tv_text);
        }
    }

}
